/*
 * Shows the about-us page in the shared web view screen by writing a fixed title and URL into this
 * activity's own intent before the base onCreate runs.
 */
package com.velravan.goodparking.activity;

import android.os.Bundle;

import com.velravan.goodparking.R;
import com.velravan.goodparking.config.URLConfig;

/**
 * 关于我们
 */
public class H5AboutUsActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", getString(R.string.title_aboutUs));
        getIntent().putExtra("url", URLConfig.H5_ABOUTUS_URL);
        super.onCreate(savedInstanceState);
    }
}
