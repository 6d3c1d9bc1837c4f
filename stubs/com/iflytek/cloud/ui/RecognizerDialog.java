/* Stand-in for the iFlytek speech SDK (a speech engine, not rebuilt): there is no microphone here, so the
 * dictation dialog "hears" the text of setting goodparking.speech and returns it in the SDK's dictation JSON
 * (ws[].cw[].w); with the setting unset it reports an error (no speech). */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog extends Dialog {

    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        TextView tv = new TextView(context);
        tv.setText("请说话…");
        tv.setPadding(40, 40, 40, 40);
        setContentView(tv);
        if (initListener != null) {
            initListener.onInit(0);
        }
    }

    public void setParameter(String key, String value) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        final String text = System.getProperty("goodparking.speech");
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (text == null || text.isEmpty()) {
                    listener.onError(new SpeechError("没有听到说话"));
                    return;
                }
                try {
                    JSONObject cw = new JSONObject().put("sc", 0).put("w", text);
                    JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(cw));
                    JSONObject json = new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                            .put("ws", new JSONArray().put(ws));
                    listener.onResult(new RecognizerResult(json.toString()), true);
                } catch (JSONException e) {
                    listener.onError(new SpeechError(e.getMessage()));
                }
            }
        });
    }
}
