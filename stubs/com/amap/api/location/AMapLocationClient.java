// Stand-in for the AMap SDK, written from the app's calls: the vendor's map ships only Android-ABI native libraries and its services answer from the vendor's servers.
package com.amap.api.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.amap.StandInData;

/**
 * 定位客户端：位置取自系统属性 goodparking.location（"纬度,经度"，默认杭州），省、市、adcode 和地址取自数据文件中最近的城市；
 * 属性无法解析时报定位失败。结果在主线程送达；非单次定位时按间隔重复。
 * 地理围栏：每次定位后，位置进入或离开某个圆形围栏时，发出它的 PendingIntent（event 1 进入、2 离开，fenceid）。
 */
public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final Context context;
    private final java.util.List<Fence> fences = new java.util.ArrayList<>();

    private static class Fence {
        String id;
        double lat, lng;
        float radius;
        long until;
        PendingIntent intent;
        boolean inside;
    }

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = locate();
            if (listener != null) listener.onLocationChanged(location);
            if (location.errorCode == 0) checkFences(location);
            if (!option.onceLocation) handler.postDelayed(this, option.interval);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    /** expiration: 毫秒，-1 为不过期 */
    public void addGeoFenceAlert(String fenceId, double latitude, double longitude, float radius, long expiration, PendingIntent intent) {
        Fence f = new Fence();
        f.id = fenceId;
        f.lat = latitude;
        f.lng = longitude;
        f.radius = radius;
        f.until = expiration < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + expiration;
        f.intent = intent;
        fences.add(f);
    }

    private void checkFences(AMapLocation location) {
        for (Fence f : new java.util.ArrayList<>(fences)) {
            if (System.currentTimeMillis() > f.until) {
                fences.remove(f);
                continue;
            }
            boolean inside = StandInData.distance(location.latitude, location.longitude, f.lat, f.lng) <= f.radius;
            if (inside != f.inside) {
                f.inside = inside;
                try {
                    f.intent.send(context, 0, new Intent().putExtra("event", inside ? 1 : 2).putExtra("fenceid", f.id));
                } catch (PendingIntent.CanceledException e) {
                    fences.remove(f);
                }
            }
        }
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
            // Unlike the real SDK, which finds the device's position from its own positioning
            // sources, every fix here re-reads this one property, so a repeating client reports
            // the same point until a test changes the property.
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
