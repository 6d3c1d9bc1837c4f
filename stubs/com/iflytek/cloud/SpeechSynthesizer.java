/* Stand-in for the iFlytek speech SDK (a speech engine, not rebuilt): the synthesizer reports it is ready. */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechSynthesizer {

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (listener != null) {
            listener.onInit(0);
        }
        return new SpeechSynthesizer();
    }

    /** 没有发音引擎: 文字被接受, 随即报告播完。 */
    public int startSpeaking(String text, SynthesizerListener listener) {
        if (listener != null) {
            listener.onCompleted(null);
        }
        return 0;
    }

    public void stopSpeaking() {
    }

    public void destroy() {
    }
}
