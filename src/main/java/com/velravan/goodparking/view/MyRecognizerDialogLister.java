/*
 * An iFlytek recognizer dialog listener that toasts the text JsonParser extracts from each result,
 * or the error message, using the context given at construction.
 */
package com.velravan.goodparking.view;

import android.content.Context;

import com.cyledor.lib.utils.ToastUtil;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.velravan.goodparking.util.JsonParser;

/**
 * 默认的语音识别监听：提示识别出的文字或错误
 */
public class MyRecognizerDialogLister implements RecognizerDialogListener {
    private Context context;

    public MyRecognizerDialogLister(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(RecognizerResult results, boolean isLast) {
        // Runs for every result chunk whatever isLast says, so each partial text gets its own
        // toast.
        ToastUtil.show(context, JsonParser.parseIatResult(results.getResultString()));
    }

    @Override
    public void onError(SpeechError error) {
        ToastUtil.show(context, error.getMessage());
    }
}
