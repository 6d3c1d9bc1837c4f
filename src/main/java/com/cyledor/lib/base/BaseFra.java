/*
 * Fragment counterpart of the base activity: it wraps the subclass layout and a centered spinner
 * in a FrameLayout built in code, and forwards progress dialogs and toasts to the host when that
 * host is a BaseActivity. onCreate captures the host activity as the context and builds the
 * spinner. onCreateView builds the root once and calls init, and onDestroyView detaches the root
 * so a later onCreateView can return the same tree. As a result, init runs once per fragment
 * instance, not once per view creation.
 */
package com.cyledor.lib.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.cyledor.lib.R;

public abstract class BaseFra extends Fragment implements UIHandler.IHandlerCallback, IBaseInterface {

    private FrameLayout rootLayout;
    private View subContentPanel;
    private View loadView;
    private UIHandler<? extends UIHandler.IHandlerCallback> mUIhandler;
    /**
     * Host activity captured in onCreate; getCurrentContext returns null before then.
     */
    protected Context mCtxt;

    @Override
    public UIHandler<? extends UIHandler.IHandlerCallback> getHandler() {
        if (mUIhandler == null) mUIhandler = new UIHandler<>(this);
        return mUIhandler;
    }

    @Override
    public Context getCurrentContext() {
        return mCtxt;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtxt = getActivity();
        // Built here so loadView exists before onCreateView adds it, and placed after the mCtxt
        // assignment because it needs that context.
        initLoadView();
    }

    private void initRootView(){
        rootLayout = new FrameLayout(mCtxt);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(params);
    }

    private void initLoadView(){
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        loadView = new ProgressBar(mCtxt);
        loadView.setLayoutParams(params);
        Drawable dr;
        // Context.getDrawable exists only from Lollipop; older releases go through
        // Resources.getDrawable.
        if(Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
            dr = mCtxt.getDrawable(R.drawable.progress_circle_loading);
            ((ProgressBar)loadView).setIndeterminateDrawable(dr);
        }else{
            dr = getResources().getDrawable(R.drawable.progress_circle_loading);
            ((ProgressBar)loadView).setIndeterminateDrawable(dr);
        }
        loadView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // the root view is built once and reused across view recreations
        if(rootLayout==null){
            initRootView();
            // Inflated against the container so layout parameters resolve, but not attached,
            // because the root FrameLayout is the view returned.
            this.subContentPanel = inflater.inflate(this.getContentViewId(), container, false);
            this.rootLayout.addView(this.subContentPanel);
            // Added second so the spinner sits above the content.
            this.rootLayout.addView(this.loadView);
            init(savedInstanceState, subContentPanel);
        }
        return this.rootLayout;
    }

    @Override
    public void onDestroyView() {
        // Removing the retained root from its old parent lets the next onCreateView return it
        // without the error Android raises when adding a view that already has a parent.
        ViewGroup root = (ViewGroup) rootLayout.getParent();
        if (null != root)
            root.removeView(rootLayout);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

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

    @Override
    public void showProgress(String msg) {
        // Each delegate does nothing when the fragment is detached or its host is not a
        // BaseActivity.
        FragmentActivity af = getActivity();
        if (af != null && af instanceof BaseActivity) {
            BaseActivity aaf = (BaseActivity) af;
            aaf.showProgress(msg);
        }
    }

    @Override
    public void dismissProgress() {
        FragmentActivity af = getActivity();
        if (af != null && af instanceof BaseActivity) {
            BaseActivity aaf = (BaseActivity) af;
            aaf.dismissProgress();
        }
    }

    @Override
    public void toast(String msg) {
        FragmentActivity af = getActivity();
        if (af != null && af instanceof BaseActivity) {
            BaseActivity aaf = (BaseActivity) af;
            aaf.toast(msg);
        }
    }

    @Override
    public void handleMsg(int what, int arg1, int arg2, Object obj) {
    }
}
