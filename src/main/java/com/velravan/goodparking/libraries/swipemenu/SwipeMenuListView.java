/*
 * ListView whose rows can be dragged left to reveal buttons built by a SwipeMenuCreator.
 * setAdapter wraps the caller's adapter in MenuAdapter, which puts each row view into a MenuRow
 * holding the content at full width and the menu laid out just past the right edge.
 * onInterceptTouchEvent records where a press lands and claims the gesture once it turns clearly
 * horizontal, and onTouchEvent then scrolls that row and snaps it open or shut on release.
 * mOpenRow is the single open row: a new press elsewhere closes it, and a button click closes it
 * before calling OnMenuItemClickListener with the row position and the button index.
 */
package com.velravan.goodparking.libraries.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * 可侧滑出菜单的列表：向左滑动一行露出SwipeMenuCreator建的菜单，点击菜单项回调OnMenuItemClickListener
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private boolean mIsSwipeMenu = true;
    /**
     * System touch slop in pixels; moves shorter than this never count as a swipe.
     */
    private int mTouchSlop;
    private float mDownX, mDownY;
    /**
     * Set once a drag has been taken over as a swipe, and cleared on the next press or on release.
     */
    private boolean mSwiping;
    /**
     * 手指按下的行、菜单已打开的行
     */
    private MenuRow mTouchRow, mOpenRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * 是否允许侧滑
     */
    public void setIsSwipeMenu(boolean isSwipeMenu) {
        mIsSwipeMenu = isSwipeMenu;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter passes through; otherwise getAdapter returns the wrapper, and
        // getWrappedAdapter on it yields the caller's adapter.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private boolean canSwipe() {
        // mTouchRow is null when the press landed on no row or on a view that is not a MenuRow,
        // such as a header, so those never swipe.
        return mIsSwipeMenu && mMenuCreator != null && mTouchRow != null;
    }

    private boolean isHorizontalMove(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        // Horizontal means past the slop and wider than tall; with slop 8, a move of dx 20 and dy
        // 5 qualifies, while dx 20 and dy 30 stays a vertical scroll.
        return dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSwiping = false;
            // pointToPosition returns -1 off any row, and getChildAt gives null for an
            // out-of-range index, which leaves mTouchRow null.
            View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
            mTouchRow = child instanceof MenuRow ? (MenuRow) child : null;
            if (mOpenRow != null && mOpenRow != mTouchRow) {
                // A press on any other row, or on empty space, snaps the open row shut without
                // animation.
                mOpenRow.scrollTo(0, 0);
                mOpenRow = null;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canSwipe() && isHorizontalMove(ev)) {
            // Returning true routes the rest of the gesture to onTouchEvent and sends the child a
            // cancel.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!mSwiping && isHorizontalMove(ev)) {
                    mSwiping = true;
                    // 交给侧滑后取消列表自己的点击和滚动
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // Cancelling the ListView's own handling stops a pending item click or list
                    // scroll from firing alongside the swipe.
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    int start = mTouchRow == mOpenRow ? mTouchRow.menuWidth : 0;
                    int x = (int) (start - (ev.getX() - mDownX));
                    // Scroll is measured from the press point and clamped to 0..menuWidth; with
                    // menuWidth 300, a closed row dragged 120 px left scrolls to 120, and an open
                    // row dragged 100 px right scrolls to 200.
                    mTouchRow.scrollTo(Math.max(0, Math.min(mTouchRow.menuWidth, x)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    // 滑过菜单宽度一半则打开，否则收回
                    boolean open = mTouchRow.getScrollX() > mTouchRow.menuWidth / 2;
                    mTouchRow.scrollTo(open ? mTouchRow.menuWidth : 0, 0);
                    // Only the row just released can become the open one, which keeps a single
                    // open row.
                    mOpenRow = open ? mTouchRow : null;
                    mSwiping = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnMenuItemClickListener {
        /**
         * @param position 列表项位置
         * @param index    菜单项序号，按addMenuItem的顺序
         */
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * 一行：内容占满宽度，菜单排在内容右侧，横向滚动露出
     */
    private class MenuRow extends ViewGroup implements View.OnClickListener {
        /**
         * Set by MenuAdapter on each bind, so a recycled row reports the position it currently
         * shows.
         */
        private int position;
        private SwipeMenu menu;
        private LinearLayout menuView;
        /**
         * Sum of the item widths, added up once when the row is built.
         */
        private int menuWidth;

        MenuRow(Context context, View content, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            addView(content);
            menuView = new LinearLayout(context);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                LinearLayout itemView = new LinearLayout(context);
                itemView.setOrientation(item.getOrientation());
                itemView.setGravity(Gravity.CENTER);
                itemView.setBackground(item.getBackground());
                // The tag holds the button's index in the menu list, which onClick hands to the
                // listener.
                itemView.setTag(i);
                itemView.setOnClickListener(this);
                if (item.getIcon() != 0) {
                    ImageView icon = new ImageView(context);
                    icon.setImageResource(item.getIcon());
                    itemView.addView(icon);
                }
                if (item.getTitle() != null) {
                    TextView title = new TextView(context);
                    title.setText(item.getTitle());
                    title.setTextColor(item.getTitleColor());
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                    itemView.addView(title);
                }
                menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            addView(menuView);
        }

        @Override
        public void onClick(View v) {
            // The row closes and mOpenRow clears before the listener runs, so the listener sees a
            // closed row.
            scrollTo(0, 0);
            mOpenRow = null;
            if (mOnMenuItemClickListener != null) {
                mOnMenuItemClickListener.onMenuItemClick(position, menu, (Integer) v.getTag());
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View content = getChildAt(0);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Content is forced to the full list width, and its height follows its own layout
            // params; that height then becomes the row and menu height.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            getChildAt(0).layout(0, 0, r - l, b - t);
            // With a row 1080 px wide and menuWidth 300, the menu sits at 1080..1380 and shows
            // fully once scrollX reaches 300.
            menuView.layout(r - l, 0, r - l + menuWidth, b - t);
        }
    }

    /**
     * 把调用方的adapter的每一行包进MenuRow
     */
    private class MenuAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;
        /**
         * Counts observers registered on this wrapper; its own observer sits on the wrapped
         * adapter only while the count is above zero, and changes there are passed on as this
         * wrapper's own change and invalidate calls.
         */
        private int mObserverCount;
        private final DataSetObserver mObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            // The first registration (0 to 1) attaches to the wrapped adapter, and later ones only
            // add to the count.
            if (mObserverCount++ == 0) {
                mAdapter.registerDataSetObserver(mObserver);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            // The wrapped adapter is released only when the last observer leaves (1 to 0).
            if (--mObserverCount == 0) {
                mAdapter.unregisterDataSetObserver(mObserver);
            }
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            // View types match the wrapped adapter, so a recycled MenuRow holds content of the
            // same type as the one requested.
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            // The old content, not the MenuRow, goes to the wrapped adapter as convertView, so it
            // can reuse its own view.
            View content = mAdapter.getView(position, row == null ? null : row.getChildAt(0), parent);
            if (row == null) {
                // The creator runs only when a new MenuRow is built, so a reused row keeps its
                // first menu; with no creator the menu is empty and has zero width.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new MenuRow(getContext(), content, menu);
            } else if (row.getChildAt(0) != content) {
                row.removeViewAt(0);
                row.addView(content, 0);
            }
            row.position = position;
            // A recycled row is shown closed even if it was open when it scrolled away.
            row.scrollTo(0, 0);
            return row;
        }
    }
}
