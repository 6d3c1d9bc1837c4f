/*
 * Resets a password by phone verification. The user asks for an SMS code, then submits phone
 * number, code and new password. requestForgotPassword validates the phone number and starts the
 * 60-second TimeCount, which keeps the get-code view disabled while it runs. resetPassword
 * validates all three fields and calls DataService.RsetPwd. The textWatcher enables the submit
 * button only while all three fields are non-empty. The "type" extra set to 2 changes the header
 * and button text and sets the login status to true after a successful reset instead of false.
 */
package com.velravan.goodparking.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyledor.lib.utils.NetWorkUtil;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.velravan.goodparking.HeaderBuilder;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.SystemParamsConfig;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.DataService.IResult;
import com.velravan.goodparking.util.ZqViewUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgotPasswordActivity extends BaseActivity {

    /**
     * Passed as the second argument of getMobileCaptcha when requesting the code.
     */
    private static final String RESETPASSWORD = "2";
    
    private Context ctx;
    private EditText et_phone;
    private EditText et_check_code;
    private EditText et_password;
    private TextView tv_get_check_code;
    private Button submit;

    private TimeCount timeCount;
    private HeaderBuilder headerBuilder;
    private IntentFilter filter;
    private BroadcastReceiver receiver;
    private int type ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Must run right after setContentView and before any view field is used, since et_phone,
        // submit and the other view fields are not assigned anywhere else in this class.
        ZqViewUtils.autoFindViews(this);

        ctx = this;
        headerBuilder=new HeaderBuilder(this);
        headerBuilder.setTv_header(R.string.title_forgetpwd)
        .setIv_arrow(true).setLeftOnclick(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        // A logged-in user gets their stored phone number pre-filled.
        if(AppData.getLoginStatus()){
		    et_phone.setText(AppData.getLoginPhone());
        }
        type=getIntent().getIntExtra("type", 1);
        if(type == 2){
        	headerBuilder.setTv_header(R.string.title_restpwd);
		    submit.setText(R.string.complete);	
        }
        
		tv_get_check_code.setOnClickListener(mOnClickListener);
		
		
	    // A 60-second countdown with one tick per second.
	    timeCount = new TimeCount(60 * 1000, 1000);
	    
	    filter=new IntentFilter();
	    filter.setPriority(Integer.MAX_VALUE);
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		
		receiver=new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, Intent intent) {
				Object[] pdus=(Object[])intent.getExtras().get("pdus");
				for(Object pdu:pdus){
					byte[] data=(byte[]) pdu;
					SmsMessage message=SmsMessage.createFromPdu(data);
					String content=message.getMessageBody();
					if(content.startsWith(ForgotPasswordActivity.this.getString(R.string.sms_park))){
				    Pattern p=Pattern.compile("[^0-9]");
					Matcher m=p.matcher(content.toString());
					String phone=m.replaceAll("").trim().toString();
					et_check_code.setText(phone.substring(0,6));
					}
					
					
					
				}
				
			}
			
		};
        // Applies the same enable rule as textWatcher to the initial field contents, before the
        // watchers are attached.
        if (et_phone.getText().toString().length()>0 
				&& et_check_code.getText().toString().length()>0  
				&& et_password.getText().toString().length()>0) {
			setButtonClickStatus(submit, true, R.drawable.selector_subspark_btn_bg, mOnClickListener);
		} 
        
        et_phone.addTextChangedListener(textWatcher);
        et_check_code.addTextChangedListener(textWatcher);
        et_password.addTextChangedListener(textWatcher);
        
    }
    @Override
    protected void onDestroy() {
    	// Stops the countdown so its callbacks no longer update tv_get_check_code after the
    	// activity is destroyed.
    	timeCount.cancel();
    	super.onDestroy();
    }
    
    private void requestForgotPassword() {
		String mobleNo = et_phone.getText().toString();

		if (TextUtils.isEmpty(mobleNo)) {
			ToastUtil.show(this, R.string.tip_input_tel);
			return;
		}
		// The phone number is checked against the format string from system parameters, using the
		// same check as resetPassword.
		if (!StringUtils.isMobileNumber(mobleNo,getSystemMobleFormat())) {
			ToastUtil.show(this, R.string.tip_check_ipnut_tel);
			return;
		}
		if (NetWorkUtil.isNetworkAvailable(this) == 0) {
			ToastUtil.show(R.string.please_check_net);
			return;
		}

		// The countdown starts before the request, so the get-code view locks at once. If the
		// request fails, the callback cancels the countdown and makes the view clickable again
		// with its original text.
		timeCount.start();
		DataService.instance().getMobileCaptcha(mobleNo,RESETPASSWORD,
				new IResult() {

					@Override
					public void onResult(int result, String error) {
						if (result == 200) {
							ToastUtil.show(ForgotPasswordActivity.this,R.string.tip_send_verifycode_success);
						} else {
							ToastUtil.show(ForgotPasswordActivity.this, error);
							timeCount.cancel();
							tv_get_check_code.setText(R.string.verifycode);
							tv_get_check_code.setTextSize(15);
							tv_get_check_code.setClickable(true);
						}
					}
				});
	}

    private void resetPassword() {
		final String userAccount = et_phone.getText().toString();
		if (TextUtils.isEmpty(userAccount)) {
			ToastUtil.show(this, R.string.tip_input_tel);
			return;
		}
		if (!StringUtils.isMobileNumber(userAccount,getSystemMobleFormat())) {
			ToastUtil.show(this, R.string.tip_check_ipnut_tel);
			return;
		}
		String verificationCode = et_check_code.getText().toString();
		if (TextUtils.isEmpty(verificationCode)) {
			ToastUtil.show(this, R.string.tip_ipnut_verifycode);
			return;
		}
		// The code must be exactly 6 characters, and the password 6 to 16 characters inclusive.
		// For example, a 5-character password such as "abc12" is rejected before any request is
		// sent.
		if (verificationCode.length() != 6) {
			ToastUtil.show(this, R.string.tip_check_ipnut_verifycode);
			return;
		}
		String new_password = et_password.getText().toString();
		if (TextUtils.isEmpty(new_password)) {
			ToastUtil.show(this, R.string.tip_input_pwd);
			return;
		}
		if (!(new_password.length() <= 16 && new_password.length() >= 6)) {
			
			ToastUtil.show(this, R.string.tip_pwd_length_verify);
			
			return;
		}

		DataService.instance().RsetPwd(userAccount, verificationCode,
				new_password, new IResult() {
					@Override
					public void onResult(int result, String error) {
						if (result == 200) {
							ToastUtil.show(ForgotPasswordActivity.this,
									R.string.tip_rest_pwd_success);

							// The phone number is saved on success. type 2 marks the user as
							// logged in, and any other type marks them as logged out.
							AppData.setLoginPhone(userAccount);
							if(type == 2){
								AppData.setLogStatus(true);
							}else{							
								AppData.setLogStatus(false);
							}

							ForgotPasswordActivity.this.finish();
						} else {
							ToastUtil.show(ForgotPasswordActivity.this, error);
						}
					}
				});
	}
    /**
     * Handles both the get-code view and the submit button. The submit button receives this
     * listener only through setButtonClickStatus while all three fields are filled.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_get_check_code:
                    requestForgotPassword();
                    break;
                case R.id.submit:
                    resetPassword();
                    break;
            }
        }
    }; 
    TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Re-checks all three fields after any edit, because the watcher is shared by all
			// three and Editable s is only the edited one.
			boolean flag1 = et_phone.getText().toString().length() > 0;
			boolean flag2 = et_check_code.getText().toString().length() > 0;
			boolean flag3 = et_password.getText().toString().length() > 0;
			
			if (flag1 && flag2 && flag3) {
				setButtonClickStatus(submit, true, R.drawable.selector_subspark_btn_bg, mOnClickListener);
			} else {
				// When disabled, the button gets a gray background and a null listener, so tapping
				// it does nothing.
				setButtonClickStatus(submit, false, R.drawable.circle_solid_gray, null);
			} 
		}
	};
  
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }



        @Override
        public void onFinish() {
            tv_get_check_code.setText(R.string.tip_rest_verify);
            tv_get_check_code.setTextSize(15);
            tv_get_check_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_get_check_code.setClickable(false);
            tv_get_check_code.setTextSize(15);
            // Shows whole seconds left. For example, 59400 ms remaining displays 59 followed by
            // the seconds unit.
            tv_get_check_code.setText(millisUntilFinished / 1000+ getString(R.string.unit_secs));
        }
    }

	/**
	 * Returns the MOBILE_FORMAT system parameter that both validation paths pass to
	 * StringUtils.isMobileNumber.
	 */
	public String getSystemMobleFormat() {
		String mobileFormat = SystemParamsConfig
				.getSystemParams(SystemParamsConfig.MOBILE_FORMAT);
		return mobileFormat;
	}
}
