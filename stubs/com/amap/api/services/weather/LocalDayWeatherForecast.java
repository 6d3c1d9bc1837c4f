// Stand-in for the AMap SDK, written from the app's calls: the vendor's map ships only Android-ABI native libraries and its services answer from the vendor's servers.
package com.amap.api.services.weather;

public class LocalDayWeatherForecast {
    private final String dayTemp;
    private final String nightTemp;

    LocalDayWeatherForecast(String dayTemp, String nightTemp) {
        this.dayTemp = dayTemp;
        this.nightTemp = nightTemp;
    }

    public String getDayTemp() {
        return dayTemp;
    }

    public String getNightTemp() {
        return nightTemp;
    }
}
