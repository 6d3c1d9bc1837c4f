/*
 * Map-side services a presenter can call: location, text-to-speech, broadcast receiver and async
 * task setup, scan results, navigation to a MarkerEntity, and teardown through destory.
 */
package com.velravan.goodparking.map;

import android.content.Context;
import android.content.Intent;

import com.amap.api.maps.AMap;
import com.velravan.goodparking.protocol.MarkerEntity;

public interface MapInterfaceForPresenter {

    void startSingleLocate();

    void destory();

    void startTTS(String s);

    void initBroadCastRec(AMap amap);

    void startAysncTask(Context context);

    void scanResultMethod(Intent data);

    void payOther();

    void setAmapNavi(MarkerEntity getMarkerEntity);

    void showDebtActivity();

    void scanZxingCode();
}
