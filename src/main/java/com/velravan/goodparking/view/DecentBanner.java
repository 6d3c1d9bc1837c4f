/*
 * Wraps GradientView for the home banner: it turns a dwell time in seconds into milliseconds and
 * exposes GradientView's play and stop under auto-play names.
 */
package com.velravan.goodparking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 首页广告轮播
 */
public class DecentBanner extends GradientView {

    public DecentBanner(Context context) {
        super(context);
    }

    public DecentBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param views      轮播的页面
     * @param interval   每页停留秒数
     * @param duration   切换动画时长(毫秒)
     * @param customSize 只有两张时页面被重复加了一遍
     */
    public void start(List<View> views, int interval, int duration, boolean customSize) {
        mDuration = duration;
        // Seconds to milliseconds: an interval of 4 gives a 4000 ms dwell, and the long literal
        // keeps the product in long arithmetic.
        setTime(interval * 1000L);
        // setViews also restarts playback, so the banner starts running without a separate
        // startAutoPlay call.
        setViews(views);
    }

    public void startAutoPlay() {
        play();
    }

    public void stopAutoPlay() {
        stop();
    }
}
