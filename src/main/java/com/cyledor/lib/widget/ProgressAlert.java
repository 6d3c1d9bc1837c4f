/*
 * Builds a small loading dialog in code: a centered box holding an indeterminate spinner and a
 * white message of at most two lines, shown in a transparent window sized to its content. The
 * views are created in onCreate, which the dialog framework runs on the first show, so setMessage
 * works only after that. show(String) keeps that order by calling super.show before it sets the
 * text. An optional theme id wraps the context used to build the views.
 */
package com.cyledor.lib.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyledor.lib.R;

public class ProgressAlert extends AlertDialog {

    private final static int WRAP_CONTENT = WindowManager.LayoutParams.WRAP_CONTENT;
    protected ProgressBar progressBar;
    protected TextView tvMessage;
    /**
     * -1 means no theme. Only a positive id is applied, and only to the views made in createView,
     * because the dialog itself is built with the plain context.
     */
    protected int theme = -1;

    public ProgressAlert(Context context, int theme) {
        super(context);
        this.theme = theme;
    }

    public ProgressAlert(Context context) {
        this(context, -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createView();

        // LayoutParams
        Window win = getWindow();
        WindowManager.LayoutParams lParams = win.getAttributes();
        // Wrap-content in both directions lets the window shrink to the spinner box instead of
        // taking the default dialog width.
        lParams.width = WRAP_CONTENT;
        lParams.height = WRAP_CONTENT;
        win.setAttributes(lParams);

        // background transparent
        win.setBackgroundDrawableResource(android.R.color.transparent);

        // A touch outside the box or the back key dismisses the dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * 加载UI创建一个LinearLayout，中间放一个ProgressBar
     */
    private void createView() {
        Context context = getContext();
        // A positive theme wraps the context so the created views take that theme's attributes.
        // Zero and the default -1 leave the context unchanged.
        if (theme > 0){
            context = new ContextThemeWrapper(getContext(),theme);
        }

        FrameLayout llContainer = new FrameLayout(context);

        LinearLayout llProgress = new LinearLayout(context);
        llProgress.setOrientation(LinearLayout.HORIZONTAL);
        llProgress.setBackgroundResource(R.drawable.dialog_bg);
        llProgress.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams progressParams =
                new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // Centering inside the FrameLayout keeps the box in the middle of the container.
        progressParams.gravity = Gravity.CENTER;
        llProgress.setLayoutParams(progressParams);

        llContainer.addView(llProgress);

        /**
         * 设置Progress Bar
         */
        progressBar = new ProgressBar(context);
        LinearLayout.LayoutParams lParams =
                new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        lParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(lParams);
        // 设置progress bar 加载图
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Drawables are loaded from the dialog's own context, not the theme wrapper. API 21
            // and later use Context.getDrawable, and older releases use Resources.getDrawable.
            Drawable drawable = getContext().getDrawable(R.drawable.progress_circle_loading);
            progressBar.setIndeterminateDrawable(drawable);
        }else{
            Drawable drawable = getContext().getResources().
                    getDrawable(R.drawable.progress_circle_loading);
            progressBar.setIndeterminateDrawable(drawable);
        }
        llProgress.addView(progressBar);

        // 设置提示文字
        tvMessage = new TextView(context);
        LinearLayout.LayoutParams textParams =
                new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        tvMessage.setLayoutParams(textParams);
        tvMessage.setTextColor(getContext().getResources().getColor(android.R.color.white));
        // Text longer than two lines is cut off.
        tvMessage.setMaxLines(2);
        llProgress.addView(tvMessage);

        setContentView(llContainer);
    }

    @Override
    public void setMessage(CharSequence message) {
        // tvMessage stays null until onCreate has run, so calling this on a dialog that was never
        // shown throws a NullPointerException.
        tvMessage.setText(message);
    }

    public void show(String text) {
        // super.show runs onCreate the first time, which creates tvMessage, so it has to come
        // before setMessage.
        super.show();
        setMessage(text);
    }
}
