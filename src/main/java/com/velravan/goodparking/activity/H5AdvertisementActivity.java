/*
 * Opens the launch-screen advertisement link in the shared web view screen and sends the user to
 * MainActivity whenever the page is left.
 */
package com.velravan.goodparking.activity;

import android.content.Intent;
import android.os.Bundle;

import com.velravan.goodparking.R;

/**
 * 启动页广告详情，地址为extra adurlAddress；启动页已关闭，离开时进入首页
 */
public class H5AdvertisementActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", getString(R.string.title_activeInfor));
        getIntent().putExtra("url", getIntent().getStringExtra("adurlAddress"));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        // Any call to finish, from this class or its base, starts MainActivity before this
        // activity closes.
        startActivity(new Intent(this, MainActivity.class));
        super.finish();
    }
}
