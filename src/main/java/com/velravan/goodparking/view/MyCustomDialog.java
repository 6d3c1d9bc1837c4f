/*
 * A titleless dialog around a GridPasswordView. Tapping the grid focuses it and asks for the soft
 * keyboard, and finishing input hands the password to the listener, while cancel closes the
 * dialog. clearPassword resets entry for a retry, and setNull detaches the listener and closes the
 * dialog.
 */
package com.velravan.goodparking.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.velravan.goodparking.R;
import com.velravan.goodparking.view.passwordview.GridPasswordView;

/**
 * 钱包支付密码输入框，输满6位回调密码
 */
public class MyCustomDialog extends Dialog {
    /**
     * 密码框，点击弹出数字键盘
     */
    public GridPasswordView gpv_customUi;
    private OnCustomDialogListener mListener;

    public interface OnCustomDialogListener {
        void onClick(String password);
    }

    public MyCustomDialog(Context context, OnCustomDialogListener listener) {
        super(context);
        mListener = listener;
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.walley_pay_dialog);
        gpv_customUi = (GridPasswordView) findViewById(R.id.gpv_customUi);
        gpv_customUi.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // The dialog stays open after a finished password, so the listener decides whether
                // to dismiss it or clear it for another try; after setNull nothing is called.
                if (mListener != null) {
                    mListener.onClick(psw);
                }
            }
        });
        gpv_customUi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus comes first, since showSoftInput works on a view that has focus.
                v.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void clearPassword() {
        gpv_customUi.clearPassword();
    }

    /**
     * 页面销毁时释放回调并关闭
     */
    public void setNull() {
        // Clearing the listener before dismissing means a password finished during teardown
        // reaches no one.
        mListener = null;
        if (isShowing()) {
            dismiss();
        }
    }
}
