package com.ralrevik.zhuji.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信回调响应
 */
public class WXEntryActivity extends WXCallbackActivity {

}
