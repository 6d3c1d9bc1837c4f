/*
 * Registers a new account from a phone number, an SMS code, a password and an optional invite
 * code, then logs the user in. A shared text watcher enables the submit button only while the
 * phone, code and password fields all hold text. The code link checks the phone number, locks
 * itself for 60 seconds through TimeCount and asks DataService for an SMS code. Submit checks the
 * input and registers the account. On success it stores the session in AppData and calls
 * getUserInfo and BindUserPushClientID. getUserInfo saves the profile and then opens the add-plate
 * screen. Replies are read from fields on the shared DataService instance, not from the callback
 * arguments.
 */
package com.velravan.goodparking.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyledor.lib.utils.NetWorkUtil;
import com.cyledor.lib.utils.SpUtils;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.plateno.AddPlateNoAct;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.SystemParamsConfig;
import com.velravan.goodparking.config.URLConfig;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.response.GetUserInfoRes;
import com.velravan.goodparking.protocol.response.UserRegistRes;
import com.umeng.analytics.MobclickAgent;

public class RegistActivity extends BaseActivity implements OnClickListener {
    private EditText mPhoneView;
    private Button mSubmitButton;
    private TextView mSendCheckCodeSMS;
    private EditText mCheckCodeView;
    private EditText mPassword;
    private EditText mParentCode;
    /**
     * Created once in onCreate and cancelled in onDestroy; the same timer is restarted on each
     * code request.
     */
    private TimeCount timeCount;
    private ImageView iv_back;
    private CheckBox checkBox;
    private TextView tv_agreement;
    private TextView tv_login;
    private Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registe_new);
        ctx = this;
        // 60000 ms total with a tick every 1000 ms gives a sixty-second lock on the code link.
        timeCount = new TimeCount(60000, 1000);
        mPhoneView = (EditText) findViewById(R.id.PhoneNumber);
        mCheckCodeView = (EditText) findViewById(R.id.edtCheckCode);
        mPassword = (EditText) findViewById(R.id.et_password);
        mParentCode = (EditText) findViewById(R.id.et_parentCode);
        mSendCheckCodeSMS = (TextView) findViewById(R.id.GetCheckCode);
        mSubmitButton = (Button) findViewById(R.id.submit);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        checkBox = (CheckBox) findViewById(R.id.cb_user_agreement);
        tv_agreement = (TextView) findViewById(R.id.tv_user_agreement);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_agreement.setOnClickListener(this);
        tv_login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Puts the cursor after any text already in the phone field.
        mPhoneView.setSelection(mPhoneView.getText().toString().length());

        // 判断按钮是否可点击
        if (mPhoneView.getText().toString().length() > 0
                && mCheckCodeView.getText().toString().length() > 0
                && mPassword.getText().toString().length() > 0) {
            // The watcher is added only after this check, so it never fires for text already
            // present; this check covers that case.
            setButtonClickStatus(mSubmitButton, true, R.drawable.selector_subspark_btn_bg, onSubmitClicked);
        }

        mPhoneView.addTextChangedListener(textWatcher);
        mCheckCodeView.addTextChangedListener(textWatcher);
        mPassword.addTextChangedListener(textWatcher);
        mSendCheckCodeSMS.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumStr = mPhoneView.getText().toString();
                String mobileFormat = AppData.getSystemParams();
                if (TextUtils.isEmpty(mobileFormat)) {
                }
                // The phone number is checked against the format from system parameters; if it
                // fails, a toast asks for a valid number and no request is sent.
                if (StringUtils.isMobileNumber(phoneNumStr, getSystemMobleFormat())) {
                    hideInputMethod();
                    // A result of 0 from NetWorkUtil means no network: the user is told and
                    // neither the timer nor the request starts.
                    if (NetWorkUtil.isNetworkAvailable(RegistActivity.this) == 0) {
                        ToastUtil.show(R.string.please_check_net);
                        return;
                    }
                    // The countdown starts before the request is made, so the link stays locked
                    // for the full period whatever the server replies.
                    timeCount.start();
                    // CAPTA_REASON is sent as the reason with the code request; a 200 reply shows
                    // the sent message, and any other code shows the server's text.
                    DataService.instance().getMobileCaptcha(phoneNumStr, CAPTA_REASON, new DataService.IResult() {
                        @Override
                        public void onResult(int code, String errMessage) {
                            if (code == 200) {
                                ToastUtil.show(RegistActivity.this, R.string.tip_send_verifycode_success);
                            } else {
                                ToastUtil.show(RegistActivity.this, errMessage);
                            }
                        }
                    });
                } else {
                    ToastUtil.show(RegistActivity.this, R.string.tip_input_valid_tel);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports page start and resume to the analytics agent; onPause sends the matching end and
        // pause.
        MobclickAgent.onPageStart("LoginActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginActivity");
        MobclickAgent.onPause(this);
    }

    private static final String CAPTA_REASON = "1";

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick or finish callback touches the views after destruction.
        timeCount.cancel();
        super.onDestroy();
    }

    /**
     * Drives the lock on the code link: each tick disables it and shows the whole seconds left,
     * and onFinish restores its label and makes it clickable again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            mSendCheckCodeSMS.setText(R.string.tip_rest_verify);
            mSendCheckCodeSMS.setTextSize(15);
            mSendCheckCodeSMS.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mSendCheckCodeSMS.setClickable(false);
            mSendCheckCodeSMS.setTextSize(15);
            // Integer division drops the remainder: 42500 ms left shows as 42 followed by the
            // seconds unit.
            mSendCheckCodeSMS.setText(millisUntilFinished / 1000 + getString(R.string.unit_secs));
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Re-evaluates all three required fields on any change to one of them; the invite code
        // field is not watched, so it never affects the button.
        @Override
        public void afterTextChanged(Editable s) {
            boolean phoneNum = mPhoneView.getText().toString().length() > 0;
            boolean checkCode = mCheckCodeView.getText().toString().length() > 0;
            boolean password = mPassword.getText().toString().length() > 0;
            if (phoneNum && checkCode && password) {  //有内容时，设置监听
                setButtonClickStatus(mSubmitButton, true, R.drawable.selector_subspark_btn_bg, onSubmitClicked);
            } else {
                // With any required field empty, the button is disabled and no submit listener is
                // attached.
                setButtonClickStatus(mSubmitButton, false, R.drawable.circle_solid_gray, null);
            }
        }
    };

    private OnClickListener onSubmitClicked = new OnClickListener() {
        public void onClick(View v) {
            // The agreement box must be ticked first; otherwise the agreement link turns red and
            // nothing is sent.
            if (checkBox.isChecked()) {
                tv_agreement.setTextColor(Color.parseColor("#29a9d4"));
            } else {
                ToastUtil.show(RegistActivity.this, R.string.notagreed_agreement);
                tv_agreement.setTextColor(Color.RED);
                return;
            }
            final String phoneNumStr = mPhoneView.getText().toString();
            if (!StringUtils.isMobileNumber(phoneNumStr, getSystemMobleFormat())) {
                ToastUtil.show(RegistActivity.this, R.string.tip_input_valid_tel);
                return;
            }

            String checkCode = mCheckCodeView.getText().toString();
            // The code must be exactly 6 characters; for example, 12345 is rejected and 123456
            // passes.
            if (checkCode.length() != 6) {
                ToastUtil.show(RegistActivity.this, R.string.verifycode_length_notcorrect);
                return;
            }
            String password = mPassword.getText().toString();
            // Passwords must be 6 to 16 characters inclusive, so 5 or 17 characters are rejected.
            if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 16) {
                ToastUtil.show(RegistActivity.this, R.string.tip_check_pwd);
                return;
            }
            String invocode = mParentCode.getText().toString();
            // The invite code is optional; if given, it must be 4 to 10 characters long.
            if (!TextUtils.isEmpty(invocode)) {
                if (invocode.length() < 4
                        || invocode.length() > 10) {
                    ToastUtil.show(RegistActivity.this, R.string.tip_regis_invocode_errorhint);
                    return;
                }
            }

            showProgress("");
            // Sends the phone number, password, SMS code, device ID, app version code and invite
            // code; the progress dialog stays up until a later step finishes.
            DataService.instance().userRegister(phoneNumStr, password, phoneNumStr, checkCode, ""
                    , "", AppData.getDeviceID()
                    , getCurrentVersionnuber(), invocode, new DataService.IResult() {
                @Override
                public void onResult(int errorCode, String errorMsg) {
                    if (errorCode == 200) {
                        ToastUtil.show(RegistActivity.this, R.string.tip_regedit_success);
                        AppData.setLogStatus(true);
                        AppData.setLoginPhone(phoneNumStr);
                        // The new user's ID and login key come from the shared DataService field.
                        // If that field is null, the 200 reply is still treated as a failure.
                        UserRegistRes mUserRegistRes = DataService.instance().mUserRegistRes;
                        if (mUserRegistRes != null) {
                            AppData.setLoginUserId(mUserRegistRes.userId);
                            AppData.setLoginKey(mUserRegistRes.loginKey);
                            // Both follow-up calls use the credentials just stored in AppData;
                            // getUserInfo is the one that dismisses the progress dialog and leaves
                            // the screen.
                            getUserInfo();
                            BindUserPushClientID();
                            return;
                        }
                        dismissProgress();
                        ToastUtil.show(R.string.tip_regedit_failure);
                    } else {
                        dismissProgress();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtil.show(errorMsg);
                        }
                    }
                }
            });
        }
    };

    /**
     * Needs both the user ID and the login key stored by the registration step; if either is
     * empty, it stops with a login error.
     */
    public void getUserInfo() {
        String userId = AppData.getLoginUserId();
        String loginKey = AppData.getLoginKey();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(loginKey)) {
            dismissProgress();
            ToastUtil.show(this, R.string.login_error);
        } else {
            //获取用户信息
            DataService.instance().getUserInfo(userId, loginKey, new DataService.IResult() {
                @Override
                public void onResult(final int errorCode, String errorMsg) {
                    dismissProgress();
                    if (errorCode == 200) {
                        ToastUtil.show(RegistActivity.this, R.string.tip_login_success);
                        // The profile is copied into AppData and the mobile number is also saved
                        // to preferences; the screen goes on to add-plate even when this field is
                        // null.
                        GetUserInfoRes mGetUserInfoRes = DataService.instance().mGetUserInfoRes;
                        if (mGetUserInfoRes != null) {
                            AppData.setLogStatus(true);
                            AppData.setUserAccount(mGetUserInfoRes.userAccount);
                            AppData.setNickName(mGetUserInfoRes.nickName);
                            AppData.setLoginPhone(mGetUserInfoRes.mobile);
                            saveUserName(mGetUserInfoRes.mobile);
                            AppData.setBindPlateNoDefault(mGetUserInfoRes.plateNo);
                            AppData.setUserPortrait(mGetUserInfoRes.portrait);
                            AppData.setIsExistPayPassWord(mGetUserInfoRes.IsExistPayPassWord);
                            //存储邀请码和可邀请次数
                            AppData.setUserRegerCodeAndRegetCount(mGetUserInfoRes.regerCode, mGetUserInfoRes.regerNum);
                        }
                        ToastUtil.show(R.string.add_plateNo_tip);
                        startActivity(AddPlateNoAct.createIntent(RegistActivity.this, true, true));
                        // Reports success to the calling activity before closing the registration
                        // screen.
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else if (errorCode == 307 || errorCode == 350) {
                        dismissProgress();
                        AppData.clearUserData(errorMsg);
                    } else {
                        dismissProgress();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtil.show(errorMsg);
                        }
                    }
                }
            });
        }
    }

    /**
     * 推送操作
     */
    public void BindUserPushClientID() {
        // Reads the stored push client ID, with an empty default when none is saved, and binds it
        // to this device; the reply is ignored.
        String pushcid = SpUtils.getString(RegistActivity.this, "pushcid", "");
        DataService.instance().BindUserClientId(AppData.getDeviceID(), pushcid, new DataService.IResult() {
            @Override
            public void onResult(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * 保存当前用户的电话号码
     */
    public void saveUserName(String mobile) {
        // Writes the mobile number under the key name in the private user preferences; commit
        // writes it synchronously.
        SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("name", mobile);
        editor.commit();
    }

    // 取应用版本号
    public String getCurrentVersionnuber() {
        PackageManager pm = this.getPackageManager();
        PackageInfo pi;
        String local = "";
        try {
            pi = pm.getPackageInfo(this.getPackageName(), 0);
            // Returns the integer versionCode as a string, or an empty string if the package
            // lookup fails.
            local = pi.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return local;
    }

    @Override
    public void onClick(View v) {
        // Handles only the back icon and the agreement link; the login link has its own listener,
        // and submit is wired through setButtonClickStatus.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_user_agreement:
                startActivity(WebViewActivity.crateIntent(ctx, getString(R.string.string_agreement), URLConfig.H5_AGREEMENT_URL));
                break;
        }
    }

    // 关闭输入法
    @Override
    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        // Does nothing when no view has focus, because hiding the keyboard needs a focused view's
        // window token.
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public String getSystemMobleFormat() {
        // Returns the mobile-number format used by both the code request and submit checks.
        return SystemParamsConfig.getSystemParams(SystemParamsConfig.MOBILE_FORMAT);
    }
}
