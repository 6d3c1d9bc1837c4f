/*
 * Loading dialog that shows a message in the custom_dialog layout, centered on screen, and does
 * not close when touched outside.
 */
package com.velravan.goodparking.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.velravan.goodparking.R;

// 自定义等待对话框
public class CoustomLoadingDialog extends Dialog {

	/**
	 * Uses the CustomProgressDialog style as the default theme.
	 */
	public CoustomLoadingDialog(Context context, String msg) {
		this(context, R.style.CustomProgressDialog, msg);
	}

	public CoustomLoadingDialog(Context context, int theme, String msg) {
		super(context, theme);

		this.setContentView(R.layout.custom_dialog);
		WindowManager.LayoutParams mWindowManParams = getWindow().getAttributes();
		mWindowManParams.gravity = Gravity.CENTER;
		// Touches outside do not dismiss it, so the caller must dismiss it when the work is done.
		setCanceledOnTouchOutside(false);

		TextView showmsg = (TextView) this.findViewById(R.id.id_tv_loadingmsg);
		// If the layout has no id_tv_loadingmsg view, the message is skipped instead of throwing.
		if (showmsg != null) {
			showmsg.setText(msg);
		}
	}



}
