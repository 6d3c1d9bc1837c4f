package com.cyledor.lib.map;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * AmapManager 把地图事件转给界面的接口
 */
public interface MapInterfaceForView {

    /**
     * Called repeatedly while the camera is still moving.
     */
    void onCameraChange(CameraPosition cameraPosition);

    /**
     * 镜头移动结束：位置、可见区域与缩放级别
     */
    void onCameraChangeFinish(CameraPosition cameraPosition, VisibleRegion visibleRegion, double zoom);

    /**
     * Delivers a fresh location fix to the view.
     */
    void onLocationGet(PositionEntity entity);

    void onMapClick(LatLng latLng);

    /**
     * Returns whether the view consumed the click.
     */
    boolean onMarkerClick(Marker marker);

    /**
     * 逆地理编码成功的结果
     */
    void onRegeocodeSearched(RegeocodeResult result, int rCode);
}
