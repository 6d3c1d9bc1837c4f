/* Stand-in for the iFlytek speech SDK (a speech engine, not rebuilt): the app id is accepted and not checked. */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    public static void createUtility(Context context, String params) {
    }
}
