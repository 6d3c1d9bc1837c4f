/*
 * Plain public-field holder for one location fix, with its latitude, longitude, address text and
 * city name.
 */
package com.cyledor.lib.map;

/**
 * 一次定位得到的位置
 */
public class PositionEntity {

    public double latitue;

    public double longitude;

    public String address;

    public String cityName;

    @Override
    public String toString() {
        // The field name latitue is printed exactly as it is spelled.
        return "PositionEntity{latitue=" + latitue + ", longitude=" + longitude
                + ", address=" + address + ", cityName=" + cityName + "}";
    }
}
