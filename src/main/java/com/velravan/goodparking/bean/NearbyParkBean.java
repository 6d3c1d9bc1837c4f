/*
 * Describes one nearby park with its location, distance, idle berth count and busy description as
 * Strings; getDistance turns the distance into display text.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;
import com.cyledor.lib.utils.StringUtils;

public class NearbyParkBean implements IKeySort {
    public String cityName;
    public String parkId;
    public String parkName;
    public String address;
    //距离
    public String distance;
    //停车场的目前的空闲泊位
    public String berthIdleCount;
    //经纬度
    public String longitude;
    public String latitude;
    //车场拥挤描述
    public  String busyDesc;
    public  String parkType;

    /**
     * Treats distance as kilometres and truncates dis*1000 to an int, so "0.08" gives 80 and
     * returns "80m", while "0.25" gives 250, which is above 100, so the raw double is returned as
     * "0.25km".
     */
    public String getDistance() {
            double dis= StringUtils.toDouble(distance);
            int disInt=(int)(dis*1000);
            if(disInt<=100){
                //判断之后近距离保留m，远距离保留km
                return disInt+"m";
            }
            return dis+"km";
    }

    @Override
    public String[] getKeySort() {

        return new String[]{"cityName", "parkId", "parkName", "address","distance","berthIdleCount","longitude","latitude","busyDesc","parkType"};
    }


}
