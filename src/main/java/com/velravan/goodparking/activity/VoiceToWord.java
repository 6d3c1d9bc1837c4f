/*
 * Wraps a speech SDK for voice input. Each constructor registers the app id from resources,
 * creates a speech synthesizer, builds the recognition dialog and opens the preferences file named
 * after the package. GetWordFromVoice reads "iat_show" (default true). When true it shows the
 * dialog, set up from the stored engine and sample-rate preferences. When false it only creates a
 * recognizer and stops it if it is listening. The dialog listener is either the one given to the
 * constructor or a MyRecognizerDialogLister built on first show.
 */
package com.velravan.goodparking.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyledor.lib.utils.LogUtil;
import com.cyledor.lib.utils.ToastUtil;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.velravan.goodparking.R;
import com.velravan.goodparking.view.MyRecognizerDialogLister;

/**
 * 将语音转换成文字
 */
public class VoiceToWord extends Activity {

    private Context context;
    /**
     * 语音转换到文字
     */
    private SpeechRecognizer iatRecognizer;
    public RecognizerDialog iatDialog;                                    //讯飞识别Ui

    private RecognizerDialogListener recognizerDialogListener = null;

    /**
     * 语音合成对象
     */
    private SpeechSynthesizer mTts;

    private SharedPreferences mSharedPreferences;
    private Toast mToast;

    /**
     * Every SDK object and the preferences are created from the given context, not from this
     * instance.
     */
    public VoiceToWord(Context context, String origin) {
        this.context = context;
        SpeechUtility.createUtility(context, "appid=" + context.getString(R.string.ifly_app_id));
        createSynthesizer();//合成语音  专用于播报语音
        iatDialog = new RecognizerDialog(context, initListener); // 初始化识别Ui
        mSharedPreferences = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
    }

    /**
     * Same setup, but the caller's listener is used in place of the default built in
     * showIatDialog.
     */
    public VoiceToWord(Context context, String origin, RecognizerDialogListener recognizerDialogListener) {
        this.context = context;
        SpeechUtility.createUtility(context, "appid=" + context.getString(R.string.ifly_app_id));
        createSynthesizer();
        iatDialog = new RecognizerDialog(context, initListener); // 初始化识别Ui
        mSharedPreferences = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
        this.recognizerDialogListener = recognizerDialogListener;
    }

    private void createSynthesizer() {
        // The synthesizer's init result is ignored.
        mTts = SpeechSynthesizer.createSynthesizer(context, new InitListener() {
            @Override
            public void onInit(int error) {
            }
        });
    }

    /**
     * 初始化引擎之后的监听器
     */
    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // Any code other than 0 is logged as an init failure; 0 passes silently.
            if (code != 0) {
                LogUtil.e("IFlyTTS 初始化失败：errorCode:"+code);
            }
        }
    };

    private SpeechListener listener = new SpeechListener() {
        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onCompleted(SpeechError error) {
            if (error != null) {
                ToastUtil.show(VoiceToWord.this, "user login success");
            }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    };

    /**
     * 唤起语音识别对话框   A method for external call
     */
    public void GetWordFromVoice() {
        boolean isShowDialog = mSharedPreferences.getBoolean("iat_show", true);
        if (isShowDialog) { //如果设置了显示讯飞语音对话框
            // 显示听写对话框
            showIatDialog();
        } else {
            // 不显示听写对话框
            if (null == iatRecognizer) {
                iatRecognizer = SpeechRecognizer.createRecognizer(context, initListener);
            }
            // In this mode an ongoing session is only stopped; nothing here starts listening.
            if (iatRecognizer.isListening()) {
                iatRecognizer.stopListening();
            }
        }
    }


    private void showTip(final String str) {
        if (!TextUtils.isEmpty(str)) {
            mToast.setText(str);
            mToast.show();
        }
    }

    /**
     * 显示讯飞语音识别对话框
     */

    public void showIatDialog() {
        // Both constructors set iatDialog, so this runs only if the public field was cleared. It
        // builds the dialog from this instance rather than the stored context.
        if (iatDialog==null) {
            iatDialog = new RecognizerDialog(this, initListener);
        }
        // The "iat_engine" preference, default "iat", becomes the dialog's domain, and any cloud
        // grammar is cleared.
        String lag = mSharedPreferences.getString("iat_engine", "iat");
        iatDialog.setParameter("cloud_grammar", null);
        iatDialog.setParameter("domain", lag);//设置听写模式
        // Only the exact value "rate8k" selects 8000 Hz; any other value, including the default
        // "sf", gives 16000.
        if (mSharedPreferences.getString("sf", "sf").equals("rate8k")) {
            iatDialog.setParameter("sample_rate", "8000");
        } else {
            iatDialog.setParameter("sample_rate", "16000");
        }
        // The default listener is built once and then kept for later shows.
        if (recognizerDialogListener==null) {
            getRecognizerDialogListener(); //默认显示语音搜索
        }
        iatDialog.setListener(recognizerDialogListener);
        iatDialog.show();

    }


    private void getRecognizerDialogListener() {
        recognizerDialogListener = new MyRecognizerDialogLister(context);

    }
}
