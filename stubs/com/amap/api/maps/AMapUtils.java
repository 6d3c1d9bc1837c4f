// Stand-in for the AMap SDK, written from the app's calls: the vendor's map ships only Android-ABI native libraries and its services answer from the vendor's servers.
package com.amap.api.maps;

import com.amap.StandInData;
import com.amap.api.maps.model.LatLng;

public class AMapUtils {

    /** 两点间的大圆距离，单位米 */
    public static float calculateLineDistance(LatLng a, LatLng b) {
        return StandInData.distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }
}
