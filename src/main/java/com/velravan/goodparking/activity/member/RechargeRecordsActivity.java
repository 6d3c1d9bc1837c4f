/*
 * Recharge records screen that only sets its layout and a back title bar titled with the
 * recharge_records string. No records are loaded here.
 */
package com.velravan.goodparking.activity.member;

import android.os.Bundle;

import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.BaseActivity;

public class RechargeRecordsActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_recharge_records);
        initView();
    }

    private void initView() {
        displayBackTitleBar(getString(R.string.recharge_records));
    }
}
