/*
 * Renders a list of PaymentBean options as rows in a LinearLayout and tracks the chosen payment id
 * in paytype. After construction, paymentInit looks the container up in the activity, while
 * paymentInitWithDialog takes one directly. Both go to paymentInitBoth, which clears the container
 * and rebuilds every row. Tapping a row passes its Integer tag to setPayItemClickStatus, which
 * stores the id, rebuilds the rows and then tells the OnPaytypeChangeListener.
 */
package com.velravan.goodparking.functionmoudle;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velravan.goodparking.R;

import java.util.List;

/**
 * 功能：支付选择
 */


public class PaymentMoudle {
    private Activity activity;
    /**
     * -1 means nothing is chosen yet, and the next build then picks a default. Because the field
     * is public, callers can set an id before a build to preselect it.
     */
    public int paytype = -1;
    private LinearLayout ll_payment_item;
    /**
     * iv_payimage, tv_paymentitem and iv_check point at the row currently being inflated, so
     * setPayText decorates that row. After a build they refer to the last row.
     */
    private ImageView iv_payimage;
    private TextView tv_paymentitem;
    private ImageView iv_check;

    private PayItemClickListener mPayItemClickListener = new PayItemClickListener();
    private OnPaytypeChangeListener mOnPaytypeChangeListener;
    private List<PaymentBean> payMentList;

    public PaymentMoudle(Activity activity, List<PaymentBean> payMentList) {
        this.activity = activity;
        this.payMentList = payMentList;
    }

    /**
     * 功能：支付方式初始化<br>
     */
    public void paymentInit() {
        ll_payment_item = (LinearLayout) activity.findViewById(R.id.ll_payment_item);
        paymentInitBoth();
    }

    /**
     * 功能：还车页面支付选择初始化<br>
     */
    public void paymentInitWithDialog(LinearLayout ll_payment_item) {
        this.ll_payment_item = ll_payment_item;
        paymentInitBoth();
    }

    /**
     * 功能：支付选择的初始化<br>
     */
    public void paymentInitBoth() {
        // If there is no container, for example because paymentInit found no ll_payment_item in
        // the activity's layout, nothing is drawn.
        if (ll_payment_item == null) {
            return;
        }
        // Old rows are removed first so that a rebuild does not append duplicates.
        if (ll_payment_item.getChildCount() > 0) {
            ll_payment_item.removeAllViews();
        }
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View view;
        if (payMentList == null) {
            return;
        }
        for (int i = 0; i < payMentList.size(); i++) {
            PaymentBean paymentBean = payMentList.get(i);
            // The row is inflated without a parent, so layout params are set by hand before it is
            // added.
            view = layoutInflater.inflate(R.layout.item_payment_layout, null);
            iv_payimage = (ImageView) view.findViewById(R.id.iv_payimage);
            tv_paymentitem = (TextView) view.findViewById(R.id.tv_paymentitem);
            iv_check = (ImageView) view.findViewById(R.id.iv_check);
            view.findViewById(R.id.line);
            String paymentId = paymentBean.paymentId;
            // Must follow the view lookups above, because setPayText writes into the fields they
            // just filled.
            setPayItem(paymentId, paymentBean.paymentName);
            // Once an id is chosen, only the row whose numeric id equals paytype is checked.
            // paymentId must parse as an int, or NumberFormatException is thrown.
            if (paytype != -1) {
                if (paytype == Integer.parseInt(paymentId)) {
                    paytype = Integer.parseInt(paymentId);
                    iv_check.setImageResource(R.drawable.wallet_selected);
                } else {
                    iv_check.setImageResource(R.drawable.wallet_unselected);
                }
            } else {
                // Reached only while nothing is chosen. The first item flagged "1" becomes paytype
                // and later rows take the branch above, so defaults on ids 2 and 4 leave only 2
                // checked. isDefault must not be null here.
                if (paymentBean.isDefault.equals("1")) {
                    paytype = Integer.parseInt(paymentBean.paymentId);
                    iv_check.setImageResource(R.drawable.wallet_selected);
                } else {
                    iv_check.setImageResource(R.drawable.wallet_unselected);
                }
            }
            view.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            // PayItemClickListener reads this Integer tag back to learn which id was tapped.
            view.setTag(Integer.parseInt(paymentId));
            view.setOnClickListener(mPayItemClickListener);
            ll_payment_item.addView(view);
        }

    }

    /**
     * Ids 1, 2, 4 and 5 get an icon and a name. Any other id, including "3", leaves the inflated
     * row's icon and text as the layout defines them.
     */
    public void setPayItem(String paymentId, String paymentName) {
        if ("1".equals(paymentId)) {
            setPayText(R.drawable.ic_pay_ali, getPaymentName(paymentId, paymentName));
        }
        if ("2".equals(paymentId)) {
            setPayText(R.drawable.ic_pay_wx, getPaymentName(paymentId, paymentName));
        }

        if ("4".equals(paymentId)) {
            setPayText(R.drawable.ic_wallet, getPaymentName(paymentId, paymentName));
        }

        if ("5".equals(paymentId)) {
            setPayText(R.drawable.ic_pay_ywt, getPaymentName(paymentId, paymentName));
        }

        if ("3".equals(paymentId)) {
        }

    }

    public void setPayText(int res, String paymentName) {
        iv_payimage.setBackgroundResource(res);
        tv_paymentitem.setText(paymentName);
    }

    /**
     * For ids 1, 2, 4 and 5, an empty paymentName is replaced by the matching string resource. Any
     * other id gets paymentName back unchanged, even if it is empty or null.
     */
    public String getPaymentName(String paymentId, String paymentName) {
        if ("1".equals(paymentId)) {
            if (TextUtils.isEmpty(paymentName)) {
                return activity.getString(R.string.alipay_payment);
            }
            return paymentName;
        }
        if ("2".equals(paymentId)) {
            if (TextUtils.isEmpty(paymentName)) {
                return activity.getString(R.string.weChat_payment);
            }
            return paymentName;
        }

        if ("4".equals(paymentId)) {
            if (TextUtils.isEmpty(paymentName)) {
                return activity.getString(R.string.wallet_payment);
            }
            return paymentName;
        }

        if ("5".equals(paymentId)) {
            if (TextUtils.isEmpty(paymentName)) {
                return activity.getString(R.string.network_payment);
            }
            return paymentName;
        }
        return paymentName;
    }


    class PayItemClickListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            // The switch unboxes the tag, so it must be a non-null Integer. Tags other than 1, 2,
            // 4 and 5 are ignored.
            Integer paytag = (Integer) v.getTag();
            switch (paytag) {
                case 1:
                    setPayItemClickStatus(paytag);
                    break;
                case 2:
                    setPayItemClickStatus(paytag);
                    break;
                case 4:
                    setPayItemClickStatus(paytag);
                    break;
                case 5:
                    setPayItemClickStatus(paytag);
                    break;
            }
        }
    }

    /**
     * The id is stored before the rebuild so the checkmark moves to it, and the listener is told
     * only afterwards. For example, tapping the tag-4 row leaves only that row checked and calls
     * onPaytypeChange(4).
     */
    public void setPayItemClickStatus(int paytype) {
        this.paytype = paytype;
        paymentInitBoth();
        if (mOnPaytypeChangeListener != null) {
            mOnPaytypeChangeListener.onPaytypeChange(this.paytype);
        }
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null stops notifications.
     */
    public void setOnPaytypeChangeListener(OnPaytypeChangeListener onPaytypeChangeListener) {
        this.mOnPaytypeChangeListener = onPaytypeChangeListener;

    }

    public interface OnPaytypeChangeListener {
        void onPaytypeChange(int paytype);
    }

}
