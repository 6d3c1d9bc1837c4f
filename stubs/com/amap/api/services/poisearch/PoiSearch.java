// Stand-in for the AMap SDK, written from the app's calls: the vendor's map ships only Android-ABI native libraries and its services answer from the vendor's servers.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.StandInData;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键字搜索数据文件中的兴趣点：名称或地址含关键字（不分大小写），限于查询的城市（城市名、adcode，或地址含该区县名）。
 * 城市内没有而别的城市有时，给出建议城市。
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        final String city;
        int pageSize = 20;
        int pageNum;

        /**
         * The category argument is ignored here, whereas the SDK limits results to that POI type.
         */
        public Query(String query, String ctgr, String city) {
            this.keyword = query == null ? "" : query.trim().toLowerCase();
            this.city = city == null ? "" : city.trim();
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** 第 0 页与第 1 页都是首页 */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Matching runs at once on the calling thread and only the result is posted, unlike the SDK,
     * which does the search off the caller's thread.
     */
    public void searchPOIAsyn() {
        StandInData.City queryCity = StandInData.city(query.city);
        List<StandInData.Place> found = new ArrayList<>();
        ArrayList<SuggestionCity> suggestions = new ArrayList<>();
        for (StandInData.City city : StandInData.CITIES) {
            boolean inCity = query.city.isEmpty() || city == queryCity;
            boolean suggested = false;
            for (StandInData.Place p : city.places) {
                if (!p.name.toLowerCase().contains(query.keyword) && !p.address.toLowerCase().contains(query.keyword)) continue;
                if (inCity || queryCity == null && p.address.contains(query.city)) {
                    found.add(p);
                } else if (!suggested) {
                    suggestions.add(new SuggestionCity(city.name));
                    suggested = true;
                }
            }
        }
        final ArrayList<PoiItem> pois = new ArrayList<>();
        for (int i = Math.max(query.pageNum - 1, 0) * query.pageSize; i < found.size() && pois.size() < query.pageSize; i++) {
            StandInData.Place p = found.get(i);
            pois.add(new PoiItem(new LatLonPoint(p.lat, p.lng), p.name));
        }
        final PoiResult result = new PoiResult(query, pois, found.isEmpty() ? suggestions : new ArrayList<SuggestionCity>());
        StandInData.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
