/*
 * Builds the app's shared dialogs on one helper, createDialog, which shows an AlertDialog, sizes
 * and positions its window and installs a layout. Each public method first drops the request when
 * the context is a finishing Activity, then finds views in the window, fills them and wires
 * clicks. Every click handler dismisses the dialog before calling the caller's listener, so
 * listeners run with the dialog already closing. The tip and payment dialogs share one layout and
 * all route through the full showTipDialog overload.
 */
package com.velravan.goodparking.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyledor.lib.utils.DensityUtil;
import com.squareup.picasso.Picasso;
import com.velravan.goodparking.R;

/**
 * 通用对话框：提示框、支付提示、底部图片来源选择、分享选择、活动图片
 */
public class DialogUtils {

    /**
     * onConfirm and onCancel are called after the dialog has been dismissed, one per button tap.
     */
    public interface OnDialogListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * 图片来源 1 拍照 2 相册
     */
    public interface DataListener {
        void confirm(int position);
    }

    /**
     * 分享平台 1 微信好友 2 微信朋友圈 3 QQ 4 新浪微博
     */
    public interface ShareClickListener {
        void onClick(int type);
    }

    public interface ViewTouchListener {
        void toCheckInfo();
    }

    private static Dialog createDialog(Context context, int layoutId, int gravity) {
        // show() runs before the window is touched because AlertDialog installs its own content
        // when first shown; setting the layout afterwards keeps the custom one in place.
        Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        // Bottom dialogs span the full screen width, while every other gravity gets a fixed 280dp
        // width; the height always wraps the content.
        if (gravity == Gravity.BOTTOM) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            window.setLayout(DensityUtil.dip2px(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        window.setContentView(layoutId);
        return dialog;
    }

    private static boolean isFinishing(Context context) {
        // Contexts that are not an Activity always pass this check, so the dialog is shown for
        // them.
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    /**
     * 提示框，标题为空时用布局里的默认标题，图标为空时不显示，取消文字为空时只有确定按钮
     */
    public static void showTipDialog(Context context, String title, String content, Drawable icon, String cancel,
                                     String confirm, final OnDialogListener listener, boolean cancelable) {
        // A finishing Activity can no longer host a window, so the request is dropped silently.
        if (isFinishing(context))
            return;
        final Dialog dialog = createDialog(context, R.layout.layout_dialogbatchpay, Gravity.CENTER);
        // Both flags follow the caller, overriding the outside-touch setting createDialog made;
        // with false the dialog closes only through its buttons.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        TextView tv_hint = (TextView) window.findViewById(R.id.tv_hint);
        TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        TextView tv_comfirm = (TextView) window.findViewById(R.id.tv_comfirm);
        // An empty or null title keeps whatever title the layout already holds.
        if (!TextUtils.isEmpty(title)) {
            tv_hint.setText(title);
        }
        tv_content.setText(content);
        // The icon sits above the content text; a null icon clears that slot.
        tv_content.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        // An empty or null cancel text hides the cancel button, leaving confirm as the only way
        // out when cancelable is false.
        if (TextUtils.isEmpty(cancel)) {
            tv_cancel.setVisibility(View.GONE);
        } else {
            tv_cancel.setText(cancel);
        }
        tv_comfirm.setText(confirm);
        // A null listener is allowed; the buttons then only dismiss.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        tv_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public static void showTipDialog(Context context, String content, Drawable icon, String cancel, String confirm,
                                     OnDialogListener listener) {
        showTipDialog(context, null, content, icon, cancel, confirm, listener, true);
    }

    public static void showTipWithTitleDialog(Context context, String title, String content, String cancel,
                                              String confirm, OnDialogListener listener) {
        showTipDialog(context, title, content, null, cancel, confirm, listener, true);
    }

    /**
     * 有未缴停车费时的去支付提示
     */
    public static void showPaymentDialog(Context context, String content, OnDialogListener listener) {
        // An empty or null content falls back to the default pay-off message; the buttons read
        // cancel and go to pay.
        showTipDialog(context, null, TextUtils.isEmpty(content) ? context.getString(R.string.alert_pay_off) : content,
                null, context.getString(R.string.cancel), context.getString(R.string.str_dialog_topay), listener, true);
    }

    /**
     * 底部选择头像来源
     */
    public static void alertDialogButtom(Context context, final DataListener dataListener) {
        if (isFinishing(context))
            return;
        final Dialog dialog = createDialog(context, R.layout.dialog_userimagechoise, Gravity.BOTTOM);
        Window window = dialog.getWindow();
        // One listener serves all three views; tv_cancel matches neither id, so it only dismisses
        // without calling dataListener.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (v.getId() == R.id.tv_camera) {
                    dataListener.confirm(1);
                } else if (v.getId() == R.id.tv_gallery) {
                    dataListener.confirm(2);
                }
            }
        };
        window.findViewById(R.id.tv_camera).setOnClickListener(clickListener);
        window.findViewById(R.id.tv_gallery).setOnClickListener(clickListener);
        window.findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
    }

    /**
     * 底部选择分享平台
     */
    public static void shareDialog(Context context, final ShareClickListener shareClickListener) {
        if (isFinishing(context))
            return;
        final Dialog dialog = createDialog(context, R.layout.dialog_share, Gravity.BOTTOM);
        Window window = dialog.getWindow();
        // The array index doubles as the share type: ids[0] is cancel, so tv_weixin gives 1 and
        // tv_qq at index 3 gives 3.
        final int[] ids = {R.id.tv_cancel, R.id.tv_weixin, R.id.tv_weixincircle, R.id.tv_qq, R.id.tv_sina};
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The loop starts at 1, so a tap on cancel matches nothing and only closes the
                // dialog.
                for (int type = 1; type < ids.length; type++) {
                    if (v.getId() == ids[type]) {
                        shareClickListener.onClick(type);
                    }
                }
            }
        };
        // Every id, cancel included, gets the shared listener.
        for (int id : ids) {
            window.findViewById(id).setOnClickListener(clickListener);
        }
    }

    /**
     * 活动图片弹框，点图片查看活动
     */
    public static void actionInfoDialog(Context context, String imageUrl, final ViewTouchListener viewTouchListener) {
        if (isFinishing(context))
            return;
        final Dialog dialog = createDialog(context, R.layout.dialog_actioninfo, Gravity.CENTER);
        Window window = dialog.getWindow();
        ImageView iv_action = (ImageView) window.findViewById(R.id.iv_action);
        // The placeholder shows while Picasso loads the image from imageUrl.
        Picasso.with(context).load(imageUrl).placeholder(R.drawable.bg_default_load).into(iv_action);
        iv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Tapping the image closes the dialog first, then asks the caller to open the
                // details.
                viewTouchListener.toCheckInfo();
            }
        });
        // The close button only dismisses and never calls the listener.
        window.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
