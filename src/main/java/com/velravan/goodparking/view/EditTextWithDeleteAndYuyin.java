/*
 * Extends the delete-icon field so that an empty field shows a microphone icon, whose tap calls
 * the SearchYuyin callback, while a field with text keeps the clear-on-tap behaviour.
 */
package com.velravan.goodparking.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * 带清除和语音按钮的搜索框：无内容时右侧为话筒，点击开始语音搜索；有内容时为删除
 */
public class EditTextWithDeleteAndYuyin extends EditTextWithDelete {
    private Drawable mYuyinDrawable;
    private SearchYuyin mSearchYuyin;

    public EditTextWithDeleteAndYuyin(Context context) {
        this(context, null);
    }

    public EditTextWithDeleteAndYuyin(Context context, AttributeSet attrs) {
        super(context, attrs);
        mYuyinDrawable = context.getResources().getDrawable(android.R.drawable.ic_btn_speak_now);
        // The superclass constructor already called getIcon before mYuyinDrawable was assigned,
        // which gave null for empty text; calling again shows the microphone.
        updateIcon();
    }

    public void setSearchYuyin(SearchYuyin searchYuyin) {
        mSearchYuyin = searchYuyin;
    }

    @Override
    protected Drawable getIcon() {
        return length() > 0 ? mDeleteDrawable : mYuyinDrawable;
    }

    @Override
    protected void onIconClick() {
        if (length() > 0) {
            super.onIconClick();
        } else if (mSearchYuyin != null) {
            mSearchYuyin.search();
        }
    }

    public interface SearchYuyin {
        void search();
    }
}
