// Stand-in for the AMap SDK's servers: its location, search, weather and offline-map classes answer from the vendor's servers, so they answer from amap-data.txt here.
package com.amap;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 替身共用的城市与兴趣点数据，读自类路径上的 com/amap/amap-data.txt（找不到时读工作目录下的 stubs/com/amap/amap-data.txt）。
 */
public final class StandInData {

    public static class City {
        public String province, name, adcode, citycode, pinyin, jianpin, weather, temperature;
        public double lat, lng;
        /** 预报，每项为 {白天温度, 夜间温度} */
        public final List<String[]> forecast = new ArrayList<>();
        public final List<Place> places = new ArrayList<>();
    }

    public static class Place {
        public City city;
        public String name, address;
        public double lat, lng;

        public String formatAddress() {
            return city.province + (city.province.equals(city.name) ? "" : city.name) + address;
        }
    }

    public static final List<City> CITIES = new ArrayList<>();

    static {
        try (InputStream res = StandInData.class.getResourceAsStream("amap-data.txt");
             InputStream in = res != null ? res : new FileInputStream(new File("stubs/com/amap/amap-data.txt"));
             BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                String[] f = line.trim().split("\\|");
                if (f[0].equals("city")) {
                    City c = new City();
                    c.province = f[1]; c.name = f[2]; c.adcode = f[3]; c.citycode = f[4];
                    c.lat = Double.parseDouble(f[5]); c.lng = Double.parseDouble(f[6]);
                    c.pinyin = f[7]; c.jianpin = f[8]; c.weather = f[9]; c.temperature = f[10];
                    for (String day : f[11].split(",")) {
                        c.forecast.add(day.split("/"));
                    }
                    CITIES.add(c);
                } else if (f[0].equals("poi")) {
                    Place p = new Place();
                    p.city = city(f[1]);
                    p.name = f[2]; p.address = f[3];
                    p.lat = Double.parseDouble(f[4]); p.lng = Double.parseDouble(f[5]);
                    p.city.places.add(p);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("amap-data.txt", e);
        }
    }

    private StandInData() {
    }

    /** 按 adcode 或城市名（可省略“市”）找城市，找不到为 null */
    public static City city(String nameOrAdcode) {
        if (nameOrAdcode == null) return null;
        String key = nameOrAdcode.trim();
        for (City c : CITIES) {
            // Only the cities listed in amap-data.txt can be matched, so any other name or adcode
            // gives null. AMap's district search, by contrast, covers all of its own data.
            if (c.adcode.equals(key) || c.name.equals(key) || c.name.equals(key + "市")) return c;
        }
        return null;
    }

    public static City nearestCity(double lat, double lng) {
        City best = null;
        for (City c : CITIES) {
            if (best == null || distance(lat, lng, c.lat, c.lng) < distance(lat, lng, best.lat, best.lng)) best = c;
        }
        return best;
    }

    /** 该城市内离点最近的兴趣点，城市没有兴趣点时为 null */
    public static Place nearestPlace(City city, double lat, double lng) {
        Place best = null;
        for (Place p : city.places) {
            if (best == null || distance(lat, lng, p.lat, p.lng) < distance(lat, lng, best.lat, best.lng)) best = p;
        }
        return best;
    }

    /** 点所在的完整地址：最近兴趣点的地址，没有兴趣点时为省市名 */
    public static String formatAddress(City city, double lat, double lng) {
        // Only the seeded places are searched: the nearest place in the city gives the address,
        // however far away it is. AMap's reverse geocoding instead answers from its own map data
        // for the exact point.
        Place p = nearestPlace(city, lat, lng);
        return p != null ? p.formatAddress() : city.province + (city.province.equals(city.name) ? "" : city.name);
    }

    /** 大圆距离，单位米 */
    public static float distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (6371008.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    /** 回调一律在主线程送达 */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
