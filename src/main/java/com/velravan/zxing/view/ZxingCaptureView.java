/*
 * Wraps an inflated scanning layout. After inflation it finds the preview surface, viewfinder,
 * info text and flash button by id, then creates a CaptureZxingImpl and gives it the host
 * Activity, itself as the decode callback, and the two views. The pause, resume and ondestroy
 * calls pass straight to that controller. Decoded results are sent on to the hosting Context as an
 * IZxingHandler.
 */
package com.velravan.zxing.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.zxing.Result;
import com.velravan.zxing.R;

/**
 * Description: 扫二维码view
 */
public class ZxingCaptureView extends FrameLayout implements View.OnClickListener, ICaptureZxing.IZxingHandler {

    private ViewfinderView viewfinderView;

    private ImageButton btnFlash;

    private boolean isFlashlight;

    private SurfaceView previewView;

    private TextView tvInfo;

    /**
     * No constructor does any setup; children and the controller appear only in onFinishInflate,
     * so the view must come from a layout holding the expected ids.
     */
    public ZxingCaptureView(Context context) {
        super(context);
    }

    public ZxingCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZxingCaptureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ZxingCaptureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void assignViews() {
        previewView = (SurfaceView) findViewById(R.id.preview_view);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        btnFlash = (ImageButton) findViewById(R.id.btnFlash);
        // The off icon matches isFlashlight's default of false.
        btnFlash.setImageResource(R.drawable.close_light);
        btnFlash.setOnClickListener(this);


        mCaptureZxing = new CaptureZxingImpl();
        // The Context is cast to Activity, so inflating with any other Context throws here.
        mCaptureZxing.setActivity((Activity) getContext(), this);
        mCaptureZxing.setZxingView(previewView, viewfinderView);
    }
    /**
     * Stays null until onFinishInflate runs, and pause, resume and ondestroy use it without a
     * check.
     */
    public CaptureZxingImpl mCaptureZxing;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        assignViews();
    }

    public void pause() {
        mCaptureZxing.pause();
    }

    public void resume() {
        mCaptureZxing.resume();
    }

    public void ondestroy() {
        mCaptureZxing.destory();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnFlash) {
            // Flash state is tracked only in this field and is never read back from the camera, so
            // the icon and the controller follow this toggle.
            isFlashlight = !isFlashlight;
            mCaptureZxing.setFlashlight(isFlashlight);
            btnFlash.setImageResource(isFlashlight ? R.drawable.open_light : R.drawable.close_light);
        }
    }

    /**
     * 是否启用闪光灯
     *
     * @param enable
     */
    public void setEnableFlashlight(boolean enable) {
        // GONE also frees the button's layout space, unlike INVISIBLE.
        btnFlash.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setZxingText(String msg) {
        tvInfo.setText(msg);
    }

    @Override
    public void handleDecode(Result result, Bitmap barcode, float particalViewScale) {
        // If the host Context does not implement IZxingHandler, the ClassCastException is caught
        // and logged, and the result is dropped.
        try {
            ((ICaptureZxing.IZxingHandler) getContext()).handleDecode(result, barcode, particalViewScale);
        } catch (Exception e) {
            Log.e("ZxingCapture", e.getMessage(), e);
        }
    }
}
