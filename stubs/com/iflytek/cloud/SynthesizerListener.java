/* Stand-in for the iFlytek speech SDK (a speech engine, not rebuilt): the synthesizer's listener. */
package com.iflytek.cloud;

public interface SynthesizerListener {
    void onCompleted(SpeechError error);
}
