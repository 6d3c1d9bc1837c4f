/*
 * Binds an AMap MapView to the app's location wrapper and to a view-side listener. The constructor
 * configures the camera, the map listeners and the reverse geocoder. onMapLoaded then obtains the
 * shared LocationWapper, publishes a MapAssistant, styles the location layer, places a pin fixed
 * at the screen centre and requests a single fix. Each fix moves a location marker and the camera,
 * and each finished camera move reverse-geocodes the new centre; these results, plus clicks and
 * camera changes, go to the MapInterfaceForView, which must be set before the map starts firing
 * events. The host calls onResume, onPause, onSaveInstanceState and onDestroy from its own
 * lifecycle.
 */
package com.cyledor.lib.map;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.velravan.goodparking.R;

public class AmapManager implements
        AMap.OnCameraChangeListener,
        AMap.OnMapLoadedListener,
        GeocodeSearch.OnGeocodeSearchListener,
        AMap.OnMarkerClickListener,
        AMap.OnMapClickListener,
        LocationSource,
        OnMapGetListener {

    /**
     * Static handle to the most recently created assistant, readable elsewhere without a manager
     * reference. Each onMapLoaded replaces it.
     */
    public static MapAssistant mMapAssistant;
    /**
     * The assistant this manager created. onDestroy uses it to clear the static handle only if no
     * newer manager has replaced it.
     */
    private MapAssistant mOwnMapAssistant;
    public AMap mAmap;
    public LocationWapper mLocationWapper;
    /**
     * Last successful fix. It stays null until one arrives, and onResume uses that to decide
     * whether to request another single fix.
     */
    public LatLng mMyPosition;
    private Context context;
    private Marker mPinMarker;
    private MapView mapView;
    private Marker mMyLocation;
    private LatLng mCenterPosition;
    private GeocodeSearch mGeocodeSearch;
    private MapInterfaceForView mapInterfaceForView;
    /**
     * Last zoom reported by a finished camera move, starting at the same 18.5 the camera is set to
     * in init.
     */
    private double currZoom = 18.5;

    /**
     * Builds the map wiring synchronously. The listener is registered on the instance returned by
     * AMapNavi.getInstance for the application context, which onDestroy later stops and destroys.
     */
    public AmapManager(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
        init();
        AMapNavi.getInstance(context.getApplicationContext()).addAMapNaviListener(new AMapNaviListenerImpl());
    }

    public void init() {

        mAmap = mapView.getMap();
        mAmap.setOnMapLoadedListener(this);
        mAmap.setOnCameraChangeListener(this);
        mAmap.setOnMarkerClickListener(this);
        mAmap.setOnMapClickListener(this);
        //默认 18.5级
        mAmap.moveCamera(CameraUpdateFactory.zoomTo(18.5f));
        //读配置文件
        String lat = context.getResources().getString(R.string.String_default_lat);
        String lng = context.getResources().getString(R.string.String_default_lng);
        // The default centre comes from string resources. If either string does not parse,
        // Double.parseDouble throws and the camera goes to Utils.DEFAULT_LOCATION instead.
        try {
            LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            mAmap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        } catch (Exception e) {
            mAmap.moveCamera(CameraUpdateFactory.changeLatLng(Utils.DEFAULT_LOCATION));
        }

        // 逆地理编码搜索及其回调
        mGeocodeSearch = new GeocodeSearch(context);
        // Reverse-geocode results arrive asynchronously in onRegeocodeSearched, so this listener
        // has to be set before search is first called.
        mGeocodeSearch.setOnGeocodeSearchListener(this);
    }

    public void setOnMapInterfaceForView(MapInterfaceForView mapInterfaceForView) {
        this.mapInterfaceForView = mapInterfaceForView;
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mapView != null)
            mapView.onSaveInstanceState(outState);
    }

    public void onPause() {
        if (mapView != null)
            mapView.onPause();
        // Stops and destroys the location client. LocationWapper's start methods rebuild it
        // lazily, so onResume can locate again.
        if (mLocationWapper != null) {
            mLocationWapper.stopLocate();
        }
    }

    public void onResume() {
        if (mapView != null)
            mapView.onResume();
        if (mLocationWapper != null) {
            // Re-registers this manager because the wrapper is shared and holds only one listener,
            // which another user may have replaced meanwhile.
            mLocationWapper.setOnLocationGetListener(this);
        }
        // Only re-requests a fix if none has arrived yet; once mMyPosition is set, resuming does
        // not relocate.
        if (mMyPosition == null && mLocationWapper != null) {
            mLocationWapper.startSingleLocate();
        }
    }

    public void onDestroy() {
        if (mapView != null)
            mapView.onDestroy();
        if (mLocationWapper != null)
            mLocationWapper.onDestroy();
        // Clears the static assistant only when it is still the one created here, so destroying an
        // older manager leaves a newer manager's assistant in place.
        if (mOwnMapAssistant != null && mMapAssistant == mOwnMapAssistant)
            mMapAssistant = null;
        mOwnMapAssistant = null;
        // Stops and then destroys the navigation and speech instances returned by getInstance,
        // after the map and location client are torn down.
        AMapNavi.getInstance(context.getApplicationContext()).stopNavi();
        AMapNavi.getInstance(context.getApplicationContext()).destroy();
        TTSController.getInstance(context.getApplicationContext()).destroy();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Keeps the centre pin drawn above other markers while the camera moves.
        if (mPinMarker != null) {
            mPinMarker.setToTop();
        }
        mapInterfaceForView.onCameraChange(cameraPosition);
    }

    /**
     * 拖动完毕之后，计算
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

        // 移动改变后当前视角的经纬度、缩放比
        VisibleRegion mVisibleRegion = mAmap.getProjection().getVisibleRegion();

        // The recorded centre and zoom feed the reverse-geocode request and the view callback that
        // follows.
        mCenterPosition = cameraPosition.target;
        currZoom = cameraPosition.zoom;
        // Each finished move starts one asynchronous reverse-geocode of the new centre.
        search(mCenterPosition);

        mapInterfaceForView.onCameraChangeFinish(cameraPosition, mVisibleRegion, currZoom);
    }

    private void search(LatLng latLng) {
        if (null != latLng) {
            // Queries addresses within 50 metres of the point; the third argument is the
            // coordinate type string passed to the geocoder.
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude),
                    50,
                    "autonavi");
            mGeocodeSearch.getFromLocationAsyn(query);
        }
    }

    @Override
    public void onMapLoaded() {

        // Fetched only once the map has loaded, so lifecycle calls before then skip all location
        // work while mLocationWapper is still null.
        mLocationWapper = LocationWapper.getInstance(context.getApplicationContext());

        if (null == mLocationWapper) {
            return;
        }
        mLocationWapper.setOnLocationGetListener(this);
        // A fresh assistant replaces the static one each time the map loads.
        mMapAssistant = new MapAssistant(context, mAmap, mLocationWapper);
        mOwnMapAssistant = mMapAssistant;
        // 关闭缩放、指南针、手势及定位按钮
        mAmap.getUiSettings().setZoomControlsEnabled(false);
        mAmap.getUiSettings().setCompassEnabled(false);
        mAmap.getUiSettings().setRotateGesturesEnabled(false);
        mAmap.getUiSettings().setTiltGesturesEnabled(false);
        mAmap.getUiSettings().setMyLocationButtonEnabled(false);
        // 设置定位监听
        mAmap.setLocationSource(this);

        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
        //更改定位图标
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_ic_location_point));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(2);
        mAmap.setMyLocationStyle(myLocationStyle);
        mAmap.setLocationSource(this);
        // Enabling the location layer makes the map call activate, which requests a single fix
        // through the wrapper.
        mAmap.setMyLocationEnabled(true);
        mAmap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);//定位模式

        //添加中心点的Marker

        MarkerOptions markerOptions = new MarkerOptions();
        // Anchor (0.5, 1) puts the bottom-centre of the pin image on the point, so its tip marks
        // the location.
        markerOptions.anchor(0.5f, 1f);
        // This placeholder position is overridden just below by a screen-pixel position.
        markerOptions.position(new LatLng(0.0, 0.0));
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.locat_pin)));
        mPinMarker = mAmap.addMarker(markerOptions);
        // Pixel positioning fixes the pin to the view centre, for example (540, 960) for a 1080 by
        // 1920 view, so it stays over the camera target as the map pans.
        mPinMarker.setPositionByPixels(mapView.getWidth() / 2, mapView.getHeight() / 2);

        mLocationWapper.startSingleLocate();

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Failed lookups are dropped silently; only successful results reach the view.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            mapInterfaceForView.onRegeocodeSearched(result, rCode);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        mapInterfaceForView.onMarkerClick(marker);
        // Returning true marks the click as handled, so the map's default marker handling does not
        // run.
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        mapInterfaceForView.onMapClick(latLng);
    }

    //我的地点获取
    @Override
    public void onLocationGet(PositionEntity positionEntity) {
        // A failed fix arrives as null and is ignored, leaving the previous marker and camera as
        // they were.
        if (positionEntity != null) {
            mMyPosition = new LatLng(positionEntity.latitue, positionEntity.longitude);
            // The marker is created on the first fix and moved on later ones, so this method never
            // adds a second one.
            if (mMyLocation == null) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.anchor(0.5f, 0.5f);
                markerOptions.position(mMyPosition);
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.map_ic_location_point)));
                mMyLocation = mAmap.addMarker(markerOptions);
            } else {
                mMyLocation.setPosition(mMyPosition);
            }
            // Keeps the current zoom and only recentres, animating the camera to the fix.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom
                    (new LatLng(positionEntity.latitue, positionEntity.longitude), mAmap.getCameraPosition().zoom);
            mAmap.animateCamera(cameraUpdate);
            mapInterfaceForView.onLocationGet(positionEntity);

        }
    }

    //逆地址编码
    @Override
    public void onRegecodeGet(PositionEntity positionEntity) {

    }

    /**
     * The passed listener is not stored. Fixes reach the map through onLocationGet and the
     * location marker instead.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        if (null != mLocationWapper)
            mLocationWapper.startSingleLocate();
    }

    @Override
    public void deactivate() {
        // Destroys the wrapper's client; the next start call on the wrapper rebuilds it.
        if (null != mLocationWapper)
            mLocationWapper.onDestroy();
    }

    /**
     * Navigation listener registered in the constructor. Every callback is empty, so no navigation
     * event changes this manager's state.
     */
    class AMapNaviListenerImpl implements AMapNaviListener {

        @Override
        public void onInitNaviSuccess() {
            //初始化成功。
        }

        @Override
        public void onInitNaviFailure() {
            //初始化失败。
        }

        @Override
        public void onGetNavigationText(String arg0) {

        }

        @Override
        public void onGetNavigationText(int arg0, String arg1) {
            //播报类型和播报文字回调。
        }

        @Override
        public void onEndEmulatorNavi() {
            //模拟导航停止。
        }

        @Override
        public void onArriveDestination() {
            //到达目的地。
        }

        @Override
        public void onCalculateRouteFailure(int arg0) {
            //路线计算失败。
        }

        @Override
        public void onReCalculateRouteForTrafficJam() {
            //拥堵后重算路线
        }

        @Override
        public void onReCalculateRouteForYaw() {
            //偏航后重算路线。
        }

        @Override
        public void onStartNavi(int arg0) {
            //开始导航回调。
        }

        @Override
        public void onTrafficStatusUpdate() {
            //交通信息更新
        }

        @Override
        public void onLocationChange(AMapNaviLocation location) {
            //当前位置回调。
        }

        @Override
        public void onGpsOpenStatus(boolean enabled) {
            //GPS开关状态回调。
        }

        @Override
        public void onNaviInfoUpdate(NaviInfo arg0) {
            //导航信息回调。
        }

        @Override
        public void onNaviInfoUpdated(AMapNaviInfo arg0) {

        }

        @Override
        public void updateCameraInfo(AMapNaviCameraInfo[] arg0) {
            //摄像头信息回调。
        }

        @Override
        public void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {
            //服务区信息更新。
        }

        @Override
        public void showCross(AMapNaviCross arg0) {

        }

        @Override
        public void hideCross() {

        }

        @Override
        public void showLaneInfo(AMapLaneInfo[] arg0, byte[] arg1, byte[] arg2) {
            //车道线信息回调。
        }

        @Override
        public void showLaneInfo(AMapLaneInfo arg0) {

        }

        @Override
        public void hideLaneInfo() {

        }

        @Override
        public void onCalculateRouteSuccess(int[] arg0) {
            //路线计算成功回调
        }

        @Override
        public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
            //路线计算成功回调。
        }

        @Override
        public void onCalculateRouteFailure(AMapCalcRouteResult result) {
            //路线计算失败回调。
        }

        @Override
        public void onNaviRouteNotify(AMapNaviRouteNotifyData arg0) {
            //偏航后通知信息回调。
        }

        @Override
        public void onPlayRing(int arg0) {

        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo arg0) {
            //道路设施信息更新
        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
            //道路设施信息更新。
        }

        @Override
        public void onArrivedWayPoint(int arg0) {
            //到达途径点回调
        }

        @Override
        public void notifyParallelRoad(int arg0) {
            //如果当前途径点之前存在平行路，通知平行路信息。 0，当前在主辅路都不在 1，当前在主路 2，当前在辅路
        }

        @Override
        public void OnUpdateTrafficFacility(TrafficFacilityInfo arg0) {

        }

        @Override
        public void updateAimlessModeStatistics(AimLessModeStat arg0) {
            //巡航模式统计信息回调。
        }

        @Override
        public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo arg0) {
            //巡航模式拥堵信息回调
        }

        @Override
        public void showModeCross(AMapModelCross arg0) {

        }

        @Override
        public void hideModeCross() {

        }

        @Override
        public void updateIntervalCameraInfo(AMapNaviCameraInfo arg0, AMapNaviCameraInfo arg1, int arg2) {
            //区间测速摄像头信息回调。
        }

    }

}
