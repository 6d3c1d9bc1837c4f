/* Stand-in for the iFlytek speech SDK (a speech engine, not rebuilt): there is no microphone here, so the
 * recogniser without a dialog never listens. */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (listener != null) {
            listener.onInit(0);
        }
        return new SpeechRecognizer();
    }

    public boolean isListening() {
        return false;
    }

    public void stopListening() {
    }
}
