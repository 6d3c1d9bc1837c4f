// Stand-in for the AMap SDK, written from the app's calls: the vendor's map ships only Android-ABI native libraries and its services answer from the vendor's servers.
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {
    private String city;
    final String pinyin;
    final String jianpin;
    int state = OfflineMapStatus.CHECKUPDATES;
    int completeCode;

    OfflineMapCity(String city, String pinyin, String jianpin) {
        this.city = city;
        this.pinyin = pinyin;
        this.jianpin = jianpin;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getJianpin() {
        return jianpin;
    }

    public int getState() {
        return state;
    }

    /** 下载进度，百分数 */
    public int getcompleteCode() {
        return completeCode;
    }
}
