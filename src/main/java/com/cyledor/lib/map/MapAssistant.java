/*
 * Holds the map, context and location wrapper for code outside AmapManager, plus a static last
 * successful fix that LocationWapper writes.
 */
package com.cyledor.lib.map;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

public class MapAssistant {

    public final LocationWapper mLocationWapper;
    public final Context mContext;
    public static AMapLocation mCurrentLocation;

    public AMap mAMap;

    public MapAssistant(Context context, AMap aMap, LocationWapper locationWapper) {
        mContext = context;
        mAMap = aMap;
        mLocationWapper = locationWapper;
    }

    /**
     * Replaces the stored map with the one given and animates to the point at zoom 18.5, the same
     * level AmapManager starts with.
     */
    public void animateCamera(AMap aMap, double lantitude, double longitude) {
        mAMap = aMap;
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(lantitude, longitude), 18.5f));
    }

}
