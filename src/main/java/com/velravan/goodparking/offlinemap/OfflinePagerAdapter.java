/*
 * Supplies a ViewPager with two fixed pages: the city list view at position 0 and the download
 * management view at 1. Each page object is the view itself, which is why isViewFromObject
 * compares by identity.
 */
package com.velravan.goodparking.offlinemap;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 离线地图两页：0 城市列表，1 下载管理
 */
public class OfflinePagerAdapter extends PagerAdapter {
    private View[] mViews;

    public OfflinePagerAdapter(ViewPager viewPager, View cityListView, View downloadedView) {
        mViews = new View[]{cityListView, downloadedView};
    }

    @Override
    public int getCount() {
        return mViews.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view instance is added each time its page is created, so destroyItem must
        // remove it first; a view that still has a parent cannot be added to another.
        container.addView(mViews[position]);
        return mViews[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
