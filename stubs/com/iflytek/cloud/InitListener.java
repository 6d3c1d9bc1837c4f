/* Stand-in for the iFlytek speech SDK (a speech engine, not rebuilt): reports that an engine is ready. */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
