/*
 * Camera screen that photographs one side of a certificate inside an on-screen frame and returns
 * the saved file name to its caller. The "type" extra picks which frame overlay is visible, front
 * or back. Tapping the save icon scales that overlay's size from screen pixels to picture pixels
 * and asks the CameraSurfaceView to take the picture. The view reports back through
 * CameraCallBack: complete sets RESULT_OK with a "fileName" extra, and error shows a dialog that
 * closes the screen.
 */
package com.velravan.goodparking.activity.plateno;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cyledor.lib.utils.DensityUtil;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.BaseActivity;
import com.velravan.goodparking.view.camera.CameraCallBack;
import com.velravan.goodparking.view.camera.CameraSurfaceView;
import com.velravan.goodparking.view.camera.RectOnCameraBack;
import com.velravan.goodparking.view.camera.RectOnCameraFront;

/**
 * 证书拍照
 */
public class CertificatePhotoActivity extends BaseActivity implements CameraCallBack {
    private RectOnCameraFront rectOnCameraFront;
    private RectOnCameraBack rectOnCameraBack;
    private CameraSurfaceView surfaceView;
    private ImageView iv_save;
    /**
     * Any value other than 0 is captured as the back side, though only 0 and 1 switch the
     * overlays.
     */
    public int type = 0;//0,正面 1,反面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_photo);

        initView();
        initData();
    }

    private void initView(){
        displayBackTitleBar(getString(R.string.title_plateno_auth));

        surfaceView = (CameraSurfaceView) findViewById(R.id.surfaceview);
        surfaceView.setCameraCallBack(this);
        rectOnCameraFront = (RectOnCameraFront) findViewById(R.id.rect_front);
        rectOnCameraBack = (RectOnCameraBack) findViewById(R.id.rect_back);
        iv_save = (ImageView) findViewById(R.id.iv_save);
    }

    private void initData(){
        type = getIntent().getIntExtra("type", 0);
        if (type == 0){
            rectOnCameraFront.setVisibility(View.VISIBLE);
            rectOnCameraBack.setVisibility(View.GONE);
        }else if (type == 1){
            rectOnCameraFront.setVisibility(View.GONE);
            rectOnCameraBack.setVisibility(View.VISIBLE);
        }

        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled at once so repeated taps cannot start a second capture; it stays off
                // because both callbacks end the activity.
                iv_save.setEnabled(false);
                if (type == 0){
                    Point point = createCenterPictureRect((int)rectOnCameraFront.mRectF.width(), (int)rectOnCameraFront.mRectF.height());
                    // The "front" or "back" tag is passed to the camera view along with the scaled
                    // size.
                    surfaceView.takePicture(point.x, point.y, "front", CertificatePhotoActivity.this);
                }else {
                    Point point = createCenterPictureRect((int)rectOnCameraBack.mRectF.width(), (int)rectOnCameraBack.mRectF.height());
                    surfaceView.takePicture(point.x, point.y, "back", CertificatePhotoActivity.this);
                }
            }
        });
    }

    /**
     * Converts an overlay size in screen pixels to picture pixels, scaling width and height
     * separately, and reads the camera size with width and height swapped. Example: a 1080x1920
     * screen and a camera size of width 3264, height 2448 give a 2448x3264 picture and factors of
     * about 2.267 and 1.7. An 800x500 overlay then becomes 1813x850.
     */
    private Point createCenterPictureRect(int w, int h) {
        int wSreenWidth = DensityUtil.getDisplayMetrics(this).widthPixels;
        int hSreenHeight = DensityUtil.getDisplayMetrics(this).heightPixels;

        int wSavePicture = surfaceView.size.height;
        int hSavePicture = surfaceView.size.width;
        int wHorizontalZoomRate = 0;
        float wFloor = (float) wSavePicture / (float) wSreenWidth;
        float hFloor = (float) hSavePicture / (float) hSreenHeight;
        if (wFloor < hFloor) {
            wHorizontalZoomRate = -1;
        } else if (wFloor > hFloor) {
            wHorizontalZoomRate = 1;
        }

        Point newSizePoint = new Point((int)(w * wFloor), (int)(h * hFloor));
        return newSizePoint;
    }

    @Override
    public void complete(final String fileName) {
        Intent intent = new Intent();
        intent.putExtra("fileName",fileName);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void error() {
        displayFrameworkBugMessageAndExit();
    }

    /**
     * 错误回调接口：摄像头打开失败
     */
    private void displayFrameworkBugMessageAndExit() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.alert_camera_title));
        builder.setMessage(getResources().getString(R.string.alert_camera_content));
        builder.setPositiveButton(getResources().getString(R.string.alert_camera_sure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                finish();
            }
        });
        // The positive button and cancelling the dialog both finish.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }
}
