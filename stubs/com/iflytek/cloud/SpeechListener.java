/* Stand-in for the iFlytek speech SDK (a speech engine, not rebuilt): the listener of a speech session. */
package com.iflytek.cloud;

import android.os.Bundle;

public interface SpeechListener {
    void onBufferReceived(byte[] buffer);

    void onCompleted(SpeechError error);

    void onEvent(int eventType, Bundle params);
}
