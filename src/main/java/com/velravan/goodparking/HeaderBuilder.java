/*
 * Gives fluent, chainable control over a title bar whose views are found by id in an activity's
 * layout: back arrow, centered title, right text or image, and a divider line. The views must
 * first be bound through the Activity constructor or createTitleBarView. The no-arg constructor
 * leaves them null, so setters fail until then. The setters for the right text and the right image
 * each hide the other. Click listeners are attached only to views that are visible at call time,
 * so set the visibility before the listeners.
 */
package com.velravan.goodparking;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用标题栏 相当于可以任意的改变标题栏
 */
public class HeaderBuilder {

    /**
     * Call createTitleBarView before any setter, since no views are bound yet.
     */
    public HeaderBuilder() {
    }

    public HeaderBuilder(Activity context) {
        this.context = context;
        init(context);
    }


    private TextView tv_center, tv_right;
    private ImageView ivback, iv_right;
    private LinearLayout ll_title;
    private View line;
    private Activity context;

    /**
     * The title is forced to one line with a trailing ellipsis and 90 pixels of padding on the
     * left and right.
     */
    private void init(Activity activity) {
        ll_title = (LinearLayout) activity.findViewById(R.id.ll_title);
        ivback = (ImageView) activity.findViewById(R.id.iv_back);
        tv_center = (TextView) activity.findViewById(R.id.tv_center);
        tv_center.setLines(1);
        tv_center.setEllipsize(TextUtils.TruncateAt.END);
        tv_center.setPadding(90, 0, 90, 0);
        tv_right = (TextView) activity.findViewById(R.id.tv_right);
        iv_right = (ImageView) activity.findViewById(R.id.iv_right);
        line = activity.findViewById(R.id.line);
    }

    /**
     * Binds only on the first call. Later calls with another activity keep the views of the
     * original one.
     */
    public HeaderBuilder createTitleBarView(Activity context) {
        if (this.context == null) {
            this.context = context;
            init(context);
        }
        return this;
    }

    /**
     * The value goes straight to setBackgroundColor, so it must be a resolved color, not a
     * resource id.
     */
    public HeaderBuilder setLayoutBackGroudColor(int ColorRes) {
        ll_title.setBackgroundColor(ColorRes);
        return this;
    }

    public HeaderBuilder setIv_arrow(boolean isShow) {
        if (isShow) {
            ivback.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the arrow keeps its space in the layout.
            ivback.setVisibility(View.INVISIBLE);
        }

        return this;
    }

    public HeaderBuilder setIv_arrowBackground(Drawable d) {
        ivback.setImageDrawable(d);
        return this;
    }

    public HeaderBuilder setTv_header(int stringRes) {

        return setTv_header(context.getString(stringRes));
    }

    public HeaderBuilder setTv_header(String string) {

        // A null or empty string hides the title entirely instead of showing blank text.
        tv_center.setVisibility(TextUtils.isEmpty(string) ? View.GONE : View.VISIBLE);
        tv_center.setText(string);
        return this;
    }

    public HeaderBuilder setTv_headerColor(int color) {
        tv_center.setTextColor(color);
        return this;
    }

    public HeaderBuilder setTv_right(String string) {
        // Hides the right image so that only the text occupies the right slot.
        iv_right.setVisibility(View.INVISIBLE);
        tv_right.setVisibility(TextUtils.isEmpty(string) ? View.GONE : View.VISIBLE);
        tv_right.setText(string);
        return this;
    }

    public HeaderBuilder setTv_rightColor(int color) {
        tv_right.setTextColor(color);
        return this;
    }


    public HeaderBuilder setIv_right(int res) {
        // Hides the right text so that only the image occupies the right slot.
        tv_right.setVisibility(View.INVISIBLE);
        iv_right.setVisibility(View.VISIBLE);

        iv_right.setImageResource(res);
        return this;
    }

    public HeaderBuilder setLineIsVisible(boolean b) {
        if (b) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }

        return this;
    }

    public TextView getTitleView() {
        return tv_center;
    }

    public ImageView getIv_right() {
        return iv_right;
    }

    public HeaderBuilder setLeftOnclick(View.OnClickListener clickListener) {
        // If the arrow is hidden now, no listener is set, and showing it later will not add one.
        if (ivback.getVisibility() == View.VISIBLE) {
            ivback.setOnClickListener(clickListener);
        }
        return this;
    }

    public HeaderBuilder setRightOnclick(View.OnClickListener clickListener) {
        // Both right views get the listener if both happen to be visible.
        if (tv_right.getVisibility() == View.VISIBLE) {
            tv_right.setOnClickListener(clickListener);
        }
        if (iv_right.getVisibility() == View.VISIBLE) {
            iv_right.setOnClickListener(clickListener);
        }

        return this;
    }


}
