/*
 * Runs Umeng social login and sharing for one Activity and reports every outcome through an
 * IShareCallback, tagged TYPE_CALLBACK_AUTHORIZATION or TYPE_CALLBACK_SHARE. Login takes two
 * steps: loginAuthorization starts OAuth with umAuthListener, and on success that listener
 * requests the user's profile through getInfoListener, which turns the profile into a JSON string
 * for onSuccess. share opens a board of the chosen platforms, while shareSinglePlatform shares
 * directly; both report through umShareListener. The host Activity is expected to pass its
 * onActivityResult calls to this class's onActivityResult, which hands them to the SDK.
 */
package com.android.sharelib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;

import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtils {
	private static final String TAG = "ShareUtils";
	private Activity mActivity;
	private UMShareAPI mShareAPI = null;
	private IShareCallback shareCallback;

	public ShareUtils(Activity activity, IShareCallback shareCallback) {
		this.mActivity = activity;
		this.shareCallback = shareCallback;
		// Log.LOG is static, so this turns off SDK logging for the whole process, not only for
		// this instance.
		Log.LOG = false;
		if (mShareAPI == null)
			mShareAPI = UMShareAPI.get(activity);
	}

	/**
	 * 设置dialog
	 *
	 * @param dialog
	 */
	public void setDialog(Dialog dialog) {
		// Config.dialog is static, so the dialog applies to every ShareUtils instance.
		Config.dialog = dialog;
	}

	/**
	 * 第三方登录授权
	 *
	 * @param platform 平台类型
	 */
	public void loginAuthorization(SharePlatform platform) {
		// The result arrives in umAuthListener, which goes on to fetch the profile on success.
		mShareAPI.doOauthVerify(mActivity, platform.getPlatform(), umAuthListener);
	}

	/**
	 * 获取图片
	 *
	 * @param mediaObject
	 * @return
	 */
	private UMImage getUMImage(Object mediaObject) {
		// Picks the UMImage constructor by runtime type: File, String, Integer, byte array or
		// Bitmap. Any other type, null included, throws RuntimeException.
		UMImage image = null;
		if (mediaObject instanceof File) {
			image = new UMImage(mActivity, (File) mediaObject);
		} else if (mediaObject instanceof String) {
			image = new UMImage(mActivity, (String) mediaObject);
		} else if (mediaObject instanceof Integer) {
			image = new UMImage(mActivity, ((Integer) mediaObject).intValue());
		} else if (mediaObject instanceof byte[]) {
			image = new UMImage(mActivity, (byte[]) mediaObject);
		} else if (mediaObject instanceof Bitmap) {
			image = new UMImage(mActivity, (Bitmap) mediaObject);
		} else {
			throw new RuntimeException("Don't support type");
		}
		return image;
	}


	/**
	 * 分享单平台
	 *
	 * @param mediaObject
	 * @param platform
	 */
	public void shareSinglePlatform(ShareModel mediaObject, SharePlatform platform) {
		// Shares straight to one platform with no board. An unsupported image type makes
		// getUMImage throw before sharing starts.
		new ShareAction(mActivity)
				.setPlatform(platform.getPlatform())
				.withTitle(mediaObject.getTitle())
				.withText(mediaObject.getContent())
				.withTargetUrl(mediaObject.getTargetUrl())
				.withMedia(getUMImage(mediaObject.getImageMedia()))
				.setCallback(umShareListener)
				.share();
	}

	/**
	 * 分享多平台
	 *
	 * @param mediaObject
	 * @param platforms
	 */
	public void share(ShareModel mediaObject, SharePlatform... platforms) {
		// A null or empty platform list throws NullPointerException instead of opening an empty
		// board.
		if (null != platforms && platforms.length > 0) {
			SHARE_MEDIA[] medias = new SHARE_MEDIA[platforms.length];
			for (int i = 0; i < platforms.length; i++) {
				medias[i] = platforms[i].getPlatform();
			}
			// A tap on the board goes to onShareBoardlistener, and the share outcome goes to
			// umShareListener.
			new ShareAction(mActivity)
					.setDisplayList(medias)
					.withTitle(mediaObject.getTitle())
					.withText(mediaObject.getContent())
					.withTargetUrl(mediaObject.getTargetUrl())
					.withMedia(getUMImage(mediaObject.getImageMedia()))
					.setShareboardclickCallback(onShareBoardlistener)
					.setCallback(umShareListener)
					.open();
		} else {
			throw new NullPointerException("platforms is null");
		}

	}

	/**
	 * 将Activity结果转交给分享SDK
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 自定义dialog 点击回调
	 **/
	private ShareBoardlistener onShareBoardlistener = new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			// Passes the tapped platform on, mapped back to SharePlatform.
			shareCallback.onShareBoardlistener(SharePlatform.getPlatform(share_media));
		}
	};


	/**
	 * 槽：登录授权回调
	 **/
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
			// A null map ends the flow with no callback at all. Otherwise the profile request
			// starts, and its result reaches getInfoListener.
			if (null != map) {
				mShareAPI.getPlatformInfo(mActivity, platform, getInfoListener);
			}
		}

		@Override
		public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
			if (null != shareCallback) {
				shareCallback.onFaild(IShareCallback.TYPE_CALLBACK_AUTHORIZATION,
						SharePlatform.getPlatform(share_media), i, throwable.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media, int i) {
			if (null != shareCallback) {
				shareCallback.onCancel(IShareCallback.TYPE_CALLBACK_AUTHORIZATION,
						SharePlatform.getPlatform(share_media), i);
			}
		}
	};

	/**
	 * 槽：授权成功回调，获取第三方用户信息
	 **/
	private UMAuthListener getInfoListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
			if (null != map) {
				// Copies each profile entry into one JSON object so the caller gets a single
				// string; an entry whose put throws is skipped.
				JSONObject jobj = new JSONObject();
				for (Map.Entry<String, String> entry : map.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					try {
						jobj.put(key, value);
					} catch (JSONException e) {
					}

				}
				shareCallback.onSuccess(IShareCallback.TYPE_CALLBACK_AUTHORIZATION,
						SharePlatform.getPlatform(platform), i, jobj.toString());
			}
		}

		@Override
		public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
			shareCallback.onFaild(IShareCallback.TYPE_CALLBACK_AUTHORIZATION,
					SharePlatform.getPlatform(share_media), i, throwable.getMessage());
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media, int i) {
			shareCallback.onCancel(IShareCallback.TYPE_CALLBACK_AUTHORIZATION,
					SharePlatform.getPlatform(share_media), i);
		}
	};

	/**
	 * 槽：分享回调
	 **/
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			// The share listener supplies no code, so 0 is passed for i, together with a fixed
			// success message.
			shareCallback.onSuccess(IShareCallback.TYPE_CALLBACK_SHARE,
					SharePlatform.getPlatform(platform), 0, "分享成功");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// The message comes from t.getMessage(), which can be null.
			shareCallback.onFaild(IShareCallback.TYPE_CALLBACK_SHARE,
					SharePlatform.getPlatform(platform), 0, t.getMessage());
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			shareCallback.onCancel(IShareCallback.TYPE_CALLBACK_SHARE,
					SharePlatform.getPlatform(platform), 0);
		}
	};
}
