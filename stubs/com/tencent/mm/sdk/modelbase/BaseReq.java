/* Stand-in for the WeChat open SDK (a billing service, not rebuilt): a request sent to WeChat. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
