/*
 * Plain settings holder for one swipe menu button, read by SwipeMenuListView when it builds a
 * row's menu views. An unset icon of 0 and an unset null title are each skipped when the button is
 * built, and the title size is applied in sp.
 */
package com.velravan.goodparking.libraries.swipemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

/**
 * 侧滑菜单中的一项：背景、图标、文字、宽度
 */
public class SwipeMenuItem {
    private String title;
    /**
     * Drawable resource id; 0 means no icon view is added.
     */
    private int icon;
    private Drawable background;
    /**
     * Defaults to 0, which as a colour int is fully transparent, so a title needs a colour set to
     * be seen.
     */
    private int titleColor;
    private int titleSize;
    /**
     * Pixel width of the button; an unset width of 0 gives a zero-width button that also adds
     * nothing to the row's menu width.
     */
    private int width;
    private int orientation = LinearLayout.VERTICAL;

    /**
     * The context is accepted but not kept.
     */
    public SwipeMenuItem(Context context) {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
