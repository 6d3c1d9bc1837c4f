/*
 * A non-touchable, transparent PopupWindow that holds one TextView. show places the window just
 * above an anchor, animates the text up by mDistance while fading it out, and dismisses at the
 * end. reset cancels that animation and restores the text so the same popup can be shown again.
 */
package com.velravan.goodparking.view.LikeView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 在视图上方飘起并淡出的文字（如签到"+积分"）
 */
public class LikeView extends PopupWindow {
    private TextView mTextView;
    /**
     * Rise in pixels; mDuration is the animation length in milliseconds.
     */
    private int mDistance = 60;
    private int mDuration = 800;

    public LikeView(Context context) {
        super(context);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        setContentView(mTextView);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(false);
    }

    public void setTextInfo(String text, int textColor, int textSize) {
        mTextView.setText(text);
        mTextView.setTextColor(textColor);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setDistance(int distance) {
        mDistance = distance;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void reset() {
        if (isShowing()) {
            dismiss();
        }
        // show animates from whatever translation and alpha the text has, so both must be back at
        // 0 and 1 before it is shown again.
        mTextView.animate().cancel();
        mTextView.setTranslationY(0);
        mTextView.setAlpha(1f);
    }

    public void show(View anchor) {
        // Room for the rise plus two lines of text; the bottom gravity starts the text at the
        // window's bottom. With distance 60 and line height 40 the height is 140.
        int height = mDistance + mTextView.getLineHeight() * 2;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(height);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Measured only to get its width for centering.
        mTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centered on the anchor: anchor x 100, anchor width 200 and text width 80 give x 160. The
        // y value puts the window's bottom at the anchor's top.
        showAtLocation(anchor, Gravity.NO_GRAVITY,
                location[0] + (anchor.getWidth() - mTextView.getMeasuredWidth()) / 2, location[1] - height);
        mTextView.animate().translationY(-mDistance).alpha(0f).setDuration(mDuration).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Guards against dismissing a popup that reset has already closed.
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }
}
