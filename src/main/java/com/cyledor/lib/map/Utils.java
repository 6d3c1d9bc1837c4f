package com.cyledor.lib.map;

import com.amap.api.maps.model.LatLng;

/**
 * 地图常量
 */
public class Utils {

    /**
     * 默认位置（杭州），资源里的默认经纬度无法解析时使用
     */
    public static final LatLng DEFAULT_LOCATION = new LatLng(30.2741, 120.1551);
}
