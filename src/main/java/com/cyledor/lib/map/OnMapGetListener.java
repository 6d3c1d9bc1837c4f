package com.cyledor.lib.map;

/**
 * 定位与逆地理编码结果的回调；定位失败时 onLocationGet 收到 null
 */
public interface OnMapGetListener {

    void onLocationGet(PositionEntity entity);

    void onRegecodeGet(PositionEntity entity);
}
