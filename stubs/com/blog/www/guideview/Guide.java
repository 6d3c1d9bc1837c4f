/* Replacement for the blog.www GuideView library (no registry serves it): a dimming overlay over the
 * activity with a hole around the target view and the components placed beside it. A tap dismisses it when
 * auto-dismiss is on; showing and dismissing are reported to the builder's listener. */
package com.blog.www.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class Guide {

    private final GuideBuilder builder;
    private boolean checkLocInWindow = true;
    private Mask mask;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    /** 为 true 时目标还没有位置（未布局）就不显示 */
    public void setShouldCheckLocInWindow(boolean check) {
        checkLocInWindow = check;
    }

    public void show(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] loc = new int[2];
        int[] decorLoc = new int[2];
        builder.target.getLocationInWindow(loc);
        decor.getLocationInWindow(decorLoc);
        Rect target = new Rect(loc[0] - decorLoc[0], loc[1] - decorLoc[1], 0, 0);
        target.right = target.left + builder.target.getWidth();
        target.bottom = target.top + builder.target.getHeight();
        if (checkLocInWindow && target.isEmpty()) {
            return;
        }
        target.set(target.left - builder.paddingLeft, target.top - builder.paddingTop,
                target.right + builder.paddingRight, target.bottom + builder.paddingBottom);
        mask = new Mask(activity, target);
        for (Component c : builder.components) {
            View v = c.getView(activity.getLayoutInflater());
            if (v != null) {
                v.setTag(c);
                mask.addView(v);
            }
        }
        decor.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    public void dismiss() {
        if (mask == null) {
            return;
        }
        ((ViewGroup) mask.getParent()).removeView(mask);
        mask = null;
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }

    private class Mask extends ViewGroup {
        private final Rect target;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;

        Mask(Context context, Rect target) {
            super(context);
            this.target = target;
            density = context.getResources().getDisplayMetrics().density;
            paint.setColor(Color.argb(builder.alpha, 0, 0, 0));
            setWillNotDraw(false);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
            measureChildren(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
            setMeasuredDimension(w, h);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                Component c = (Component) v.getTag();
                int w = v.getMeasuredWidth(), h = v.getMeasuredHeight();
                boolean side = c.getAnchor() == 1 || c.getAnchor() == 3;
                // 沿着所贴的那条边对齐：16 起点，32 终点，48 居中
                int start = side ? target.top : target.left;
                int end = side ? target.bottom - h : target.right - w;
                int along = c.getFitPosition() == 32 ? end : c.getFitPosition() == 48 ? (start + end) / 2 : start;
                int x = side ? (c.getAnchor() == 1 ? target.left - w : target.right) : along;
                int y = side ? along : c.getAnchor() == 2 ? target.top - h : c.getAnchor() == 4 ? target.bottom : target.top;
                if (c.getAnchor() == 5) {
                    x = target.left;
                }
                x += (int) (c.getXOffset() * density);
                y += (int) (c.getYOffset() * density);
                v.layout(x, y, x + w, y + h);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!builder.overlayTarget) {
                if (builder.graphStyle == 1) {
                    path.addCircle(target.exactCenterX(), target.exactCenterY(),
                            Math.max(target.width(), target.height()) / 2f, Path.Direction.CW);
                } else {
                    path.addRoundRect(new RectF(target), builder.corner, builder.corner, Path.Direction.CW);
                }
            }
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (builder.outsideTouchable) {
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP && builder.autoDismiss) {
                dismiss();
            }
            return true;
        }
    }
}
