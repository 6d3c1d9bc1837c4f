/*
 * Owns one Camera instance and a previewing flag, and guards every method with the object's
 * monitor so frame requests and UI calls do not interleave. openDriver must run before
 * startPreview. Calls that need a preview do nothing when the camera is closed or not previewing,
 * and closeDriver stops the preview before releasing the camera.
 */
package com.velravan.zxing.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 后置相机：打开、预览、取一帧预览数据、对焦与闪光灯
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

  private Camera camera;
  private boolean previewing;

  public synchronized void openDriver(SurfaceHolder holder) throws IOException {
    // An already open camera is reused; only its display surface is replaced.
    if (camera == null) {
      camera = Camera.open();
      if (camera == null) {
        throw new IOException("Camera.open() failed");
      }
    }
    camera.setPreviewDisplay(holder);
  }

  public synchronized boolean isOpen() {
    return camera != null;
  }

  public synchronized void closeDriver() {
    stopPreview();
    if (camera != null) {
      camera.release();
      camera = null;
    }
  }

  public synchronized void startPreview() {
    if (camera != null && !previewing) {
      camera.startPreview();
      previewing = true;
    }
  }

  public synchronized void stopPreview() {
    if (camera != null && previewing) {
      // Clearing the one-shot callback first keeps a pending frame from being delivered after
      // preview stops.
      camera.setOneShotPreviewCallback(null);
      camera.stopPreview();
      previewing = false;
    }
  }

  /**
   * 下一帧预览数据交给 callback（一次）
   */
  public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
    if (camera != null && previewing) {
      // Fires once; the receiver must call again for each further frame.
      camera.setOneShotPreviewCallback(callback);
    }
  }

  /**
   * 预览帧的宽高
   */
  public synchronized Camera.Size getPreviewSize() {
    return camera == null ? null : camera.getParameters().getPreviewSize();
  }

  public synchronized void requestAutoFocus() {
    if (camera != null && previewing) {
      try {
        // A null callback starts focusing without reporting the outcome.
        camera.autoFocus(null);
      } catch (RuntimeException e) {
        // 对焦失败不影响扫码
      }
    }
  }

  public synchronized void setTorch(boolean on) {
    if (camera == null) return;
    Camera.Parameters parameters = camera.getParameters();
    String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
    List<String> supported = parameters.getSupportedFlashModes();
    // Torch requests on devices without that flash mode are dropped without error.
    if (supported == null || !supported.contains(mode)) return;
    parameters.setFlashMode(mode);
    camera.setParameters(parameters);
  }

}
