/*
 * Member card recharge screen showing the same four fee tags and three payment options as the
 * purchase dialog, on a full screen. initView runs before initData because autoFindViews fills
 * fields such as fl_fee that initData uses. The title bar's right button opens
 * RechargeRecordsActivity. payType holds the latest option reported by PaymentMoudle.
 */
package com.velravan.goodparking.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.BaseActivity;
import com.velravan.goodparking.functionmoudle.PaymentBean;
import com.velravan.goodparking.functionmoudle.PaymentMoudle;
import com.velravan.goodparking.util.ZqViewUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class MemberCardRechargeActivity extends BaseActivity {


    private TextView tv_other_pay;
    private TextView tv_recharge;
    private View v_other_pay, v_recharge;
    private String[] payTypes = {"支付宝支付", "微信支付", "一网通支付"};
    private String[] payIds = {"1", "2", "5"};
    private LinearLayout ll_recharge, ll_other_pay;
    private List<PaymentBean> payMentList = new ArrayList<>();
    public int payType;
    private EditText et_card_no, et_card_pwd;
    private Button btn_sure;
    private TagFlowLayout fl_fee;
    private List<String> fees = new ArrayList<>();
    private Button btn_pay;
    private EditText et_money;
    private TextView tv_pay_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_card_recharge);
        initView();
        initData();
    }

    private void initView() {
        displayBackTitleBar(getString(R.string.title_member_recharge));
        // 按字段名自动绑定布局中的控件
        ZqViewUtils.autoFindViews(this);
        // The right button is labelled with the recharge_records string and opens the records
        // screen.
        displayRtButtonTitleBar(R.string.recharge_records, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MemberCardRechargeActivity.this,RechargeRecordsActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // Same ids and names as the purchase dialog: "1", "2" and "5", none marked as default.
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
        // Relies on initView having bound fl_fee. The four fee strings become item_fee tags
        // inflated without attaching.
        fl_fee.setAdapter(new TagAdapter<String>(fees) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(MemberCardRechargeActivity.this).inflate(R.layout.item_fee, fl_fee, false);
                tv.setText(s);
                return tv;
            }
        });
        // Uses paymentInit with no container, unlike the dialog version that passes
        // ll_payment_item. Until a change is reported, payType stays 0.
        PaymentMoudle paymentMoudle = new PaymentMoudle(this, payMentList);
        paymentMoudle.paymentInit();
        paymentMoudle.setOnPaytypeChangeListener(new PaymentMoudle.OnPaytypeChangeListener() {
            @Override
            public void onPaytypeChange(int paytype) {
                payType = paytype;
            }
        });


    }

}
