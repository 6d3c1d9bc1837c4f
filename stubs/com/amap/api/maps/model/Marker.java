// Stand-in for the AMap SDK, written from the app's calls: the vendor's map ships only Android-ABI native libraries and its services answer from the vendor's servers.
package com.amap.api.maps.model;

import android.graphics.Point;
import android.graphics.Rect;

/** 地图上的标记：位置、图标、可见性和附带对象都是普通状态，由所属的 Host（AMap）排序和点击命中 */
public class Marker {

    /** 标记所在的地图：像素换算和图层顺序 */
    public interface Host {
        LatLng fromScreen(int x, int y);

        Point toScreen(LatLng latLng);

        void toTop(Marker marker);

        void remove(Marker marker);
    }

    private final Host host;
    private LatLng position;
    private Point pixel; // 固定在屏幕像素上时不为 null
    private BitmapDescriptor icon;
    private final float anchorU, anchorV;
    private boolean visible = true;
    private Object object;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        position = options.position;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
    }

    public LatLng getPosition() {
        return pixel != null ? host.fromScreen(pixel.x, pixel.y) : position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        pixel = null;
    }

    public void setPositionByPixels(int x, int y) {
        pixel = new Point(x, y);
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setToTop() {
        host.toTop(this);
    }

    public void remove() {
        host.remove(this);
    }

    /** 图标在屏幕上占的范围（无位图时按 48 像素见方），按锚点摆放 */
    public boolean hit(int x, int y) {
        Point p = pixel != null ? pixel : host.toScreen(position);
        // An icon made from a resource id carries no bitmap in this stub, so its tap area is
        // always a fixed 48-pixel square, whereas the real SDK draws such an icon at the image's
        // own size.
        int w = icon != null && icon.bitmap != null ? icon.bitmap.getWidth() : 48;
        int h = icon != null && icon.bitmap != null ? icon.bitmap.getHeight() : 48;
        int left = p.x - (int) (anchorU * w), top = p.y - (int) (anchorV * h);
        return new Rect(left, top, left + w, top + h).contains(x, y);
    }
}
