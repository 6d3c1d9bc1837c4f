/*
 * Cross-fades a stack of full-size child views. setViews installs them with only the first
 * visible, and a Handler-posted runnable advances mCurrent, fades the old view out and the next
 * one in, then reposts itself after mTime. play and stop add or remove that single runnable, and
 * setViews restarts it.
 */
package com.velravan.goodparking.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

/**
 * 图片轮播，相邻两张之间渐隐渐显切换
 */
public class GradientView extends FrameLayout {
    private final Handler mHandler = new Handler();
    private List<? extends View> mViews;
    /**
     * Index in mViews of the view currently faded in.
     */
    private int mCurrent;
    private long mTime = 3000L;
    /**
     * 渐变时长(毫秒)
     */
    protected int mDuration = 1000;

    private final Runnable mNextRunnable = new Runnable() {
        @Override
        public void run() {
            if (mViews.size() > 1) {
                View out = mViews.get(mCurrent);
                // Wraps around: with 3 views, index 2 advances to 0.
                mCurrent = (mCurrent + 1) % mViews.size();
                View in = mViews.get(mCurrent);
                // 当前图放到最上层，点击落在当前图上
                in.bringToFront();
                out.animate().alpha(0f).setDuration(mDuration);
                in.animate().alpha(1f).setDuration(mDuration);
            }
            // Reposts even with zero or one view, so the loop keeps ticking until stop removes it.
            mHandler.postDelayed(this, mTime);
        }
    };

    public GradientView(Context context) {
        super(context);
    }

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 每张停留时长(毫秒)
     */
    public void setTime(long time) {
        mTime = time;
    }

    public void setImageViews(List<ImageView> imageViews) {
        setViews(imageViews);
    }

    protected void setViews(List<? extends View> views) {
        stop();
        removeAllViews();
        mViews = views;
        mCurrent = 0;
        // Views are added in reverse, so index 0 is added last and sits on top; only index 0
        // starts opaque.
        for (int i = views.size() - 1; i >= 0; i--) {
            View view = views.get(i);
            view.setAlpha(i == 0 ? 1f : 0f);
            addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        play();
    }

    protected void play() {
        // Removing first keeps at most one pending runnable, so repeated play calls do not shorten
        // the dwell time.
        stop();
        // Before the first setViews there is nothing to rotate, so nothing is posted.
        if (mViews != null) {
            mHandler.postDelayed(mNextRunnable, mTime);
        }
    }

    public void stop() {
        mHandler.removeCallbacks(mNextRunnable);
    }
}
