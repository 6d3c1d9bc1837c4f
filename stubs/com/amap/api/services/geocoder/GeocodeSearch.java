// Stand-in for the AMap SDK, written from the app's calls: the vendor's map ships only Android-ABI native libraries and its services answer from the vendor's servers.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.StandInData;
import com.amap.api.services.core.AMapException;

/** 逆地理编码：点所在的城市取数据文件中最近的城市，地址取该城市中最近的兴趣点 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        double lat = query.point.getLatitude(), lng = query.point.getLongitude();
        StandInData.City city = StandInData.nearestCity(lat, lng);
        final RegeocodeResult result = new RegeocodeResult(
                new RegeocodeAddress(city.province, city.name, StandInData.formatAddress(city, lat, lng)));
        StandInData.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
