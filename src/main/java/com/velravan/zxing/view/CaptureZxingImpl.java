/*
 * Runs QR scanning for an activity. The camera preview is decoded one frame at a time and the
 * result is handed to IZxingHandler, while scanImageQR decodes a picture from the gallery. Two
 * flags coordinate the lifecycle: hasSurface records whether the preview surface exists, and
 * resumed records whether the screen is active. The camera opens only when both hold, from resume
 * or from surfaceCreated, whichever comes second. Each frame is decoded in a background task; a
 * miss asks for the next frame, and after a hit no further frame is requested.
 */
package com.velravan.zxing.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.velravan.zxing.R;
import com.velravan.zxing.camera.CameraManager;
import com.velravan.zxing.common.executor.AsyncTaskExecInterface;
import com.velravan.zxing.common.executor.HoneycombAsyncTaskExecInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Description: 扫一扫的实现。相机预览帧逐帧解码，解出结果交给 IZxingHandler；
 * 相册图片用 scanImageQR 解码。
 */
@SuppressWarnings("deprecation")
public class CaptureZxingImpl implements ICaptureZxing, Camera.PreviewCallback {

    private static final String TAG = "CaptureZxingImpl";
    /** 相册图片解码前缩到的最大边长 */
    private static final int MAX_IMAGE_SIZE = 1024;

    private Activity activity;
    private IZxingHandler zxingHandler;
    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    private final CameraManager cameraManager = new CameraManager();
    /**
     * Main-looper handler returned by getHandler; destory clears its pending messages and
     * callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AsyncTaskExecInterface taskExec = new HoneycombAsyncTaskExecInterface();
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed.
     */
    private boolean hasSurface;
    /**
     * Set in resume and cleared in pause. A decode that finishes after pause is discarded.
     */
    private boolean resumed;

    @Override
    public void setActivity(Activity mContext, IZxingHandler mHanlder) {
        this.activity = mContext;
        this.zxingHandler = mHanlder;
    }

    /**
     * Must be called before resume, which reads surfaceView's holder.
     */
    public void setZxingView(SurfaceView surfaceView, ViewfinderView viewfinderView) {
        this.surfaceView = surfaceView;
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void resume() {
        resumed = true;
        SurfaceHolder holder = surfaceView.getHolder();
        if (hasSurface) {
            // The surface survived from an earlier resume, so the camera can open now.
            initCamera(holder);
        } else {
            // Otherwise surfaceCreated opens the camera once the surface exists.
            holder.addCallback(this);
        }
    }

    @Override
    public void pause() {
        resumed = false;
        // Closing stops the preview, so no more frames arrive while paused.
        cameraManager.closeDriver();
        // With no surface yet, the callback registered in resume is removed. If the surface
        // exists, the callback stays registered, so a later surfaceDestroyed still clears
        // hasSurface.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
    }

    @Override
    public void destory() {
        handler.removeCallbacksAndMessages(null);
        cameraManager.closeDriver();
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            // Order matters: requestPreviewFrame only registers while previewing, so the preview
            // must start first.
            cameraManager.openDriver(holder);
            cameraManager.startPreview();
            drawViewfinder();
            cameraManager.requestPreviewFrame(this);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "initCamera", e);
            cameraManager.closeDriver();
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.zxing_alter_title)
                    .setMessage(R.string.zxing_alter_msg)
                    .setPositiveButton(R.string.zxing_alter_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * 一帧预览数据：在后台解码，未解出时取下一帧
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // The preview size is read once here and captured for the background task. A null size
        // means the camera is closed; the frame is then dropped and no new one is requested.
        final Camera.Size size = cameraManager.getPreviewSize();
        if (data == null || size == null) return;
        taskExec.execute(new AsyncTask<byte[], Void, Result>() {
            @Override
            protected Result doInBackground(byte[]... params) {
                // The whole frame is its own crop (offset 0,0, full width and height), and
                // luminance is read without horizontal mirroring.
                return decode(new PlanarYUVLuminanceSource(params[0], size.width, size.height,
                        0, 0, size.width, size.height, false));
            }

            @Override
            protected void onPostExecute(Result result) {
                // A result that arrives after pause is dropped and no new frame is requested;
                // resume restarts the loop through initCamera.
                if (!resumed) return;
                if (result != null) {
                    handleDecode(result, null, 1f);
                } else {
                    // Each miss requests exactly one more frame, so the loop keeps at most one
                    // frame decode in flight.
                    cameraManager.requestPreviewFrame(CaptureZxingImpl.this);
                }
            }
        }, data);
    }

    @Override
    public void handleDecode(Result result, Bitmap barcode, float particalViewScale) {
        if (zxingHandler != null) {
            zxingHandler.handleDecode(result, barcode, particalViewScale);
        }
    }

    /**
     * 解码相册中的二维码图片，解不出或读不到图片时返回 null
     */
    @Override
    public Result scanImageQR(Uri uri) {
        // Runs on the caller's thread, so decoding a large image blocks that thread.
        Bitmap bitmap = loadBitmap(uri);
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A 1024 by 768 image needs 786432 ints, about 3 MB, which is why loadBitmap limits the
        // size first.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The pixels are already copied into the array, so the bitmap can be freed before
        // decoding.
        bitmap.recycle();
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    private Bitmap loadBitmap(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions.
        options.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Log.w(TAG, "scanImageQR: " + uri, e);
            return null;
        }
        int sample = 1;
        // Halves until the longer side fits in MAX_IMAGE_SIZE. For 4000 by 3000 the longer side
        // goes 4000, 2000, then 1000, so sample is 4. If the bounds pass failed, outWidth and
        // outHeight are -1 and sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_IMAGE_SIZE) {
            sample *= 2;
        }
        // Fresh options make the second pass decode pixels. The stream is reopened because the
        // first one was consumed.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            // Returns null when the data is not a decodable image.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Log.w(TAG, "scanImageQR: " + uri, e);
            return null;
        }
    }

    private static Result decode(LuminanceSource source) {
        // Limited to QR codes, with the slower thorough search and UTF-8 for text. A new reader is
        // built on each call, so frame decodes and gallery scans share no reader state.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e) {
            return null;
        }
    }

    @Override
    public void setAutoFocus(boolean autoFocus) {
        // Passing false does nothing; it does not cancel focusing.
        if (autoFocus) cameraManager.requestAutoFocus();
    }

    @Override
    public void setFlashlight(boolean isFlashlight) {
        // Ignored when the camera is closed or the device lacks a torch mode.
        cameraManager.setTorch(isFlashlight);
    }

    @Override
    public void drawViewfinder() {
        if (viewfinderView != null) viewfinderView.drawViewfinder();
    }

    @Override
    public void setResult(int resultCode, Intent intent) {
        activity.setResult(resultCode, intent);
    }

    @Override
    public void finish() {
        activity.finish();
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            // Repeated create calls are ignored until surfaceDestroyed resets the flag.
            hasSurface = true;
            if (resumed) initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag changes here; the camera itself is closed by pause.
        hasSurface = false;
    }
}
