// Stand-in for the AMap SDK, written from the app's calls: the vendor's map ships only Android-ABI native libraries and its services answer from the vendor's servers.
package com.amap.api.navi;

import android.content.Context;

import com.amap.StandInData;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 导航的替身：算路把起点、途经点、终点连成直线，算出全程长度，在主线程回调算路成功和一句播报文字；不做实时导航。
 */
public class AMapNavi {
    private static AMapNavi instance;
    private static int lastRouteId;

    private final List<AMapNaviListener> listeners = new ArrayList<>();

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) instance = new AMapNavi();
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    /** 起点或终点缺失时返回 false，不回调 */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        // The strategy is ignored and only each list's first point is used, while the SDK plans
        // the route by that strategy.
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) return false;
        List<NaviLatLng> points = new ArrayList<>();
        points.add(from.get(0));
        if (wayPoints != null) points.addAll(wayPoints);
        points.add(to.get(0));
        double[] latLngs = new double[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            latLngs[2 * i] = points.get(i).getLatitude();
            latLngs[2 * i + 1] = points.get(i).getLongitude();
        }
        final String text = routeText(latLngs);
        final int[] ids = {nextRouteId()};
        final List<AMapNaviListener> targets = new ArrayList<>(listeners);
        StandInData.post(() -> {
            for (AMapNaviListener l : targets) {
                l.onCalculateRouteSuccess(ids);
                l.onCalculateRouteSuccess(new AMapCalcRouteResult(0));
                l.onGetNavigationText(text);
            }
        });
        return true;
    }

    /** 没有实时引导: 报告开始, 随即到达终点。 */
    public boolean startNavi(int naviType) {
        for (AMapNaviListener l : new ArrayList<>(listeners)) {
            l.onStartNavi(naviType);
            l.onArriveDestination();
        }
        return true;
    }

    /**
     * Does nothing here, unlike the SDK, where it ends running guidance; startNavi here has
     * already reported arrival, so nothing is left to stop.
     */
    public void stopNavi() {
    }

    public void destroy() {
        synchronized (AMapNavi.class) {
            listeners.clear();
            if (instance == this) instance = null;
        }
    }

    static synchronized int nextRouteId() {
        return ++lastRouteId;
    }

    /** 折线全程长度的播报文字，参数依次为各点的纬度、经度 */
    static String routeText(double... latLngs) {
        float metres = 0;
        for (int i = 2; i + 1 < latLngs.length; i += 2) {
            metres += StandInData.distance(latLngs[i - 2], latLngs[i - 1], latLngs[i], latLngs[i + 1]);
        }
        return metres >= 1000 ? String.format(Locale.CHINA, "全程约%.1f公里", metres / 1000) : "全程约" + Math.round(metres) + "米";
    }
}
