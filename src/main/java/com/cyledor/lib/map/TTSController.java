/*
 * One shared speech synthesizer created from the application context on first request. destroy()
 * releases the synthesizer and clears the shared instance, so the next getInstance builds a new
 * one.
 */
package com.cyledor.lib.map;

import android.content.Context;
import android.text.TextUtils;

import com.cyledor.lib.utils.LogUtil;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;

/**
 * 语音播报（讯飞语音合成），应用内共用一个实例
 */
public class TTSController {

    private static final String TAG = "TTSController";

    private static TTSController instance;

    private SpeechSynthesizer mTts;

    public static synchronized TTSController getInstance(Context context) {
        if (instance == null) {
            // Uses the application context so the shared instance holds no activity.
            instance = new TTSController(context.getApplicationContext());
        }
        return instance;
    }

    private TTSController(Context context) {
        // Initialisation reports its result later through the listener, and a failure is only
        // logged.
        mTts = SpeechSynthesizer.createSynthesizer(context, new InitListener() {
            @Override
            public void onInit(int code) {
                // 0 为初始化成功
                if (code != 0) {
                    LogUtil.e(TAG, "语音合成初始化失败，错误码：" + code);
                }
            }
        });
    }

    /**
     * 播报文字，空文字不播报
     */
    public void playText(String text) {
        // Does nothing after destroy(), since the synthesizer is then null.
        if (mTts != null && !TextUtils.isEmpty(text)) {
            mTts.startSpeaking(text, null);
        }
    }

    /**
     * 停止播报并释放合成器，下次 getInstance 重新创建
     */
    public void destroy() {
        if (mTts != null) {
            mTts.stopSpeaking();
            mTts.destroy();
            mTts = null;
        }
        synchronized (TTSController.class) {
            // Clears the shared reference only if it still points at this object, so a newer
            // instance made after destroy is kept.
            if (instance == this) instance = null;
        }
    }
}
