/*
 * Feeds an ExpandableListView of all cities: each group is a province and each child is one of its
 * cities. Child rows come from OfflineDownloadedAdapter.getCityView, so clicks and long presses
 * behave as they do in the download list. The adapter also serves as the view's expand and
 * collapse listener and keeps its own per-province flag, which drives the group's 展开/收起 label. It
 * must therefore be registered for both events, or the label will not follow the list.
 */
package com.velravan.goodparking.offlinemap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.velravan.goodparking.R;

import java.util.List;

/**
 * 全部城市：按省分组，展开后是各城市（与下载管理同样的一行）
 */
public class OfflineListAdapter extends BaseExpandableListAdapter implements
        ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {
    private List<OfflineMapProvince> mProvinces;
    private OfflineMapManager mAmapManager;
    private Context mContext;
    /**
     * Holds one flag per province and is sized at construction; the province list must not grow
     * afterwards, or a new group position would index past the array.
     */
    private boolean[] mExpanded;

    public OfflineListAdapter(List<OfflineMapProvince> provinces, OfflineMapManager amapManager, Context context) {
        mProvinces = provinces;
        mAmapManager = amapManager;
        mContext = context;
        mExpanded = new boolean[provinces.size()];
    }

    @Override
    public int getGroupCount() {
        return mProvinces.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mProvinces.get(groupPosition).getCityList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mProvinces.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mProvinces.get(groupPosition).getCityList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is its position within its group, so it is unique only inside that group, and
        // hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.offlinemap_group, parent, false);
        }
        OfflineMapProvince province = mProvinces.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(province.getProvinceName());
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(mExpanded[groupPosition] ? "收起" : "展开");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Delegates to the shared city row, so the state labels and click actions stay identical
        // to the download list.
        return OfflineDownloadedAdapter.getCityView(mContext, mAmapManager,
                mProvinces.get(groupPosition).getCityList().get(childPosition), convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        mExpanded[groupPosition] = false;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        mExpanded[groupPosition] = true;
    }
}
