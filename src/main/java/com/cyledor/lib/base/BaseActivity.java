/*
 * Base screen that wraps each subclass layout in a shared root with a toolbar, a centered loading
 * spinner and an on-demand progress dialog. onCreate inflates the root layout, tints the status
 * bar, registers with BaseApp, sets up the toolbar, inflates the subclass view from
 * getContentViewId into the content panel and only then calls init, so subclasses can use the
 * toolbar and loading methods from init onward. loading and disLoaded swap visibility between the
 * subclass view and the spinner, while finish and startActivity add slide transitions. The
 * activity unregisters from BaseApp in both finish and onDestroy.
 */
package com.cyledor.lib.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyledor.lib.R;
import com.cyledor.lib.utils.ToastUtil;
import com.cyledor.lib.widget.IcsLinearLayout;
import com.cyledor.lib.widget.ProgressAlert;
import com.cyledor.lib.widget.SystemBarTintManager;

public abstract class BaseActivity extends FragmentActivity implements UIHandler.IHandlerCallback,IBaseInterface {
    private LinearLayout rootLayout;
    private FrameLayout contentPanel;
    private RelativeLayout toolbar;
    private View subContentPanel;
    private View loadView;
    private ProgressAlert pDialog;
    private TextView toolBarTitle;
    private ImageButton btnNavigation;
    private IcsLinearLayout barIcsGroup;
    /**
     * Created lazily by getHandler on first use, with this activity passed as the callback.
     */
    private UIHandler<? extends UIHandler.IHandlerCallback> mUIhandler;
    /**
     * Application context, assigned near the end of onCreate just before init; it is null before
     * that and is what toast passes on.
     */
    protected Context mCtxt;

    @Override
    public UIHandler<? extends UIHandler.IHandlerCallback> getHandler() {
        if (mUIhandler == null) mUIhandler = new UIHandler<>(this);
        return mUIhandler;
    }

    @Override
    public Context getCurrentContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(R.layout.activity_root_layout);
        SystemBarTintManager.setTranslucentStatus(this,R.color.statebar_tint_color);
        ((BaseApp) getApplication()).addActivity(this);

        // Kept so onDestroy can detach the whole tree from its parent.
        rootLayout = (LinearLayout) findViewById(R.id.rootMainLayout);
        contentPanel = (FrameLayout) findViewById(R.id.contentPanel);

        toolbar = (RelativeLayout) findViewById(R.id.toolbar);
        toolBarTitle = (TextView) toolbar.findViewById(R.id.titleView);
        // Shows the default back arrow, whose clicks go to onNavigationClick and so to
        // onBackPressed unless a subclass overrides it.
        setNavigationIcon(true, R.drawable.ic_btn_back);
        // Subclasses return true from isHideWindowTitle to start with the toolbar gone.
        toggleToolBar(isHideWindowTitle());

        // Inflated with a null parent, so the XML layout attributes of the subclass root are
        // dropped and contentPanel supplies default parameters when adding it.
        this.subContentPanel = inflater.inflate(this.getContentViewId(), null);
        this.contentPanel.addView(this.subContentPanel);
        // Added after the subclass view so the spinner is drawn above it in the FrameLayout.
        this.addLoadView();

        mCtxt = getApplicationContext();
        // Called last, after the toolbar, content view and spinner all exist, so init may call
        // setTitle, addMenuBar or loading.
        init(savedInstanceState, subContentPanel);
    }

    public boolean isHideWindowTitle() {
        return false;
    }

    public void toggleToolBar(boolean hide) {
        toolbar.setVisibility(hide?View.GONE:View.VISIBLE);
    }

    public void setToolbarBackground(int resID) {
        if (toolbar != null) {
            toolbar.setBackgroundResource(resID);
        }
    }

    /**
     * Passing false makes the button INVISIBLE, keeping its space, while true never restores
     * visibility after an earlier hide. The image and click listener are set either way, and the
     * button is looked up once and cached.
     */
    public void setNavigationIcon(boolean visble, int resID) {
        if (btnNavigation == null)
            btnNavigation = (ImageButton) toolbar.findViewById(R.id.btn_left_titlebar);
        if (!visble)
            btnNavigation.setVisibility(View.INVISIBLE);

        btnNavigation.setImageResource(resID);
        btnNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationClick(v);
            }
        });
    }

    /**
     * A null drawable hides the button with GONE and keeps its previous image and listener; a
     * non-null one replaces both but does not make a hidden button visible again.
     */
    public void setNavigationIcon(Drawable navigationDrawable) {

        if (btnNavigation == null)
            btnNavigation = (ImageButton) toolbar.findViewById(R.id.btn_left_titlebar);

        if (null == navigationDrawable) {
            btnNavigation.setVisibility(View.GONE);
        } else {
            btnNavigation.setImageDrawable(navigationDrawable);
            btnNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavigationClick(v);
                }
            });
        }
    }

    /**
     * Default behaviour is plain back navigation; override to intercept the toolbar's left button.
     */
    public void onNavigationClick(View v) {
        onBackPressed();
    }

    public void onActionBarClick(View v) {

    }

    /**
     * The id argument serves both as the view id and as the image resource, so callers pass a
     * drawable id and can later tell which button was clicked in onActionBarClick by comparing
     * v.getId() with it. The background is cleared with setBackground from API 16 and
     * setBackgroundDrawable before that. Buttons are appended in order to the right-hand group,
     * each as tall as the bar.
     */
    public View addMenuBar(int id) {
        if (barIcsGroup == null)
            barIcsGroup = (IcsLinearLayout) toolbar.findViewById(R.id.btn_right_group);
        ImageButton btn = new ImageButton(barIcsGroup.getContext());
        btn.setId(id);
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            btn.setBackground(null);
        } else {
            btn.setBackgroundDrawable(null);
        }

        btn.setImageResource(id);
        btn.setPadding(5, 5, 5, 5);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionBarClick(v);
            }
        });
        barIcsGroup.addView(btn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return btn;
    }


    /**
     * Unlike addMenuBar, this keeps the caller's view, id and layout parameters and only replaces
     * its click listener so that clicks reach onActionBarClick.
     */
    public void addMenuButton(final View btn) {
        if (barIcsGroup == null)
            barIcsGroup = (IcsLinearLayout) toolbar.findViewById(R.id.btn_right_group);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionBarClick(v);
            }
        });
        barIcsGroup.addView(btn);
    }

    public View findActionBarViewById(int id) {
        return toolbar.findViewById(id);
    }

    public void setTitle(int resId) {
        toolBarTitle.setText(resId);
    }

    public void setTitle(String title) {
        toolBarTitle.setText(title);
    }


    /**
     * Hides the subclass view and shows the spinner; showText is not used here.
     */
    @Override
    public synchronized void loading(String showText) {
        subContentPanel.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
    }

    @Override
    public synchronized void disLoaded(boolean loadFailed) {
        if (!loadFailed) {
            subContentPanel.setVisibility(View.VISIBLE);
            loadView.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps in a custom loading view. A null or equal view is ignored; otherwise the current one
     * is removed and v is appended on top. The new view keeps its own visibility, so it shows at
     * once unless the caller hid it.
     */
    public void addLoadView(View v) {
        if (null == v)
            return;
        if (!loadView.equals(v)) {
            contentPanel.removeView(loadView);
            contentPanel.addView(v);
            loadView = v;
        }
    }

    private void addLoadView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        loadView = new ProgressBar(this.contentPanel.getContext());
        loadView.setLayoutParams(params);
        Drawable dr = this.getResources().getDrawable(R.drawable.progress_circle_loading);
        ((ProgressBar)loadView).setIndeterminateDrawable(dr);
        loadView.setVisibility(View.GONE);
        this.contentPanel.addView(loadView);
    }

    public void showProgress() {
        showProgress(null);
    }

    @Override
    public void showProgress(String msg) {
        // The dialog is built once and reused until dismissProgress discards it, and cancelling it
        // only dismisses it.
        if (pDialog == null) {
            pDialog = new ProgressAlert(this);
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }
        // A dialog already on screen keeps its current message; msg only applies when the dialog
        // is shown again.
        if (!pDialog.isShowing()) {
            pDialog.show(msg);
        }
    }

    @Override
    public void dismissProgress() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showProgress builds a new one.
        pDialog = null;
    }

    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) this.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = this.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from.
        if (v == null || imm == null)
            return;

        imm.hideSoftInputFromWindow(v.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void toast(String msg) {
        ToastUtil.showToast2(mCtxt, msg, Gravity.CENTER);
    }

    @Override
    public void finish() {
        BaseApp app = (BaseApp) getApplication();
        app.removeActivity(this);
        super.finish();
        hideInputMethod();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Slide-in animation for each launch through this overload; it must follow
        // super.startActivity to take effect.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideInputMethod();
        // Detaches the root tree from its parent, dismisses any progress dialog so it does not
        // outlive the window, and unregisters again for the case where the activity is destroyed
        // without finish being called.
        ViewGroup root = (ViewGroup) rootLayout.getParent();
        if (null != root)
            root.removeView(rootLayout);
        dismissProgress();
        BaseApp app = (BaseApp) getApplication();
        app.removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void handleMsg(int what, int arg1, int arg2, Object obj) {
    }

    @Override
    public abstract int getContentViewId();

    @Override
    public abstract void init(Bundle bundle, View contentView);
}
