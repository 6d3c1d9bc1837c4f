// Stand-in for the AMap SDK, written from the app's calls: the vendor's map ships only Android-ABI native libraries and its services answer from the vendor's servers.
package com.amap.api.maps;

/** 定位层的数据源：打开定位层时地图调用 activate，关闭时调用 deactivate */
public interface LocationSource {

    /** 替身不绘制定位层，不需要回报位置 */
    interface OnLocationChangedListener {
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
