/*
 * Lets the user submit photos of a certificate to verify one bound plate number. Tapping the front
 * or back image opens CertificatePhotoActivity with a type flag and a request code, and
 * onActivityResult stores the returned file path and previews it through setImage. Submit requires
 * a front photo, then postPhoto uploads one or two files through NetClient and keeps the returned
 * message id, which handleMsg matches to process the reply. On success the cached list of bound
 * plates is updated and a broadcast is sent, and onDestroy deletes the captured files and recycles
 * the preview bitmap.
 */
package com.velravan.goodparking.activity.plateno;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyledor.lib.http.RespResult;
import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.LogUtil;
import com.cyledor.lib.utils.ToastUtil;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.BaseActivity;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.net.NetClient;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.data.PlateNo;
import com.velravan.goodparking.protocol.response.GetPlateNoRes;
import com.velravan.goodparking.view.DialogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlateNoAuthActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in initData and read by selfPermissionGranted, so permission checks only work after
     * onCreate has run.
     */
    public Context context;
    private Button btn_submit;
    private TextView tv_plate_no;
    private ImageView iv_card_front;
    private ImageView iv_card_back;
    private LinearLayout ll_front;
    private LinearLayout ll_back;
    /**
     * Paths returned by the photo screen, where an empty string means no photo yet. The front path
     * is required for submit, the back one is optional, and both files are deleted in onDestroy.
     */
    private String fileName_card_front = "";
    private String fileName_card_back = "";
    private List<String> pathLlist;
    private PlateNo plate;
    private NetClient netClient;
    /**
     * Message id returned by netClient.identify. handleMsg only processes the message whose id
     * equals this value.
     */
    private int what_indetify;
    /**
     * Holds only the most recently decoded preview, so onDestroy recycles just that one bitmap.
     */
    private Bitmap bitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plateno_auth);
        // initView must run first because initData writes into tv_plate_no.
        initView();
        initData();
    }

    private void initView() {
        displayBackTitleBar(getString(R.string.title_plateno_auth));
        iv_card_front = (ImageView) findViewById(R.id.iv_card_front);
        iv_card_back = (ImageView) findViewById(R.id.iv_card_back);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_plate_no = (TextView) findViewById(R.id.tv_plate_no);
        ll_front = (LinearLayout) findViewById(R.id.ll_front);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        btn_submit.setOnClickListener(this);
        iv_card_front.setOnClickListener(this);
        iv_card_back.setOnClickListener(this);
    }

    private void initData() {
        context = this;
        netClient = new NetClient(this);
        // The caller must pass the plate as a Serializable extra named "item", because its plate
        // number is shown right away and its plateId is used for the upload.
        plate = (PlateNo) getIntent().getSerializableExtra("item");
        tv_plate_no.setText("车 牌 号 " + plate.getPlateNo());
        // A state of 3 with a non-empty reject reason shows that reason in a dialog before the
        // user retries. The reason text is passed through AES.getFromBASE64 before display.
        if (plate.isIdentify == 3) {
            if (plate.rejectReason != null && !plate.rejectReason.equals("")) {
                DialogUtils.showTipDialog(PlateNoAuthActivity.this, getResources()
                                .getString(R.string.auth_reject_reason),
                        AES.getFromBASE64(plate.rejectReason), null,
                        getResources().getString(R.string.auth_again_no), getResources()
                                .getString(R.string.auth_again_yes), new DialogUtils.OnDialogListener() {

                            @Override
                            public void onConfirm() {
                                //什么都不做,属于重新申请
                            }

                            @Override
                            public void onCancel() {
                                // Declining to apply again closes this screen.
                                finish();
                            }
                        }, false);
            }
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // Front photo uses type 0 with request code 99, and onActivityResult maps 99 back to
            // the front path and the front preview.
            case R.id.iv_card_front:
            case R.id.ll_front:
                if (selfPermissionGranted(android.Manifest.permission.CAMERA)) {
                    intent = new Intent(this, CertificatePhotoActivity.class);
                    intent.putExtra("type", 0);
                    startActivityForResult(intent, 99);
                } else {
                    // Without camera permission no photo screen opens, and the dialog's only
                    // button finishes this activity.
                    displayFrameworkBugMessageAndExit();
                }
                break;

            // Back photo uses type 1 with request code 100.
            case R.id.iv_card_back:
            case R.id.ll_back:
                if (selfPermissionGranted(android.Manifest.permission.CAMERA)) {
                    intent = new Intent(this, CertificatePhotoActivity.class);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 100);
                } else {
                    displayFrameworkBugMessageAndExit();
                }
                break;

            case R.id.btn_submit:
                // Only the front photo is required. The progress shown on the other branch is
                // dismissed in handleMsg when the upload reply arrives.
                if (fileName_card_front == null || fileName_card_front.equals("")) {
                    ToastUtil.show(this, getString(R.string.select_certificate_front));

                } else {
                    showProgress("");
                    postPhoto();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 车牌认证
     */
    public void postPhoto() {
        // The front path always comes first and the back path follows only if one was taken, so
        // files[0] is the front photo. For example, with only a front photo the list has one entry
        // and one file is sent.
        pathLlist = new ArrayList<>();
        pathLlist.add(fileName_card_front);
        if (fileName_card_back != null && !fileName_card_back.equals("")) {
            pathLlist.add(fileName_card_back);
        }
        File[] files = new File[pathLlist.size()];
        for (int i = 0; i < pathLlist.size(); i++) {
            File source = new File(pathLlist.get(i));
            if (source.exists()) {
                files[i] = source;
            }
        }
        // The upload runs asynchronously, and the returned id links the later reply in handleMsg
        // to this request.
        what_indetify = netClient.identify(plate.plateId, files);
    }

    @Override
    public void handleMsg(int m, int p1, int p2, Object obj) {
        super.handleMsg(m, p1, p2, obj);
        // Handles only the reply to the upload started in postPhoto.
        if (what_indetify == m) {
            dismissProgress();
            RespResult result = (RespResult) obj;
            if (result.getRespCode() == 200) {
                // The bound plate list is cached as JSON in AppData. An entry is set to state 2
                // only when both plateId and plateNo match the plate being verified, and the whole
                // list is written back for each match.
                GetPlateNoRes plate_res = DataService.instance().gson.fromJson(AppData.getBindPlateNoList(), GetPlateNoRes.class);
                if (plate_res != null) {
                    for (int i = 0; i < plate_res.plateNolist.size(); i++) {
                        if (plate_res.plateNolist.get(i).plateId.equals(plate.plateId)
                                && plate_res.plateNolist.get(i).getPlateNo().equals(plate.plateNo)) {
                            plate_res.plateNolist.get(i).isIdentify = 2;
                            AppData.setBindPlateNoList(plate_res);
                        }
                    }
                }
                Intent intent = new Intent();
                // Screens listening for this action can reload their plate lists before this
                // activity closes.
                intent.setAction("gczb_action_plateno_edit");
                sendBroadcast(intent);
                ToastUtil.show(this, getResources().getString(R.string.upload_success));
                finish();

            } else if (result.getRespCode() == 8888 || result.getRespCode() == 9999 || result.getRespCode() == 206) {
                // Codes 8888, 9999 and 206 all show one generic error hint instead of the server
                // message.
                ToastUtil.show(R.string.str_errorhint);
            } else if (result.getRespCode() == 307) {
                // Code 307 sends the user to login and still shows the server message.
                toLogin();
                ToastUtil.show(result.getRespMsg());
            } else {
                ToastUtil.show(result.getRespMsg());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed photo screen leaves the stored paths and previews unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 99:
                    // The photo screen returns the saved file path under the "fileName" extra.
                    fileName_card_front = data.getStringExtra("fileName");
                    setImage(fileName_card_front, 0);
                    break;
                case 100:
                    fileName_card_back = data.getStringExtra("fileName");
                    setImage(fileName_card_back, 1);
                    break;
            }
        }
    }

    /**
     * Type 0 fills the front preview and hides its placeholder layout, and type 1 does the same
     * for the back. Any other type decodes the file without showing it. Errors while opening or
     * decoding are printed and leave the previous preview in place, and the stream is closed in
     * every case.
     */
    public void setImage(String fileName, int type) {
        FileInputStream fis = null;
        try {
            LogUtil.i("fileName", fileName);
            fis = new FileInputStream(fileName);
            // Each call replaces the bitmap field, so an earlier preview is no longer referenced
            // from here.
            bitmap = BitmapFactory.decodeStream(fis);
            switch (type) {
                case 0:
                    iv_card_front.setImageBitmap(bitmap);
                    ll_front.setVisibility(View.GONE);
                    break;
                case 1:
                    iv_card_back.setImageBitmap(bitmap);
                    ll_back.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The captured photos are removed when this screen is destroyed, whether or not they were
        // uploaded.
        if (fileName_card_front != null && !fileName_card_front.equals("")) {
            File file = new File(fileName_card_front);
            if (file.exists()) {
                file.delete();
            }
        }
        if (fileName_card_back != null && !fileName_card_back.equals("")) {
            File file = new File(fileName_card_back);
            if (file.exists()) {
                file.delete();
            }
        }
        // The field is cleared after recycling so the recycled bitmap is not used again.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * 判断是否赋予某个权限
     */
    public boolean selfPermissionGranted(String permission) {
        // For Android < Android M, self permissions are always granted.
        boolean result = true;

        // Below API 23 permissions are granted at install time, so result stays true.
        if (Build.VERSION.SDK_INT >= 23) {
            // targetSdkVersion >= Android M, we can
            // use Context#checkSelfPermission
            int targetSdkVersion = 0;
            try {
                final PackageInfo info = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                // If the package lookup fails, targetSdkVersion stays 0 and the PermissionChecker
                // branch is used.
                targetSdkVersion = info.applicationInfo.targetSdkVersion;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Apps targeting M or later use the runtime permission check, and older targets go
            // through PermissionChecker instead.
            if (targetSdkVersion >= android.os.Build.VERSION_CODES.M) {
                result = ContextCompat.checkSelfPermission(context, permission)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                result = PermissionChecker.checkSelfPermission(context, permission)
                        == PermissionChecker.PERMISSION_GRANTED;
            }
        }

        return result;
    }

    /**
     * Shows the camera permission alert. setOnCancelListener(null) adds no cancel handling, so
     * only the positive button finishes the activity.
     */
    private void displayFrameworkBugMessageAndExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.alert_camera_title));
        builder.setMessage(getResources().getString(R.string.alert_camera_content));
        builder.setPositiveButton(getResources().getString(R.string.alert_camera_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnCancelListener(null);
        builder.show();
    }
}
