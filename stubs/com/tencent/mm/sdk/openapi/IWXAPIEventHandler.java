/* Stand-in for the WeChat open SDK (a billing service, not rebuilt): what the app's WeChat entry screen
 * implements to receive an answer. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
