// Stand-in for the AMap SDK, written from the app's calls: the vendor's map ships only Android-ABI native libraries and its services answer from the vendor's servers.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** 参数无效，如查不到的城市 */
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;
}
