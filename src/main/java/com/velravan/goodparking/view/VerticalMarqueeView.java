/*
 * Shows a vertical notice ticker: setAdapter adds one child view per adapter item with only the
 * first visible, and a Handler message every 5 seconds hides the current child with the out
 * animation and shows the next with the in animation, wrapping back to the first. index is the
 * state shared by setAdapter and the handler and names the visible child. Clicks recover the item
 * position from the child's view id.
 */
package com.velravan.goodparking.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.velravan.goodparking.R;

/**
 * 垂直滚动的公告
 */
public class VerticalMarqueeView extends LinearLayout {
	private static final int MESSAGE_SCROLL = 123;
	private int index = 0;

	private Animation anim_in, anim_out;
	private OnItemClickListener onItemClick;

	public VerticalMarqueeView(Context context) {
		super(context);
		init();
	}

	public VerticalMarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		anim_in = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tv_marquee_in);
		anim_out = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tv_marquee_out);
	}

	public void setAdapter(final Adapter adapter) {
		if (adapter == null) {
			return;
		}
		if (getChildCount() > 0) {
			// Replacing the adapter resets the position and drops the old children; any pending
			// scroll message is replaced when startAutoPlay runs below.
			index = 0;
			removeAllViews();
		}

		for (int i = 0; i < adapter.getCount(); i++) {
			View itemView = adapter.getView(i, VerticalMarqueeView.this);
			if (i != 0) {
				itemView.setVisibility(View.GONE);
			}
			// The id is position plus 1000 and the click handler subtracts 1000 again: the third
			// item (position 2) gets id 1002 and reports position 2.
			itemView.setId(i + 1000);
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClick != null) {
						int position_ = v.getId() - 1000;
						onItemClick.onItemClick(adapter.getItem(position_), v, position_);
					}
				}
			});
			addView(itemView);
		}

		startAutoPlay();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MESSAGE_SCROLL) {
				if (getChildAt(index) != null) {
					getChildAt(index).startAnimation(anim_out);
					getChildAt(index).setVisibility(View.GONE);
				}
				// Wraps to the first child: with 3 children, index 2 becomes 3, equals the count,
				// and is reset to 0.
				index++;
				if (index == getChildCount()) {
					index = 0;
				}

				if (getChildAt(index) != null) {
					getChildAt(index).startAnimation(anim_in);
					getChildAt(index).setVisibility(View.VISIBLE);
				}

				// Re-arms the next step, so the ticker keeps running until stopAutoPlay removes
				// the pending message.
				startAutoPlay();
			}
		}
	};

	/**
	 * 开始自动翻屏
	 */
	public void startAutoPlay() {
		// With zero or one child nothing is scheduled; removing the old message first keeps at
		// most one scroll pending, so repeated calls don't speed up the ticker.
		if (getChildCount() > 1) {
			stopAutoPlay();
			handler.sendEmptyMessageDelayed(MESSAGE_SCROLL, 5000);
		}
	}

	/**
	 * 停止翻屏
	 */
	public void stopAutoPlay() {
		handler.removeMessages(MESSAGE_SCROLL);
	}

	public interface Adapter {
		int getCount();

		Object getItem(int index_);

		View getView(int index_, ViewGroup parent);
	}

	public interface OnItemClickListener {
		void onItemClick(Object obj, View itemView, int itemPosition);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClick) {
		this.onItemClick = onItemClick;
	}

}
