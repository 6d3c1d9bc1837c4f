// Stand-in for the AMap SDK, written from the app's calls: the vendor's map ships only Android-ABI native libraries and its services answer from the vendor's servers.
package com.amap.api.services.weather;

import android.content.Context;

import com.amap.StandInData;
import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

/** 按查询的城市从数据文件取实况或预报天气；查不到的城市回报参数无效和空结果 */
public class WeatherSearch {

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    private WeatherSearchQuery query;
    private OnWeatherSearchListener listener;

    public WeatherSearch(Context context) {
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Answers from the app's own city data through StandInData.post instead of asking AMap's
     * weather service over the network as the SDK does; an unknown city gets the invalid-parameter
     * code and empty results.
     */
    public void searchWeatherAsyn() {
        final WeatherSearchQuery q = query;
        final StandInData.City city = StandInData.city(q.city);
        final int code = city != null ? AMapException.CODE_AMAP_SUCCESS : AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        StandInData.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (q.type == WeatherSearchQuery.WEATHER_TYPE_LIVE) {
                    listener.onWeatherLiveSearched(new LocalWeatherLiveResult(city == null ? new LocalWeatherLive(null, null)
                            : new LocalWeatherLive(city.weather, city.temperature)), code);
                } else {
                    List<LocalDayWeatherForecast> days = new ArrayList<>();
                    if (city != null) {
                        for (String[] day : city.forecast) {
                            days.add(new LocalDayWeatherForecast(day[0], day[1]));
                        }
                    }
                    listener.onWeatherForecastSearched(new LocalWeatherForecastResult(new LocalWeatherForecast(days)), code);
                }
            }
        });
    }
}
