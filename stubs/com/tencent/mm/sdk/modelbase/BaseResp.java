/* Stand-in for the WeChat open SDK (a billing service, not rebuilt): WeChat's answer, handed to the app's
 * IWXAPIEventHandler by IWXAPI.handleIntent. errCode 0 paid, -1 failed, -2 cancelled. */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public int errCode;
}
