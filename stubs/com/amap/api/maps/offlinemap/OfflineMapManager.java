// Stand-in for the AMap SDK, written from the app's calls: the vendor's map ships only Android-ABI native libraries and its services answer from the vendor's servers.
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.StandInData;
import com.amap.api.maps.AMapException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 离线地图管理：省市列表来自 amap-data.txt；“下载”不取数据，只按时间推进进度，经监听者在主线程报告各状态。
 * 各城市的离线包状态在进程内共用，如同存在存储卡上。
 */
public class OfflineMapManager {

    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String name);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }

    private static final Map<String, OfflineMapCity> CITIES = new LinkedHashMap<>();

    static {
        for (StandInData.City c : StandInData.CITIES) {
            CITIES.put(c.name, new OfflineMapCity(c.name, c.pinyin, c.jianpin));
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OfflineMapDownloadListener listener;

    /**
     * The context is ignored here because nothing is written to the device, unlike the SDK, which
     * keeps downloaded city data in device storage.
     */
    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
    }

    private static OfflineMapCity find(String name) {
        StandInData.City c = StandInData.city(name);
        return c == null ? null : CITIES.get(c.name);
    }

    private void report(final int status, final int completeCode, final String name) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDownload(status, completeCode, name);
            }
        });
    }

    public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
        ArrayList<OfflineMapProvince> list = new ArrayList<>();
        Map<String, OfflineMapProvince> byName = new LinkedHashMap<>();
        for (StandInData.City c : StandInData.CITIES) {
            OfflineMapProvince province = byName.get(c.province);
            if (province == null) {
                province = new OfflineMapProvince();
                province.setProvinceName(c.province);
                byName.put(c.province, province);
                list.add(province);
            }
            province.getCityList().add(CITIES.get(c.name));
        }
        return list;
    }

    public OfflineMapCity getItemByCityName(String name) {
        return find(name);
    }

    /** 等待中、下载中、解压中、暂停和停止的城市 */
    public ArrayList<OfflineMapCity> getDownloadingCityList() {
        ArrayList<OfflineMapCity> list = new ArrayList<>();
        for (OfflineMapCity city : CITIES.values()) {
            if (city.state != OfflineMapStatus.SUCCESS && city.state != OfflineMapStatus.CHECKUPDATES) list.add(city);
        }
        return list;
    }

    public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        ArrayList<OfflineMapCity> list = new ArrayList<>();
        for (OfflineMapCity city : CITIES.values()) {
            if (city.state == OfflineMapStatus.SUCCESS) list.add(city);
        }
        return list;
    }

    /** 开始或继续下载：每 200 毫秒推进 20%，满后解压、完成 */
    public void downloadByCityName(String name) throws AMapException {
        final OfflineMapCity city = find(name);
        if (city == null) throw new AMapException("无效的参数 - " + name);
        if (city.state == OfflineMapStatus.WAITING || city.state == OfflineMapStatus.LOADING
                || city.state == OfflineMapStatus.UNZIP) return;
        if (city.state != OfflineMapStatus.PAUSE) city.completeCode = 0;
        city.state = OfflineMapStatus.WAITING;
        report(city.state, city.completeCode, city.getCity());
        // From 0, five ticks reach 100 and a sixth reports UNZIP then SUCCESS, about 1.2 s in all,
        // whereas the SDK's progress follows the data it actually fetches.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 暂停、停止或删除后不再推进
                if (city.state != OfflineMapStatus.WAITING && city.state != OfflineMapStatus.LOADING) return;
                if (city.completeCode < 100) {
                    city.state = OfflineMapStatus.LOADING;
                    city.completeCode = Math.min(100, city.completeCode + 20);
                    report(city.state, city.completeCode, city.getCity());
                    handler.postDelayed(this, 200);
                } else {
                    // UNZIP and SUCCESS are posted back to back with nothing unpacked between
                    // them, where the SDK spends real time unzipping the package.
                    city.state = OfflineMapStatus.UNZIP;
                    report(city.state, 100, city.getCity());
                    city.state = OfflineMapStatus.SUCCESS;
                    report(city.state, 100, city.getCity());
                }
            }
        }, 200);
    }

    /** 数据文件只有一个版本，已下载的离线包总是最新的 */
    public void updateOfflineCityByName(final String name) throws AMapException {
        if (find(name) == null) throw new AMapException("无效的参数 - " + name);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onCheckUpdate(false, name);
            }
        });
    }

    public void remove(final String name) {
        final OfflineMapCity city = find(name);
        final boolean success = city != null && city.state != OfflineMapStatus.CHECKUPDATES;
        if (success) {
            city.state = OfflineMapStatus.CHECKUPDATES;
            city.completeCode = 0;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRemove(success, name, success ? "" : "没有该城市的离线地图");
            }
        });
    }

    public void pause() {
        halt(OfflineMapStatus.PAUSE);
    }

    public void stop() {
        halt(OfflineMapStatus.STOP);
    }

    private void halt(int state) {
        for (OfflineMapCity city : CITIES.values()) {
            if (city.state == OfflineMapStatus.WAITING || city.state == OfflineMapStatus.LOADING) {
                city.state = state;
                report(state, city.completeCode, city.getCity());
            }
        }
    }

    /** 停止回报，进行中的下载转为暂停 */
    public void destroy() {
        listener = null;
        pause();
        handler.removeCallbacksAndMessages(null);
    }
}
