// Stand-in for the AMap SDK, written from the app's calls: the vendor's map ships only Android-ABI native libraries and its services answer from the vendor's servers.
package com.amap.api.navi;

import android.content.Context;

import com.amap.StandInData;
import com.amap.api.maps.model.Poi;

import java.util.ArrayList;
import java.util.List;

/** 导航组件页的替身：没有页面可开，只按起终点算直线路线，在主线程回调算路成功和播报文字 */
public class AmapNaviPage {
    private static AmapNaviPage instance;
    /** 最近一次要开的路线(起终点), 没有页面可看时由它看出开了哪条路线 */
    public AmapNaviParams shown;

    public static synchronized AmapNaviPage getInstance() {
        if (instance == null) instance = new AmapNaviPage();
        return instance;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, final INaviInfoCallback callback) {
        shown = params;
        List<Poi> points = new ArrayList<>();
        points.add(params.start);
        if (params.ways != null) points.addAll(params.ways);
        points.add(params.end);
        double[] latLngs = new double[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            latLngs[2 * i] = points.get(i).getCoordinate().latitude;
            latLngs[2 * i + 1] = points.get(i).getCoordinate().longitude;
        }
        final String text = AMapNavi.routeText(latLngs);
        final int[] ids = {AMapNavi.nextRouteId()};
        StandInData.post(() -> {
            if (callback == null) return;
            callback.onCalculateRouteSuccess(ids);
            callback.onGetNavigationText(text);
        });
    }
}
