/*
 * Builds two kinds of centered confirmation dialogs from custom layouts and reports the chosen
 * button to an UpdateListener, dismissing the dialog right after the callback. getInstance hands
 * out one lazily created shared object, but that object keeps no fields, so each call works only
 * on its arguments and creates a new AlertDialog. Both methods call show() before touching the
 * window and only then replace its content with their own layout, so the custom views take the
 * place of the builder's default content.
 */
package com.velravan.goodparking.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyledor.lib.utils.DensityUtil;
import com.velravan.goodparking.R;

public class UpdateDialog {
	private static UpdateDialog updateDialog;

	/**
	 * Created on the first call and reused afterwards; since the class has no instance state,
	 * sharing it carries nothing from one dialog to the next.
	 */
	public static UpdateDialog getInstance() {
		if (updateDialog == null) {
			updateDialog = new UpdateDialog();
		}
		return updateDialog;
	}

	public interface UpdateListener {
		void comfirm();

		void cancel();
	}

	/**
	 * @param context
	 *            上下文
	 * @param title
	 *            提示框标题
	 * @param hint
	 *            提示框内容
	 * @param cancelText
	 *            取消按钮显示文字
	 * @param confirmText
	 *            确定按钮显示文字
	 * @param canceledOnTouchOutside
	 *            点击空白区域是否可取消
	 * @param isNotBack
	 *            true为不允许点击返回键
	 * @param listener
	 *            点击取消按钮或确定按钮的监听
	 */
	public void updateForceDialog(Context context, String title, String hint, String cancelText, String confirmText, boolean canceledOnTouchOutside, final boolean isNotBack, final UpdateListener listener) {
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(canceledOnTouchOutside);
		// With isNotBack true, every back key event is consumed and the dialog stays open;
		// otherwise returning false leaves the dialog's normal back handling, which closes it
		// without calling the listener.
		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && isNotBack) {
					return true;
				}
				return false;
			}
		});
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_exitlogin);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.versionupdatestyle);
		// Fixed 300 by 300 dp box, converted to pixels for the screen density by DensityUtil.
		window.setLayout(DensityUtil.dip2px(context, 300), DensityUtil.dip2px(context, 300));

		TextView tv_backlogin_updateforce = (TextView) window.findViewById(R.id.tv_backlogin);
		TextView tv_content_updatefoece = (TextView) window.findViewById(R.id.tv_hint);
		// A null or empty title hides the title view rather than leaving an empty line; the hint
		// is set in every case.
		if (TextUtils.isEmpty(title)) {
			tv_backlogin_updateforce.setVisibility(View.GONE);
		} else {
			tv_backlogin_updateforce.setText(title);
		}
		tv_content_updatefoece.setText(hint);
		TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
		// Null or empty button texts keep the label defined in the layout.
		if (!TextUtils.isEmpty(cancelText)) {
			tv_cancel.setText(cancelText);
		}
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// listener must not be null, since both buttons call it without a check; the
				// dialog is dismissed only after the callback returns.
				listener.cancel();
				dlg.dismiss();
			}
		});
		TextView tv_comfirm = (TextView) window.findViewById(R.id.tv_comfirm);
		if (!TextUtils.isEmpty(confirmText)) {
			tv_comfirm.setText(confirmText);
		}
		tv_comfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.comfirm();
				dlg.dismiss();
			}
		});
	}

	/**
	 * @param context
	 *            上下文
	 * @param content
	 *            提示框内容
	 * @param canceledOnTouchOutside
	 *            点击空白区域是否可取消
	 * @param isForceUpdate
	 *            是否为强制更新
	 * @param listener
	 *            点击取消按钮或确定按钮的监听
	 */
	public void updateDialog(Context context, String content, boolean canceledOnTouchOutside, final boolean isForceUpdate, final UpdateListener listener) {
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// On a forced update the back key never closes the dialog: both the down and the
				// up event are consumed, but cancel() is reported only on the down event, so one
				// press gives one callback. Without force, returning false lets the dialog close
				// on back without any listener call.
				if (keyCode == KeyEvent.KEYCODE_BACK && isForceUpdate) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						listener.cancel();
					}
					return true;
				}
				return false;
			}
		});
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_updateapk);
		window.setGravity(Gravity.CENTER);
		// 280 dp wide, with the height following the content.
		window.setLayout(DensityUtil.dip2px(context, 280), LayoutParams.WRAP_CONTENT);
		LinearLayout ll_cancel = (LinearLayout) window.findViewById(R.id.ll_cancel);
		TextView tv_update = (TextView) window.findViewById(R.id.tv_update);
		TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
		TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
		// Lets the content text scroll inside its TextView when it is longer than the view.
		tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv_content.setText(content);
		// A forced update hides the whole cancel row, leaving only the update button.
		if (isForceUpdate) {
			ll_cancel.setVisibility(View.GONE);
		} else {
			ll_cancel.setVisibility(View.VISIBLE);
		}
		ll_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.cancel();
				dlg.dismiss();
			}
		});
		tv_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.comfirm();
				dlg.dismiss();
			}
		});
	}

}
