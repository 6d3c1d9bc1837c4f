/*
 * Shows the result of a payment from the values passed in the launching Intent and, when a system
 * parameter turns it on, lets the user share to one of four social platforms. Sharing has two
 * server round trips around one platform share. A tap or share-board choice sets platform,
 * submitShare asks the server for a share record and its content, and ShareUtils performs the
 * share. mShareCallback then reports the outcome through submitShareResult. The fields platform,
 * userShareId and shareResult carry state between these steps, so submitShare must succeed before
 * a result can be reported against its userShareId.
 */
package com.velravan.goodparking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.ToastUtil;
import com.android.sharelib.IShareCallback;
import com.android.sharelib.ShareModel;
import com.android.sharelib.SharePlatform;
import com.android.sharelib.ShareUtils;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.SystemParamsConfig;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.response.SubmitShareRes;
import com.velravan.goodparking.view.CoustomLoadingDialog;

public class PaymentDetailsActivity extends BaseActivity {

    private TextView tv_status;
    private TextView tv_price;// 支付金额
    private TextView tv_car_plate;// 车牌
    private TextView tv_payment;// 支付方式
    private TextView tv_sum_price;// 合计
    private TextView tv_discount;// 优惠金额
    private LinearLayout ll_discount;
    private TextView tv_zhifubao;// 实付金额
    private TextView tv_discout_money;

    private Context context;
    private String orderno;
    private ImageView tv_weixin;
    private ImageView tv_weixincircle;
    private ImageView tv_qq;
    private ImageView tv_sina;
    /**
     * Filled by getPlateform from platform and sent to the server as the share source.
     */
    private String source;// 朋友圈 1 微信好友 2 QQ 3 QQ空间 4 新浪微博 5
    /**
     * Set from the submitShare response and sent back by submitShareResult, so a result only
     * refers to the latest successful submitShare.
     */
    private String userShareId;
    /**
     * "200" after a successful share, "100" after a failed or cancelled one; submitShareResult
     * closes the screen only for "200".
     */
    private String shareResult;
    /**
     * Set by a tap or by the share board before submitShare runs, then read by getPlateform and by
     * shareSinglePlatform.
     */
    private SharePlatform platform;
    private LinearLayout ll_share;
    private ShareUtils mShareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_details);

        initView();
        initListener();
        // mShareCallback is a field initializer, so it is already set when ShareUtils is built
        // here.
        mShareUtils = new ShareUtils(this, mShareCallback);
    }

    public void initView() {
        context = PaymentDetailsActivity.this;
        displayBackTitleBar("支付结果");

        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_car_plate = (TextView) findViewById(R.id.tv_car_plate);
        tv_payment = (TextView) findViewById(R.id.tv_payment);
        tv_sum_price = (TextView) findViewById(R.id.tv_sum_price);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        ll_discount = (LinearLayout) findViewById(R.id.ll_discount);
        tv_zhifubao = (TextView) findViewById(R.id.tv_zhifubao);
        tv_discout_money = (TextView) findViewById(R.id.tv_discout_money);

        tv_weixin = (ImageView) findViewById(R.id.tv_weixin);
        tv_weixincircle = (ImageView) findViewById(R.id.tv_weixincircle);
        tv_qq = (ImageView) findViewById(R.id.tv_qq);
        tv_sina = (ImageView) findViewById(R.id.tv_sina);

        // payMoney and needmoney must be present, since contains is called on them with no null
        // check.
        String payMoney = getIntent().getStringExtra("payMoney");
        String plate = getIntent().getStringExtra("plate");
        String needMoney = getIntent().getStringExtra("needmoney");
        String payType = getIntent().getStringExtra("payType");
        String discount = getIntent().getStringExtra("discount");
        orderno = getIntent().getStringExtra("orderno");
        // Appends the currency unit only when the text lacks it, so "12" shows as "12" plus the
        // unit and a value that already has the unit shows unchanged.
        if (payMoney.contains(getString(R.string.unit_yuan2))) {
            tv_price.setText(payMoney);
        } else {
            tv_price.setText(payMoney + getString(R.string.unit_yuan2));
        }

        tv_car_plate.setText(getString(R.string.addPlate_plateno) + "    " + plate);
        if (needMoney.contains(getString(R.string.unit_yuan2))) {
            tv_sum_price.setText(needMoney);
        } else {
            tv_sum_price.setText(needMoney + getString(R.string.unit_yuan2));
        }

        // The discount row shows only for a non-empty value above zero: "2.5" displays as "-2.5"
        // plus the unit, while "0" or an empty extra hides the row.
        if (!TextUtils.isEmpty(discount) && Double.parseDouble(discount) > 0) {
            ll_discount.setVisibility(View.VISIBLE);
            tv_discount.setText("-" + discount + getString(R.string.unit_yuan2));
        } else {
            ll_discount.setVisibility(View.GONE);
        }
        tv_payment.setText(payType);
        // The paid-amount line uses the same unit rule as tv_price and the same payMoney value.
        if (payMoney.contains(getString(R.string.unit_yuan2))) {
            tv_zhifubao.setText(payMoney);
        } else {
            tv_zhifubao.setText(payMoney + getString(R.string.unit_yuan2));
        }
        tv_discout_money.setText(Html.fromHtml(getString(R.string.tip_discout_money)));

        // The share row is visible only when the parameter is exactly "1"; any other value hides
        // it.
        if (SystemParamsConfig.getSystemParams(SystemParamsConfig.IS_SHOW_SHARE_PAY).equals("1")) {
            ll_share.setVisibility(View.VISIBLE);
        } else {
            ll_share.setVisibility(View.GONE);
        }
    }

    /**
     * Each icon sets platform before submitShare, because submitShare reads it through
     * getPlateform and later passes it to shareSinglePlatform.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_weixin:
                    platform = SharePlatform.WEIXIN;
                    submitShare();
                    break;
                case R.id.tv_weixincircle:
                    platform = SharePlatform.WEIXIN_CIRCLE;
                    submitShare();
                    break;
                case R.id.tv_qq:
                    platform = SharePlatform.QQ;
                    submitShare();
                    break;
                case R.id.tv_sina:
                    platform = SharePlatform.SINA;
                    submitShare();
                    break;
                default:
                    break;
            }
        }
    };

    public void submitShare() {
        source = getPlateform();
        String loginKey = AppData.getLoginKey();
        String loginUserId = AppData.getLoginUserId();
        String userAccount = AppData.getUserAccount();
        // The request carries the login credentials, the platform code and this payment's orderno;
        // the outcome arrives asynchronously in onResult.
        DataService.instance().submitShare(loginKey, "2", loginUserId, userAccount, source, orderno, new DataService.IResult() {

            @Override
            public void onResult(int resultCode, String result) {
                switch (resultCode) {
                    case 200:
                        // The parsed response is read from the shared DataService field, not from
                        // the result string.
                        SubmitShareRes submitShareRes = DataService.instance().submitShareRes;
                        if (submitShareRes != null) {
                            userShareId = submitShareRes.userShareId;
                            ShareModel shareModel = new ShareModel();
                            if (!TextUtils.isEmpty(submitShareRes.activityName)) {
                                shareModel.setTitle(submitShareRes.activityName);
                            }

                            // Description, link and image are Base64-decoded, and each is set only
                            // when non-empty. The link and the image must also contain "http",
                            // otherwise the ShareModel keeps its default for them.
                            if (!TextUtils.isEmpty(AES.getFromBASE64(submitShareRes.activityDesc))) {
                                shareModel.setContent(AES.getFromBASE64(submitShareRes.activityDesc));
                            }

                            if (!TextUtils.isEmpty(AES.getFromBASE64(submitShareRes.shareUrl))
                                    && AES.getFromBASE64(submitShareRes.shareUrl).contains("http")) {
                                shareModel.setTargetUrl(AES.getFromBASE64(submitShareRes.shareUrl));
                            }

                            if (!TextUtils.isEmpty(AES.getFromBASE64(submitShareRes.shareImage))
                                    && AES.getFromBASE64(submitShareRes.shareImage).contains("http")) {
                                shareModel.setImageMedia(AES.getFromBASE64(submitShareRes.shareImage));
                            }

                            // A fresh loading dialog is attached before each share, so ShareUtils
                            // can show progress while the platform works.
                            mShareUtils.setDialog(new CoustomLoadingDialog(context, context
                                    .getString(R.string.loading)));
                            mShareUtils.shareSinglePlatform(shareModel, platform);
                        }
                        break;
                    // Clears stored user data and calls toLogin, as submitShareResult does.
                    case 307:
                    case 350:
                        AppData.clearUserData(result);
                        toLogin();
                        break;
                    // Any other code shows the server's message, if there is one, and starts no
                    // share.
                    default:
                        if (!TextUtils.isEmpty(result)) {
                            ToastUtil.show(result);
                        }
                        break;
                }
            }
        });
    }

    public void submitShareResult() {
        DataService.instance().submitShareResult(userShareId, shareResult, new DataService.IResult() {

            @Override
            public void onResult(int resultCode, String result) {
                switch (resultCode) {
                    case 200:
                        // Only a reported success closes the screen; after a failure or a cancel
                        // the user stays here and can share again.
                        if (shareResult.equals("200")) {
                            finish();
                        }
                        break;
                    // Clears stored user data and sends the user to login, just as submitShare
                    // does for these codes.
                    case 307:
                    case 350:
                        AppData.clearUserData(result);
                        toLogin();
                        break;
                    default:
                        if (!TextUtils.isEmpty(result)) {
                            ToastUtil.show(result);
                        }
                        break;
                }
            }
        });
    }

    private void initListener() {
        tv_weixin.setOnClickListener(mClickListener);
        tv_weixincircle.setOnClickListener(mClickListener);
        tv_qq.setOnClickListener(mClickListener);
        tv_sina.setOnClickListener(mClickListener);
    }

    /**
     * Maps the selected platform to the server's source code: WEIXIN_CIRCLE gives "1", WEIXIN "2",
     * QQ "3", QZONE "4", SINA "5", and any other platform gives "".
     */
    public String getPlateform() {
        if (platform.equals(SharePlatform.WEIXIN_CIRCLE)) {
            return "1";
        } else if (platform.equals(SharePlatform.WEIXIN)) {
            return "2";
        } else if (platform.equals(SharePlatform.QQ)) {
            return "3";
        } else if (platform.equals(SharePlatform.QZONE)) {
            return "4";
        } else if (platform.equals(SharePlatform.SINA)) {
            return "5";
        }
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to ShareUtils, so it can finish shares that return through
        // another activity.
        mShareUtils.onActivityResult(requestCode, resultCode, data);
    }

    private IShareCallback mShareCallback = new IShareCallback() {

        @Override
        public void onSuccess(int mStatus, SharePlatform mPlatform, int mAction, String info) {
            // Status 41217 with success records "200" and reports it. Status 41216 instead takes
            // the platform from the callback and starts a new submitShare for it.
            if (mStatus == 41217) {
                ToastUtil.showToast(context, R.string.toast_share_success);
                shareResult = "200";
                submitShareResult();
            } else if (mStatus == 41216) {
                platform = mPlatform;
                source = getPlateform();
                submitShare();
            }
        }

        @Override
        public void onFaild(int mStatus, SharePlatform mPlatform, int mAction, String mMsg) {
            // A failure is reported as "100" only for status 41217, and the user sees a failure
            // toast.
            if (mStatus == 41217) {
                ToastUtil.showToast(context, R.string.toast_share_failed);
                shareResult = "100";
                submitShareResult();
            }
        }

        @Override
        public void onCancel(int mStatus, SharePlatform mPlatform, int mAction) {
            // A cancel is also recorded as "100" for status 41217, but no toast is shown.
            if (mStatus == 41217) {
                shareResult = "100";
                submitShareResult();
            }
        }

        @Override
        public void onShareBoardlistener(SharePlatform mPlatform) {// 点击分享面板中的平台
            // A platform picked on the share board replaces the stored one and starts a fresh
            // submitShare, which fetches a new userShareId.
            platform = mPlatform;
            source = getPlateform();
            submitShare();
        }
    };
}
