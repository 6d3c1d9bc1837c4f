/*
 * Connects a map screen to the app's data, settings and background services: the view is handed in
 * through the constructor, which also registers the presenter with it, and the presenter calls
 * back into it to show markers, park details, the red dot or the scan screen. The context field is
 * set in startAysncTask, so that call must come before any method that uses context, including
 * initBroadCastRec, whose receiver destory later unregisters. Server requests go through the
 * DataService singleton, and each callback reads the result from a field the singleton filled
 * rather than from the callback arguments. Actions that need a login open LoginActivity instead
 * when AppData reports no login.
 */
package com.velravan.goodparking.map;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyledor.lib.map.AMapNaviUtil;
import com.cyledor.lib.map.MapAssistant;
import com.cyledor.lib.map.TTSController;
import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.DateTimeUtils;
import com.cyledor.lib.utils.LogUtil;
import com.cyledor.lib.utils.NetWorkUtil;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.VisibleRegion;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.LoginActivity;
import com.velravan.goodparking.activity.WebViewActivity;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.ConstConfig;
import com.velravan.goodparking.config.SystemParamsConfig;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.MarkerEntity;
import com.velravan.goodparking.protocol.SearchParkDataInfo;
import com.velravan.goodparking.protocol.data.CityData;
import com.velravan.goodparking.protocol.response.ParkDetailRes;
import com.velravan.goodparking.protocol.response.ThemeActionResponse;
import com.velravan.goodparking.service.AdvertIntentService;
import com.velravan.goodparking.service.UpdateOfflinemapService;
import com.velravan.goodparking.service.UserActionService;
import com.velravan.goodparking.view.DialogUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MapPresenter implements MapInterfaceForPresenter {

    /**
     * Action the receiver in initBroadCastRec listens for; HOT_RED names the int extra that
     * selects the handling, and EXTRA_POI_ITEM names the extra carrying a searched park as JSON.
     */
    public static final String ACTION = "gaochuangzhibo";
    public static final String HOT_RED = "hot_red";
    public static final String EXTRA_POI_ITEM = "searchpoi";
    public Context context;
    public MapInterForView mapInterForView;
    /**
     * Holds the latest park list from getParkDataAndAddMarker; each successful response replaces
     * it whole, with no merging.
     */
    List<MarkerEntity> entityList = new ArrayList<>();
    private BroadcastReceiver broadcastReceiver;
    /**
     * Starts at 0 and takes the isAggregation value of park-data responses; any other value makes
     * getParkdataAndShowDetail treat a tapped marker without a parkId as a group whose centre the
     * camera moves to.
     */
    private int lastAggregationStatus = 0;

    /**
     * A null view throws NullPointerException here, before setPresenter can run.
     */
    public MapPresenter(MapInterForView mapInterForView) {
        this.mapInterForView = checkNotNull(mapInterForView, "mapInterForView不能为空");
        mapInterForView.setPresenter(this);
    }

    /**
     * Returns the reference unchanged so it can wrap an assignment; String.valueOf turns a null
     * message into the text "null" instead of failing.
     */
    public <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        } else {
            return reference;
        }
    }

    @Override
    public void startAysncTask(Context mcontext) {
        // This is the only assignment of context in this class, and later methods dereference it,
        // so calling them before this one throws NullPointerException.
        this.context = mcontext;
        // Fetches the city list into DataService when none is held yet; with a cached list it only
        // runs the name matching.
        getCityList("");
    }

    /**
     * 开始单次定位获取位置
     */
    @Override
    public void startSingleLocate() {
        mapInterForView.startSingleLocate();
    }

    /**
     * 开始扫码页面获取信息
     */
    @Override
    public void scanZxingCode() {
        if (AppData.getLoginStatus()) {
            mapInterForView.scanCode();
        } else {
            // Uses the stored context, so this login redirect also depends on startAysncTask
            // having run.
            showLoginActivity(context);
        }
    }

    /**
     * 已登录则显示欠费页面,否则跳转登录页面
     */
    @Override
    public void showDebtActivity() {
        if (AppData.getLoginStatus()) {
            mapInterForView.startDebtActivity();
        } else {
            showLoginActivity(context);
        }
    }

    /**
     * 扫码调用支付流程,解析获取数据，发送支付信息
     *
     * @param data
     */
    @Override
    public void scanResultMethod(Intent data) {

        try {
            // Expects the scanner's result in a bundle under "com.velravan.zxing.info" with the
            // text under "msg"; a missing bundle throws NullPointerException, which the outer
            // catch turns into the generic prompt.
            Bundle zxingbundle = data.getBundleExtra("com.velravan.zxing.info");
            String temp = zxingbundle.getString("msg");
            if (TextUtils.isEmpty(temp)) {
                ToastUtil.show(context, "扫码出现错误");
            } else {
                // Payment QR links with this prefix skip parameter parsing and go straight to the
                // order screen.
                if (temp.startsWith("https://qr.alipay.com/")) {
                    showOrderInfoActivity(temp);
                    return;
                }
                // Other codes must parse as a URI with a version query parameter:
                // "?version=1&uuid=abc" opens the order screen, "version=2" shows the
                // unsupported-version toast, and "version=x" or no version shows the scan-our-code
                // prompt.
                Map<String, String> paramLinks = StringUtils.getURIParams(new URI(temp));
                String version = paramLinks.get("version");
                if (version == null) {
                    ToastUtil.show(context, "请扫描好停车专用二维码!");
                    return;
                }
                int ver = -1;
                try {
                    ver = Integer.valueOf(version);
                } catch (Exception e) {
                    ToastUtil.show(context, "请扫描好停车专用二维码!");
                    return;
                }
                if (ver == 1) {
                    String uuid = paramLinks.get("uuid");
                    // A missing, empty or "0" uuid ends the scan silently, with no toast.
                    if (TextUtils.isEmpty(uuid) || uuid.equals("0")) {
                        return;
                    } else {
                        showOrderInfoActivity(temp);
                    }
                } else {
                    ToastUtil.show(context, "版本有误，当前版本暂不支持该功能");
                }
            }
        } catch (Exception e) {
            // Any other failure, such as a malformed URI, lands here and shows the same prompt as
            // an unknown code.
            e.printStackTrace();
            ToastUtil.show(context, "请扫描好停车专用二维码!");
        }
    }

    @Override
    public void payOther() {
        if (AppData.getLoginStatus()) {
            mapInterForView.payOther();
        } else {
            showLoginActivity(context);
        }
    }

    @Override
    public void setAmapNavi(MarkerEntity entity) {

        // Does nothing for a null entity or before a location fix exists; otherwise the route runs
        // from the current location to the entity's coordinates.
        if (entity != null) {
            if (MapAssistant.mCurrentLocation == null) {
                return;
            }
            AMapNaviUtil.getAMapNaviUtil().init(context, MapAssistant.mCurrentLocation.getLatitude(), MapAssistant.mCurrentLocation.getLongitude(), entity.latitude, entity.longitude, true);
        }
    }

    @Override
    public void initBroadCastRec(final AMap aMap) {

        /**广播**/
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra reads as 0, the park-search case; 1 shows the red dot, 2 hides
                // it, and any other value is ignored.
                int hot = intent.getIntExtra(HOT_RED, 0);
                switch (hot) {
                    case 0:
                        String poiItemJson = intent.getStringExtra(EXTRA_POI_ITEM);
                        // Gson returns null for a null or empty JSON string, so the null check
                        // below also covers a broadcast without the park extra.
                        SearchParkDataInfo parkInfo = DataService.instance().gson.fromJson(poiItemJson, SearchParkDataInfo.class);
                        if (parkInfo != null && ConstConfig.mMapAssistant != null) {
                            ConstConfig.mMapAssistant.animateCamera(aMap, parkInfo.Latitude, parkInfo.Longitude);
                        }
                        break;

                    case 1:
                        mapInterForView.showRedDot(true);
                        break;
                    case 2:
                        mapInterForView.showRedDot(false);
                        break;
                    default:
                        break;
                }

            }
        };
        // Registered on the stored context; destory unregisters on that same context, so both
        // calls must go through the same presenter instance.
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * @param content 合成语音内容
     */
    @Override
    public void startTTS(String content) {
        // Speech plays only when the stored TTS setting is exactly "1".
        if (!TextUtils.isEmpty(AppData.getTTsState()) && "1".equals(AppData.getTTsState())) {
            TTSController.getInstance(context).playText(content);
        }
    }

    @Override
    public void destory() {

        // Skips unregistering when initBroadCastRec never ran on this instance.
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
        }

    }

    private void showOrderInfoActivity(String url) {
        mapInterForView.showOrderInfoActivity(url);
    }

    private void showLoginActivity(Context ctx) {

        Intent intent = new Intent(ctx, LoginActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * 请求活动页信息
     */
    public void getThemeAction(final Context context) {

        // Limits the promotion dialog to once a day by comparing yyyy-MM-dd strings; the date is
        // saved only after a response with an image, so a failed or empty response lets a later
        // call retry the same day.
        String lastRequestDate = AppData.getThemeActionDate();
        String currDate = DateTimeUtils.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        if (currDate.equals(lastRequestDate)) {
            return;
        }

        DataService.instance().getActivitytoPic(new DataService.IResult() {
            @Override
            public void onResult(int status, String msg) {

                if (200 == status) {
                    final ThemeActionResponse mThemeActionResponse = DataService.instance().mThemeActionResponse;
                    if (mThemeActionResponse == null || TextUtils.isEmpty(mThemeActionResponse.imageUrl)) {
                        return;
                    }

                    AppData.setThemeActionDate(DateTimeUtils.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd"));
                    // Both URLs arrive Base64-encoded and are decoded through AES.getFromBASE64
                    // before use.
                    final String topicUrl = AES.getFromBASE64(mThemeActionResponse.topicUrl);
                    String imag = AES.getFromBASE64(mThemeActionResponse.imageUrl);
                    // The context must be an Activity or the cast throws ClassCastException; the
                    // check skips the dialog when the activity started finishing while the request
                    // was in flight.
                    boolean finish = ((Activity) context).isFinishing();
                    if (finish) {
                        return;
                    }
                    DialogUtils.actionInfoDialog(context, imag, new DialogUtils.ViewTouchListener() {
                        @Override
                        public void toCheckInfo() {
                            // Tapping the dialog opens the web page only when the decoded topic
                            // URL is non-empty.
                            if (TextUtils.isEmpty(topicUrl)) {
                                return;
                            } else {
                                Intent intent = WebViewActivity.crateIntent(context, context.getString(R.string.title_activeInfor), topicUrl);
                                context.startActivity(intent);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取城市列表,找到点击的城市
     *
     * @param currCityName 当前城市名称
     */
    public void getCityList(final String currCityName) {
        // Both branches run the same matching; the first fetches the list before matching, the
        // second uses the list DataService already holds.
        if (DataService.instance().mGetCityListRes == null) {
            DataService.instance().getCityList(new DataService.IResult() {
                @Override
                public void onResult(int status, String msg) {
                    if (200 == status) {
                        if (DataService.instance().mGetCityListRes == null) {
                            return;
                        }
                        // Each city whose name equals currCityName is saved as the manual city
                        // position and as JSON; if several match, the last one's values remain.
                        List<CityData> cityDataList = DataService.instance().mGetCityListRes.cityList;
                        for (CityData cityData : cityDataList) {
                            if (cityData.cityName.equals(currCityName)) {
                                AppData.setManualCityLatLng(cityData.cityName, cityData.latitude, cityData.longitude);
                                AppData.setCurrentCityData(DataService.instance().gson.toJson(cityData));
                            }
                        }
                    }
                }
            });
        } else {
            if (DataService.instance().mGetCityListRes == null) {
                return;
            }
            List<CityData> cityDataList = DataService.instance().mGetCityListRes.cityList;
            for (CityData cityData : cityDataList) {
                if (cityData.cityName.equals(currCityName)) {
                    AppData.setManualCityLatLng(cityData.cityName, cityData.latitude, cityData.longitude);
                    AppData.setCurrentCityData(DataService.instance().gson.toJson(cityData));
                }
            }
        }
    }


    /**
     * 读取广告配置参数,保存广告显示时长和广告地址
     */
    public void startServiceDownImage() {

        // A state of 0 means no network, and nothing is saved.
        int netWorkState = NetWorkUtil.isNetworkAvailable(context);
        if (netWorkState == 0) {
            return;
        } else {

            String downUrl = SystemParamsConfig.getSystemParams(SystemParamsConfig.START_AD_URL);
            String adShowTime = SystemParamsConfig.getSystemParams(SystemParamsConfig.AD_SHOW_TIME);
            String adUrlAddress = SystemParamsConfig.getSystemParams(SystemParamsConfig.AD_URL_ADDRESS);
            String adCreateTime = SystemParamsConfig.getSystemParams(SystemParamsConfig.AD_CREATETIME);

            if (TextUtils.isEmpty(adShowTime)) {
                // A missing show time defaults to "5", and a missing address is stored as an empty
                // string, so both settings are always written when online.
                adShowTime = "5";
            }
            AppData.setAdShowDuration(adShowTime);

            if (!TextUtils.isEmpty(adUrlAddress)) {
                AppData.setAdUrlAddress(adUrlAddress);
            } else {
                AppData.setAdUrlAddress("");
            }
        }
    }

    /** 检查离线地图更新
     */
    public void checkOfflinemapUpdate() {

        // An update starts only with a location fix, an auto-update setting other than empty or
        // "0", and a network state of exactly 1; any other nonzero state also skips it.
        if (MapAssistant.mCurrentLocation == null) {
            return;
        }

        String offlineMapAutoUpdate = AppData.getOfflineMapAutoUpdate();
        if (TextUtils.isEmpty(offlineMapAutoUpdate) || "0".equals(offlineMapAutoUpdate)) {
            return;
        }
        int netWorkState1 = NetWorkUtil.isNetworkAvailable(context);

        if (1 != netWorkState1) {
            return;
        }
        String mCurrCityName = MapAssistant.mCurrentLocation.getCity();
        // The city of the current location goes to the service under the key "cityName".
        Intent intent = new Intent(context, UpdateOfflinemapService.class);
        Bundle bundle = new Bundle();
        bundle.putString("cityName", mCurrCityName);
        intent.putExtras(bundle);
        context.startService(intent);

    }

    /**
     * 获取可视区域内的停车场信息,清除旧的Marker后重新显示
     *
     * @param visibleRegion
     * @param distance
     */
    public void getParkDataAndAddMarker(final VisibleRegion visibleRegion, double distance) {

        // Bounds sent as west = farLeft longitude, east = farRight longitude, south = nearLeft
        // latitude, north = farLeft latitude, plus the city code from getCurrentCityCode(false).
        DataService.instance().getParkData(DataService.instance().getCurrentCityCode(false),
                visibleRegion.farLeft.longitude, visibleRegion.farRight.longitude,
                visibleRegion.nearLeft.latitude, visibleRegion.farLeft.latitude,
                distance, new DataService.IResult() {
                    @Override
                    public void onResult(int status, String msg) {
                        if (200 == status && DataService.instance().mGetParkDataRes != null) {
                            // Keeps the latest aggregation flag so later marker taps know whether
                            // markers stand for groups.
                            if (DataService.instance().mGetParkDataRes.isAggregation != lastAggregationStatus) {
                                lastAggregationStatus = DataService.instance().mGetParkDataRes.isAggregation;
                            }
                            // Markers are cleared only on success, so a failed request leaves the
                            // previous markers on the map.
                            mapInterForView.clearMarker();
                            entityList = DataService.instance().mGetParkDataRes.parkList;
                            mapInterForView.showMarker(visibleRegion, entityList);
                        }
                    }
                });
    }

    /**
     * 获取停车场信息并显示详情界面
     *
     * @param aMap
     * @param markerEntity
     */
    public void getParkdataAndShowDetail(AMap aMap, MarkerEntity markerEntity) {

        LogUtil.i("DWSX", "showMarker() hideSubsParkGroup called");
        // With aggregation on and no parkId the marker is a group: the camera moves to its
        // extended centre and the view hides the marker instead of loading details.
        if (lastAggregationStatus != 0 && StringUtils.isEmpty(markerEntity.parkId)) {
            if (ConstConfig.mMapAssistant != null) {
                ConstConfig.mMapAssistant.animateCamera(aMap, markerEntity.extendCenterLatitude, markerEntity.extendCenterLongitude);
            }
            mapInterForView.hideMarker();
            return;
        } else {
            // The requested parkId is captured so the callback can pass it to the view together
            // with the response.
            final String currParkId = markerEntity.parkId;
            DataService.instance().SimpleParkDetail(markerEntity.parkId, new DataService.IResult() {
                @Override
                public void onResult(int status, String msg) {
                    if (200 == status) {
                        ParkDetailRes parkDetailRes = DataService.instance().mParkDetailRes;
                        // Only status 200 reaches the view, and whatever detail object DataService
                        // holds is passed on, null included.
                        mapInterForView.showParkDataDetail(parkDetailRes, currParkId);
                    }
                }
            });
        }
    }

    /**
     * 最后一次经纬度存入应用配置中,并启动用户行为服务
     */
    public void dataSaveAndExit() {

        // Saves the last position as a "latitude,longitude" string, and only when both the map
        // assistant and a location fix exist.
        if (ConstConfig.mMapAssistant != null && MapAssistant.mCurrentLocation != null) {
            AppData.setLastLocation(MapAssistant.mCurrentLocation.getLatitude() + "," + MapAssistant.mCurrentLocation.getLongitude());
        }

        // UserActionService starts whether or not a location was saved.
        Intent intent = new Intent(context, UserActionService.class);
        context.startService(intent);

    }

    public void startAdvertIntentService(String Url) {

        // The given URL reaches AdvertIntentService under the key "imageUrl".
        Intent intent = new Intent(context, AdvertIntentService.class);
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", Url);
        intent.putExtras(bundle);
        context.startService(intent);

    }


}
