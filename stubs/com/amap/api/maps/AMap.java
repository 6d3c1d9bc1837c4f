// Stand-in for the AMap SDK, written from the app's calls: the vendor's map ships only Android-ABI native libraries and its services answer from the vendor's servers.
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图的替身：不绘制，视角（中心点、缩放级别）与标记保存为普通状态，按 256 像素瓦片的墨卡托投影和视图大小换算屏幕像素。
 * 视角变化、点击和加载完成都在主线程回调监听者。
 */
public class AMap {

    public static final int LOCATION_TYPE_LOCATE = 1;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    /** 自下而上的图层顺序 */
    private final List<Marker> markers = new ArrayList<>();
    private LatLng target = new LatLng(39.9042, 116.4074);
    private float zoom = 10;
    private boolean cameraEventPending;
    private OnCameraChangeListener cameraListener;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnMarkerClickListener markerClickListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;

    private final Marker.Host host = new Marker.Host() {
        @Override
        public LatLng fromScreen(int x, int y) {
            return AMap.this.fromScreen(x, y);
        }

        @Override
        public Point toScreen(LatLng latLng) {
            return AMap.this.toScreen(latLng);
        }

        @Override
        public void toTop(Marker marker) {
            if (markers.remove(marker)) markers.add(marker);
        }

        @Override
        public void remove(Marker marker) {
            markers.remove(marker);
        }
    };

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(host, options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) target = update.target;
        if (!Float.isNaN(update.zoom)) zoom = update.zoom;
        // 与真机一样异步回报；连续几次变化只回报一次最终视角
        if (cameraListener != null && !cameraEventPending) {
            cameraEventPending = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cameraEventPending = false;
                    if (cameraListener != null) {
                        cameraListener.onCameraChange(getCameraPosition());
                        cameraListener.onCameraChangeFinish(getCameraPosition());
                    }
                }
            });
        }
    }

    /** 没有动画：直接移到终点 */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** 打开定位层时向数据源要位置，关闭时让它停下 */
    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource != null && enabled != myLocationEnabled) {
            if (enabled) {
                locationSource.activate(new LocationSource.OnLocationChangedListener() {
                });
            } else {
                locationSource.deactivate();
            }
        }
        myLocationEnabled = enabled;
    }

    /**
     * The style is ignored in this stub, whereas the SDK draws the my-location dot and its
     * accuracy circle with the given icon, colours and stroke width.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    /**
     * The type is ignored here; in the SDK it chooses how the map camera reacts to each new fix of
     * the location layer.
     */
    public void setMyLocationType(int type) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    // ---- 以下供 MapView、Projection 使用 ----

    void loaded() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mapLoadedListener != null) mapLoadedListener.onMapLoaded();
            }
        });
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
        markers.clear();
    }

    /** 点在最上面的可见标记上则交给标记监听，否则交给地图点击监听 */
    void click(int x, int y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.isVisible() && marker.hit(x, y)) {
                // The boolean the listener returns is ignored here; in the SDK a false return lets
                // the map go on with its own default handling of the marker click.
                if (markerClickListener != null) markerClickListener.onMarkerClick(marker);
                return;
            }
        }
        if (mapClickListener != null) mapClickListener.onMapClick(fromScreen(x, y));
    }

    /** 拖动地图：内容随手指移动 dx、dy 像素 */
    void drag(float dx, float dy) {
        target = fromScreen(Math.round(width() / 2f - dx), Math.round(height() / 2f - dy));
        if (cameraListener != null) cameraListener.onCameraChange(getCameraPosition());
    }

    void dragEnd() {
        if (cameraListener != null) cameraListener.onCameraChangeFinish(getCameraPosition());
    }

    /** 视图尚未布局时按屏幕大小算 */
    int width() {
        return mapView.getWidth() > 0 ? mapView.getWidth() : mapView.getResources().getDisplayMetrics().widthPixels;
    }

    int height() {
        return mapView.getHeight() > 0 ? mapView.getHeight() : mapView.getResources().getDisplayMetrics().heightPixels;
    }

    private double worldSize() {
        return 256 * Math.pow(2, zoom);
    }

    private static double mercatorX(double lng) {
        return (lng + 180) / 360;
    }

    private static double mercatorY(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    LatLng fromScreen(int x, int y) {
        double mx = mercatorX(target.longitude) + (x - width() / 2.0) / worldSize();
        double my = mercatorY(target.latitude) + (y - height() / 2.0) / worldSize();
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my)))), mx * 360 - 180);
    }

    Point toScreen(LatLng latLng) {
        double x = (mercatorX(latLng.longitude) - mercatorX(target.longitude)) * worldSize() + width() / 2.0;
        double y = (mercatorY(latLng.latitude) - mercatorY(target.latitude)) * worldSize() + height() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }
}
