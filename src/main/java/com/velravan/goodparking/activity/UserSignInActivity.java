/*
 * Daily sign-in screen. When the network is up it loads the sign state from the server; offline it
 * shows the cached last result, but only if the stored sign-in date is today. signDataAdapte and
 * signPoint draw either the signed state (tap target off, streak and points) or the unsigned state
 * (rl_sign tappable). A tap on rl_sign requests points. handleMsg matches each reply to its
 * request by the id kept in usersignWhat or usergetPoint. On success it caches the result and the
 * date, queues a floating "+N" animation through likeviewHandler, and switches to the signed view.
 */
package com.velravan.goodparking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyledor.lib.http.RespResult;
import com.cyledor.lib.utils.DateTimeUtils;
import com.cyledor.lib.utils.DensityUtil;
import com.cyledor.lib.utils.LogUtil;
import com.cyledor.lib.utils.NetWorkUtil;
import com.cyledor.lib.utils.SpannableUtil;
import com.cyledor.lib.utils.ToastUtil;
import com.velravan.goodparking.R;
import com.velravan.goodparking.bean.UserSignPoint;
import com.velravan.goodparking.bean.UserSigninInfoBean;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.URLConfig;
import com.velravan.goodparking.net.NetClient;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.util.ZqViewUtils;
import com.velravan.goodparking.view.LikeView.LikeView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * 签到
 */
public class UserSignInActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private RelativeLayout rl_sign, rl_up, rl_down;
    private ImageView iv_signinbg, iv_bg_up, iv_hassignin;
    private TextView tv_todayjf, tv_hassignin, tv_signin_needday, tv_signin_getjf,
            tv_signinrules;
    private LikeView likeView;
    /**
     * Request ids returned by netClient. handleMsg compares the incoming what against them to tell
     * the info reply from the sign reply. Both start at 0 until their request is sent.
     */
    private int usersignWhat, usergetPoint;
    private Animation rightAnim = null;
    private LinearInterpolator lin = new LinearInterpolator();
    private NetClient netClient;
    private boolean hasfocus, autoSign = false;

    /**
     * Runs on the main looper. Message what 0 carries the earned points in arg1 and shows "+N"
     * over iv_signinbg in #fe7c6f, 10dp text, rising 50dp over 1500 ms. Other what values are
     * ignored.
     */
    Handler likeviewHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                int point = msg.arg1;
                if (likeView != null && iv_signinbg != null) {
                    likeView.reset();
                    likeView.setTextInfo("+" + point, Color.parseColor("#fe7c6f"),
                            DensityUtil.dip2px(context, 10));
                    likeView.setDistance(DensityUtil.dip2px(context, 50));
                    likeView.setDuration(1500);
                    likeView.show(iv_signinbg);
                }
            }
        }
    };

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, UserSignInActivity.class);
        return intent;
    }

    /**
     * The extra is read in signDataAdapte, which clicks rl_sign once the server info has arrived.
     */
    public static Intent createIntent(Context context, boolean autoSign) {
        Intent intent = new Intent(context, UserSignInActivity.class);
        intent.putExtra("autoSign", autoSign);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_sign_in);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending animation message so it cannot fire after the screen is gone.
        if (likeviewHandler != null) {
            likeviewHandler.removeCallbacksAndMessages(null);
        }
        likeviewHandler = null;
    }

    public void initView() {
        context = this;
        ZqViewUtils.autoFindViews(this);

        displayBackTitleBar(getString(R.string.checked));

        iv_bg_up.setImageBitmap(readBitMap(this)); //选择图片过大时候导致oom

        likeView = new LikeView(this);

        tv_signinrules.setOnClickListener(this);

        rightAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_signin); //旋转动画
        rightAnim.setInterpolator(lin);

        netClient = new NetClient(this);

        // The last sign result is cached as JSON. Offline, it is shown only when the stored
        // sign-in date is today. If parsing yields null, signPoint shows the not-signed state.
        String userSign = AppData.getUserSigninfo();
        UserSignPoint userSignPoint = DataService.instance().gson.fromJson(userSign, UserSignPoint.class);


        // A result of 0 is treated as offline.
        if (NetWorkUtil.isNetworkAvailable(this) == 0) {
            ToastUtil.show(R.string.please_check_net);
            signPoint(isSameDay() ? userSignPoint : null);
        } else {
            getUserSigninInfo();
        }
    }

    /**
     * Decodes the top background from assets: densityDpi up to 320 gets the xhdpi file, higher
     * (for example 480) gets xxhdpi. RGB_565 uses 2 bytes per pixel instead of 4. If the asset
     * cannot be opened, the stream is null and the returned bitmap is null.
     */
    public Bitmap readBitMap(Context context)
    {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inDither = false;
        opt.inPurgeable = true;
        opt.inInputShareable = true;

        InputStream is = null;
        DisplayMetrics displayMetrics = DensityUtil.getDisplayMetrics(context);
        int displayDpi = displayMetrics.densityDpi;
        try {

            if (displayDpi <= 320) {
                is = context.getAssets().open("drawable-xhdpi-v4/ic_signinbg_up.png");
            } else {
                is = context.getAssets().open("drawable-xxhdpi-v4/ic_signinbg_up.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Exact string match on the yyyy-MM-dd form, so the stored date must be written with the same
     * pattern, as handleMsg does.
     */
    public boolean isSameDay() {
        String lastSignIn = AppData.getUserSignInDate();
        String fomat = "yyyy-MM-dd";
        Date d = new Date(System.currentTimeMillis());
        String currentDay = DateTimeUtils.formatDate(d, fomat);
        return currentDay.equals(lastSignIn);
    }

    public void getUserSigninInfo() {
        showProgress(getString(R.string.loading));
        usersignWhat = netClient.getUserSigninInfo();
    }

    @Override
    public void handleMsg(int what, int arg1, int arg2, Object obj) {
        super.handleMsg(what, arg1, arg2, obj);
        // For the info request, 200 draws the state and 307 toasts and sends the user to log in.
        // Any other code only dismisses the progress dialog.
        if (usersignWhat == what) {
            dismissProgress();
            RespResult userSigninInfoRespResult = (RespResult) obj;
            if (userSigninInfoRespResult.getRespCode() == 200) {
                UserSigninInfoBean userSigninInfoBean = (UserSigninInfoBean) userSigninInfoRespResult.getResult();
                signDataAdapte(userSigninInfoBean);
            } else if (userSigninInfoRespResult.getRespCode() == 307) {
                ToastUtil.show(userSigninInfoRespResult.getRespMsg());
                toLogin();
            }
        } else if (usergetPoint == what) {
            RespResult userSignPointRespResult = (RespResult) obj;
            dismissProgress();
            if (userSignPointRespResult.getRespCode() == 200) {
                UserSignPoint userSignPoint = (UserSignPoint) userSignPointRespResult.getResult();
                if (userSignPoint != null) {
                    if (userSignPoint != null) { //用户签到后道数据显示到界面中
                        AppData.setUserSignInfo(DataService.instance().gson
                                .toJson(userSignPoint));
                    }
                    if (!TextUtils.isEmpty(userSignPoint.point)) {
                        Message message = Message.obtain();
                        message.what = 0;
                        // Queued 500 ms ahead so the view settles first; the handler's what 0 case
                        // reads the points from arg1.
                        message.arg1 = Integer.parseInt(userSignPoint.point);
                        likeviewHandler.sendMessageDelayed(message, 500);
                    }
                    // The date is stored only on this 200 path; the 208 branch below caches the
                    // result but not the date.
                    AppData.setUserSignInDate(DateTimeUtils.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd"));
                    signPoint(userSignPoint);
                }

            } else if (userSignPointRespResult.getRespCode() == 307) {
                ToastUtil.show(userSignPointRespResult.getRespMsg());
                toLogin();
            } else if (userSignPointRespResult.getRespCode() == 208) {//用户已经签到后没有更新签到界面,现在处理已经签到成功还未更新签到界面的情况
                ToastUtil.show(R.string.text_user_signed);
                UserSignPoint userSignPoint = (UserSignPoint) userSignPointRespResult.getResult();
                if (userSignPoint != null) { //用户签到后道数据显示到界面中

                    AppData.setUserSignInfo(DataService.instance().gson
                            .toJson(userSignPoint));
                    signPoint(userSignPoint);
                }
            } else {
                ToastUtil.show(userSignPointRespResult.getRespMsg());
            }
        }
    }

    /**
     * Draws the server's sign info. When already signed, it builds a UserSignPoint from the info,
     * with todayPoint as point, and caches it as JSON in the same form signPoint reads offline. A
     * null bean leaves the views unchanged.
     */
    public void signDataAdapte(UserSigninInfoBean userSigninInfoBean) {
        if (userSigninInfoBean != null) {

            LogUtil.e("userSigninInfoBean.isSign:" + userSigninInfoBean.isSign);
            if ("1".equals(userSigninInfoBean.isSign)) {//已经签到过,不可签到
                rl_sign.setOnClickListener(null);
                iv_hassignin.setVisibility(View.GONE);
                tv_hassignin.setText(formateText(getResources().getString(R.string.text_signinday), userSigninInfoBean.signCounts + "天"));
                Spanned signRulesText = Html.fromHtml(getString(R.string.text_signintodaygetjf, userSigninInfoBean.todayPoint));
                tv_todayjf.setText(signRulesText);
                UserSignPoint userSignPoint = new UserSignPoint();
                userSignPoint.point = userSigninInfoBean.todayPoint;
                userSignPoint.signCounts = userSigninInfoBean.signCounts;
                userSignPoint.remainCounts = userSigninInfoBean.remainCounts;
                userSignPoint.addPoint = userSigninInfoBean.addPoint;
                AppData.setUserSignInfo(DataService.instance().gson
                        .toJson(userSignPoint));

            } else {
                rl_sign.setOnClickListener(this);
                iv_hassignin.setVisibility(View.VISIBLE);
                String signin = getString(R.string.checked);
                tv_hassignin.setText(signin);
                tv_hassignin.setTextSize(20);
                tv_todayjf.setText(getString(R.string.text_not_signin));
            }
            // The remaining-days and extra-points lines are filled in both states.
            Spanned remainCounttext = Html.fromHtml(getString(R.string.text_signinhint, userSigninInfoBean.remainCounts));
            tv_signin_needday.setText(remainCounttext);
            Spanned addPointText = Html.fromHtml(getString(R.string.text_signingetjf, userSigninInfoBean.addPoint));
            tv_signin_getjf.setText(addPointText);

            // When already signed, rl_sign has no listener, so this click has no effect; it only
            // signs in from the unsigned state.
            if (getIntent().getBooleanExtra("autoSign", false)) {
                rl_sign.performClick();
            }

        }
    }

    /**
     * Builds two lines: the label plus a newline in 15dp c_black_686868, then the content in 24dp
     * text_font_red. For example, the label and "5天" show the count large and red below the label.
     */
    private Spanned formateText(String label, String content) {
        SpannableUtil util = new SpannableUtil(label + "\n" , new Object[]{new ForegroundColorSpan(getResources().getColor(R.color.c_black_686868)), new AbsoluteSizeSpan(15, true )});
        util.append(content, new Object[]{new ForegroundColorSpan(getResources().getColor(R.color.text_font_red)) , new AbsoluteSizeSpan(24, true)});
        return util;
    }


    /**
     * A null result shows the unsigned state and turns on the tap target. A non-null one shows the
     * signed state from its point, signCounts, remainCounts and addPoint fields, matching
     * signDataAdapte's signed branch.
     */
    public void signPoint(UserSignPoint userSignPoint) {
        if (userSignPoint != null) {
            rl_sign.setOnClickListener(null);
            iv_hassignin.setVisibility(View.GONE);
            tv_hassignin.setText(formateText(getResources().getString(R.string.text_signinday), userSignPoint.signCounts + "天"));
            Spanned signRulesText = Html.fromHtml(getString(R.string.text_signintodaygetjf, userSignPoint.point));
            tv_todayjf.setText(signRulesText);
            Spanned signhintText = Html.fromHtml(getString(R.string.text_signinhint, userSignPoint.remainCounts));
            tv_signin_needday.setText(signhintText);
            Spanned signGetPointText = Html.fromHtml(getString(R.string.text_signingetjf, userSignPoint.addPoint));
            tv_signin_getjf.setText(signGetPointText);
        } else {
            rl_sign.setOnClickListener(this);
            iv_hassignin.setVisibility(View.VISIBLE);
            String signin = getString(R.string.checked);
            tv_hassignin.setText(signin);
            tv_hassignin.setTextSize(20);
            tv_todayjf.setText(getString(R.string.text_not_signin));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_sign: //签到
                showProgress("");
                // The progress dialog opened here is dismissed in handleMsg when the reply with
                // this id arrives.
                usergetPoint = netClient.getUserSignPoint();
                break;
            case R.id.tv_signinrules: //规则
                startActivity(WebViewActivity.crateIntent(context, getString(R.string.text_signinrules), URLConfig.H5_SIGNRULE_URL));
                break;
        }
    }

}
