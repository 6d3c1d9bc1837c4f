/*
 * Plays a one-shot effect on an overlay that covers the activity content. The chosen view shrinks
 * and fades over half the duration, while a ring centred on it expands and fades over the full
 * duration. The animator only stores a progress fraction and invalidates; onDraw derives the
 * ring's radius, stroke width and alpha from that fraction.
 */
package com.velravan.goodparking.view.explosion;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 盖在页面上的爆炸效果层：被点的视图缩小消失，同时在它中心画一圈散开的光环
 */
public class ExplosionView extends View {
    /**
     * Duration in milliseconds; the target view's own shrink uses half of it.
     */
    private static final int DURATION = 900;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] mLocation = new int[2];
    private ValueAnimator mAnimator;
    private float mCenterX, mCenterY, mMaxRadius, mFraction;

    public ExplosionView(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#FE7C6F"));
    }

    /**
     * 加到activity的内容层最上面
     */
    public static ExplosionView attach2Window(Activity activity) {
        // The overlay is added last with MATCH_PARENT, so it draws above the activity's other
        // content.
        ViewGroup root = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        ExplosionView explosionView = new ExplosionView(activity);
        root.addView(explosionView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return explosionView;
    }

    public void explode(final View view) {
        // Cancels any running ring, so a new explode starts from zero.
        clear();
        getLocationInWindow(mLocation);
        int left = mLocation[0], top = mLocation[1];
        view.getLocationInWindow(mLocation);
        // Both locations are window coordinates, so subtracting the overlay's origin gives the
        // centre in overlay coordinates. A 60 by 40 view at (100, 300) under an overlay at (0, 75)
        // gives (130, 245).
        mCenterX = mLocation[0] - left + view.getWidth() / 2f;
        mCenterY = mLocation[1] - top + view.getHeight() / 2f;
        mMaxRadius = Math.max(view.getWidth(), view.getHeight());
        view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(DURATION / 2);
        mAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void clear() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mFraction = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the start or once progress reaches 1, so the ring disappears
        // when the animation ends.
        if (mFraction <= 0 || mFraction >= 1) {
            return;
        }
        mPaint.setAlpha((int) (255 * (1 - mFraction)));
        mPaint.setStrokeWidth(mMaxRadius / 4 * (1 - mFraction));
        // At progress 0.5 with a 60 px maximum radius, the ring has radius 30, alpha 127 and
        // stroke width 7.5.
        canvas.drawCircle(mCenterX, mCenterY, mMaxRadius * mFraction, mPaint);
    }
}
