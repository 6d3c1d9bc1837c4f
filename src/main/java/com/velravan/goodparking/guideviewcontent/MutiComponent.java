/*
 * Base for the guide components. It implements the guideview Component with a null view and zero
 * placement values, and it holds the tap listener that subclasses call from their views.
 */
package com.velravan.goodparking.guideviewcontent;

import android.view.LayoutInflater;
import android.view.View;

import com.blog.www.guideview.Component;

public abstract class MutiComponent implements Component{

    /**
     * 点击就会回调
     */
    public GuideViewStatusListener mGuideViewStatusListener;

    /**
     * Can be set any time before a tap, because subclasses read the field only when the click
     * happens.
     */
    public void setmGuideViewStatusListener(GuideViewStatusListener guideViewStatusListener) {
        this.mGuideViewStatusListener = guideViewStatusListener;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public int getAnchor() {
        return 0;
    }

    @Override
    public int getFitPosition() {
        return 0;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
