/*
 * A plain LinearLayout subclass with the code and XML inflation constructors, so layouts can name
 * it by class and code can look it up by its own type.
 */
package com.cyledor.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 标题栏右侧按钮组（BaseActivity 往里加菜单按钮）
 */
public class IcsLinearLayout extends LinearLayout {

    public IcsLinearLayout(Context context) {
        super(context);
    }

    public IcsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
