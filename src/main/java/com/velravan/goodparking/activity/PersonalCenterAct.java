/*
 * Personal-center screen that shows the user's portrait and display name and routes menu taps to
 * other screens, most of which require a stored user id. Each onResume first renders from the
 * values cached in AppData, then calls getUserInfo. That response writes the server's profile into
 * AppData and calls initData again, so the screen re-renders from AppData whatever the result
 * code. The title bar is made transparent with a white header. From API 21, on devices without a
 * navigation bar, the title row is moved down by the status bar height.
 */
package com.velravan.goodparking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.VersionUtil;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.plateno.MyPlateNoActivity;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.URLConfig;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.response.GetUserInfoRes;
import com.velravan.goodparking.view.CircleImageView;
import com.squareup.picasso.Picasso;

public class PersonalCenterAct extends BaseActivity implements
        View.OnClickListener {

    private CircleImageView ivUsercenterUserphoto;
    private TextView tvUsercenterNickname;
    private GetUserInfoRes mGetUserInfoRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);

        displayBackTitleBar(getString(R.string.title_usercenter));
        // The title bar is restyled to lie over the screen's own background: no divider line, a
        // custom back arrow, white text and a transparent layout.
        titleBar.setLineIsVisible(false);
        titleBar.setIv_arrowBackground(VersionUtil.getDrawable(this, R.drawable.park_record_back));
        titleBar.setTv_headerColor(getResources().getColor(R.color.white));
        titleBar.setLayoutBackGroudColor(getResources().getColor(android.R.color.transparent));

        assignViews();

        // From API 21, on devices where checkDeviceHasNavigationBar returns false, the title row
        // gets a top margin equal to getStatusBarHeight in pixels.
        if (Build.VERSION.SDK_INT >= 21) {
            if (!this.checkDeviceHasNavigationBar(this)) {
                LinearLayout ll_title = (LinearLayout) findViewById(R.id.ll_title);
                LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) ll_title.getLayoutParams();
                layout.topMargin = getStatusBarHeight();
            }
        }
    }

    /**
     * Divides by the display density and adds 0.5 before the cast truncates, so positive values
     * round half up: 45px at density 2.0 gives 22.5 + 0.5 = 23.
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Every row uses this activity as its listener, and onClick tells the rows apart by view id.
     */
    private void assignViews() {
        ivUsercenterUserphoto = (CircleImageView) findViewById(R.id.iv_usercenter_userphoto);
        tvUsercenterNickname = (TextView) findViewById(R.id.tv_usercenter_nickname);
        ivUsercenterUserphoto.setOnClickListener(this);
        tvUsercenterNickname.setOnClickListener(this);
        findViewById(R.id.tvMyPlate).setOnClickListener(this);
        findViewById(R.id.tvAccount).setOnClickListener(this);
        findViewById(R.id.tvDiscount).setOnClickListener(this);
        findViewById(R.id.tvRedeemCode).setOnClickListener(this);
        findViewById(R.id.tvFeedBack).setOnClickListener(this);
        findViewById(R.id.tvAboutus).setOnClickListener(this);
        findViewById(R.id.tvSetting).setOnClickListener(this);
        findViewById(R.id.tvGuide).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData runs first, so cached values appear at once; getUserInfo then refreshes them
        // and redraws when it answers.
        initData();
        getUserInfo();
    }

    /**
     * 初始化view
     */
    @SuppressWarnings("deprecation")
    public void initData() {
        boolean isLogin = AppData.getLoginStatus();
        if (isLogin) {
            // When logged in, getUserAccount and getNickname must not return null, since trim is
            // called on both; the phone is used untrimmed.
            String username = AppData.getUserAccount().trim();
            String nickname = AppData.getNickname().trim();
            String phone = AppData.getLoginPhone();
            // The portrait loads only for a non-empty URL, and a failed load shows the default
            // picture. With an empty URL the view keeps whatever image it already had.
            if (!TextUtils.isEmpty(AppData.getUserPortrait())) {// 用户头像不空
                // 加载网络图片
                Picasso.with(this).load(AppData.getUserPortrait()).error(R.drawable.pic_user_default).into(ivUsercenterUserphoto);
            }
            // The name shown is the nickname, else the account name, else the phone: nickname ""
            // with account "abc" shows "abc", and both empty show the phone.
            if (TextUtils.isEmpty(username) && TextUtils.isEmpty(nickname)) {
                tvUsercenterNickname.setText(phone);
            } else {
                tvUsercenterNickname.setText(!TextUtils.isEmpty(nickname) ? nickname : username);
            }
        } else {
            // When logged out, the name field shows the HTML login hint and the portrait is reset
            // to the default picture.
            Spanned login = Html.fromHtml(getString(R.string.tip_login));
            tvUsercenterNickname.setText(login);
            ivUsercenterUserphoto.setImageResource(R.drawable.pic_user_default);
        }
    }

    /**
     * 读取个人信息
     */
    public void getUserInfo() {
        String loginUserId = AppData.getLoginUserId();
        String loginKey = AppData.getLoginKey();
        // The request is sent even when logged out, using whatever id and key AppData holds; every
        // branch of the callback ends in initData.
        DataService.instance().getUserInfo(loginUserId, loginKey,
                new DataService.IResult() {
                    @Override
                    public void onResult(int resultCode, String result) {
                        switch (resultCode) {
                            case 200:
                                // 获取返回参数
                                mGetUserInfoRes = DataService.instance().mGetUserInfoRes;
                                if (mGetUserInfoRes != null) {
                                    // Marks the user logged in and copies each profile field into
                                    // AppData, which initData and other screens read later.
                                    AppData.setLogStatus(true);
                                    AppData.setUserAccount(mGetUserInfoRes.userAccount);
                                    AppData.setNickName(mGetUserInfoRes.nickName);
                                    AppData.setLoginPhone(mGetUserInfoRes.mobile);
                                    AppData.setBindPlateNoDefault(mGetUserInfoRes.plateNo);
                                    AppData.setUserPortrait(mGetUserInfoRes.portrait);

                                    AppData.setVip(StringUtils.toInt(mGetUserInfoRes.level, 1));
                                    AppData.setWallet(mGetUserInfoRes.balance);
                                    AppData.setSorce(mGetUserInfoRes.point);
                                    AppData.setPlateCount(mGetUserInfoRes.plateCount);
                                    AppData.setUserRegerCodeAndRegetCount(mGetUserInfoRes.regerCode, mGetUserInfoRes.regerNum);
                                }
                                //重新加载界面
                                initData();
                                break;

                            case 307:
                            case 350:
                                // Stored user data is cleared, and initData then redraws from what
                                // AppData holds after clearing.
                                AppData.clearUserData(result);
                                //重新加载界面
                                initData();
                                break;
                            // Other codes show no message and simply redraw from the cached
                            // values.
                            default:
                                //重新加载界面
                                initData();
                                break;
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The portrait and the nickname both open the profile screen, but only when a user id
            // is stored.
            case R.id.iv_usercenter_userphoto:
            case R.id.tv_usercenter_nickname:
                if (hasLogin()) {
                    startActivity(new Intent(PersonalCenterAct.this, UserCenterActivityNew.class));
                }
                break;
            case R.id.tvMyPlate://我的车牌
                if (hasLogin()) {
                    startActivity(MyPlateNoActivity.createIntent(this));
                }
                break;
            case R.id.tvAccount://我的账户
                if (hasLogin()) {
                    startActivity(MyAccountActivity.createIntent(this));
                }
                break;
            case R.id.tvDiscount://我的优惠券
                if (hasLogin()) {
                    startActivity(DiscountCouponActivity.createIntent(this));
                }
                break;
            case R.id.tvRedeemCode://我的兑换码
                if (hasLogin()) {
                    startActivity(new Intent(this, RedeemCodeActivity.class));
                }
                break;
            case R.id.tvFeedBack://报错&建议
                if (hasLogin()) {
                    startActivity(new Intent(PersonalCenterAct.this, H5RetroactionActivity.class));
                }
                break;
            // About-us and settings open without a login check; every other row goes through
            // hasLogin.
            case R.id.tvAboutus://关于我们
                startActivity(new Intent(this, H5AboutUsActivity.class));
                break;
            case R.id.tvSetting://设置
                startActivity(new Intent(PersonalCenterAct.this, SettingActivity.class));
                break;
            case R.id.tvGuide://操作指南
                if (hasLogin()) {
                    startActivity(WebViewActivity.crateIntent(this, getString(R.string.txt_Guide), URLConfig.H5_GUIDE_URL, true));
                }
                break;
        }
    }

    /**
     * Checks the stored user id rather than the login flag. With an empty id it opens
     * LoginActivity and returns false, so the caller skips its own navigation.
     */
    private boolean hasLogin() {
        if (TextUtils.isEmpty(AppData.getLoginUserId())) {
            showLoginActivity();
            return false;
        }
        return true;
    }

    private void showLoginActivity() {
        startActivity(new Intent(PersonalCenterAct.this, LoginActivity.class));
    }

}
