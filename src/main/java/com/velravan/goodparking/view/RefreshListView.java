/*
 * A ListView with a pull-down header and a pull-up footer, both kept hidden by a negative padding
 * equal to their measured height. onTouchEvent turns half the vertical drag distance into that
 * padding. It moves each end through PULL_DOWN and RELEASE_REFRESH while dragging, then to
 * REFRESHING on release, when it calls the OnRefreshListener. The end stays open in REFRESHING,
 * and further drags are ignored, until the caller calls onRefreshFinish. isRefreshHeadView records
 * which end the last gesture used, and onRefreshFinish resets only that end.
 */
package com.velravan.goodparking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velravan.goodparking.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RefreshListView extends ListView {

    //下拉刷新的头部
    private View mListHeadView;
    //头部View的高度
    private int mListHeadViewHeight;
    //按下的y坐标
    private int downY;
    //上拉刷新
    private View mListFootView;

    private int mListFootViewHeight;
    private ImageView iv_arrow;
    private ProgressBar pb_refreshing;
    private TextView tv_state;
    //正在刷新
    private final int REFRESHING = 1;
    //释放刷新
    private final int RELEASE_REFRESH = 2;
    //下拉刷新
    private final int PULL_DOWN = 3;

    //判断当前状态  默认 是下拉刷新
    private int currentState = PULL_DOWN;

    private Animation upAnimation;
    private Animation downAnimation;
    /**
     * State of the footer, kept apart from the header's currentState.
     */
    private int bootmState = PULL_DOWN;
    private ImageView iv_foot_arrow;
    private ProgressBar pb_foot_refreshing;
    private TextView tv_foot_state;
    // 标识是下来刷新还是上拉刷新
    private boolean isRefreshHeadView = true;

    public RefreshListView(Context context) {
        super(context);
        initHeadView();

        initFootView();
    }


    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeadView();

        initFootView();
    }


    public RefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initHeadView();

        initFootView();
    }


    private OnRefreshListener listener;

    /** 
    * 初始化头部
    */
    private void initHeadView() {
        mListHeadView = View.inflate(getContext(), R.layout.refresh_head, null);
        iv_arrow = (ImageView) mListHeadView.findViewById(R.id.iv_arrow);
        pb_refreshing = (ProgressBar) mListHeadView.findViewById(R.id.pb_refreshing);

        tv_state = (TextView) mListHeadView.findViewById(R.id.tv_state);
        tv_state.setText("下拉刷新");
        // measure(0, 0) passes UNSPECIFIED specs, so the header reports its natural height before
        // any layout pass.
        mListHeadView.measure(0, 0);

        mListHeadViewHeight = mListHeadView.getMeasuredHeight();
        // The header starts hidden through its top padding, as dragging and resetting use.
        mListHeadView.setPadding(0, -mListHeadViewHeight, 0, 0);
        addHeaderView(mListHeadView);
        initAnimation();
    }


    /** 
    * 初始化尾部
    */
    private void initFootView() {
        mListFootView = View.inflate(getContext(), R.layout.refresh_foot, null);
        iv_foot_arrow = (ImageView) mListFootView.findViewById(R.id.iv_foot_arrow);
        pb_foot_refreshing = (ProgressBar) mListFootView.findViewById(R.id.pb_foot_refreshing);
        tv_foot_state = (TextView) mListFootView.findViewById(R.id.tv_foot_state);
        mListFootView.measure(0, 0);

        mListFootViewHeight = mListFootView.getMeasuredHeight();
        // The footer hides through negative bottom padding, mirroring the header's top padding.
        mListFootView.setPadding(0, 0, 0, -mListFootViewHeight);
        addFooterView(mListFootView);
    }


    /** 
    * 初始化箭头旋转动画
    */
    private void initAnimation() {
        // Rotates the arrow half a turn about its centre. fillAfter keeps the end angle, so
        // downAnimation can start from -180 and finish the turn at -360.
        upAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        upAnimation.setDuration(500);
        upAnimation.setFillAfter(true);
        //旋转方向,旋转中心点x,顺中心点y
        downAnimation = new RotateAnimation(-180, -360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        downAnimation.setDuration(500);
        downAnimation.setFillAfter(true);
    }


    /**
     * Returns the current time formatted by SimpleDateFormat's default pattern for the default
     * locale.
     */
    private String setCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat();
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        return str;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // Saved on every down event, so each gesture is measured from its own start.
            downY = (int) ev.getY();
            break;

        case MotionEvent.ACTION_MOVE:
            //如果正在刷新时,忽略
            if (currentState == REFRESHING || bootmState == REFRESHING) {
                break;
            }
            int movev = (int) ev.getY() - downY;
            // 下拉刷新
            if (getFirstVisiblePosition() == 0 && (movev > 0
                    || isRefreshHeadView && mListHeadView.getPaddingTop() > -mListHeadViewHeight)) {
                isRefreshHeadView = true;
                // Example: header height 100 and a drag of 150 give -100 + 75 = -25, which is
                // PULL_DOWN. A drag of 260 gives 30, which is RELEASE_REFRESH. A padding of
                // exactly 0 keeps the current state.
                int padding = -mListHeadViewHeight + Math.max(movev, 0) / 2;
                if (padding > 0 && currentState != RELEASE_REFRESH) {
                    currentState = RELEASE_REFRESH;
                    refreshHeadView();
                }
                else if (padding < 0 && currentState != PULL_DOWN) {
                    currentState = PULL_DOWN;
                    refreshHeadView();
                }
                mListHeadView.setPadding(0, padding, 0, 0);
                // A copy of the event, turned into ACTION_CANCEL, ends the list's own gesture
                // handling; the copy is recycled right after use.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                // Returning true without passing the move to super stops the list from scrolling
                // while the header is being pulled.
                return true;
            }
            else if (movev < 0 && getLastVisiblePosition() == getCount() - 1) {
                // 上拉刷新

                isRefreshHeadView = false;
                // movev is negative here. Example: footer height 80 and a drag of -200 give -80 +
                // 100 = 20, which is RELEASE_REFRESH.
                int padding = -mListFootViewHeight - movev / 2;
                if (padding > 0 && bootmState != RELEASE_REFRESH) {
                    bootmState = RELEASE_REFRESH;
                    refreshFootView();
                }
                else if (padding < 0 && bootmState != PULL_DOWN) {
                    bootmState = PULL_DOWN;
                    refreshFootView();
                }
                mListFootView.setPadding(0, 0, 0, padding);
                // Unlike the header, the footer passes the move to super, so the list keeps
                // scrolling while the footer grows.
                super.onTouchEvent(ev);
                return true;
            }
            break;

        case MotionEvent.ACTION_UP:
            // The end used by the last drag decides what release does. Releasing in PULL_DOWN
            // snaps that end back to hidden. Releasing in RELEASE_REFRESH opens it fully and fires
            // the listener. Releasing while REFRESHING changes nothing.
            if (isRefreshHeadView) {
                // 下拉刷新
                if (currentState == PULL_DOWN) {
                    //重置状态,把自定义的头部继续设置回来
                    mListHeadView.setPadding(0, -mListHeadViewHeight, 0, 0);
                }
                else if (currentState == RELEASE_REFRESH) {
                    //设置回自定义的高度,显示大布局
                    currentState = REFRESHING;
                    refreshHeadView();
                    mListHeadView.setPadding(0, 0, 0, 0);
                    if (listener != null) {
                        listener.onPullDownRefresh();
                    }
                }
            }
            else {
                // 上拉刷新，设置回自定义的高度,显示大布局
                if (bootmState == PULL_DOWN) {
                    mListFootView.setPadding(0, 0, 0, -mListFootViewHeight);
                }
                else if (bootmState == RELEASE_REFRESH) {
                    bootmState = REFRESHING;
                    mListFootView.setPadding(0, 0, 0, 0);
                    refreshFootView();
                    if (listener != null) {
                        listener.onPullUpRefresh();
                    }
                }
            }
            break;
        }
        return super.onTouchEvent(ev);
    }


    //头布局状态的更新
    private void refreshHeadView() {
        // REFRESHING hides the arrow and clears its animation; onRefreshFinish makes the arrow
        // visible again and hides the progress bar.
        switch (currentState) {
        case PULL_DOWN:
            //状态为下拉刷新
            iv_arrow.startAnimation(downAnimation);
            tv_state.setText("下拉刷新");
            break;
        case RELEASE_REFRESH:
            iv_arrow.startAnimation(upAnimation);
            tv_state.setText("释放刷新");
            break;
        case REFRESHING:
            iv_arrow.setVisibility(View.INVISIBLE);
            iv_arrow.clearAnimation();
            pb_refreshing.setVisibility(View.VISIBLE);
            tv_state.setText("正在刷新中");
            break;
        }

    }


    //更新尾布局的
    private void refreshFootView() {
        // Same display rules as refreshHeadView, applied to the footer views.
        switch (bootmState) {
        case PULL_DOWN:
            //状态为上拉刷新
            iv_foot_arrow.startAnimation(downAnimation);
            tv_foot_state.setText("上拉刷新");
            break;
        case RELEASE_REFRESH:
            iv_foot_arrow.startAnimation(upAnimation);
            tv_foot_state.setText("释放刷新");
            break;
        case REFRESHING:
            iv_foot_arrow.setVisibility(View.INVISIBLE);
            iv_foot_arrow.clearAnimation();
            pb_foot_refreshing.setVisibility(View.VISIBLE);
            tv_foot_state.setText("正在刷新中");
            break;
        }

    }


    /** 
    * 强制恢复状态加 重置
    */
    public void onRefreshFinish() {
        if (isRefreshHeadView) {
            // 下拉刷新 重置状态
            mListHeadView.setPadding(0, -mListHeadViewHeight, 0, 0);
            currentState = PULL_DOWN;
            iv_arrow.setVisibility(View.VISIBLE);
            pb_refreshing.setVisibility(View.INVISIBLE);
            tv_state.setText("下拉刷新");
        }
        else {
            // 上拉刷新 重置状态
            mListFootView.setPadding(0, 0, 0, -mListFootViewHeight);
            bootmState = PULL_DOWN;
            iv_foot_arrow.setVisibility(View.VISIBLE);
            pb_foot_refreshing.setVisibility(View.INVISIBLE);
            tv_foot_state.setText("上拉刷新");
        }

    }


    /**
     * The listener may stay null; release then only changes the display.
     */
    public void setOnRefreshaListener(OnRefreshListener onRefreshListener) {
        this.listener = onRefreshListener;
    }

    public interface OnRefreshListener {

        public void onPullDownRefresh();

        public void onPullUpRefresh();
    }
}
