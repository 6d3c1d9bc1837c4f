/*
 * Runs the login screen, where one input field holds either an SMS captcha or a password depending
 * on the chosen mode. The two mode tabs change that field's hint, input type, length limit and
 * icon and set isCaptchaLogin, which login() reads to choose its checks and the login channel
 * code. The phone number is checked against a system-configured format before a captcha is
 * requested or a login is sent. A successful login stores the session in AppData, then
 * asynchronously fetches the user profile and binds the push client id, chooses a default plate,
 * and opens either the main screen or the add-plate screen. A 60-second countdown blocks repeated
 * captcha requests.
 */
package com.velravan.goodparking.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyledor.lib.utils.LogUtil;
import com.cyledor.lib.utils.NetWorkUtil;
import com.cyledor.lib.utils.SpUtils;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.velravan.goodparking.App;
import com.velravan.goodparking.HeaderBuilder;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.plateno.AddPlateNoAct;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.SystemParamsConfig;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.data.PlateNo;
import com.velravan.goodparking.protocol.response.GetPlateNoRes;
import com.velravan.goodparking.protocol.response.GetUserInfoRes;
import com.velravan.goodparking.protocol.response.UserLoginRes;
import com.velravan.goodparking.util.ZqViewUtils;

public class LoginActivity extends BaseActivity {
	private TextView login_tv_setcap, login_tv_setpwd, login_tv_cap,
			login_tv_forget;
	private EditText login_et_phone, login_et_cap;
	private Button login_btn_login;
	private Context ctx;
	private TimeCount timeCount;

	/**
	 * Reason code sent with the captcha request.
	 */
	private static final String LOGIN_RESON = "3";// 获取验证码
	/**
	 * Login channel codes passed to userLogin: "0" for a captcha login, "1" for a password login.
	 */
	private static final String CAPTCHA_LONGIN = "0";// 验证码直接登录
	private static final String PASSWORD_LONGIN = "1";// 密码登录

	/**
	 * Starts false, so login() applies the password rules until the captcha tab is tapped.
	 */
	private boolean isCaptchaLogin = false;

	/**
	 * Set in login() and read later in the userLogin callback, which stores it as the logged-in
	 * phone.
	 */
	private String phone;

	/** 回调界面标识码-项目中唯一 */
	private static final int ACTIVITY_REQUESTCODE = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_new);
		HeaderBuilder header = new HeaderBuilder(this);
		// The back arrow opens the main screen instead of just closing, matching onBackPressed.
		header.setIv_arrow(true).setTv_header(R.string.title_login)
				.setTv_right(getString(R.string.title_regedit))
				.setLeftOnclick(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						toMainActivity();
						finish();
					}
				}).setRightOnclick(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showRegisterActivity();
					}
				});

		// 60000 ms in steps of 1000 ms gives about sixty ticks of one second each.
		timeCount = new TimeCount(60000, 1000);
		// The view fields are used right after this call, so it must come first.
		ZqViewUtils.autoFindViews(this);
		ctx = this;
		login_tv_setpwd.setOnClickListener(mOnClickListener);
		login_tv_setcap.setOnClickListener(mOnClickListener);
		login_tv_cap.setOnClickListener(mOnClickListener);
		login_tv_forget.setOnClickListener(mOnClickListener);
		login_et_phone.setOnClickListener(mOnClickListener);
		login_et_cap.setOnClickListener(mOnClickListener);

		// Fills in the phone number last saved by saveUserName under the "name" key.
		SharedPreferences share = getSharedPreferences("user",
				Context.MODE_PRIVATE);
		String username = share.getString("name", "");

		if (!TextUtils.isEmpty(username)) {
			login_et_phone.setText(share.getString("name", ""));
			login_et_phone.requestFocus();

		}

		// The login button only gets its listener through setButtonClickStatus, so it is enabled
		// here when both fields are already filled.
		if (login_et_phone.getText().toString().length() > 0
				&& login_et_cap.getText().toString().length() > 0) {
			setButtonClickStatus(login_btn_login, true,
					R.drawable.selector_subspark_btn_bg, mOnClickListener);
		}

		login_et_phone.addTextChangedListener(textWatcher);
		login_et_cap.addTextChangedListener(textWatcher);

	}

	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Both fields are checked again whichever one changed, so the button is enabled only
			// while neither is empty.
			boolean hasPhone = login_et_phone.getText().toString().length() > 0 ? true
					: false;
			boolean hasCap = login_et_cap.getText().toString().length() > 0 ? true
					: false;
			if (hasPhone && hasCap) {
				setButtonClickStatus(login_btn_login, true,
						R.drawable.selector_subspark_btn_bg, mOnClickListener);
			} else {
				setButtonClickStatus(login_btn_login, false,
						R.drawable.circle_solid_gray, null);
			}

		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both icons are rebuilt on each click; setCompoundDrawables draws nothing unless
			// bounds are set, so they are sized to their minimum size.
			Drawable drawable_setCaptcha = getResources().getDrawable(
					R.drawable.ic_login_cap);
			drawable_setCaptcha.setBounds(0, 0, drawable_setCaptcha
					.getMinimumWidth(), drawable_setCaptcha.getMinimumHeight());

			Drawable drawable_setPwd = getResources().getDrawable(
					R.drawable.ic_login_pwd);
			drawable_setPwd.setBounds(0, 0, drawable_setPwd.getMinimumWidth(),
					drawable_setPwd.getMinimumHeight());
			switch (v.getId()) {
			case R.id.login_tv_setpwd:// 切换为密码登录
				login_tv_setpwd.setTextColor(Color.parseColor("#1EA4F1"));
				login_tv_setcap.setTextColor(Color.parseColor("#C3C3C3"));
				login_tv_cap.setVisibility(View.GONE);
				login_tv_forget.setVisibility(View.VISIBLE);
				// Password mode masks the text and allows up to 16 chars, which matches the
				// longest password login() accepts.
				login_et_cap.setTransformationMethod(PasswordTransformationMethod
						.getInstance()); // 隐藏输入的密码
				login_et_cap.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD); // 设置输入类型
				login_et_cap.setHint(getString(R.string.hint_login_pwd));
				login_et_cap
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								16) });// 设置输入长度限制
				// Clearing the field also fires the text watcher, which disables the login button
				// until something is typed again.
				login_et_cap.setText("");
				login_et_cap.setCompoundDrawables(drawable_setPwd, null, null,
						null);
				isCaptchaLogin = false;
				break;
			case R.id.login_tv_setcap:// 切换为验证码登录
				login_tv_setcap.setTextColor(Color.parseColor("#1EA4F1"));
				login_tv_setpwd.setTextColor(Color.parseColor("#C3C3C3"));
				login_et_cap.setHint(getString(R.string.tip_ipnut_verifycode));
				login_tv_cap.setVisibility(View.VISIBLE);
				login_tv_forget.setVisibility(View.INVISIBLE);// 隐藏忘记密码
				// Captcha mode uses a phone keypad and a limit of 6, the exact length login()
				// requires.
				login_et_cap.setInputType(InputType.TYPE_CLASS_PHONE);
				login_et_cap
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								6) });// 设置输入长度限制
				login_et_cap.setText("");
				login_et_cap.setCompoundDrawables(drawable_setCaptcha, null,
						null, null);
				isCaptchaLogin = true;
				break;
			case R.id.login_tv_cap:// 获取验证码
				getCheckCode();
				break;
			case R.id.login_tv_forget:// 忘记密码
				showForgotPasswordActivity();
				break;

			case R.id.login_btn_login:// 登录
				login();
				break;
			}

		}
	};

	@Override
	public void onBackPressed() {
		toMainActivity();
		finish();
	}

	@Override
	protected void onDestroy() {
		if (timeCount != null) {
			timeCount.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 跳转到主界面
	 */
	private void toMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}

	public void saveUserName(String name) {

		SharedPreferences setting = getSharedPreferences("user",
				Context.MODE_PRIVATE);

		setting.edit().putString("name", name).commit();

	}

	private void showForgotPasswordActivity() {
		Intent intent = new Intent(ctx, ForgotPasswordActivity.class);
		intent.putExtra("type", 1);
		ctx.startActivity(intent);
	}

	private void showRegisterActivity() {
		Intent intent = new Intent(ctx, RegistActivity.class);
		startActivityForResult(intent, ACTIVITY_REQUESTCODE);
	}

	// 获取验证码
	private void getCheckCode() {
		/** 验证手机号码的合法性 */
		String phone = login_et_phone.getText().toString();
		// Checks against the format from getSystemMobleFormat; an invalid number stops here with a
		// toast.
		if (!StringUtils.isMobileNumber(phone, getSystemMobleFormat())) {
			ToastUtil.show(this, R.string.tip_input_valid_tel);
			return;
		}

		int result = NetWorkUtil.isNetworkAvailable(this);
		// A result of 0 from the network check is treated as no connection.
		if (0 == result) {
			ToastUtil.show(R.string.please_check_net);
			return;
		} else {
			// The countdown starts before the request returns, so the button stays locked for the
			// full minute even if sending fails.
			timeCount.start();
			DataService.instance().getMobileCaptcha(phone, LOGIN_RESON,
					new DataService.IResult() {
						@Override
						public void onResult(int resultCode, String message) {
							if (resultCode == 200) {
								ToastUtil
										.show(LoginActivity.this,
												R.string.tip_send_verifycode_success);
							} else {
								ToastUtil.show(LoginActivity.this, message);
							}
						}
					});
		}
	}

	/**
	 * A captcha must be exactly 6 chars and a password 6 to 16; for example "abc12" (5 chars) is
	 * rejected in password mode. The current time in milliseconds is sent as the timestamp.
	 */
	private void login() {
		phone = login_et_phone.getText().toString();
		/** 验证手机号码的合法性 */
		if (!StringUtils.isMobileNumber(phone, getSystemMobleFormat())) {
			ToastUtil.show(this, R.string.tip_input_valid_tel);
			return;
		}
		phone = login_et_phone.getText().toString();// 手机号
		String loginTimeStamp = System.currentTimeMillis() + "";// 时间戳
		if (isCaptchaLogin) {// 验证码登录验证
			String mVerifyCode = login_et_cap.getText().toString();// 验证码
			if (TextUtils.isEmpty(mVerifyCode)) {
				ToastUtil.show(this, R.string.tip_ipnut_verifycode);
				return;
			} else if (mVerifyCode.length() != 6) {
				ToastUtil.show(this, R.string.tip_check_ipnut_verifycode);
				return;
			}
			userLogin(CAPTCHA_LONGIN, mVerifyCode, "", loginTimeStamp);

		} else {// 密码登录验证
			String mPwd = login_et_cap.getText().toString();// 密码
			if (TextUtils.isEmpty(mPwd)) {
				ToastUtil.show(this, R.string.tip_login_pwd);
				return;
			} else if (mPwd.length() < 6 || mPwd.length() > 16) {
				ToastUtil.show(this, R.string.tip_checkPwd_num);
				return;
			}
			userLogin(PASSWORD_LONGIN, "", mPwd, loginTimeStamp);
		}

	}

	/** 用户登录 */
	public void userLogin(String mLoginChannel, String mVerifyCode,
			String mLoginPwd, String timeStamp) {

		// 隐藏输入键盘
		hideInputMethod();

		showProgress("");
		/** 登录功能 */
		DataService.instance().userLogin(phone, mLoginChannel, mVerifyCode,
				mLoginPwd, timeStamp, AppData.getDeviceID(),
				getCurrentVersionnuber(), Build.MODEL,
				Build.VERSION.RELEASE, new DataService.IResult() {

					@Override
					public void onResult(int resultCode, String message) {
						if (resultCode == 200) {

							// Login state and phone are stored as soon as the server returns 200,
							// before the response body is checked.
							AppData.setLogStatus(true);
							AppData.setLoginPhone(phone);
							saveUserName(phone);
							UserLoginRes mUserLoginRes = DataService.instance().mUserLoginRes;
							if (mUserLoginRes != null) {
								/** 保存用户ID */
								AppData.setLoginUserId(mUserLoginRes.userId);
								/** 保存用户的LoginKey */
								AppData.setLoginKey(mUserLoginRes.loginKey);

								// Profile fetch and push binding run without waiting; the profile
								// callback also sets the default plate, so if it arrives after the
								// choice below, its value is the one kept.
								getUserInfo();
								// 用户后台推送相关信息
								BindUserPushClientID();

								if (mUserLoginRes.appUserCarList != null
										&& mUserLoginRes.appUserCarList.size() > 0) {

									GetPlateNoRes mBindPlateNoList = new GetPlateNoRes();
									mBindPlateNoList
											.setPlateNolist(mUserLoginRes.appUserCarList);
									AppData.setBindPlateNoList(mBindPlateNoList);
									if (mBindPlateNoList.plateNolist != null
											&& mBindPlateNoList.plateNolist
													.size() > 0) {

										// With one car that car becomes the default; with several,
										// the first one whose isDefault is 1 is used, and if none
										// is marked the stored default stays as it was.
										if (mBindPlateNoList.plateNolist
												.size() == 1) {
											/** 只有一辆车也设置默认 */
											PlateNo mMainPlateNo = mBindPlateNoList.plateNolist
													.get(0);
											AppData.setBindPlateNoDefault(mMainPlateNo
													.getPlateNo());
										} else {
											for (PlateNo mPlateNo : mBindPlateNoList.plateNolist) {
												/** 默认车的车牌号 */
												if (mPlateNo.getIsDefault() == 1) {
													AppData.setBindPlateNoDefault(mPlateNo
															.getPlateNo());
													break;
												}
											}
										}
									}
									toMainActivity();
									finish();
								} else {
									// A user with no cars is sent to the add-plate screen instead
									// of the main screen.
									ToastUtil.show(R.string.add_plateNo_tip);
									startActivity(AddPlateNoAct
											.createIntent(LoginActivity.this,
													true, true));
									finish();
								}
							} else {
								// A 200 response without a login body still counts as a failure.
								dismissProgress();
								/** 登录失败 */
								ToastUtil.show(R.string.tip_login_failure);
							}
						} else {
							dismissProgress();
							if (!TextUtils.isEmpty(message)) {
								ToastUtil.show(LoginActivity.this, message);
							}
						}
					}
				});
	}

	// 用户后台推送相关信息
	public void BindUserPushClientID() {
		// Sends the push client id saved under "pushcid", or "" if none is stored; the result is
		// ignored.
		String pushClientID = SpUtils.getString(this, "pushcid", "");
		DataService.instance().BindUserClientId(AppData.getDeviceID(),
				pushClientID, new DataService.IResult() {

					@Override
					public void onResult(int resultCode, String message) {

					}
				});
	}

	public void getUserInfo() {
		String userId = AppData.getLoginUserId();
		String loginKey = AppData.getLoginKey();
		// Uses the user id and login key stored by userLogin, so it must run after they are set.
		DataService.instance().getUserInfo(userId, loginKey, new DataService.IResult() {

			@Override
			public void onResult(int resultCode, String message) {
				if (resultCode == 200) {
					LogUtil.w("", "getUserInfo Suceess..");

					GetUserInfoRes mGetUserInfoRes = DataService.instance().mGetUserInfoRes;
					if (mGetUserInfoRes != null) {

						/** 保存用户账号 */
						AppData.setLogStatus(true);
						AppData.setUserAccount(mGetUserInfoRes.userAccount);
						/** 保存用户昵称 */
						AppData.setNickName(mGetUserInfoRes.nickName);
						/** 用户手机号 */
						AppData.setLoginPhone(mGetUserInfoRes.mobile);
						saveUserName(mGetUserInfoRes.mobile);
						/** 默认车的车牌号 */
						AppData.setBindPlateNoDefault(mGetUserInfoRes.plateNo);
						/** 保存用户头像 */
						AppData.setUserPortrait(mGetUserInfoRes.portrait);
						/** 是否已经设置了支付密码 */
						AppData.setIsExistPayPassWord(mGetUserInfoRes.IsExistPayPassWord);
						AppData.setUserRegerCodeAndRegetCount(
								mGetUserInfoRes.regerCode,
								mGetUserInfoRes.regerNum);
					}
				}
			}
		});
	}

	protected void getBindPlateNo(UserLoginRes mUserLoginRes) {

		// Uses the same default-plate rule as userLogin, then sets App.IS_SHOW and returns
		// RESULT_OK to the caller before closing.
		if (mUserLoginRes == null) {
			return;
		}
		DataService.instance().getBindPlateNoList(mUserLoginRes.userId,
				mUserLoginRes.loginKey, new DataService.IResult() {

					@Override
					public void onResult(int resultCode, String message) {
						dismissProgress();
						/** 登录成功 */
						ToastUtil.show(LoginActivity.this,
								R.string.tip_login_success);
						if (200 == resultCode) {
							GetPlateNoRes mGetPlateNoRes = DataService
									.instance().mGetPlateNoRes;
							if (mGetPlateNoRes != null) {
								AppData.setBindPlateNoList(mGetPlateNoRes);
								if (mGetPlateNoRes.plateNolist != null
										&& mGetPlateNoRes.plateNolist.size() > 0) {
									if (mGetPlateNoRes.plateNolist.size() == 1) {
										/** 只有一辆车也设置默认 */
										PlateNo mMainPlateNo = mGetPlateNoRes.plateNolist
												.get(0);
										AppData.setBindPlateNoDefault(mMainPlateNo
												.getPlateNo());
									} else {
										for (PlateNo mPlateNo : mGetPlateNoRes.plateNolist) {
											/** 默认车的车牌号 */
											if (mPlateNo.getIsDefault() == 1) {
												AppData.setBindPlateNoDefault(mPlateNo
														.getPlateNo());
												break;
											}
										}
									}
								}
							}

							App.IS_SHOW = true;
							setResult(RESULT_OK);
							finish();
						} else {
							dismissProgress();
							if (!TextUtils.isEmpty(message)) {
								ToastUtil.show(message);
							}

						}
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A registration that ends with RESULT_OK also closes this screen.
		if (requestCode == ACTIVITY_REQUESTCODE) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		}
	}

	// 应用程序版本代码
	public String getCurrentVersionnuber() {
		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		String version = "";
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			version += info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Drives the captcha button text: each tick shows the seconds left and keeps the button
	 * unclickable, and when the countdown ends the resend text returns and the button can be
	 * clicked again.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			login_tv_cap.setText(R.string.tip_rest_verify);
			login_tv_cap.setTextSize(16);
			login_tv_cap.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			login_tv_cap.setClickable(false);
			login_tv_cap.setTextSize(16);
			// Whole seconds left plus the unit text; for example 59000 ms shows 59.
			login_tv_cap.setText(millisUntilFinished / 1000
					+ LoginActivity.this.getString(R.string.unit_secs));
		}
	}
	
	/**
	 * The phone format comes from system parameters under MOBILE_FORMAT and is passed to
	 * StringUtils.isMobileNumber by both phone checks.
	 */
	public String getSystemMobleFormat() {
		return SystemParamsConfig
				.getSystemParams(SystemParamsConfig.MOBILE_FORMAT);
	}

}
