/*
 * An EditText that puts an icon in its right drawable slot and treats taps on that icon as a
 * click; a text watcher refreshes the icon after each edit. Subclasses change both the icon and
 * the click action by overriding getIcon and onIconClick.
 */
package com.velravan.goodparking.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框，有内容时右侧显示删除图标，点击清空
 */
public class EditTextWithDelete extends EditText {
    protected Drawable mDeleteDrawable;

    public EditTextWithDelete(Context context) {
        this(context, null);
    }

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDeleteDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIcon();
            }
        });
        // Sets the icon for any initial text; when a subclass is being built, its own fields are
        // not assigned yet at this point, so the subclass repeats the call.
        updateIcon();
    }

    /**
     * 右侧图标
     */
    protected Drawable getIcon() {
        // With no text the right slot is empty, which also turns off the tap zone in onTouchEvent.
        return length() > 0 ? mDeleteDrawable : null;
    }

    protected void updateIcon() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, getIcon(), null);
    }

    /**
     * 点击右侧图标
     */
    protected void onIconClick() {
        setText("");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right drawable. The tap zone runs from the icon's
        // left edge to the view's right edge; for example width 500, right padding 20 and icon
        // width 48 give x > 432.
        Drawable icon = getCompoundDrawables()[2];
        if (icon != null && event.getX() > getWidth() - getPaddingRight() - icon.getIntrinsicWidth()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onIconClick();
            }
            // Every event inside the zone is consumed, down and move included, so the field does
            // not react to it; the click itself fires only on up.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
