/*
 * Shows a 280dp-wide, centered berth-code example dialog with a confirm button and an optional
 * cancel button, and reports which one was tapped through DataListener. The dialog is shown before
 * its window is sized and given the custom layout. Each button dismisses it before calling the
 * listener.
 */
package com.velravan.goodparking.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyledor.lib.utils.DensityUtil;
import com.velravan.goodparking.R;

/**
 * 车位示例弹框
 * 
 *
 */
public class BerthCodeStatusDialog {

	/**
	 * Callback constants: cancel is 1 and comfirm is 2.
	 */
	public interface DataListener {
		public static int comfirm = 2, cancel = 1;

		// type 1取消 2确定
		void confirm(int type);
	}

	/**
	 * 两个按钮弹出框
	 */

	public static void alertDialog(final Activity activity,
								   String content, boolean leftOrRight, String leftB,
								   final DataListener dataListener) {
		// If the activity is finishing, this returns without showing anything or calling the
		// listener.
		if (activity.isFinishing())
			return;

		final Dialog dialog = new AlertDialog.Builder(activity).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(DensityUtil.dip2px(activity, 280),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The layout must contain tv_content, tv_cancel and tv_comfirm, because the lookups below
		// use them without null checks.
		window.setContentView(R.layout.layout_dialogberthcodestat);

		TextView tv_hint = (TextView) window.findViewById(R.id.tv_hint);
		TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
		TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
		TextView tv_comfirm = (TextView) window.findViewById(R.id.tv_comfirm);

		tv_content.setText(content);

		// Unlike BatchPayHintDialog, the cancel button keeps whatever text the layout gives it;
		// leftOrRight only shows or hides it.
		if (leftOrRight) {
			tv_cancel.setVisibility(View.VISIBLE);
			tv_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (dataListener != null) {
						dataListener.confirm(DataListener.cancel);
					}
				}
			});

		} else
			tv_cancel.setVisibility(View.GONE);

		// leftB labels the confirm button; closing the dialog by an outside touch fires no
		// callback.
		tv_comfirm.setText(leftB);
		tv_comfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (dataListener != null) {
					dataListener.confirm(DataListener.comfirm);
				}
			}
		});

	}

}
