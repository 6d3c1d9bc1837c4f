/*
 * Declares what a scan controller must offer: the SurfaceHolder.Callback surface lifecycle, pause,
 * resume and teardown, flashlight and autofocus switches, result and finish calls, image scanning
 * from a Uri, and access to its handler, viewfinder and camera manager. A host wires itself in
 * through setActivity, and IZxingHandler is the callback type for decode results.
 */
package com.velravan.zxing.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.Result;
import com.velravan.zxing.camera.CameraManager;

/**
 * Description: 扫一扫
 */
public interface ICaptureZxing extends SurfaceHolder.Callback{

    public void setAutoFocus(boolean autoFocus);

    public void handleDecode(Result result, Bitmap barcode, float particalViewScale);

    public void pause();

    public void resume();

    public void drawViewfinder();


    public void setFlashlight(boolean isFlashlight);

    public void destory();

    public void setResult(int resultCode, Intent intent);

    public void finish();

    public Context getContext();

    public Result scanImageQR(Uri uri);

    public Handler getHandler();

    public ViewfinderView getViewfinderView();

    public CameraManager getCameraManager();

    /**
     * ZxingCaptureView passes its host Activity here, with itself as the IZxingHandler.
     */
    public void setActivity(Activity mContext, IZxingHandler mHanlder);

    /**
     * handle zxing decode callback Handler
     */
    interface IZxingHandler {
        public void handleDecode(Result result, Bitmap barcode, float particalViewScale);
    }
}
