/*
 * A focusable popup inflated from a menu layout; each of its two items dismisses the popup and
 * reports 1 or 2 to the registered callback.
 */
package com.velravan.goodparking.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velravan.goodparking.R;

/**
 * 缴费页标题右侧的菜单：批量缴费(1)、帮人缴费(2)
 */
public class PayPopupWindow extends PopupWindow implements View.OnClickListener {
    private OnClickFromPop mOnClickFromPop;

    public PayPopupWindow(Context context) {
        super(View.inflate(context, R.layout.pop_menu_choise, null), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable together with setOutsideTouchable lets touches outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.tv_batch_pay).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_help_pay).setOnClickListener(this);
    }

    public void setOnClickFromPop(OnClickFromPop onClickFromPop) {
        mOnClickFromPop = onClickFromPop;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (mOnClickFromPop != null) {
            // Only the two items have this listener, so any id other than tv_batch_pay is the help
            // item and yields 2.
            mOnClickFromPop.onClickFrom(v.getId() == R.id.tv_batch_pay ? 1 : 2);
        }
    }

    public interface OnClickFromPop {
        void onClickFrom(int type);
    }
}
