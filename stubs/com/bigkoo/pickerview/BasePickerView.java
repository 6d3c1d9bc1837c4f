/* Replacement for bigkoo's Android-PickerView library (no registry serves it): the dialog both pickers
 * share, a title bar with 取消 / 确定 above the picking widget. 确定 hands the choice and the view given
 * to show(View) to the subclass. */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BasePickerView {

    protected final Context context;
    String title = "";
    int titleColor = 0xff000000, titleBgColor = 0xfff5f5f5, cancelColor = 0xff057dff, submitColor = 0xff057dff;
    int bgColor = 0xffffffff;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    /** 选择用的控件，每次显示新建 */
    protected abstract View createPicker();

    /** 点了“确定” */
    protected abstract void onSubmit(View picker, View clicked);

    /**
     * Each showing builds a plain Dialog around a freshly built picker; the library draws wheel
     * views of its own and animates them in.
     */
    public void show(final View clicked) {
        final Dialog dialog = new Dialog(context);
        final View picker = createPicker();
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(titleBgColor);
        TextView cancel = button("取消", cancelColor);
        TextView titleView = button(title, titleColor);
        TextView submit = button("确定", submitColor);
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(bgColor);
        root.addView(bar);
        root.addView(picker);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit(picker, clicked);
                dialog.dismiss();
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }

    private TextView button(String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(30, 30, 30, 30);
        return tv;
    }
}
