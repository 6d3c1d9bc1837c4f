/*
 * Runs the app's home screen: it binds the views, attaches one shared click listener to the tiles
 * and buttons, and shows cached banner, weather and city data at once. Startup data loads once,
 * either right away when a network is present or later from onNetChange after a reconnect. Each
 * onResume refreshes the banner, the monthly-subscription button, the message dot, the sign-in
 * button and the air-quality and plate-limit strip. Server replies come back through handleMsg and
 * are matched by the request ids stored in the "what" fields when each request starts. Scan and
 * payment flows fetch a park record detail through PayMentProcessUtil and pick the next screen
 * from the fields of that reply.
 */
package com.velravan.goodparking.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyledor.lib.download.NetWorkReceiver;
import com.cyledor.lib.http.RespResult;
import com.cyledor.lib.map.LocationWapper;
import com.cyledor.lib.map.MapAssistant;
import com.cyledor.lib.map.OnMapGetListener;
import com.cyledor.lib.map.PositionEntity;
import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.NetWorkUtil;
import com.cyledor.lib.utils.SpUtils;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.velravan.goodparking.App;
import com.velravan.goodparking.AppInit;
import com.velravan.goodparking.PlatePayOrderListActivity;
import com.velravan.goodparking.R;
import com.velravan.goodparking.SubBuyMainActivity;
import com.velravan.goodparking.SubBuyOrderActivity;
import com.velravan.goodparking.activity.recordlist.ParkRecordListActivity;
import com.velravan.goodparking.bean.ActivityTopPicBean;
import com.velravan.goodparking.bean.MessageTopicBean;
import com.velravan.goodparking.bean.NewMessageBean;
import com.velravan.goodparking.bean.PM25;
import com.velravan.goodparking.bean.SubParamsBean;
import com.velravan.goodparking.bean.UserSigninInfoBean;
import com.velravan.goodparking.bean.UserSubStatusBean;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.SystemParamsConfig;
import com.velravan.goodparking.config.URLConfig;
import com.velravan.goodparking.net.NetClient;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.response.ParkRecordDetailResponse;
import com.velravan.goodparking.statistics.StatisticsUpload;
import com.velravan.goodparking.util.PayMentProcessUtil;
import com.velravan.goodparking.util.PermissionsUtil;
import com.velravan.goodparking.util.ZqViewUtils;
import com.velravan.goodparking.util.weixinpay.GsonUtils;
import com.velravan.goodparking.view.DecentBanner;
import com.velravan.goodparking.view.DialogUtils;
import com.velravan.goodparking.view.VerticalMarqueeView;
import com.velravan.goodparking.view.explosion.ExplosionView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements NetWorkReceiver.EventHandler {

    /**
     * Set to true once loadData has run, so that onNetChange does not repeat the one-time startup
     * load after a later reconnect.
     */
    private boolean isLoad;
    /**
     * Request id returned by netClient.getRepayParam; handleMsg compares each incoming what
     * against it to find the subscription parameter reply.
     */
    private int getRepayParamWhat;
    /**
     * Request id of the user sign-in info request, matched in handleMsg to show or hide iv_sign.
     */
    private int usersignWhat;
    /**
     * Created in initView and used by loadData, repeatedlyLoadData and loadMainBanner, so initView
     * must run before any of them.
     */
    private AppInit appInit;
    /**
     * Created first in onCreate because every request id stored in this class comes from it.
     */
    private NetClient netClient;

    /**
     * Banner pages, replaced with a new list on each updateBanner call and filled by addView.
     */
    private List<View> views;
    private DecentBanner decentBanner;
    /**
     * Data for the vertical marquee adapter; a null or empty list gives a count of zero.
     */
    private List<NewMessageBean.NewMessageBeanList> messageList;

    /**
     * @zqcustomize:RootLayout
     */
    private ImageView iv_head,
            iv_message,
            iv_message_dot;
    /**
     * No findViewById call is made for these view fields; findView's ZqViewUtils.autoFindViews
     * call must run before initView and initListener dereference them.
     */
    private LinearLayout ll_scan,
            ll_news,
            ll_subbuy,
            ll_pay,
            ll_seek,
            ll_parking,
            ll_service,
            ll_subs,
            ll_parking_ticket,
            ll_share,
            ll_guide;
    private RelativeLayout ll_title, rl_subbuy, rl_pay;
    /**
     * @zqcustomize:SystemBar
     */
    private TextView tv_title,
            tv_sub_yh,
            tv_forecast_temperature,
            tv_temperature,
            tv_platelimit,
            tv_pm2_5,
            tv_weather_status,
            tv_weather;
    private LinearLayout ll_platelimit,
            ll_pm2_5,
            ll_weather;
    private ImageView iv_weather,
            iv_no_weather;
    /**
     * @zqcustomize:postion
     */
    private TextView tv_position;   //定位时显示的半透明框
    private LinearLayout rl_location;
    private ImageView iv_locationrefre, //定位图标
            iv_seek, //找车图标
            iv_pay,
            iv_sign;

    /**
     * 支付配置
     */
    private String payContent;
    /**
     * Both this id and oldCityCode must be non-empty, or showPaymentPlatformNewActivity and
     * isCheck return without making a request.
     */
    private String newParkRecordId;
    private String oldCityCode;

    /**
     * Reloaded from the animation resource on every location tap, so each tap works with a fresh
     * Animation object.
     */
    private Animation locationRefreshAnim;   //定位刷新效果

    /**
     * The prepay status reply opens the subscription purchase screen when userStatus equals this
     * value, and the subscription order screen for any other value.
     */
    private static final String userStatus_subbuy = "0"; //包月
    //非包月用户
    private static final String userStatus_checkbuy = "1"; //包月检测
    //可预支付，但包月用户则预支付4小时，非包月用户则预支付15分钟
    private static final String prepay_hin = "0"; // 为0的情况不显示判断能否预付红点;
    private static final String prepay_show = "1"; // 为1的情况显示判断能否预付红点(初始界面为显示)
    /**
     * Request code that onActivityResult treats as a returning QR scan result.
     */
    private static final int GO_RQ_CODE = 106;
    /**
     * Request code passed with the LoginActivity intent that isCheckLogin starts.
     */
    private static final int LGOING_CODE = 200;

    /**
     * Request id of the prepay status request sent from the rl_subbuy tap; handleMsg dismisses the
     * progress dialog when this reply arrives.
     */
    private int _what_userSubbuyStatus;
    /**
     * Badge text read from the system parameters on each resume; tv_sub_yh is shown with it only
     * when it is non-empty.
     */
    private String subbuyHasDisc = "";

    /**
     * Holds this activity and is set in findView; it stays null until then, so code that runs
     * earlier must not use it.
     */
    private Context context;

    /**
     * The cache copy is parsed from the JSON stored by AppData, while subParamsBean comes from the
     * latest server reply; the prepay flow uses the fresh one first and falls back to the cache.
     */
    private SubParamsBean subParamsBean_cache, subParamsBean;

    //物业缴费
    public static boolean isPay = false;

    /**
     * Order matters here: the client first, then view binding (which also sets context), then view
     * setup and listeners, and only then the network check that uses context.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.netClient = new NetClient(this);
        findView();
        initView();
        initListener();
        // When connected, the one-time load runs now and isLoad blocks a second run. When offline,
        // the receiver is registered so that onNetChange can run the load after the connection
        // returns.
        if (NetWorkUtil.isNetConnected(context)) {
            isLoad = true;
            loadData();
        } else {
            NetWorkReceiver.register(this);
            ToastUtil.show(R.string.please_check_net);
        }

        // Permissions are requested whether or not the network is available.
        checkPermission();
    }

    /**
     * Runs on every return to the screen, so login state, the subscription button and the sign-in
     * button are re-read after returning from other activities.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (this.decentBanner != null) {
            this.decentBanner.startAutoPlay();
        }

        repeatedlyLoadData();
    }

    /**
     * Stops the banner while the screen is hidden and removes any progress dialog left open by a
     * pending request.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.decentBanner != null) {
            this.decentBanner.stopAutoPlay();
        }

        dismissProgress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate when the device was offline, then clears the
        // receiver's state.
        NetWorkReceiver.unRegister(this);
        NetWorkReceiver.clear();
        if (this.decentBanner != null) {
            this.decentBanner.stopAutoPlay();
        }
    }

    /**
     * Prompts only when appInit reports GPS off: the positive button opens the GPS settings, and
     * the neutral button just closes the dialog.
     */
    private void checkGPS() {
        if (!this.appInit.GPSIsOpen()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("请打开GPS");
            builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    NetWorkUtil.openSettingGPS(MainActivity.this.getApplicationContext());
                }
            });
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    private void findView() {
        // Sets the global IS_SHOW flag to true; the payment paths set it back to false before
        // showing their dialog or list.
        App.IS_SHOW = true;
        context = this;
        /**
         * @zqcustomize:RootLayout
         */
        ZqViewUtils.autoFindViews(this);

    }

    /**
     * Shows cached state right away, before any network data arrives.
     */
    private void initView() {

        appInit = new AppInit(this);
        // GPS is checked here, so the prompt appears once per activity creation and not on every
        // resume.
        checkGPS();
        this.mExplosionField = ExplosionView.attach2Window(this);

        // On API 21 and higher without a navigation bar, the title bar is pushed down by the
        // status bar height through its existing layout params.
        if (Build.VERSION.SDK_INT >= 21 && !checkDeviceHasNavigationBar(this)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_title.getLayoutParams();
            int StatusbarHeight = getStatusBarHeight();
            layoutParams.topMargin = StatusbarHeight;
        }
        // Restores the last banner saved by loadMainBanner so pages appear before the fresh
        // request returns; an empty cache leaves the banner empty.
        if (!TextUtils.isEmpty(SpUtils.getString(context, "banner", ""))) {
            ActivityTopPicBean activityTopPicBean = GsonUtils.json2Bean(SpUtils.getString(context, "banner", ""), ActivityTopPicBean.class);
            updateBanner(activityTopPicBean);
        }

        // Weather values come from SpUtils with empty defaults: an empty weather string hides
        // tv_weather, and an empty temperature leaves tv_temperature untouched. The icon is always
        // set from the weather string, even when it is empty.
        String weather = SpUtils.getString(this, "weather", "");//缓存的天气状态
        String temperature = SpUtils.getString(this, "temperature", "");
        String forecast_temperature = SpUtils.getString(this, "forecastTemperature", "");
        // City name comes from DataService and replaces tv_position's text only when it is
        // non-empty.
        String currentCityName = DataService.instance().getCurrentLocationCityName();

        appInit.setWeatherIcon(weather, this.iv_weather);

        if (!TextUtils.isEmpty(weather)) {
            tv_weather.setText(weather);
            tv_weather.setVisibility(View.VISIBLE);
        } else {
            tv_weather.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(temperature)) {
            tv_temperature.setText(temperature + "℃");
        }

        if (!TextUtils.isEmpty(currentCityName)) {
            tv_position.setText(currentCityName);
        }
    }


    /**
     * One-time startup loads, called from onCreate when online or from onNetChange on the first
     * reconnect.
     */
    public void loadData() {
        loadMainBanner();
        appInit.getMainTitle(this.tv_title);
        appInit.setImageUrl();
        appInit.checkVersionUpdate();
        appInit.checkOfflinemapUpdate();
    }

    /**
     * Refreshes per-visit state. Offline, it only hides the message dot and leaves every other
     * view as it was.
     */
    public void repeatedlyLoadData() {
        if (NetWorkUtil.isNetConnected(context)) {
            if (App.IS_ACTIVE) {
                // The banner is reloaded on resume only while App.IS_ACTIVE is true; otherwise the
                // banner built earlier stays.
                loadMainBanner();
            }

            //判断是否可以显示包月
            String json = AppData.getUserSubBuyStatus();
            subbuyHasDisc = SystemParamsConfig.getSystemParams(SystemParamsConfig.PREBUY_RED_POINT);
            if (!TextUtils.isEmpty(json)) {
                subParamsBean_cache = DataService.instance().gson.fromJson(json, SubParamsBean.class);
                if (subParamsBean_cache != null) {
                    if ("1".equals(subParamsBean_cache.is_repay)) {
                        rl_subbuy.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(subbuyHasDisc)) {
                            tv_sub_yh.setVisibility(View.VISIBLE);
                            tv_sub_yh.setText(subbuyHasDisc);
                        } else {
                            tv_sub_yh.setVisibility(View.GONE);
                        }
                    } else {
                        rl_subbuy.setVisibility(View.GONE);
                    }
                }
            }

            // The reply arrives in handleMsg, which stores it for the next resume and updates the
            // button again.
            this.getRepayParamWhat = this.netClient.getRepayParam();

            // Logged in: the message dot follows the callback status, where any positive count
            // shows it, and a sign-in info request is sent. Logged out: the dot is hidden and no
            // sign-in request is sent.
            if (AppData.getLoginStatus()) {
                this.appInit.hasNewUserMessage(new AppInit.MyResponse() {
                    @Override
                    public void getMessage(int status) {
                        if (status > 0) {
                            iv_message_dot.setVisibility(View.VISIBLE);
                        } else {
                            iv_message_dot.setVisibility(View.GONE);
                        }
                    }
                });

                this.usersignWhat = this.netClient.getUserSigninInfo();
            } else {
                this.iv_message_dot.setVisibility(View.GONE);
            }

            // PM25 data is read from DataService after the callback reports success.
            this.appInit.getPM25(new AppInit.MainResponse() {

                @Override
                public void success() {
                    PM25 pm25 = DataService.instance().pm25;
                    if (pm25 != null) {
                        String aqi = TextUtils.isEmpty(pm25.aqi) ? "" : pm25.aqi;
                        String pm2_5 = TextUtils.isEmpty(pm25.pm2_5) ? "" : pm25.pm2_5;

                        // The whole air-quality block depends on aqi. For example, aqi "85" with
                        // pm2_5 "60" shows 85 in tv_pm2_5 and 60 in tv_weather_status, while an
                        // empty aqi hides the block even when pm2_5 is set.
                        if (!TextUtils.isEmpty(aqi)) {
                            ll_pm2_5.setVisibility(View.VISIBLE);
                            tv_pm2_5.setText(aqi);
                            tv_weather_status.setText(pm2_5);
                        } else {
                            ll_pm2_5.setVisibility(View.GONE);
                        }

                        // The plate-limit block is shown only for a non-empty vehicleLimitDesc.
                        if (!TextUtils.isEmpty(pm25.vehicleLimitDesc)) {
                            ll_platelimit.setVisibility(View.VISIBLE);
                            tv_platelimit.setText(pm25.vehicleLimitDesc);
                        } else {
                            ll_platelimit.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void failure() {
                    // A failed request hides both blocks instead of leaving old values on screen.
                    ll_platelimit.setVisibility(View.GONE);
                    ll_pm2_5.setVisibility(View.GONE);
                }
            });
        } else {
            this.iv_message_dot.setVisibility(View.GONE);
        }
    }


    /**
     * Every button sends its tap to my_click, which routes by view id. iv_sign is not wired here;
     * handleMsg attaches or removes its listener according to the sign-in state.
     */
    private void initListener() {
        this.iv_head.setOnClickListener(this.my_click);
        this.iv_message.setOnClickListener(this.my_click);
        this.rl_subbuy.setOnClickListener(this.my_click);
        this.rl_pay.setOnClickListener(this.my_click);
        this.ll_seek.setOnClickListener(this.my_click);

        this.ll_news.setOnClickListener(this.my_click);
        this.ll_parking.setOnClickListener(this.my_click);
        this.ll_service.setOnClickListener(this.my_click);
        this.ll_guide.setOnClickListener(this.my_click);
        this.rl_location.setOnClickListener(this.my_click);
    }


    /**
     * @zqcustomize:ExplosionField
     */
    private ExplosionView mExplosionField;

    /**
     * Walks the view tree depth-first and sets scale to 1 and alpha to 1 on every leaf view,
     * undoing what explode changed, so a button removed by the effect becomes visible again when
     * it is re-shown.
     */
    private void reset(View view) {
        this.mExplosionField.clear();
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View temp = viewGroup.getChildAt(i);
                reset(temp);
            }
        } else {
            view.setScaleX(1);
            view.setScaleY(1);
            view.setAlpha(1f);
        }
    }

    /**
     * Fetches the park record detail with type "1". If unpaidFee is above zero and parkRecordType
     * is not "1", it goes to fee payment with a business type derived from the record. Otherwise
     * it opens the record detail page with Info "recordId,cityCode". For example, unpaidFee "0"
     * opens the detail page, and unpaidFee "500" with type "2" starts payment.
     */
    private void showPaymentPlatformNewActivity() {
        if (!TextUtils.isEmpty(this.oldCityCode) && !TextUtils.isEmpty(this.newParkRecordId)) {


            PayMentProcessUtil.getInstance().getParkRecordDetailMethod(this, "1", this.oldCityCode, this.newParkRecordId, new PayMentProcessUtil.ParkRecordDetailListener() {
                @Override
                public void getParkRecordDetailSuccess(
                        ParkRecordDetailResponse result) {


                    long unpaidFee = Long.parseLong(result.unpaidFee);
                    if (unpaidFee > 0 && !result.parkRecordType.equals("1")) {
                        String busyType = PayMentProcessUtil.getInstance().getParkBusyType(result);
                        PayMentProcessUtil.getInstance().getParkFee(MainActivity.this, MainActivity.this.oldCityCode, busyType, result, "3");
                    } else {
                        // The caller showed the progress dialog, so this branch closes it before
                        // opening the detail page.
                        dismissProgress();
                        Intent intent = new Intent(MainActivity.this, ParkRecordDetailActivity.class);
                        intent.putExtra("Type", "parkRecordList");
                        intent.putExtra("Info", newParkRecordId + "," + oldCityCode);
                        startActivity(intent);
                    }
                }

                @Override
                public void getParkRecordDetailFailure() {
                    dismissProgress();
                }

                @Override
                public void getParkRecordDetailFailure(int errorId) {
                    dismissProgress();
                    if (errorId == 307 || errorId == 350) {
                        AppData.clearUserData("");
                    }
                }
            });
        }
    }

    /**
     * Returns true only when logged in. Otherwise it starts LoginActivity for a result and returns
     * false, so the tap that called it does nothing more and the user has to tap again after
     * logging in.
     */
    private boolean isCheckLogin() {
        if (!AppData.getLoginStatus()) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivityForResult(intent, LGOING_CODE);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Fetches the same type "1" record detail and prompts with the payContent dialog only when
     * there is an unpaid fee, the record type is not "1" and the activity is not finishing. A zero
     * fee shows nothing. Confirming re-checks login and then runs showPaymentPlatformNewActivity,
     * which fetches the detail a second time.
     */
    private void isCheck() {
        if (!TextUtils.isEmpty(this.oldCityCode) && !TextUtils.isEmpty(this.newParkRecordId)) {

            PayMentProcessUtil.getInstance().getParkRecordDetailMethod(this, "1", this.oldCityCode, this.newParkRecordId, new PayMentProcessUtil.ParkRecordDetailListener() {
                @Override
                public void getParkRecordDetailSuccess(
                        ParkRecordDetailResponse result) {

                    long unpaidFee = Long.parseLong(result.unpaidFee);
                    // The isFinishing check keeps the dialog from being shown on an activity that
                    // is already closing.
                    if (unpaidFee > 0 && !result.parkRecordType.equals("1") && !isFinishing()) {
                        dismissProgress();
                        // IS_SHOW is cleared before the dialog appears, the reverse of the true
                        // value set in findView.
                        App.IS_SHOW = false;
                        DialogUtils.showPaymentDialog(MainActivity.this.context, payContent, new DialogUtils.OnDialogListener() {

                            @Override
                            public void onConfirm() {
                                if (!AppData.getLoginStatus()) {
                                    ToastUtil.show(R.string.login_error);
                                    return;
                                }
                                showProgress("");
                                showPaymentPlatformNewActivity();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }

                @Override
                public void getParkRecordDetailFailure() {
                    dismissProgress();
                }

                @Override
                public void getParkRecordDetailFailure(int errorId) {
                    dismissProgress();
                    if (errorId == 307 || errorId == 350) {
                        AppData.clearUserData("");
                    }
                }
            });
        }
    }

    /**
     * @param newParkRecordId 扫码得到的内容
     */
    private void showOrderInfoActivity(final String newParkRecordId) {
        // The scanned text is Base64-encoded and sent as type "2" with the current city code.
        // Failures only close the progress dialog; unlike the type "1" flows, no error id clears
        // user data.
        if (null != newParkRecordId) {
            String str = AES.getBase64(newParkRecordId);

            PayMentProcessUtil.getInstance().getParkRecordDetailMethod(this, "2", DataService.instance().getCurrentCityCode(false), str, new PayMentProcessUtil.ParkRecordDetailListener() {
                @Override
                public void getParkRecordDetailSuccess(
                        ParkRecordDetailResponse result) {

                    // A busiFlag of "2" means the reply carries a Base64 URL to open in the web
                    // view; an empty URL opens nothing.
                    if ("2".equals(result.busiFlag)) {
                        if (!TextUtils.isEmpty(result.scanDataUrl)) {
                            String str = result.scanDataUrl;
                            String scanDataUrl = AES.getFromBASE64(str);

                            Intent intent = WebViewActivity.crateIntent(MainActivity.this, MainActivity.this.getString(R.string.title_infor), scanDataUrl);
                            MainActivity.this.startActivity(intent);
                        }
                    } else {
                        String busyType;
                        // A subscription order (orderType "2") with isDeparture "0" opens the
                        // subscription order screen for that berth and city instead of the payment
                        // flow.
                        if ("2".equals(result.orderType)
                                && "0".equals(result.isDeparture)) {
                            //跳转订单详情
                            Intent intent = SubBuyOrderActivity.createIntent(MainActivity.this, result.berthCode, result.cityCode, "3");
                            startActivity(intent);
                        } else {
                            // With an unpaid fee and a record type other than "1", subscription
                            // orders use business type "3" and other orders use the one derived by
                            // PayMentProcessUtil. The fee request uses the location city code,
                            // while the detail request above used getCurrentCityCode(false).
                            long unpaidFee = Long.parseLong(result.unpaidFee);
                            if (unpaidFee > 0 && !result.parkRecordType.equals("1")) {
                                if ("2".equals(result.orderType)) {
                                    busyType = "3";
                                } else {
                                    busyType = PayMentProcessUtil.getInstance().getParkBusyType(result);
                                }

                                PayMentProcessUtil.getInstance().getParkFee(MainActivity.this, DataService.instance().getCurrentLocationCityCode(true), busyType, result, "3");
                            } else {
                                // With nothing to pay, the detail page receives the raw scanned
                                // text with Type "scandata" instead of an "id,city" pair.
                                Intent intent = new Intent(MainActivity.this, ParkRecordDetailActivity.class);
                                intent.putExtra("Info", newParkRecordId);
                                intent.putExtra("Type", "scandata");
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void getParkRecordDetailFailure() {
                    dismissProgress();
                }

                @Override
                public void getParkRecordDetailFailure(int errorId) {
                    dismissProgress();
                }
            });
        }
    }

    /**
     * Single listener for every home button. Taps that StringUtils.isFastClick reports as too fast
     * are dropped before the switch.
     */
    private View.OnClickListener my_click = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (StringUtils.isFastClick()) {
                return;
            }
            Intent intent = null;
            switch (v.getId()) {
                case R.id.ll_service: {
                    ToastUtil.show("正在建设中...");
                    break;
                }
                case R.id.iv_sign: {
                    // The explode effect plays, the listener is removed so a second tap cannot
                    // start it again, and the sign-in screen opens after 900 ms so the animation
                    // is seen first. handleMsg restores the listener when the sign-in state is
                    // next read.
                    if (isCheckLogin()) {
                        MainActivity.this.mExplosionField.explode(v);
                        v.setOnClickListener(null);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.this.startActivity(UserSignInActivity.createIntent(MainActivity.this.context, true));
                            }
                        }, 900);
                    }
                    break;
                }
                case R.id.ll_guide: {
                    if (isCheckLogin()) {
                        intent = WebViewActivity.crateIntent(MainActivity.this.context, MainActivity.this.getString(R.string.txt_Guide), URLConfig.H5_GUIDE_URL, true);
                        startActivity(intent);
                    }
                    break;
                }
                case R.id.iv_head: {
                    if (isCheckLogin()) {
                        intent = new Intent(MainActivity.this.context, PersonalCenterAct.class);
                        MainActivity.this.context.startActivity(intent);
                    }
                    break;
                }
                case R.id.rl_location:

                    // Records statistics path "111" with the current time in whole seconds, before
                    // the network check.
                    StatisticsUpload.addPath("", "111", String.valueOf(System.currentTimeMillis() / 1000), "");

                    if (NetWorkUtil.isNetConnected(MainActivity.this.context)) {
                        // While spinning, the icon swaps to the refresh image; at the end it goes
                        // back to the location icon, and the city text is updated from
                        // MapAssistant's last location when that has a city.
                        locationRefreshAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_mainlocationrefre);
                        if (locationRefreshAnim != null) {
                            locationRefreshAnim.setInterpolator(new LinearInterpolator());    //匀速
                            locationRefreshAnim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    iv_locationrefre.setImageResource(R.drawable.ic_main_locationrefre);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    iv_locationrefre.setImageResource(R.drawable.ic_main_location);
                                    locationRefreshAnim.cancel();
                                    //已有定位结果时更新城市名
                                    if (MapAssistant.mCurrentLocation != null) {
                                        if (!TextUtils.isEmpty(MapAssistant.mCurrentLocation.getCity())) {
                                            tv_position.setText(MapAssistant.mCurrentLocation.getCity());
                                        }
                                    }
                                }
                            });
                            MainActivity.this.iv_locationrefre.startAnimation(locationRefreshAnim);

                            // With a known location the animation repeats twice more, three turns
                            // in all. With no location it spins without end, and the single locate
                            // callback stops it through clearAnimation and shows the city once a
                            // non-null position arrives.
                            if (MapAssistant.mCurrentLocation != null) {
                                //已定位过,只转几圈
                                locationRefreshAnim.setRepeatCount(2);
                            } else {
                                //未定位过,一直旋转直到定位成功为止
                                locationRefreshAnim.setRepeatCount(Animation.INFINITE);//反复执行
                                LocationWapper mLocation = LocationWapper.getInstance(getApplicationContext());
                                mLocation.startSingleLocate();

                                mLocation.setOnLocationGetListener(new OnMapGetListener() {
                                    @Override
                                    public void onLocationGet(PositionEntity position) {
                                        if (null != position) {
                                            iv_locationrefre.clearAnimation();
                                            tv_position.setVisibility(View.VISIBLE);
                                            tv_position.setText(position.cityName);
                                        }
                                    }

                                    @Override
                                    public void onRegecodeGet(PositionEntity position) {

                                    }
                                });
                            }
                        }
                    } else {
                        ToastUtil.show(R.string.please_check_net);
                    }
                    break;
                // Finding a car is the only action in this switch that opens a screen without a
                // login check.
                case R.id.ll_seek: {
                    intent = new Intent(MainActivity.this.context, Map2Activity.class);
                    MainActivity.this.startActivity(intent);
                    break;
                }
                case R.id.ll_news: {
                    // Opens the message center on a fixed news topic; only the topic id and name
                    // go into the intent.
                    if (isCheckLogin()) {
                        MessageTopicBean bean = new MessageTopicBean();
                        MessageTopicBean.MessageTopicList topicList = bean.new MessageTopicList();
                        topicList.messageTopicId = "f8729a79-7e2f-11e6-b98a-3417ebe03fc9";
                        topicList.messageTopicName = "新闻资讯";
                        topicList.topicType = "1";
                        intent = new Intent(MainActivity.this, MessageCenterInforAct.class);
                        intent.putExtra("messageTopicId", topicList.messageTopicId);
                        intent.putExtra("messageTopicName", topicList.messageTopicName);
                        MainActivity.this.startActivity(intent);
                    }
                    break;
                }
                case R.id.iv_message: {
                    if (isCheckLogin()) {
                        intent = new Intent(MainActivity.this.context, MessageCenterAct.class);
                        MainActivity.this.context.startActivity(intent);
                    }
                    break;
                }
                case R.id.ll_parking: {
                    if (isCheckLogin()) {
                        intent = new Intent(MainActivity.this.context, ParkRecordListActivity.class);
                        MainActivity.this.startActivity(intent);
                    }
                    break;
                }
                // Shows progress and asks for the user's prepay status; the handleMsg branch for
                // _what_userSubbuyStatus closes the progress and picks the next screen.
                case R.id.rl_subbuy: {
                    if (isCheckLogin()) {
                        showProgress("");
                        //判断是否可以显示包月
                        MainActivity.this._what_userSubbuyStatus = MainActivity.this.netClient.getUserPrepayStatus();
                    }
                    break;
                }
                case R.id.rl_pay: {
                    if (isCheckLogin()) {
                        // With isPay set, payment goes through the park record detail flow, which
                        // needs oldCityCode and newParkRecordId to be set. Otherwise IS_SHOW is
                        // cleared and the plate order list opens.
                        if (isPay) {
                            showProgress("");
                            showPaymentPlatformNewActivity();
                        } else {
                            App.IS_SHOW = false;
                            dismissProgress();
                            Intent intent1 = new Intent(context, PlatePayOrderListActivity.class);
                            context.startActivity(intent1);
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * Marquee adapter over messageList. getView inflates a new item view on each call and leaves a
     * layout text unchanged when its field is empty.
     */
    private VerticalMarqueeView.Adapter adapter = new VerticalMarqueeView.Adapter() {

        /**
         * @return the number of pages to display
         */
        @Override
        public int getCount() {
            return messageList != null && messageList.size() > 0 ? messageList.size() : 0;
        }

        /**
         * Get a View that displays the data at the specified position in the data set.
         * @param position The position of the item within the adapter's data set of the item whose view we want.
         * @param parent   The parent that this view will eventually be attached to
         * @return A View corresponding to the data at the specified position.
         */
        @Override
        public View getView(int position, ViewGroup parent) {
            View view = null;
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.item_main_ad, null);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
            if (!TextUtils.isEmpty(messageList.get(position).messageName)) {
                tv_title.setText(messageList.get(position).messageName);
            }
            if (!TextUtils.isEmpty(messageList.get(position).createTime)) {
                tv_date.setText(messageList.get(position).createTime);
            }
            return view;
        }

        /**
         * Get the data item associated with the specified position in the data set.
         * @param position Position of the item whose data we want within the adapter's data set.
         * @return The data at the specified position.
         */
        @Override
        public Object getItem(int position) {
            if (messageList != null && messageList.size() > 0) {
                return messageList.get(position);
            }
            return null;
        }

    };

    /**
     * The statistics path "110" is recorded before the fast-click check, so taps that are then
     * dropped are still counted.
     */
    private VerticalMarqueeView.OnItemClickListener new_message_click = new VerticalMarqueeView.OnItemClickListener() {
        @Override
        public void onItemClick(Object data, View view, int position) {
            StatisticsUpload.addPath("", "110", String.valueOf(System.currentTimeMillis() / 1000), "");
            if (StringUtils.isFastClick()) {
                return;
            }
            NewMessageBean.NewMessageBeanList bean = (NewMessageBean.NewMessageBeanList) adapter.getItem(position);
            // Only items with isClick "1" react. A message URL that decodes to non-empty text
            // opens the web view with the title and remark; an empty one opens the detail screen
            // by messageId.
            if (bean != null && bean.isClick.equals("1")) {
                String temp = AES.getFromBASE64(bean.messageUrl);
                if (!TextUtils.isEmpty(temp)) {
                    String title = bean.messageName;
                    String abstractText = bean.messageRemark;
                    Intent intent = WebViewActivity.crateIntent(MainActivity.this.context, title, temp, abstractText, "");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, H5UserMessageDetailActivity.class);
                    intent.putExtra("messageId", bean.messageId);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Each banner image carries its record as the view tag, set in addView. The topic URL and
     * image URL are Base64-decoded, and the web view opens only for isClick "1" with a non-empty
     * topic URL.
     */
    private View.OnClickListener ad_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (StringUtils.isFastClick()) {
                return;
            }
            StatisticsUpload.addPath("", "101", String.valueOf(System.currentTimeMillis() / 1000), "");
            ActivityTopPicBean.ActivityTopPicBeanList bean = (ActivityTopPicBean.ActivityTopPicBeanList) v.getTag();
            if (bean != null) {
                String title = bean.activityTopicName;
                String temp = bean.topicUrl;
                temp = AES.getFromBASE64(temp);
                String picUrl = AES.getFromBASE64(bean.imageUrl);
                String abstractText = bean.activityTopicAbstract;
                if (bean.isClick.equals("1") && !TextUtils.isEmpty(temp)) {
                    Intent intent = WebViewActivity.crateIntent(MainActivity.this.context, title, temp, abstractText, picUrl);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Time of the last back press that showed the exit tip; zero at start, so the first press
     * always shows the tip.
     */
    private long lastPressedTime = 0;

    /**
     * A press more than 2000 ms after the last recorded one shows the tip and records the time; a
     * press within 2000 ms exits. For example, presses at 0 and 1500 ms exit, while presses at 0
     * and 2500 ms show the tip twice.
     */
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - this.lastPressedTime > 2000) {
            ToastUtil.show(this, R.string.tip_app_exit);
            this.lastPressedTime = System.currentTimeMillis();
        } else {
            App.instance().exit();
            this.finish();
        }
    }

    /**
     * A successful reply with at least one record is saved under "banner" for the next launch, and
     * the banner is rebuilt. An empty list changes neither the cache nor the screen. A failure
     * removes the cache but keeps the banner already shown.
     */
    public void loadMainBanner() {
        this.appInit.getMainBanner(new AppInit.MainResponse() {

            @Override
            public void success() {
                ActivityTopPicBean activityTopPicBean = DataService.instance().mActivityTopPicBean;
                if (activityTopPicBean != null && activityTopPicBean.recordList != null &&
                        activityTopPicBean.recordList.size() > 0) {

                    SpUtils.putString(context, "banner", DataService.instance().gson.toJson(activityTopPicBean));
                    if (activityTopPicBean.recordList.size() > 0) {
                        MainActivity.this.updateBanner(activityTopPicBean);
                    }
                }
            }

            @Override
            public void failure() {
                SpUtils.remove(context, "banner");
            }
        });
    }

    /**
     * Removes the old pages, rebuilds the view list and starts the banner. With exactly two
     * records each record is added twice and customSize is set, so records a and b give pages a,
     * b, a, b; any other count adds each record once.
     */
    public void updateBanner(ActivityTopPicBean activityTopPicBean) {
        boolean customSize = false;
        this.decentBanner.setBackgroundResource(0);
        if (this.decentBanner.getChildCount() > 0) {
            this.decentBanner.removeAllViews();
        }
        this.views = new ArrayList<View>();

        if (activityTopPicBean.recordList.size() == 2) {
            customSize = true;
            addView(activityTopPicBean);
            addView(activityTopPicBean);
        } else {
            addView(activityTopPicBean);
        }

        this.decentBanner.start(views, 5, 200, customSize);
    }

    /**
     * Adds one full-fit image per record. An image URL that decodes to an empty string leaves the
     * image unloaded, but the page is still added and clickable. The record is stored as the tag
     * that ad_click reads.
     */
    public void addView(ActivityTopPicBean activityTopPicBean) {

        for (int i = 0; i < activityTopPicBean.recordList.size(); i++) {
            ImageView imageView = new ImageView(this.context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            String picUrl = AES.getFromBASE64(activityTopPicBean.recordList.get(i).imageUrl);
            if (!TextUtils.isEmpty(picUrl)) {
                // Picasso shows the placeholder drawable until the image loads.
                Picasso.with(this.context).load(picUrl).placeholder(R.drawable.bg_default_load).into(imageView);
            }
            imageView.setTag(activityTopPicBean.recordList.get(i));
            imageView.setOnClickListener(this.ad_click);
            this.views.add(imageView);
        }
    }

    /**
     * Acts only on a change to connected while the startup load has not run yet. After isLoad
     * becomes true, later network changes are ignored here.
     */
    @Override
    public void onNetChange(boolean netWorkState) {
        //网络不连接变为连接
        if (netWorkState && !this.isLoad) {
            this.loadData();
            this.repeatedlyLoadData();
            this.isLoad = true;
        }
    }

    /**
     * Three separate checks compare what with the stored request ids, so each reply is handled by
     * the branch whose id matches.
     */
    @Override
    public void handleMsg(int what, int arg1, int arg2, Object obj) {
        super.handleMsg(what, arg1, arg2, obj);
        if (this.usersignWhat == what) {
            RespResult respResult = (RespResult) obj;
            // Code 200 with isSign "1" hides the sign-in button and removes its listener. Any
            // other sign state resets the explode effect before showing the button and attaching
            // my_click. Code 307 sends the user to login and clears the stored user data.
            if (respResult.getRespCode() == 200) {

                UserSigninInfoBean mUserSigninInfoBean = (UserSigninInfoBean) respResult.getResult();
                if (mUserSigninInfoBean != null) {
                    if ("1".equals(mUserSigninInfoBean.isSign)) {
                        this.iv_sign.setVisibility(View.GONE);
                        this.iv_sign.setOnClickListener(null);
                    } else {
                        reset(this.iv_sign);
                        this.iv_sign.setVisibility(View.VISIBLE);
                        this.iv_sign.setOnClickListener(this.my_click);
                    }
                }
            } else if (respResult.getRespCode() == 307) {
                ToastUtil.show(respResult.getRespMsg());
                toLogin();
                AppData.clearUserData("");
            }
        }

        if (this.getRepayParamWhat == what) {
            RespResult respResult = (RespResult) obj;
            if (respResult.getRespCode() == 200) {
                // A 200 reply is stored as JSON for the cached path in repeatedlyLoadData, and the
                // current location's adCode is saved when one is known. The button then follows
                // the same is_repay rule as the cached path. Other codes are ignored.
                this.subParamsBean = (SubParamsBean) respResult.getResult();
                if (this.subParamsBean != null) {
                    String json = DataService.instance().gson.toJson(this.subParamsBean);
                    AppData.setUserSubBuyStatus(json);
                    if (MapAssistant.mCurrentLocation != null) {
                        String selectCityCode = MapAssistant.mCurrentLocation.getAdCode();
                        if (!TextUtils.isEmpty(selectCityCode)) {
                            AppData.setSubbuyCityCode(selectCityCode);
                        }
                    }
                    if ("1".equals(this.subParamsBean.is_repay)) {
                        this.rl_subbuy.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(subbuyHasDisc)) {
                            this.tv_sub_yh.setVisibility(View.VISIBLE);
                            this.tv_sub_yh.setText(subbuyHasDisc);
                        } else {
                            this.tv_sub_yh.setVisibility(View.GONE);
                        }
                    } else {
                        this.rl_subbuy.setVisibility(View.GONE);
                    }
                }
            }
        }

        if (this._what_userSubbuyStatus == what) {
            // The progress shown by the rl_subbuy tap is closed before the reply is looked at,
            // whatever its code.
            dismissProgress();
            RespResult respResult = (RespResult) obj;
            if (respResult.getRespCode() == 200) {
                UserSubStatusBean userSubStatusBean = (UserSubStatusBean) respResult.getResult();
                if (null != userSubStatusBean) {
                    // userStatus "0" opens the purchase screen with the fresh parameters, or the
                    // cached ones if none have arrived yet; when both are null nothing opens. Any
                    // other status opens the order screen for the prepaid berth code.
                    if (userStatus_subbuy.equals(userSubStatusBean.userStatus)) {//否 判断是否可以包月
                        if (this.subParamsBean != null) {
                            Intent intent = SubBuyMainActivity.createIntent(this.context, this.subParamsBean);
                            startActivity(intent);
                        } else if (this.subParamsBean_cache != null) {
                            Intent intent = SubBuyMainActivity.createIntent(this.context, this.subParamsBean_cache);
                            startActivity(intent);
                        }
                    } else { // 是
                        Intent intent = SubBuyOrderActivity.createIntent(this.context, userSubStatusBean.preBuyBerthCode, this.subParamsBean);
                        startActivity(intent);
                    }
                }
            } else if (respResult.getRespCode() == 8888) {//用户已在其他地图预约 需要取消后再预约
            } else if (respResult.getRespCode() == 9999) {// 已取消过预约，不允许巡航
            } else if (respResult.getRespCode() == 307) {
                toLogin();
                ToastUtil.show(respResult.getRespMsg());
                AppData.clearUserData("");
            } else {
                ToastUtil.show(respResult.getRespMsg());
            }
        }
    }

    /**
     * Only a successful result for GO_RQ_CODE is handled. The scanned text is read from the "msg"
     * key of the extra bundle, and an empty value shows the scan error tip.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫描二维码回传
        if (GO_RQ_CODE == requestCode && resultCode == RESULT_OK) {
            try {
                Bundle bundle = data.getBundleExtra("com.velravan.zxing.info");
                String qrCode = bundle.getString("msg");
                if (TextUtils.isEmpty(qrCode)) {
                    ToastUtil.show(context, R.string.tip_scanqr_error);
                    return;
                }
                this.showOrderInfoActivity(qrCode);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(context, R.string.tip_special_scanqr);
            }
        }
    }

    /*
     * PermissionsUtil权限申请
     */
    private void checkPermission() {
        // Requests the permissions listed below and reports the outcome to permissionsResult.
        PermissionsUtil.getInstance().chekPermissions(this, permissions, permissionsResult);
    }

    /**
     * Storage, location, Wi-Fi state and camera permissions are requested together in one batch.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CAMERA};
    /**
     * Granting does nothing more; a refusal only shows a toast, so the app keeps running with
     * reduced features.
     */
    PermissionsUtil.IPermissionsResult permissionsResult = new PermissionsUtil.IPermissionsResult() {
        @Override
        public void passPermissons() {
        }

        @Override
        public void forbitPermissons() {
            ToastUtil.showToast("所需权限未通,App部分功能无法使用");
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The system result is forwarded to PermissionsUtil, which then calls passPermissons or
        // forbitPermissons.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsUtil.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}
