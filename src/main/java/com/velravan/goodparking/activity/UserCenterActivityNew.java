/*
 * Shows the signed-in user's profile (avatar, nickname, default plate, account phone) from AppData
 * and sends taps on each row to the matching editing screen. Tapping the avatar row opens a bottom
 * dialog whose first choice starts a camera capture and second a gallery pick, both with cropping
 * and compression on. Their results return through onActivityResult to CropHelper, which calls
 * back into cropHandler. The handler passes the final image URI to submitAvator, which turns it
 * into a local path, uploads it, and on success shows the image and stores the server path.
 * Nickname and plate are read again in onResume so edits made on other screens show on return.
 */
package com.velravan.goodparking.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyledor.lib.utils.DensityUtil;
import com.cyledor.lib.utils.ToastUtil;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.plateno.MyPlateNoActivity;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.response.UploadFileRes;
import com.velravan.goodparking.view.CircleImageView;
import com.velravan.goodparking.view.DialogUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import org.ixvimex.library.CropHandler;
import org.ixvimex.library.CropHelper;
import org.ixvimex.library.CropParams;
import org.ixvimex.library.CropUtils;

/**
 * 个人中心
 */
public class UserCenterActivityNew extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_head;                       // 头像框
    private LinearLayout ll_nickname;                   // 绿泊昵称框
    private LinearLayout ll_pay_password;               // 支付密码框
    private LinearLayout ll_plate;                      // 车牌框

    private CircleImageView iv_head;                    // 头像
    private TextView tv_nickname;                       // 呢称
    private TextView tv_plate;                          // 车牌
    private TextView tv_phone;                          // 手机号

    /**
     * Created in initView and shared by onClick and cropHandler; the avatar flow changes its flags
     * before each capture, so it must exist before any click arrives.
     */
    private CropParams mCropParams;

    /********************* 头像裁剪处理 ******************************/

    // 初始化handler，对裁剪过程的一些事件做相关应对处理
    private CropHandler cropHandler = new CropHandler() {
        public CropParams getCropParams() {
            return mCropParams;
        }

        // Both dialog choices set compress to true, so in that flow the cropped URI is skipped
        // here and the upload waits for onCompressed; this keeps one upload per image.
        public void onPhotoCropped(Uri uri) {
            if (!mCropParams.compress) {
                submitAvator(uri);
            }
        }

        public void onCompressed(Uri uri) {
            submitAvator(uri);
        }

        public void onCancel() {

        }

        public void onFailed(String message) {

        }

        // CropHelper starts its follow-up steps through this activity, so their results also come
        // back to onActivityResult and on to handleResult.
        public void handleIntent(Intent intent, int requestCode) {
            startActivityForResult(intent, requestCode);
        }
    };

    /**
     * Local path of the image being uploaded. It is cleared and set again in submitAvator for each
     * upload, and set back to null after a successful upload.
     */
    String tmpfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_new);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Trimming means a nickname made only of spaces counts as unset and shows the placeholder.
        String nickname = AppData.getNickname().trim();
        if (!TextUtils.isEmpty(nickname)) {
            tv_nickname.setText(nickname);
        } else {
            tv_nickname.setText(R.string.nosetting_nickname);
        }

        // The plate is tested after trimming but shown as stored.
        String userPlate = AppData.getBindPlateNoDefault();
        if (!TextUtils.isEmpty(userPlate.trim())) {
            tv_plate.setText(userPlate);
        } else {
            tv_plate.setText(getString(R.string.un_plate));
        }
    }

    public void initView() {
        displayBackTitleBar(getString(R.string.title_usercenter2));

        ll_head = (LinearLayout) findViewById(R.id.ll_head);
        ll_nickname = (LinearLayout) findViewById(R.id.ll_nickname);
        ll_plate = (LinearLayout) findViewById(R.id.ll_plate);
        ll_pay_password = (LinearLayout) findViewById(R.id.ll_pay_password);

        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_plate = (TextView) findViewById(R.id.tv_plate);
        tv_phone = (TextView) findViewById(R.id.tv_phone);

        mCropParams = new CropParams(this);
        iv_head.setBorderWidth(DensityUtil.dip2px(this, 3));
        iv_head.setBorderColor(Color.WHITE);

        ll_head.setOnClickListener(this);
        ll_nickname.setOnClickListener(this);
        ll_plate.setOnClickListener(this);
        ll_pay_password.setOnClickListener(this);

        String phone = AppData.getUserAccount().trim();

        // The portrait is loaded only when a stored URL exists; otherwise the layout's default
        // image stays.
        if (!TextUtils.isEmpty(AppData.getUserPortrait())) {
            Picasso.with(this).load(AppData.getUserPortrait()).into(iv_head);
        }
        if (!TextUtils.isEmpty(phone)) {
            tv_phone.setText(phone);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_head: {
                // Refreshed on every tap, before either intent is built from mCropParams.
                mCropParams.refreshUri();

                DialogUtils.alertDialogButtom(this, new DialogUtils.DataListener() {
                    @Override
                    public void confirm(int position) {
                        Intent intent;
                        // Position 1 is the camera (request 128) and position 2 the gallery
                        // (request 127); any other position starts nothing. Both codes later reach
                        // CropHelper.handleResult.
                        if (position == 1) {
                            mCropParams.enable = true;
                            mCropParams.compress = true;
                            intent = CropHelper.buildCameraIntent(mCropParams);
                            startActivityForResult(intent, 128);
                        } else if (position == 2) {
                            mCropParams.enable = true;
                            mCropParams.compress = true;
                            intent = CropHelper.buildGalleryIntent(mCropParams);
                            startActivityForResult(intent, 127);
                        }
                    }
                });
            }
            break;
            case R.id.ll_nickname: {
                startActivity(new Intent(this, NickNameActivity.class));
            }
            break;
            case R.id.ll_plate: {
                startActivity(MyPlateNoActivity.createIntent(this));
            }
            break;
            case R.id.ll_pay_password: {
                Intent mIntent = new Intent(this, WalletPayPasswordActivity.class);
                // Any value other than "0", for example "1", sends code 2.
                if (AppData.getIsExistPayPassWord().equals("0")) { //未设置支付密码去设置
                    mIntent.putExtra("code", 1);
                } else {
                    mIntent.putExtra("code", 2);
                }
                startActivity(mIntent);
            }
            break;
        }
    }

    /**
     * Uploads the image at uri as the user's avatar. The result is read from DataService's
     * uploadFileRes field, not from the callback arguments. A null uri does nothing.
     */
    private void submitAvator(final Uri uri) {
        if (uri != null) {
            tmpfile = null;
            if (uri.toString().startsWith("content://")) {
                tmpfile = getRealFilePath(UserCenterActivityNew.this, uri);
            }
            if (TextUtils.isEmpty(tmpfile)) {
                try {
                    File imgPath = new File(new URI(uri.toString()));
                    tmpfile = imgPath.getAbsolutePath();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }

            showProgress("");
            DataService.instance().uploadFile("", AppData.getLoginUserId(), 1, tmpfile, new DataService.IResult() {
                @Override
                public void onResult(int code, String strMsg) {
                    dismissProgress();
                    // Success needs code 200 and a non-empty filepath; a 200 without a filepath
                    // only dismisses the progress dialog.
                    if (code == 200) {
                        UploadFileRes response = DataService.instance().uploadFileRes;
                        if (response != null) {
                            if (!TextUtils.isEmpty(response.filepath)) {
                                ToastUtil.show(R.string.tip_modify_avator_success);
                                tmpfile = null;
                                // The view shows the image decoded from the local URI. The stored
                                // server path is what initView loads through Picasso next time.
                                UserCenterActivityNew.this.iv_head.setImageBitmap(CropUtils.decodeUriAsBitmap(UserCenterActivityNew.this, uri));
                                AppData.setUserPortrait(response.filepath);
                            }
                        }
                    } else {
                        ToastUtil.show(strMsg);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including requests 127 and 128, goes through CropHelper, which decides
        // whether it belongs to the crop flow.
        CropHelper.handleResult(cropHandler, requestCode, resultCode, data);
    }

    /**
     * Queries the media store DATA column for the URI and returns the value from the first row, or
     * null when the URI is null or the query has no rows.
     */
    public String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) {
            return null;
        }
        String data = null;
        String[] columns = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);
        if (cursor.moveToFirst()) {
            data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        }
        cursor.close();
        return data;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the crop cache files once the screen goes away.
        CropHelper.clearCacheDir();
    }
}
