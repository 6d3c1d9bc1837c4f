/*
 * Launches the AMap SDK's built-in driving navigation page between two coordinates. init screens
 * raw coordinates: it substitutes a fixed destination when either end coordinate is zero, and it
 * skips the launch when the start is unknown. It then hands off to startNavi, which wraps both
 * points as POIs and opens the route page. The page gets a callback that supplies no custom views
 * and ignores every navigation event. No field is read when navigating, so the shared instance is
 * only a convenience.
 */
package com.cyledor.lib.map;

import android.content.Context;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;

public class AMapNaviUtil {

    /**
     * Lazily created by getAMapNaviUtil. Because the constructor is public, callers may also
     * create their own instances, which behave the same since no fields are read.
     */
    private static AMapNaviUtil iNaviUtil;

    public AMapNaviUtil() {
    }

    public static AMapNaviUtil getAMapNaviUtil() {
        if (null == iNaviUtil) {
            iNaviUtil = new AMapNaviUtil();
        }
        return iNaviUtil;
    }

    public void init(Context context, double lat, double lng, double endLat, double endLng, boolean isShowCamera) {
        double startLat = lat;
        double startLng = lng;
        // If either end coordinate is exactly zero, both are replaced by the fixed destination.
        // For example, endLat 31.2 with endLng 0 yields the fallback pair rather than a mixed
        // point.
        if (endLat == 0 || endLng == 0) {
            endLat = 30.264330;
            endLng = 120.164759;
        }
        // A zero start coordinate means no launch at all, and nothing is reported back to the
        // caller.
        if (startLat != 0 && startLng != 0) {
            startNavi(context, "", startLat, startLng, "", endLat, endLng);
        }
    }

    //设置路径规划的起点终点
    public void startNavi(Context context, String startTitle, double startLat, double startLng, String endTitle, double endLat, double endLng) {
        Poi start = new Poi(startTitle, new LatLng(startLat, startLng), "");
        Poi end = new Poi(endTitle, new LatLng(endLat, endLng), "");
        // No waypoints (null), driving mode, and the page opens as the NAVI page type.
        AmapNaviParams amapNaviParams = new AmapNaviParams(start, null, end, AmapNaviType.DRIVER, AmapPageType.NAVI);
        //路线规划页面自定义配置
        amapNaviParams.setUseInnerVoice(true);
        //启动组件导航页面
        AmapNaviPage.getInstance().showRouteActivity(context.getApplicationContext(), amapNaviParams,
                new INaviInfoCallbackImpl());
    }

    /**
     * Callback handed to the navigation page. Every method is a no-op or returns null, so route
     * results, arrival and exit events are not passed on anywhere.
     */
    class INaviInfoCallbackImpl implements INaviInfoCallback {
        @Override
        public View getCustomMiddleView() {
            return null;
        }

        @Override
        public View getCustomNaviBottomView() {
            return null;
        }

        @Override
        public View getCustomNaviView() {
            return null;
        }

        @Override
        public void onArriveDestination(boolean arg0) {

        }

        @Override
        public void onArrivedWayPoint(int arg0) {

        }

        @Override
        public void onBroadcastModeChanged(int arg0) {

        }

        @Override
        public void onCalculateRouteFailure(int arg0) {

        }

        @Override
        public void onCalculateRouteSuccess(int[] arg0) {

        }

        @Override
        public void onDayAndNightModeChanged(int arg0) {

        }

        @Override
        public void onExitPage(int arg0) {

        }

        @Override
        public void onGetNavigationText(String arg0) {

        }

        @Override
        public void onInitNaviFailure() {

        }

        @Override
        public void onLocationChange(AMapNaviLocation arg0) {

        }

        @Override
        public void onMapTypeChanged(int arg0) {

        }

        @Override
        public void onNaviDirectionChanged(int arg0) {

        }

        @Override
        public void onReCalculateRoute(int arg0) {

        }

        @Override
        public void onScaleAutoChanged(boolean arg0) {

        }

        @Override
        public void onStartNavi(int arg0) {

        }

        @Override
        public void onStopSpeaking() {

        }

        @Override
        public void onStrategyChanged(int arg0) {

        }

    }

}
