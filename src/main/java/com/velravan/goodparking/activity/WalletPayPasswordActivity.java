/*
 * Sets a new payment password or changes the existing one, with the mode taken from the "code"
 * intent extra (1 set, 2 change). Set mode first asks for an SMS captcha of type "5". After the
 * captcha is checked, the user enters the new password twice in the grid view. Change mode first
 * asks for the original password, checks it on the server, and then follows the same two-entry
 * steps. "Forgot password" goes back to the captcha layout with captcha type "6". The field type
 * tracks the current password stage, and once a password is saved the user info is reloaded into
 * AppData and the screen finishes.
 */
package com.velravan.goodparking.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.ToastUtil;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.response.GetUserInfoRes;
import com.velravan.goodparking.util.ZqViewUtils;
import com.velravan.goodparking.view.passwordview.GridPasswordView;
import com.velravan.goodparking.view.passwordview.PasswordType;

/**
 * 设置/修改支付密码界面
 */
public class WalletPayPasswordActivity extends BaseActivity implements View.OnClickListener{

    /**
     * INIT and UPDATE serve both as the values of code and as the argument to showLayout, where
     * INIT shows the captcha layout and UPDATE shows the password layout.
     */
    private static final int INIT = 1;
    private static final int UPDATE = 2;

    private LinearLayout ll_captcha;

    private TextView tv_captchat_hint;

    private TextView tv_forget_password;

    private EditText et_captcha;

    private Button btn_captcha_confirm;

    private LinearLayout ll_password;

    private TextView tv_password_hint;

    private TextView tv_get_captcha;

    //密码框
    private GridPasswordView gpv_password;

    private Button btn_password_confirm;

    private Context mSelf;

    private TimeCount timeCount;

    private String phone;

    /**
     * This value is also sent as text ("1" or "2") to userCheckCaptcha and setPayPassword.
     */
    private int code = 1;// 1：设置支付密码 2：修改支付密码

    /**
     * Starts at 0, so the set flow begins on new-password entry once the captcha has been
     * accepted.
     */
    private int type;// 0：输入新密码 1：再次确认新密码 2：输入原支付密码

    private String originalPassword;//原始密码

    private String firstPassword;//第一次密码

    private String secondPassword;//第二次密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_paypassword);
        initView();
    }

    public void initView() {
        mSelf = this;

        code = getIntent().getIntExtra("code",INIT);
        phone = AppData.getLoginPhone();

        ZqViewUtils.autoFindViews(this);

        // 60000 ms with 1000 ms ticks gives a 60-second resend countdown that updates about once a
        // second.
        timeCount = new TimeCount(60000,1000);

        tv_forget_password.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        gpv_password.setPasswordType(PasswordType.NUMBER);// 密码类型
        gpv_password.setPasswordVisibility(false);// 不可见
        gpv_password.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String password) {
                // Stage 0 stores the first entry and clears the grid. The check after this switch
                // then moves the stage to 1, where the confirmation entry is stored. Stage 2
                // stores the original password, and the stage stays 2 while firstPassword is
                // empty.
                switch (type){
                    case 0:
                        firstPassword = password;
                        gpv_password.clearPassword();
                        break;
                    case 1:
                        secondPassword = password;
                        break;
                    case 2:
                        originalPassword = password;
                        break;
                }
                // Once a first entry is stored, every later completed entry is treated as the
                // confirmation, until a mismatch resets firstPassword to "".
                if(!TextUtils.isEmpty(firstPassword)){
                    type = 1;
                }
                showLayout(UPDATE);
            }
        });

        tv_get_captcha.setOnClickListener(this);
        btn_captcha_confirm.setOnClickListener(this);
        btn_password_confirm.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);// 忘记密码

        if(code == INIT){// 设置支付密码
            displayBackTitleBar(getString(R.string.set_payment_pwd));
            // Set mode sends the captcha request straight away, before the captcha layout is
            // shown.
            getMobileCaptcha("5");// 获取验证码
        }
        if(code == UPDATE){// 修改支付密码
            type = 2;
            displayBackTitleBar(getString(R.string.modify_payment_pwd));
        }
        // With code INIT this shows the captcha layout. With UPDATE, type is already 2, so it
        // shows the original-password prompt.
        showLayout(code);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_get_captcha:// 获取验证码
                getMobileCaptcha("5");
                break;
            case R.id.btn_captcha_confirm:// 输入验证码界面 完成
                // The captcha must be non-empty and at least 6 characters long before it is
                // checked on the server.
                if(TextUtils.isEmpty(et_captcha.getText().toString())){
                    ToastUtil.show(R.string.tip_ipnut_verifycode);
                }else if(et_captcha.getText().toString().length() < 6){
                    ToastUtil.show(R.string.verifycode_length_notcorrect);
                }else{
                    userCheckCaptcha(String.valueOf(code));
                }
                break;
            case R.id.btn_password_confirm:// 输入密码界面 完成
                switch (type){
                    case 0:// 输入新密码
                        break;
                    case 1:// 再次确认新密码
                        // Stage 1 is reached only through onInputFinish after firstPassword was
                        // set non-empty. On a mismatch with a full grid, both entries are cleared
                        // and the flow restarts at stage 0.
                        if(firstPassword.equals(secondPassword)) {// 两次密码一致
                            setPayPassword(String.valueOf(code), secondPassword);
                        }else {
                            if(TextUtils.isEmpty(gpv_password.getPassWord().toString())){
                                ToastUtil.show(R.string.tip_login_pwd);
                            }else if(gpv_password.getPassWord().toString().length() < 6){
                                ToastUtil.show(R.string.tip_checkPwd_num);
                            }else {
                                ToastUtil.show(R.string.tip_twopwd_notconsistent);
                                gpv_password.clearPassword();
                                firstPassword = "";
                                secondPassword = "";
                                type = 0;
                                showLayout(UPDATE);
                            }
                        }
                        break;
                    case 2:// 输入原支付密码
                        // The length is checked on the grid's current text, but the value sent is
                        // originalPassword as stored by onInputFinish.
                        if(TextUtils.isEmpty(gpv_password.getPassWord().toString())){
                            ToastUtil.show(R.string.tip_login_pwd);
                        }else if(gpv_password.getPassWord().toString().length() < 6){
                            ToastUtil.show(R.string.tip_checkPwd_num);
                        }else {
                            // 校验支付密码
                            validatePayPassword(originalPassword);
                        }
                        break;
                }
                break;
            case R.id.tv_forget_password:
                // Forgot password restarts at stage 0. After the captcha is confirmed, the new
                // password is entered without the original one.
                type = 0;
                showLayout(INIT);
                getMobileCaptcha("6");
                break;
        }
    }

    /**
     *
     * @param code 1：显示验证码布局 2：显示密码布局
     */
    public void showLayout(int code){

        switch (code){
            case INIT:
                // Keeps the first 3 and the characters from index 7 on, so "13812345678" is shown
                // as "138****5678". The phone must be at least 7 characters long.
                String fristFraction = phone.substring(0, 3);
                String laterFraction = phone.substring(7,phone.length());
                tv_captchat_hint.setText(getString(R.string.formate_verifycode_send,fristFraction+"****"+laterFraction));
                ll_captcha.setVisibility(View.VISIBLE);
                ll_password.setVisibility(View.GONE);
                break;
            case UPDATE:
                switch (type){
                    case 0:// 输入新密码
                        tv_password_hint.setText(R.string.please_input_paymentpwd);
                        // In stage 0 the confirm button is hidden, because completing the grid
                        // moves to the next stage on its own.
                        btn_password_confirm.setVisibility(View.GONE);
                        tv_forget_password.setVisibility(View.GONE);
                        break;
                    case 1:// 再次确认新密码
                        tv_password_hint.setText(R.string.please_againconfirm_paymentpwd);
                        tv_forget_password.setVisibility(View.GONE);
                        btn_password_confirm.setVisibility(View.VISIBLE);
                        break;
                    case 2:// 输入原支付密码
                        tv_password_hint.setText(getString(R.string.please_original_paymentpwd));
                        btn_password_confirm.setVisibility(View.VISIBLE);
                        tv_forget_password.setVisibility(View.VISIBLE);
                        break;
                }
                ll_captcha.setVisibility(View.GONE);
                ll_password.setVisibility(View.VISIBLE);
                break;
        }
    }

    //获取短信验证码
    public void getMobileCaptcha(String captchaType){
        showProgress("");
        DataService.instance().getMobileCaptcha(phone, captchaType, new DataService.IResult(){

            @Override
            public void onResult(int resultCode, String resultMessage) {
                dismissProgress();
                if(resultCode == 200){
                    // Only a successful send disables the resend view and starts the countdown. A
                    // failure just shows a non-empty server message.
                    tv_get_captcha.setEnabled(false);
                    tv_get_captcha.setBackgroundResource(R.drawable.circle_solid_gray);
                    timeCount.start();
                }else{
                    if(!TextUtils.isEmpty(resultMessage)){
                        ToastUtil.show(mSelf,resultMessage);
                    }
                }
            }
        });
    }

    //倒计时计时器
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // onBackPressed cancels the timer and sets timeCount to null, and this check then
            // skips any view updates.
            if(timeCount != null){
                tv_get_captcha.setBackgroundResource(R.drawable.circle_solid_blue);
                tv_get_captcha.setText(R.string.resend);
                tv_get_captcha.setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if(timeCount != null){
                // Integer division gives whole seconds, so 45800 ms left shows as 45.
                tv_get_captcha.setText(getString(R.string.formate_hasbean_send,millisUntilFinished/1000));
            }
        }
    }

    /**
     * 检测验证码
     * @param code 验证类型
     */
    public void userCheckCaptcha(String code){

        showProgress("");
        DataService.instance().userCheckCaptcha(AppData.getLoginUserId(), AppData.getLoginKey(),
                et_captcha.getText().toString(),phone,code, new DataService.IResult(){
                    @Override
                    public void onResult(int resultCode, String resultMessage) {
                        dismissProgress();
                        if(resultCode == 200){
                            // Clears the grid and hides the keyboard before the password layout
                            // appears. type is not changed here, so it is 0 in both the set and
                            // forgot flows.
                            gpv_password.clearPassword();// 清空密码框
                            hideInputMethod();
                            showLayout(UPDATE);
                        }else{
                            if(!TextUtils.isEmpty(resultMessage)){
                                ToastUtil.show(mSelf,resultMessage);
                            }
                        }
                    }
                });
    }

    /**
     * 设置支付密码
     * @param code 1：设置支付密码 2：修改支付密码
     */
    public void setPayPassword(String code , String payPwd){
        // The password is encrypted with the AES helper and a fixed key string, and only the
        // encrypted text is sent.
        String aesPayPwd = AES.encrypt(payPwd,"YOUR_AES_KEY_16B");
        showProgress("");
        DataService.instance().setPayPassword(AppData.getLoginUserId(), AppData.getLoginKey(),aesPayPwd,
                code,new DataService.IResult(){
                    @Override
                    public void onResult(int resultCode, String resultMessage) {
                        dismissProgress();
                        if(resultCode == 200){
                            // On success the user info is reloaded, and that callback shows the
                            // success message and closes the screen.
                            getUserInfo();
                        }else{
                            if(!TextUtils.isEmpty(resultMessage)){
                                ToastUtil.show(mSelf,resultMessage);
                            }
                        }
                    }
                });
    }

    /**
     * 验证支付密码
     * @param password
     */
    public void validatePayPassword(String password){
        showProgress("");
        String aesPayPwd = AES.encrypt(password,"YOUR_AES_KEY_16B");
        DataService.instance().validatePassword(AppData.getLoginUserId(), AppData.getLoginKey(), aesPayPwd,
                "1","",new DataService.IResult() {
                    @Override
                    public void onResult(int resultCode, String resultMessage) {
                        dismissProgress();
                        if(resultCode == 200){
                            gpv_password.clearPassword();// 清空密码框
                            // Once the original password is accepted, the flow moves to
                            // new-password entry.
                            type = 0;
                            showLayout(UPDATE);
                        }else{
                            if(!TextUtils.isEmpty(resultMessage)){
                                ToastUtil.show(mSelf,resultMessage);
                            }
                        }
                    }
                });
    }

    // 获取用户信息
    public void getUserInfo(){

        String loginUserId = AppData.getLoginUserId();
        String loginKey = AppData.getLoginKey();

        DataService.instance().getUserInfo(loginUserId, loginKey, new DataService.IResult() {

            @Override
            public void onResult(int resultCode, String resultMessage) {

                // On 200, the profile fields are copied into AppData. IsExistPayPassWord is
                // overwritten only when it is non-empty. The screen finishes even if the response
                // object is null.
                if (resultCode == 200) {
                    GetUserInfoRes mGetUserInfoRes = DataService.instance().mGetUserInfoRes;
                    if(mGetUserInfoRes != null){

                        AppData.setLogStatus(true);// 登录状态
                        AppData.setUserAccount(mGetUserInfoRes.userAccount);
                        AppData.setNickName(mGetUserInfoRes.nickName);// 本地存昵称
                        AppData.setLoginPhone(mGetUserInfoRes.mobile);
                        AppData.setBindPlateNoDefault(mGetUserInfoRes.plateNo);//默认选中车牌号
                        AppData.setUserPortrait(mGetUserInfoRes.portrait);
                        if(!TextUtils.isEmpty(mGetUserInfoRes.IsExistPayPassWord)){
                            AppData.setIsExistPayPassWord(mGetUserInfoRes.IsExistPayPassWord);
                        }
                        AppData.setUserRegerCodeAndRegetCount(mGetUserInfoRes.regerCode,mGetUserInfoRes.regerNum);
                    }
                    ToastUtil.show(R.string.please_setpwd_success);
                    if(timeCount!=null){
                        timeCount.cancel();
                    }
                    finish();
                } else if (resultCode == 307 || resultCode == 350) {
                    AppData.clearUserData(resultMessage);
                } else {
                    if(!TextUtils.isEmpty(resultMessage)){
                        ToastUtil.show(resultMessage);
                    }
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels the countdown and sets timeCount to null, so the TimeCount callbacks stop
        // touching the views.
        if(timeCount!=null){
            timeCount.cancel();
            timeCount = null;
        }
    }
}
