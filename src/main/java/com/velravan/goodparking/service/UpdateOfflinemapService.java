/*
 * Updates the offline AMap map of a city, but only when that city is already among the downloaded
 * ones. onCreate builds an OfflineMapManager with this service as its listener. onHandleIntent
 * then checks the "cityName" extra against the downloaded list and asks the manager to update that
 * city by name. When the manager reports a newer version through onCheckUpdate, the city is
 * downloaded by the name the callback supplies. The download and remove callbacks do nothing.
 */
package com.velravan.goodparking.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.MapView;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;

import java.util.List;

public class UpdateOfflinemapService extends IntentService implements
        OfflineMapManager.OfflineMapDownloadListener {
    private MapView mapView;
    private OfflineMapManager offlineMapManager;
    private String cityName;
    /**
     * Set during a single onHandleIntent call and read only there.
     */
    private boolean isDowned = false;


    public UpdateOfflinemapService() {
        super("updateofflinemap");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mapView = new MapView(this);
        offlineMapManager = new OfflineMapManager(this, this);
    }

    /**
     * 若该城市的离线地图已下载，则更新它
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        cityName = bundle.getString("cityName");
        if (TextUtils.isEmpty(cityName))
            return;
        try {
            isDowned = false;
            List<OfflineMapCity> list = offlineMapManager
                    .getDownloadOfflineMapCityList();
            for (int i = 0; i < list.size(); i++) {
                // Matching is by substring of the extra. For example, an extra "BeijingCity"
                // matches a downloaded entry "Beijing". The loop has no break, so every entry is
                // scanned.
                if(cityName.contains(list.get(i).getCity())){
                    // isDowned is reset for each intent before this loop.
                    isDowned = true;
                }
            }
            if(isDowned){
                offlineMapManager.updateOfflineCityByName(cityName);
            }
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownload(int status, int completeCode, String downName) {

    }

    @Override
    public void onCheckUpdate(boolean hasNew, String cityName) {
        if(hasNew){
            try {
                // Uses the callback's cityName parameter, which shadows the field.
                offlineMapManager.downloadByCityName(cityName);
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRemove(boolean success, String cityCode, String cityName) {
    }
}
