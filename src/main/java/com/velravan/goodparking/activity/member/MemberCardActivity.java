/*
 * Member card purchase screen. onCreate fills an explanation list with four rows built from the
 * parallel titles and contents arrays. It also prepares three PaymentBean entries and four fee
 * amounts for a later dialog. The add button opens a bottom dialog. Its complete button dismisses
 * that dialog and opens a bottom payment dialog, whose submit-order button starts
 * MemberCardRechargeActivity. One onClick handles the views of the activity and of both dialogs by
 * their id. The dialog field always points to the dialog shown most recently.
 */
package com.velravan.goodparking.activity.member;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.BaseActivity;
import com.velravan.goodparking.bean.MemberExplainBean;
import com.velravan.goodparking.functionmoudle.PaymentBean;
import com.velravan.goodparking.functionmoudle.PaymentMoudle;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class MemberCardActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_add;
    private TextView tv_protocol;
    private LinearLayout ll_explain;
    private Spanned spannedProtocol;
    /**
     * Parallel arrays: titles[i] is shown with contents[i]. initData reads indices 0 to 3, so both
     * arrays need at least four entries.
     */
    private String[] titles = {"可用地区", "使用规则", "8折购卡", "方便省时"};
    private String[] contents = {"临平,兰溪,浦江...等道路停车,或者部分停车场", "不可转赠,不可退款", "现在加入会员,享有8折优惠", "随停随走,不要浪费时间啦"};
    /**
     * Parallel to payIds, so index 0 pairs with id "1", index 1 with "2" and index 2 with "5".
     * initData reads three entries from each.
     */
    private String[] payTypes = {"支付宝支付", "微信支付", "一网通支付"};
    private String[] payIds = {"1", "2", "5"};
    /**
     * Fee amounts kept as strings, shown as tags in the payment dialog. Filled once in initData.
     */
    private List<String> fees = new ArrayList<>();
    public List<MemberExplainBean> explainList = new ArrayList<>();
    private List<PaymentBean> payMentList = new ArrayList<>();

    /**
     * Overwritten by each showMemberSetting and showPay call. Dismissing or closing through
     * onClick acts on whichever dialog was shown last.
     */
    private Dialog dialog;
    /**
     * The last payment option reported by PaymentMoudle. It stays 0 until a change is reported.
     */
    public int payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_card);
        initView();
        initData();
    }

    private void initView() {
        displayBackTitleBar(getString(R.string.title_member));
        btn_add = (Button) findViewById(R.id.btn_add);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        ll_explain = (LinearLayout) findViewById(R.id.ll_explain);
        // The protocol string resource is parsed as HTML, so its markup shows as styled text and
        // not as raw tags.
        spannedProtocol = Html.fromHtml(getResources().getString(R.string.member_protocol));
        tv_protocol.setText(spannedProtocol);
        btn_add.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);
    }

    public void initData() {
        // Each row is inflated with a null parent, which drops the root's layout_ attributes. That
        // is why addView passes MATCH_PARENT width and WRAP_CONTENT height explicitly.
        for (int i = 0; i < 4; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_member_explain, null);
            ImageView ivTip = (ImageView) view.findViewById(R.id.iv_tip);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
            ImageView ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
            ivTip.setImageResource(R.drawable.ic_setting_aboutus);
            tvTitle.setText(titles[i]);
            tvContent.setText(contents[i]);
            ll_explain.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // Builds the three payment entries from the parallel arrays. All three get isDefault "0".
        for (int i = 0; i < 3; i++) {
            PaymentBean bean = new PaymentBean();
            bean.paymentId = payIds[i];
            bean.paymentName = payTypes[i];
            bean.isDefault = "0";
            payMentList.add(bean);
        }

        fees.add("20");
        fees.add("30");
        fees.add("50");
        fees.add("100");
    }


    @Override
    public void onClick(View v) {
        // Views of the activity and of both dialogs share this handler. Ids not listed here do
        // nothing.
        switch (v.getId()) {
            case R.id.btn_add:
                showMemberSetting(this);
                break;
            // Both dialogs use the iv_close id, so this closes whichever dialog is current.
            case R.id.iv_close:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.btn_complete:
                // The setting dialog is dismissed before showPay runs, because showPay replaces
                // the dialog field with the payment dialog and the setting dialog could no longer
                // be reached through it.
                if (dialog != null) {
                    dialog.dismiss();
                    showPay(this);
                }
                break;
            case R.id.btn_submit_order:
                startActivity(new Intent(this, MemberCardRechargeActivity.class));
                break;
        }
    }

    public void showMemberSetting(Context context) {
        // The dialog is shown first so its window exists. Content, gravity and size are then set
        // on that window.
        dialog = new Dialog(context);
        dialog.show();
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.dialog_member_setting);
        // A transparent background lets the layout's own background show. Zero decor padding lets
        // the MATCH_PARENT width reach both screen edges.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.my_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        EditText et_phone = (EditText) window.findViewById(R.id.et_phone);
        EditText et_pwd = (EditText) window.findViewById(R.id.et_pwd);
        EditText et_code = (EditText) window.findViewById(R.id.et_code);
        Button btn_complete = (Button) window.findViewById(R.id.btn_complete);
        ImageView iv_close = (ImageView) window.findViewById(R.id.iv_close);
        TextView tv_getcode = (TextView) window.findViewById(R.id.tv_getcode);
        // These clicks go to the shared onClick. Complete leads on to the payment dialog.
        tv_getcode.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    public void showPay(Context context) {
        // Same bottom, full-width window setup as showMemberSetting, using the payment layout.
        dialog = new Dialog(context);
        dialog.show();
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.dialog_member_pay);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.my_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView tv_other_pay = (TextView) window.findViewById(R.id.tv_other_pay);
        TextView tv_recharge = (TextView) window.findViewById(R.id.tv_recharge);
        ImageView iv_close = (ImageView) window.findViewById(R.id.iv_close);
        View iv_other_pay = window.findViewById(R.id.iv_other_pay);
        View iv_recharge = window.findViewById(R.id.iv_recharge);
        EditText et_Money = (EditText) window.findViewById(R.id.et_money);
        TextView tv_Money = (TextView) window.findViewById(R.id.tv_money);
        Button btn_submit = (Button) window.findViewById(R.id.btn_submit);
        Button btn_submit_order = (Button) window.findViewById(R.id.btn_submit_order);
        TagFlowLayout fl_fee = (TagFlowLayout) window.findViewById(R.id.fl_fee);
        // One tag per entry in fees. Each item_fee TextView is inflated with attachToRoot false so
        // the adapter returns it unattached.
        fl_fee.setAdapter(new TagAdapter<String>(fees) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(MemberCardActivity.this).inflate(R.layout.item_fee, fl_fee, false);
                tv.setText(s);
                return tv;
            }
        });
        LinearLayout ll_payment_item = (LinearLayout) window.findViewById(R.id.ll_payment_item);
        // PaymentMoudle gets the shared payMentList and draws the options into ll_payment_item.
        // Selection changes are written to payType.
        PaymentMoudle paymentMoudle = new PaymentMoudle(this, payMentList);
        paymentMoudle.paymentInitWithDialog(ll_payment_item);
        paymentMoudle.setOnPaytypeChangeListener(new PaymentMoudle.OnPaytypeChangeListener() {
            @Override
            public void onPaytypeChange(int paytype) {
                payType = paytype;
            }
        });
        final LinearLayout ll_other_pay = (LinearLayout) window.findViewById(R.id.ll_otherpay);
        final LinearLayout ll_recharge = (LinearLayout) window.findViewById(R.id.ll_recharge);
        // Two tabs. Tapping "other pay" colours it, shows its indicator and panel, and hides the
        // recharge indicator and panel. The recharge tab below does the reverse. The starting
        // state comes from the layout.
        tv_other_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_other_pay.setVisibility(View.VISIBLE);
                tv_other_pay.setTextColor(getResources().getColor(R.color.blue_3));
                tv_recharge.setTextColor(getResources().getColor(R.color.text_black));
                iv_recharge.setVisibility(View.GONE);
                ll_recharge.setVisibility(View.GONE);
                ll_other_pay.setVisibility(View.VISIBLE);
            }
        });

        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_recharge.setVisibility(View.VISIBLE);
                tv_recharge.setTextColor(getResources().getColor(R.color.blue_3));
                tv_other_pay.setTextColor(getResources().getColor(R.color.text_black));
                iv_other_pay.setVisibility(View.GONE);
                ll_recharge.setVisibility(View.VISIBLE);
                ll_other_pay.setVisibility(View.GONE);
            }
        });
        // Close and submit order go to the shared onClick, which dismisses the dialog or opens the
        // recharge screen.
        iv_close.setOnClickListener(this);
        btn_submit_order.setOnClickListener(this);
    }
}
