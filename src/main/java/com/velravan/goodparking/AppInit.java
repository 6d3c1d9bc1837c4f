/*
 * Runs the home screen's start-up tasks, each independent of the others. Network tasks ask
 * DataService for data and, in the callback, read the result from fields of the DataService
 * singleton rather than from the callback arguments, then report through MainResponse or
 * MyResponse or update a view directly. The ad and offline-map methods compare system parameters
 * and AppData settings and start a service only when work is needed.
 */
package com.velravan.goodparking;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyledor.lib.map.MapAssistant;
import com.cyledor.lib.utils.NetWorkUtil;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.SystemParamsConfig;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.data.AppResource;
import com.velravan.goodparking.protocol.response.GetMainTitleRes;
import com.velravan.goodparking.service.AdvertIntentService;
import com.velravan.goodparking.service.UpdateOfflinemapService;
import com.velravan.goodparking.util.CheckUpdateUtil;

import java.io.File;

/**
 * 首页(MainActivity)的初始化: 标题、广告图、版本和离线地图更新、未读消息、PM2.5、轮播图、天气图标
 */
public class AppInit {

    /**
     * Used to start services and read system services; if an Activity is passed it stays
     * referenced as long as this object does.
     */
    private final Context context;

    /** 请求结果: 成功后数据在 DataService 中 */
    public interface MainResponse {
        void success();

        void failure();
    }

    /** 未读消息数 */
    public interface MyResponse {
        void getMessage(int count);
    }

    public AppInit(Context context) {
        this.context = context;
    }

    /**
     * 首页标题: 静态资源第一项的描述, 没有时不变
     */
    public void getMainTitle(final TextView textView) {
        DataService.instance().getMainTitle(new DataService.IResult() {
            @Override
            public void onResult(int code, String msg) {
                // Only code 200 with a non-empty list is used, and only its first entry; a blank
                // description leaves the current title.
                GetMainTitleRes res = DataService.instance().mGetMainTitleRes;
                if (code == 200 && res != null && !StringUtils.isEmpty(res.appResourceList)) {
                    AppResource resource = res.appResourceList.get(0);
                    if (StringUtils.isNotBlank(resource.resourceDesc)) {
                        textView.setText(resource.resourceDesc);
                    }
                }
            }
        });
    }

    /**
     * 启动页广告: 保存系统参数中的显示时长和点击地址, 广告图有变化时下载(AdvertIntentService), 没有广告时清除
     */
    public void setImageUrl() {
        String adShowTime = SystemParamsConfig.getSystemParams(SystemParamsConfig.AD_SHOW_TIME);
        // An empty AD_SHOW_TIME is stored as "5".
        AppData.setAdShowDuration(TextUtils.isEmpty(adShowTime) ? "5" : adShowTime);
        AppData.setAdUrlAddress(SystemParamsConfig.getSystemParams(SystemParamsConfig.AD_URL_ADDRESS));

        String imageUrl = SystemParamsConfig.getSystemParams(SystemParamsConfig.START_AD_URL);
        if (TextUtils.isEmpty(imageUrl)) {
            // With no ad URL the stored ad address is cleared.
            AppData.setAdAddress("");
            return;
        }
        // The download is skipped only when the URL equals AppData.getMainAdAddress() and the file
        // at AppData.getAdAddress() still exists; a deleted file makes the same URL download
        // again.
        if (imageUrl.equals(AppData.getMainAdAddress()) && new File(AppData.getAdAddress()).exists()) {
            return;
        }
        Intent intent = new Intent(context, AdvertIntentService.class);
        intent.putExtra("imageUrl", imageUrl);
        context.startService(intent);
    }

    /**
     * 检查新版本
     */
    public void checkVersionUpdate() {
        CheckUpdateUtil.checkUpgradeV2(context, false);
    }

    /**
     * 开启了离线地图自动更新且在 WiFi 下时, 更新定位城市的离线地图
     */
    public void checkOfflinemapUpdate() {
        // Without a location fix there is no city to update.
        if (MapAssistant.mCurrentLocation == null) {
            return;
        }
        // The setting must be exactly "1" and the network type must be NETWORK_WIFI; mobile data
        // or no network skips the update.
        if (!"1".equals(AppData.getOfflineMapAutoUpdate())
                || NetWorkUtil.isNetworkAvailable(context) != NetWorkUtil.NETWORK_WIFI) {
            return;
        }
        Intent intent = new Intent(context, UpdateOfflinemapService.class);
        intent.putExtra("cityName", MapAssistant.mCurrentLocation.getCity());
        context.startService(intent);
    }

    /**
     * 未读消息数, 失败时为 0
     */
    public void hasNewUserMessage(final MyResponse response) {
        DataService.instance().getUnreadMessageCount(new DataService.IResult() {
            @Override
            public void onResult(int code, String msg) {
                // Every non-200 code reports 0, so a failed request looks the same as no unread
                // messages.
                response.getMessage(code == 200 ? DataService.instance().unreadMessageCount : 0);
            }
        });
    }

    /**
     * PM2.5、空气质量和限行, 结果在 DataService.pm25
     */
    public void getPM25(final MainResponse response) {
        DataService.instance().getPM25(new DataService.IResult() {
            @Override
            public void onResult(int code, String msg) {
                // Success needs both code 200 and a non-null pm25; a 200 with no data is reported
                // as failure.
                if (code == 200 && DataService.instance().pm25 != null) {
                    response.success();
                } else {
                    response.failure();
                }
            }
        });
    }

    /**
     * 首页轮播图, 结果在 DataService.mActivityTopPicBean
     */
    public void getMainBanner(final MainResponse response) {
        DataService.instance().getMainBanner(new DataService.IResult() {
            @Override
            public void onResult(int code, String msg) {
                if (code == 200 && DataService.instance().mActivityTopPicBean != null) {
                    response.success();
                } else {
                    response.failure();
                }
            }
        });
    }

    public boolean GPSIsOpen() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts; network location alone returns false.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 按天气文字(晴、多云、小雨、雨夹雪...)显示图标, 没有天气时隐藏
     */
    public void setWeatherIcon(String weather, ImageView imageView) {
        if (TextUtils.isEmpty(weather)) {
            // GONE also frees the space the icon would take.
            imageView.setVisibility(View.GONE);
            return;
        }
        int icon;
        // Snow is tested before rain, so 雨夹雪, which has both, gets the snow icon; 晴转多云 contains 晴
        // and gets sunny, and text such as 多云 with none of these falls to cloudy.
        if (weather.contains("雪")) {
            icon = R.drawable.weather_snow;
        } else if (weather.contains("雨")) {
            icon = R.drawable.weather_rain;
        } else if (weather.contains("晴")) {
            icon = R.drawable.weather_sunny;
        } else {
            icon = R.drawable.weather_cloudy;
        }
        imageView.setImageResource(icon);
        imageView.setVisibility(View.VISIBLE);
    }
}
