// Stand-in for the AMap SDK, written from the app's calls: the vendor's map ships only Android-ABI native libraries and its services answer from the vendor's servers.
package com.amap.api.maps.offlinemap;

import java.util.ArrayList;
import java.util.List;

public class OfflineMapProvince {
    private String provinceName;
    private List<OfflineMapCity> cityList = new ArrayList<>();

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<OfflineMapCity> getCityList() {
        return cityList;
    }

    public void setCityList(List<OfflineMapCity> cityList) {
        this.cityList = cityList;
    }
}
