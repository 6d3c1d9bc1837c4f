/* Stand-in for the Umeng share SDK (a share/sign-in service, not rebuilt): WeChat's callback screen. No WeChat
 * app calls back here, so when started it has nothing to hand on and closes. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
