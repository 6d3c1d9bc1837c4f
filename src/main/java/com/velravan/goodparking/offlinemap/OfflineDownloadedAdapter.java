/*
 * Backs the download-management list with offline map cities from the AMap OfflineMapManager:
 * cities still downloading come first, then those already downloaded, and a search result list can
 * replace that content. Each row is built by the static getCityView, which OfflineListAdapter also
 * uses for its child rows, so a click on any city row drives the manager the same way, chosen by
 * the city's state. The list content is rebuilt only when notifyDataChange or notifyDataWithSearch
 * is called; row actions do not refresh it themselves.
 */
package com.velravan.goodparking.offlinemap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.cyledor.lib.utils.ToastUtil;
import com.velravan.goodparking.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理列表（下载中和已下载的城市），搜索城市时也用来显示搜索结果。
 * 点击城市：未下载、暂停、停止或出错时开始下载，下载中暂停，已下载检查更新；长按删除。
 */
public class OfflineDownloadedAdapter extends BaseAdapter {
    private Context mContext;
    private OfflineMapManager mAmapManager;
    /**
     * Rows are read from this list by position, and its size is the row count.
     */
    private List<OfflineMapCity> mCities = new ArrayList<>();

    public OfflineDownloadedAdapter(Context context, OfflineMapManager amapManager) {
        mContext = context;
        mAmapManager = amapManager;
        loadDownloadCities();
    }

    /**
     * A new list is built on each call with downloading cities first, so two in progress and three
     * finished give positions 0–1 for the first group and 2–4 for the second.
     */
    private void loadDownloadCities() {
        mCities = new ArrayList<>();
        mCities.addAll(mAmapManager.getDownloadingCityList());
        mCities.addAll(mAmapManager.getDownloadOfflineMapCityList());
    }

    /**
     * 刷新为下载管理列表
     */
    public void notifyDataChange() {
        loadDownloadCities();
        notifyDataSetChanged();
    }

    /**
     * 刷新为搜索结果
     */
    public void notifyDataWithSearch(List<OfflineMapCity> cities) {
        // Copies the given list, so later changes to the caller's list do not alter the rows until
        // the next refresh; a null list throws here.
        mCities = new ArrayList<>(cities);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCities.size();
    }

    @Override
    public Object getItem(int position) {
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list is refreshed or swapped for search
        // results.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCityView(mContext, mAmapManager, mCities.get(position), convertView, parent);
    }

    /**
     * 城市一行，城市列表的子项也用它
     */
    static View getCityView(Context context, final OfflineMapManager amapManager, final OfflineMapCity city,
                            View convertView, ViewGroup parent) {
        // Rows are recycled, so only a fresh row is inflated; the name, status and both listeners
        // are set again on every bind, and a reused row never keeps the previous city's handlers.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.offlinemap_child, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(city.getCity());
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(getStateText(city));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The click action depends on the state: LOADING or WAITING pauses, SUCCESS
                    // asks for an update by city name and UNZIP does nothing. Every other state
                    // starts a download by name, including PAUSE, STOP, CHECKUPDATES and errors.
                    // pause() takes no city, so it is a manager-wide call.
                    int state = city.getState();
                    if (state == OfflineMapStatus.LOADING || state == OfflineMapStatus.WAITING) {
                        amapManager.pause();
                    } else if (state == OfflineMapStatus.SUCCESS) {
                        amapManager.updateOfflineCityByName(city.getCity());
                    } else if (state != OfflineMapStatus.UNZIP) {
                        amapManager.downloadByCityName(city.getCity());
                    }
                } catch (AMapException e) {
                    // Manager failures are shown as a toast with the exception message, and
                    // nothing is retried.
                    ToastUtil.show(e.getMessage());
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Removes the city by name; returning true consumes the event, so the click
                // listener does not also fire.
                amapManager.remove(city.getCity());
                return true;
            }
        });
        return convertView;
    }

    private static String getStateText(OfflineMapCity city) {
        // Maps the state to the row label. LOADING and PAUSE append completeCode as a percentage,
        // so completeCode 45 while loading gives "下载中 45%". Any state not listed falls through to
        // the error label.
        switch (city.getState()) {
            case OfflineMapStatus.WAITING:
                return "等待中";
            case OfflineMapStatus.LOADING:
                return "下载中 " + city.getcompleteCode() + "%";
            case OfflineMapStatus.UNZIP:
                return "解压中";
            case OfflineMapStatus.PAUSE:
                return "已暂停 " + city.getcompleteCode() + "%";
            case OfflineMapStatus.STOP:
                return "已停止";
            case OfflineMapStatus.SUCCESS:
                return "已下载";
            case OfflineMapStatus.CHECKUPDATES:
                return "下载";
            default:
                return "下载出错";
        }
    }
}
