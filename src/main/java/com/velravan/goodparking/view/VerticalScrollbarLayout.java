/*
 * Implements a three-position vertical switch: a thumb image over a background image, both
 * inflated from a layout. The thumb's travel, bgW, is the background height minus the thumb
 * height, split into a top quarter, a middle half and a bottom quarter; each zone picks a thumb
 * drawable and reports a flag triple (top, center, bottom) to the listener. Dragging moves the
 * thumb live through its own touch listener and calls onTouchMove, while each release reaching
 * this layout is handled in dispatchTouchEvent, which snaps the thumb by the release's y and calls
 * onTouchUp. isClick passes that release on to the thumb listener so it skips its own switch for
 * it.
 */
package com.velravan.goodparking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velravan.goodparking.R;

public class VerticalScrollbarLayout extends RelativeLayout {
	/**
	 * The three boolean constants are implicitly static final and always false; the callback
	 * parameters of the same names carry the actual state.
	 */
	public interface onTouchListe {
		boolean view_buttom = false;
		boolean view_center = false;
		boolean view_top = false;

		void onTouchUp(boolean view_top, boolean view_center,
				boolean view_buttom);

		void onTouchMove(boolean view_top, boolean view_center,
				boolean view_buttom);
	}

	/**
	 * Travel range of the thumb in pixels, set once in init from the measured heights.
	 */
	private int bgW;
	private int height_bg, height_scroll;
	public onTouchListe listener;
	private int initX, initY;
	boolean isClick = false;
	private ImageView iv_scroll;
	private ImageView iv_bg;
	public boolean isTouch = false;
	private int bg_top;
	private int scroll_top;
	private int top;
	private int bottom;
	private int viewY;

	public VerticalScrollbarLayout(Context context) {
		super(context);
		init();
	}

	public VerticalScrollbarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VerticalScrollbarLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		int ll = (int) event.getY();

		// Only the release is handled here; every other event passes straight to the children,
		// where the thumb's listener does the dragging.
		isClick = event.getAction() == MotionEvent.ACTION_UP;
		if (!isClick) {
			return super.dispatchTouchEvent(event);
		}
		// The zone is chosen by the release's y in this layout. Example: a 200 px background and a
		// 40 px thumb give bgW 160, so y below 40 snaps to 0 (top), 40 to 119 snaps to 80
		// (center), and 120 or more snaps to 160 (bottom).
		if (ll < bgW / 4) {
			iv_scroll.setY(0);
			iv_scroll.setImageDrawable(getResources().getDrawable(R.drawable.ic_button_all_click));
			if (listener != null) {
				listener.onTouchUp(true, false, false);
			}
		}

		if (ll >= bgW / 4 && ll < bgW / 4 + bgW / 2) {
			iv_scroll.setY(bgW / 2);
			iv_scroll.setImageDrawable(getResources().getDrawable(R.drawable.ic_button_parklot_click));
			if (listener != null) {
				listener.onTouchUp(false, true, false);
			}
		}
		if (ll >= bgW / 4 + bgW / 2) {
			iv_scroll.setY(bgW);
			iv_scroll.setImageDrawable(getResources().getDrawable(R.drawable.ic_button_park_click));
			if (listener != null) {
				listener.onTouchUp(false, false, true);
			}
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// When isTouch is set, normal layout is followed by putting the thumb back at the last
		// dragged top and bottom, so a relayout does not return it to its layout position.
		if (isTouch) {
			super.onLayout(changed, l, t, r, b);
			iv_scroll.layout(iv_scroll.getLeft(), top, iv_scroll.getRight(),
					bottom);
		} else {
			super.onLayout(changed, l, t, r, b);
		}
	}

	public void init() {
		View view = View.inflate(getContext(),
				R.layout.verticalscrollbarlayout, this);
		iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
		iv_scroll = (ImageView) view.findViewById(R.id.iv_scroll);
		// Measured with unspecified specs because init runs in the constructor, before any layout
		// has given the images a size.
		height_bg = getWHwithViewMea(iv_bg);
		height_scroll = getWHwithViewMea(iv_scroll);
		bgW = height_bg - height_scroll;
		iv_scroll.setOnTouchListener(new OnTouchListener() {
			private int rawX;
			private int left;
			private int right;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// isClick is true only while a release dispatched by this layout is being
				// delivered, so that release skips the switch; isClick is cleared after every
				// event.
				if (!isClick) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						initX = (int) event.getRawX();
						initY = (int) event.getRawY();
						bg_top = iv_bg.getTop();
						scroll_top = iv_scroll.getTop();
						break;
					case MotionEvent.ACTION_MOVE:
						viewY = v.getTop();

						rawX = (int) event.getRawX();
						int rawY = (int) event.getRawY();
						// Offsets are taken from the previous event's raw position, which is
						// stored again at the end of each move, so each move adds only the
						// distance since the last one.
						int offX = rawX - initX;
						int offY = rawY - initY;
						left = v.getLeft() + offX;
						right = v.getRight() + offX;
						top = v.getTop() + offY;
						bottom = v.getBottom() + offY;

						// Clamps the thumb to the background: top not below 0 and bottom not past
						// height_bg, keeping the thumb's height.
						if (top < 0) {
							top = 0;
							bottom = top + v.getHeight();
						}

						if (bottom > height_bg) {
							bottom = height_bg;
							top = bottom - v.getHeight();
						}

						// Same zones as a tap but judged by the thumb's top edge, e.g. with bgW
						// 160 a top of 100 lies in 40 to 119 and reports center.
						if (top < bgW / 4) {
							iv_scroll.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.ic_button_all_click));
							if (listener != null) {
								listener.onTouchMove(true, false, false);
							}
						}

						if (top >= bgW / 4 && top < bgW / 4 + bgW / 2) {
							iv_scroll.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.ic_button_parklot_click));
							if (listener != null) {
								listener.onTouchMove(false, true, false);
							}
						}
						if (top >= bgW / 4 + bgW / 2) {
							iv_scroll.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.ic_button_park_click));
							if (listener != null) {
								listener.onTouchMove(false, false, true);
							}
						}
						// Moves the thumb by laying it out directly instead of changing its layout
						// params, which is why onLayout restores it when isTouch is set.
						iv_scroll.layout(v.getLeft(), top, v.getRight(), bottom);
						initX = (int) event.getRawX();
						initY = (int) event.getRawY();
						invalidate();
						break;
					case MotionEvent.ACTION_UP:
						isTouch = true;

						if (top < bgW / 4) {
							iv_scroll.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.ic_button_all_click));
							iv_scroll.setY(0);
							listener.onTouchUp(true, false, false);
						}

						if (top >= bgW / 4 && top < bgW / 4 + bgW / 2) {
							iv_scroll
									.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.ic_button_parklot_click));
							iv_scroll.setY((height_bg - height_scroll) / 2);
							listener.onTouchUp(false, true, false);
						}
						if (top >= bgW / 4 + bgW / 2) {
							iv_scroll.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.ic_button_park_click));
							iv_scroll.setY((height_bg - height_scroll));
							listener.onTouchUp(false, false, true);
						}
						invalidate();
						break;
					default:
						break;
					}
				}
				isClick = false;
				return false;
			}
		});
	}

	/**
	 * Measures v with no size limits and returns its measured height; the measured width is not
	 * returned.
	 */
	public int getWHwithViewMea(View v) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		v.measure(w, h);
		int height = v.getMeasuredHeight();
		int width = v.getMeasuredWidth();
		return height;
	}

	public void setOnTouchListe(onTouchListe listener) {
		this.listener = listener;
	}
}
