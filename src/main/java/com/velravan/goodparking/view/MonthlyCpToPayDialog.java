/*
 * Shows a full-width dialog at the bottom of the screen that lists payment methods through a
 * PaymentMoudle. The pay button reads that module's paytype and either warns the user or closes
 * the dialog and reports the choice.
 */
package com.velravan.goodparking.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.cyledor.lib.utils.ToastUtil;
import com.velravan.goodparking.R;
import com.velravan.goodparking.functionmoudle.PaymentBean;
import com.velravan.goodparking.functionmoudle.PaymentMoudle;

import java.util.List;

/**
 * 月租包支付方式选择（底部弹出）
 */
public class MonthlyCpToPayDialog {

    public interface PaymentChangeListener {
        // type 选中的支付方式id
        void confirm(int type);
    }

    public void alertPayDialog(Activity activity, List<PaymentBean> paymentList, final PaymentChangeListener listener) {
        // A finishing Activity cannot host the dialog, so the request is dropped.
        if (activity.isFinishing())
            return;
        final Dialog dialog = new AlertDialog.Builder(activity).create();
        // Shown before the window's layout and content are set, because AlertDialog installs its
        // own content on first show and would replace content set earlier.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.layout_dialog_monthlycp_pay);

        // The click handler reads paytype from this same module at click time, so it sees the
        // latest selection.
        final PaymentMoudle paymentMoudle = new PaymentMoudle(activity, paymentList);
        paymentMoudle.paymentInitWithDialog((LinearLayout) window.findViewById(R.id.ll_payment_item));
        window.findViewById(R.id.btn_topay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 没有默认也没有选中的支付方式
                if (paymentMoudle.paytype == -1) {
                    // The dialog stays open so the user can still pick a method.
                    ToastUtil.show(R.string.tip_payment_method);
                    return;
                }
                dialog.dismiss();
                // The dialog is dismissed before the listener receives the chosen id.
                listener.confirm(paymentMoudle.paytype);
            }
        });
    }
}
