/*
 * Scans a QR code, either live through the embedded ZxingCaptureView or from an image picked in
 * the gallery, and returns its text to the calling activity. onCreate hooks up the back and
 * pick-image buttons, and the capture view is resumed, paused and destroyed alongside the
 * activity. A live decode arrives through handleDecode, while a picked image comes back in
 * onActivityResult and is decoded with scanImageQR. Both paths put the text under "msg" in a
 * bundle stored as the "com.velravan.zxing.info" extra, set RESULT_OK and finish.
 */
package com.velravan.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.velravan.zxing.view.ICaptureZxing;
import com.velravan.zxing.view.ZxingCaptureView;

/**
 * Description: 二维码单.
 *
 */
public final class CaptureActivity extends Activity implements ICaptureZxing.IZxingHandler {

    private TextView button_pick_pic;
    private ZxingCaptureView mZxingCaptureView;
    /** 读取相册图片的请求代码 */
    private static final int REQUEST_CODE = 100;

    private ImageView btn_back;
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // This must follow requestWindowFeature, because Android rejects window feature requests
        // once content has been set.
        setContentView(R.layout.capture);
        btn_back = (ImageView) this.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CaptureActivity.this.finish();
            }
        });

        mZxingCaptureView = (ZxingCaptureView) findViewById(R.id.zxingView);
        button_pick_pic = (TextView) findViewById(R.id.button_pick_pic);
        button_pick_pic.setOnClickListener(new View.OnClickListener() {
            /**
             * 跳入相册选取二维码图片
             */
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled picks and other request codes fall through without setting a result or closing
        // the scanner.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            // A missing result intent shows the pick-failed tip and leaves the scanner open.
            if (null == intent) {
                Toast.makeText(CaptureActivity.this, getString(R.string.zxing_pickpic_tip1), Toast.LENGTH_LONG).show();
                return;
            }
            Uri uri = intent.getData();
            //防止用户先选择了相册，然后有去点取消按钮
            if (uri == null) {
                Toast.makeText(CaptureActivity.this, getString(R.string.zxing_pickpic_tip1), Toast.LENGTH_LONG).show();
                return;
            }

            // 解析二维码图片
            Result result=mZxingCaptureView.mCaptureZxing.scanImageQR(uri);
            // A null result means no code was read from the image, so the second tip is shown and
            // scanning continues.
            if(result == null){
                Toast.makeText(CaptureActivity.this, getString(R.string.zxing_pickpic_tip2), Toast.LENGTH_LONG).show();
                return;
            }

            //　获取二维码内容文本
            String content=result.getText();
            // Empty text returns quietly, leaving the activity open with no result set.
            if(TextUtils.isEmpty(content)){
                return;
            }

            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            // The caller reads the text as "msg" inside the "com.velravan.zxing.info" bundle, the
            // same shape handleDecode returns.
            bundle.putString("msg",content);
            resultIntent.putExtra("com.velravan.zxing.info",bundle);
            setResult(RESULT_OK,resultIntent);
            // finish hands the RESULT_OK intent back to the activity that started this one.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The capture view follows the activity lifecycle: it resumes here, pauses in onPause and
        // is destroyed through ondestroy in onDestroy.
        mZxingCaptureView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mZxingCaptureView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mZxingCaptureView.ondestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_CAMERA:
                // Handle these events so they don't launch the Camera app
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 手机的屏幕触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch asks the capture helper for autofocus, and returning true marks the event as
        // consumed.
        mZxingCaptureView.mCaptureZxing.setAutoFocus(true);
        return true;
    }

    @Override
    public void handleDecode(Result result, Bitmap barberBmp, float scaleFactor) {

        // Only the decoded text is used, and unlike the gallery path it is returned without an
        // emptiness check.
        String resultString = result.getText();

        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("msg",resultString);
        resultIntent.putExtra("com.velravan.zxing.info",bundle);
        setResult(RESULT_OK,resultIntent);
        finish();
    }


}
