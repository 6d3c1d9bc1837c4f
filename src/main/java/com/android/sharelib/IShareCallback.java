package com.android.sharelib;

public interface IShareCallback {
	/**
	 * Values for the type argument, to tell authorization results from share results. Share
	 * results always carry 0 as i.
	 */
	int TYPE_CALLBACK_AUTHORIZATION = 0xa100;
	int TYPE_CALLBACK_SHARE = 0xa101;
	
	/**
	 * 成功
	 * @param type
	 * @param platform
	 * @param i
	 * @param msg
	 */
	void onSuccess(int type, SharePlatform platform, int i, String msg);
	
	/**
	 * 取消
	 * @param type
	 * @param platform
	 * @param i
	 */
	void onCancel(int type, SharePlatform platform, int i);
	
	/**
	 * 失败
	 * @param type 授权登录或分享
	 * @param platform
	 * @param i
	 * @param msg 失败消息，原生的msg
	 */
	void onFaild(int type, SharePlatform platform, int i, String msg);
	
	
	/**
	 * 点击回调
	 * @param platform
	 */
	void onShareBoardlistener(SharePlatform platform);
	
}
