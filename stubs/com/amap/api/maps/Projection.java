// Stand-in for the AMap SDK, written from the app's calls: the vendor's map ships only Android-ABI native libraries and its services answer from the vendor's servers.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    /** 由当前视角和视图大小算出屏幕四角的坐标 */
    public VisibleRegion getVisibleRegion() {
        int w = map.width(), h = map.height();
        LatLng farLeft = map.fromScreen(0, 0), farRight = map.fromScreen(w, 0);
        LatLng nearLeft = map.fromScreen(0, h), nearRight = map.fromScreen(w, h);
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight,
                new LatLngBounds(nearLeft, farRight));
    }
}
