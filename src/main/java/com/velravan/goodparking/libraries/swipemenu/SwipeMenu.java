/*
 * Holds the context and the ordered items of one row's swipe menu; a SwipeMenuCreator fills it,
 * and an item's position in the returned live list is the index passed to onMenuItemClick.
 */
package com.velravan.goodparking.libraries.swipemenu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表项侧滑出的菜单，由SwipeMenuCreator填入菜单项
 */
public class SwipeMenu {
    private Context mContext;
    private List<SwipeMenuItem> mItems = new ArrayList<>();

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
