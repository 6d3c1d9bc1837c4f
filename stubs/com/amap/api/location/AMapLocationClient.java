// Stand-in for the AMap SDK, written from the app's calls: the vendor's map ships only Android-ABI native libraries and its services answer from the vendor's servers.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.StandInData;

/**
 * 定位客户端：位置取自系统属性 goodparking.location（"纬度,经度"，默认杭州），省、市、adcode 和地址取自数据文件中最近的城市；
 * 属性无法解析时报定位失败。结果在主线程送达；非单次定位时按间隔重复。
 */
public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (listener != null) listener.onLocationChanged(locate());
            if (!option.onceLocation) handler.postDelayed(this, option.interval);
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation locate() {
        AMapLocation location = new AMapLocation();
        try {
            String[] latLng = System.getProperty("goodparking.location", "30.2741,120.1551").split(",");
            location.latitude = Double.parseDouble(latLng[0].trim());
            location.longitude = Double.parseDouble(latLng[1].trim());
        } catch (RuntimeException e) {
            location.errorCode = 13; // 定位失败
            return location;
        }
        StandInData.City city = StandInData.nearestCity(location.latitude, location.longitude);
        location.province = city.province;
        location.city = city.name;
        location.cityCode = city.citycode;
        location.adCode = city.adcode;
        location.address = StandInData.formatAddress(city, location.latitude, location.longitude);
        return location;
    }
}
