/*
 * Shows the city list page in the shared web view screen and receives the chosen city code from
 * page script through selectCity. The choice is resolved against DataService's cached city list,
 * fetching that list first when it is absent, and the matching CityData is saved through AppData
 * before the screen closes. When no city in the list has the given code, or the fetch does not
 * return status 200 with a list, nothing is saved and the page stays open.
 */
package com.velravan.goodparking.activity;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.velravan.goodparking.R;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.URLConfig;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.data.CityData;

/**
 * 切换城市：页面上选中城市后调用 $$.selectCity(cityCode)，记为当前城市并关闭
 */
public class H5CityListActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", getString(R.string.title_cityList));
        getIntent().putExtra("url", URLConfig.H5_CITY_LIST_URL);
        super.onCreate(savedInstanceState);
    }

    @JavascriptInterface
    public void selectCity(final String cityCode) {
        // JavaScript bridge methods run off the UI thread, so the lookup, the possible fetch and
        // finish are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 没有城市列表时先取列表
                if (DataService.instance().mGetCityListRes == null) {
                    DataService.instance().getCityList(new DataService.IResult() {
                        @Override
                        public void onResult(int status, String msg) {
                            // A failed fetch, or status 200 with a null list, drops the selection
                            // silently and leaves the page open.
                            if (200 == status && DataService.instance().mGetCityListRes != null) {
                                setCurrentCity(cityCode);
                            }
                        }
                    });
                } else {
                    setCurrentCity(cityCode);
                }
            }
        });
    }

    private void setCurrentCity(String cityCode) {
        // Linear search by exact code match; the first match wins and ends the loop.
        for (CityData cityData : DataService.instance().mGetCityListRes.cityList) {
            if (cityData.cityCode.equals(cityCode)) {
                // Writes the manual city name and coordinates first, then the whole CityData as
                // Gson JSON under the current-city key, and only then closes the page.
                AppData.setManualCityLatLng(cityData.cityName, cityData.latitude, cityData.longitude);
                AppData.setCurrentCityData(DataService.instance().gson.toJson(cityData));
                finish();
                return;
            }
        }
    }
}
