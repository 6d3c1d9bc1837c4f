// Stand-in for the AMap SDK, written from the app's calls: the vendor's map ships only Android-ABI native libraries and its services answer from the vendor's servers.
package com.amap.api.navi.model;

/** 只作导航回调的参数类型；替身不产生导航中的信息 */
public class AMapNaviRouteNotifyData {
}
