/*
 * Shows the camera preview on this surface and saves still pictures as cropped JPEG files. The
 * camera opens when the surface is created and is released when the surface is destroyed, so
 * takePicture works only between those two callbacks and reports error outside them. A taken
 * picture is rotated a quarter turn, cut to a centred w by h region and written to the app cache
 * directory. The saved path, or a failure, is passed to CameraCallBack.
 */
package com.velravan.goodparking.view.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 相机预览，拍照后截取中间区域保存为jpg
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * 照片尺寸（横屏方向的宽高）
     */
    public Camera.Size size;
    private Camera mCamera;
    private CameraCallBack mCameraCallBack;

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setCameraCallBack(CameraCallBack cameraCallBack) {
        mCameraCallBack = cameraCallBack;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open with no argument opens the first back-facing camera. A failure here or
            // in the setup calls below releases the camera and reports error.
            mCamera = Camera.open();
            // A 90 degree display turn shows the landscape sensor image upright in a portrait
            // layout.
            mCamera.setDisplayOrientation(90);
            size = mCamera.getParameters().getPictureSize();
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            releaseCamera();
            if (mCameraCallBack != null) {
                mCameraCallBack.error();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * Nulling the field makes takePicture and any second release see the camera as closed.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 拍照，竖屏旋转后截取中间w*h区域，保存为缓存目录下的name.jpg
     */
    public void takePicture(final int w, final int h, final String name, final Context context) {
        if (mCamera == null) {
            if (mCameraCallBack != null) {
                mCameraCallBack.error();
            }
            return;
        }
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                try {
                    Bitmap source = BitmapFactory.decodeByteArray(data, 0, data.length);
                    Matrix matrix = new Matrix();
                    // Rotating by 90 degrees swaps width and height to match the portrait display.
                    matrix.postRotate(90);
                    Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                    // The crop is clamped to the rotated picture. Asking for 1000 by 800 from a
                    // 3000 by 4000 image cuts from x 1000, y 1600. A request larger than the
                    // picture keeps the picture's full size.
                    int cw = Math.min(w, bitmap.getWidth()), ch = Math.min(h, bitmap.getHeight());
                    bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cw) / 2, (bitmap.getHeight() - ch) / 2, cw, ch);
                    // A repeated name overwrites the earlier file in the cache directory.
                    File file = new File(context.getCacheDir(), name + ".jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                    mCameraCallBack.complete(file.getAbsolutePath());
                } catch (Exception e) {
                    mCameraCallBack.error();
                }
            }
        });
    }
}
