/*
 * Holds one park marker's map position, a second center point and display data, turning each
 * coordinate pair into a new AMap LatLng on each call.
 */
package com.velravan.goodparking.protocol;

import com.amap.api.maps.model.LatLng;

public class MarkerEntity {
	
	/**
	 * -1 marks count and fee as unset, apart from a real 0.
	 */
	public MarkerEntity() {
		parkCount = -1;
		lowestParkFee = -1;
	};
	
	public double latitude;//纬度
	
	public double longitude;//经度
	
	public String cityCode;//citycode
	
	public String parkType;//parktype
	
	public String icon;
	
	public int parkCount;//默认为-1
	
	public String busyDesc;//parkdesc
	
	public double lowestParkFee;//默认为-1
	
	public String parkId;
	
    public	double	extendCenterLatitude;
	
    public	double	extendCenterLongitude;
    
    public LatLng getLatLng() {
    	LatLng latlng = new LatLng(latitude, longitude);
    	return latlng;
    }
    
    public LatLng getExtendLatLng() {
    	LatLng latlng = new LatLng(extendCenterLatitude, extendCenterLongitude);
    	return latlng;
    }
    
    /**
     * Joins latitude, longitude and count with '*', e.g. 30.5, 120.1, 3 gives 30.5*120.1*3.
     */
    public String getKey() {
    	return String.valueOf(latitude + "*" + longitude + "*" + parkCount);
    }
}
