/*
 * Adapts PayPwdEditText to a password-view style interface. Type, visibility and change callbacks
 * map onto the parent's own setters and listener, and the password is the field's text.
 */
package com.velravan.goodparking.view.passwordview;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import com.velravan.goodparking.view.PayPwdEditText;

/**
 * 6位支付密码输入框
 */
public class GridPasswordView extends PayPwdEditText {

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is the same call that setPasswordVisibility(false) makes, so the view starts in
        // that state.
        setShowPwd(true);
    }

    /**
     * The argument is not read; every call applies the same numeric password input type.
     */
    public void setPasswordType(PasswordType type) {
        // 只有数字密码一种
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    public void setPasswordVisibility(boolean visible) {
        // The visible flag is passed negated to setShowPwd.
        setShowPwd(!visible);
    }

    public void setOnPasswordChangedListener(final OnPasswordChangedListener listener) {
        // Replaces any earlier text-finish listener. The given listener must not be null, because
        // both callbacks call it directly.
        setOnTextFinishListener(new OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                listener.onInputFinish(str);
            }

            @Override
            public void onChange(String str) {
                listener.onTextChanged(str);
            }
        });
    }

    public void clearPassword() {
        setText("");
    }

    public String getPassWord() {
        return getText().toString();
    }

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }
}
