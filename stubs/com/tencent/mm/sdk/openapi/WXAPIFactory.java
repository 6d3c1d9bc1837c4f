/* Stand-in for the WeChat open SDK (a billing service, not rebuilt): makes the IWXAPI stand-in. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI(context);
    }
}
