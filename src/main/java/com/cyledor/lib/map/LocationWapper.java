/*
 * Wraps one AMap location client behind a process-wide singleton and converts its fixes into
 * PositionEntity values for a single OnMapGetListener. Callers start either a single fix or
 * one-minute periodic updates. Either stop method destroys the client, and the next start call
 * rebuilds it. Each successful fix is also stored in MapAssistant.mCurrentLocation, and failures
 * are reported to the listener as null.
 */
package com.cyledor.lib.map;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationWapper implements AMapLocationListener {

    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private OnMapGetListener mOnMapGetListener;

    private Context mContext;

    /**
     * Created on the first getInstance call. Later calls ignore their context and return this
     * instance, so the first caller's context is kept for the life of the process.
     */
    private static LocationWapper mLocationWrapper;

    public static LocationWapper getInstance(Context context) {
        if (mLocationWrapper == null) {
            mLocationWrapper = new LocationWapper(context);
        }
        return mLocationWrapper;
    }

    private LocationWapper(Context context) {
        mlocationClient = new AMapLocationClient(context);
        mLocationOption = new AMapLocationClientOption();
        mContext = context;
    }

    /**
     * 设置位置获得监听
     */
    public void setOnLocationGetListener(OnMapGetListener mOnMapGetListener) {
        // Only one listener is held, and a new call replaces the previous one.
        this.mOnMapGetListener = mOnMapGetListener;
    }


    /**
     * 单次定位
     */
    public void startSingleLocate() {

        //初始化定位
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(mContext);
            mLocationOption = new AMapLocationClientOption();
        }
        //只定位一次
        mLocationOption.setOnceLocation(true);
        // 设置定位监听
        mlocationClient.setLocationListener(this);
        // 设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mlocationClient.startLocation();
    }

    /**
     * 一分钟定位一次。
     */
    public void startLocate() {
        //初始化定位
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(mContext);
            mLocationOption = new AMapLocationClientOption();
        }
        // Clears the one-shot flag that startSingleLocate may have left, since both methods share
        // the same option object.
        mLocationOption.setOnceLocation(false);
        // Interval in milliseconds: 1 * 60 * 1000 = 60000, one fix per minute.
        mLocationOption.setInterval(1 * 60 * 1000);
        // 设置定位监听
        mlocationClient.setLocationListener(this);
        // 设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mlocationClient.startLocation();
    }

    /**
     * Same as onDestroy: stops and destroys the client, then drops it so the next start call
     * creates a new one.
     */
    public void stopLocate() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    public void onDestroy() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 means success. Any other code, or a null location, is reported to the
        // listener as null.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            //可在其中解析amapLocation获取相应内容。
            MapAssistant.mCurrentLocation = aMapLocation;
            PositionEntity entity = new PositionEntity();
            entity.latitue = aMapLocation.getLatitude();
            entity.longitude = aMapLocation.getLongitude();
            if (!TextUtils.isEmpty(aMapLocation.getAddress())) {
                // Removes each occurrence of the province name from the address text, so only the
                // part below province level remains. When the SDK gives no address, entity.address
                // is left unset.
                entity.address = aMapLocation.getAddress().replaceAll(aMapLocation.getProvince(), "");
            }
            if (!TextUtils.isEmpty(aMapLocation.getCity())) {
                entity.cityName = aMapLocation.getCity();
            }
            if (mOnMapGetListener != null)
                mOnMapGetListener.onLocationGet(entity);
        } else {
            //定位失败：errCode等于0代表定位成功，其他的为定位失败
            if (mOnMapGetListener != null)
                mOnMapGetListener.onLocationGet(null);
        }
    }

}
