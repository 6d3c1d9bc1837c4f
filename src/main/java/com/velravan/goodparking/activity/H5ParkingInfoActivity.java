/*
 * Shows one parking lot's detail page in the shared web view screen by turning the parkId,
 * parkCode, parkName and cityCode extras into query parameters on the detail URL. An empty or
 * absent cityCode is first replaced with DataService's current city code. The park name becomes
 * the page title.
 */
package com.velravan.goodparking.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.velravan.goodparking.config.URLConfig;
import com.velravan.goodparking.protocol.DataService;

/**
 * 停车场详情页，停车场参数 parkId、parkCode、parkName、cityCode 带在页面地址上
 */
public class H5ParkingInfoActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String cityCode = getIntent().getStringExtra("cityCode");
        if (TextUtils.isEmpty(cityCode)) {
            getIntent().putExtra("cityCode", DataService.instance().getCurrentCityCode(false));
        }
        Uri.Builder builder = Uri.parse(URLConfig.H5_PARING_INFO_URL).buildUpon();
        // Keys are appended in this fixed order and null ones are skipped; for example parkId "7"
        // and parkName "A" with no parkCode give "?parkId=7&parkName=A&cityCode=..." with
        // Uri.Builder encoding each value.
        for (String key : new String[]{"parkId", "parkCode", "parkName", "cityCode"}) {
            String value = getIntent().getStringExtra(key);
            if (value != null) {
                builder.appendQueryParameter(key, value);
            }
        }
        getIntent().putExtra("title", getIntent().getStringExtra("parkName"));
        getIntent().putExtra("url", builder.build().toString());
        super.onCreate(savedInstanceState);
    }
}
