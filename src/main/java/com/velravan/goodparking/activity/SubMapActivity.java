/*
 * Shows an AMap map of bookable parking lots around the camera center, with a slide-up list of the
 * same lots and a detail popup for a tapped marker. Most control runs through map callbacks. A
 * location fix moves the camera, onCameraChangeFinish records the new center and posts message
 * 100, and the handler's addMarker then queries the server, redraws the markers and may open the
 * list through addSubsPark and message 101. The handler also orders the list's collapse (message
 * 200, posted 500 ms after the exit animation starts) and the end of a pull-to-refresh (message
 * 201). Selection state lives in currMarkerEntity, mCurrentSelectedMarker and the currPark fields,
 * which the info, booking and navigation buttons read, and navigation opens only from the
 * route-calculation callbacks.
 */
package com.velravan.goodparking.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyledor.lib.map.LocationWapper;
import com.cyledor.lib.map.MapAssistant;
import com.cyledor.lib.map.OnMapGetListener;
import com.cyledor.lib.map.PositionEntity;
import com.cyledor.lib.map.SimpleNaviActivity;
import com.cyledor.lib.map.TTSController;
import com.cyledor.lib.utils.DensityUtil;
import com.cyledor.lib.utils.LogUtil;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.cyledor.lib.utils.ViewMeasureUtil;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.HeaderBuilder;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.plateno.AddPlateNoAct;
import com.velravan.goodparking.activity.recordlist.ParkRecordListActivity;
import com.velravan.goodparking.adapter.SubsMapParkAdapter;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.ConstConfig;
import com.velravan.goodparking.map.MarkerIconUtil;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.MarkerEntity;
import com.velravan.goodparking.protocol.SearchParkDataInfo;
import com.velravan.goodparking.protocol.data.CityData;
import com.velravan.goodparking.protocol.data.ParkData;
import com.velravan.goodparking.protocol.response.ParkDetailRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约停车地图模块
 */
public class SubMapActivity extends BaseActivity implements
        AMap.OnCameraChangeListener, AMap.OnMapLoadedListener,
        LocationSource, GeocodeSearch.OnGeocodeSearchListener,AMap.OnMarkerClickListener, AMap.OnMapClickListener,OnMapGetListener{

    // 默认高德地图的中心位置，为杭州
    public static LatLng DEFAULT_LOCATION = new LatLng(30.258773, 120.156433);

    // 默认的地图缩放级别
    public static final float DEFAULF_ZOOM_LEVEL = 18.5f;
    /**
     * Action that the receiver created in initBroadCastRec listens for; on receipt the map only
     * pans to the park carried in EXTRA_POI_ITEM.
     */
    public static final String     ACTION = "closeSubsActivity";
    /**
     * Extra key whose value is a JSON string that Gson parses into SearchParkDataInfo; its
     * Latitude and Longitude become the camera target.
     */
    public static final String     EXTRA_POI_ITEM = "searchpoi";
    public static final int        CITY_CHANGE = 104;
    public static final int        REQUEST_ADDPLATE =105; //绑定车牌

    // 弹框父视图
    private LinearLayout mSubsParkInfoButton; // 停车场信息按钮
    private LinearLayout mSubsParkNavigationButton; // 导航按钮
    private LinearLayout mSubsParkBookableButton; // 预约停车场
    private LinearLayout mSubsParkGroup;  // 预约停车场弹框
    private LinearLayout mSubsParkLayout; // 预约停车场列表
    private LinearLayout mSubsParkMarker; // 预约停车场下部Marker弹框
    private LinearLayout mSubsParkTitle;  // 点击按钮，弹出预约停车场列表
    private ImageButton mSubsParkTitleImage;
    private TextView mSubsParkTitleText;
    private LinearLayout mSubsParkBookableCount, ll_park_busy_desc; // 预约车位数和停车场状态描述
    private TextView mSubsParkCount, mBusyDesc;  // 预约展示
    private TextView mBerthIdle,mBerthCountAndIdleCount;
    private TextView mSubsparkParkname;
    private ImageButton mMyLocat; // 我的位置
    private TextView mZoomLevel; // 比例尺
    private ImageButton mSubSparkMarkerClose;

    private  MapView mMapView;
    private  AMap mAmap;
    private  Context ctx;
    private  Handler mHandler;
    private  PopupWindow mPopupWindow;
    /**
     * Last marker passed to onMarkerClick, including markers that carry no MarkerEntity such as
     * the pin; the navigation button reads it and onMapClick clears it.
     */
    private  Marker mCurrentSelectedMarker = null;
    /**
     * Device position from the latest onLocationGet; navigation uses it as the route start, and
     * onResume asks for a fix only while it is still null.
     */
    private  LatLng mMyPosition;
    /**
     * Set only in onCameraChangeFinish. While it is null, addSubsPark sends nothing and addMarker
     * must not run, so neither the list nor the markers load before the first camera move
     * finishes.
     */
    private  LatLng mCenterPosition; // 地图中心位置
    private  double currZoom = DEFAULF_ZOOM_LEVEL; //比例尺显示的大小,与地图之间的缩放大小是一样。
    private  Marker mMyLocation;
    /**
     * Pin fixed at the screen center in onMapLoaded; several callbacks call setToTop on it so that
     * park markers added later do not cover it.
     */
    private  Marker mPinMarker;
    private  HeaderBuilder headerBuilder;
    private  LocationWapper mLocationWapper;
    private  GeocodeSearch mGeocodeSearch;  // 获取地址信息的操作类
    private  TranslateAnimation tansEnterTitle, tansEnter, tansExit;
    private  BroadcastReceiver broadcastReceiver ;
    /**
     * Park chosen through the marker popup. showMarker sets the id before the detail request and
     * the code and name when that request succeeds; the info and booking buttons pass all three
     * on.
     */
    private  String     currParkId  = "";
    private  String     currParkCode = "";
    private  String     currParkName = "";
    /**
     * Shared by addMarker, which stores the server recordCount, and addSubsPark, which stores the
     * number of rows loaded so far; onMapClick and message 101 read it to decide whether to show
     * the list.
     */
    private  int        currBookableNum = 0; //预约车场数
    /**
     * Set from remainBookableNum only when a detail response is bookable; the booking button opens
     * SubsActivity only while this is above zero.
     */
    private  int        currBookableIdleNum = 0; // 可预约车位数
    /**
     * currMarkerEntity is the entity whose marker shows the selected icon; onMarkerClick copies it
     * into upMarkerEntity before replacing it, so the old marker's icon can be reset.
     */
    private  MarkerEntity currMarkerEntity = null; // 选中的markers
    private  MarkerEntity upMarkerEntity = null; // 取消选中的markers
    /**
     * Key of a marker to select automatically. showSubsParkMaker sets it, showMarker(List) clicks
     * the marker whose getKey() equals it, and onMarkerClick clears it, so the automatic selection
     * happens once.
     */
    private  String currLatLon = "";

    /**
     * Markers indexed by MarkerEntity.getKey(). Each marker here must carry its MarkerEntity as
     * its object, because visiableMarker, onMarkerClick and hideMarker read the entity back from
     * it.
     */
    private Map<String, Marker> mMarkers = new HashMap<String, Marker>();
    /**
     * A nonzero value means aggregation mode: an entity without a parkId zooms the map in instead
     * of opening a popup, and every camera move hides the popup.
     */
    private int lastAggregationStatus = 0;//默认不聚合


    //导航类
    private AMapNavi mAMapNavi;
    private NaviLatLng mNaviStart = null;
    private NaviLatLng mNaviEnd = null;
    /**
     * Hold the single start and end points for calculateDriveRoute; both lists are cleared before
     * each request, so each holds exactly one point.
     */
    private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
    private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
    /**
     * Compared with the isDriveMode argument of the start methods; navigation opens only when the
     * two agree and a route has succeeded.
     */
    private boolean mIsDriveMode = true;
    /**
     * Set by onRouteCalculated after a successful route, and reset on every press of the
     * navigation button.
     */
    private boolean mIsCalculateRouteSuccess = false;
    /**
     * Raised just before a route request. onRouteCalculated ignores any callback while this is
     * false and lowers it on the first one, so one request opens navigation at most once.
     */
    private boolean mIsWaitingForRoute = false;


    /**
     * Entities built from the last addMarker response.
     */
    List<MarkerEntity> entityList = new ArrayList<MarkerEntity>();
    /**
     * Visible region captured when addMarker starts; showMarker(List) creates new markers only for
     * entities inside it.
     */
    VisibleRegion visibleRegion = null;
    /**
     * Lowered when the list is opened automatically after the first response.
     */
    private boolean isFirstCome = true;
    /**
     * Counts addMarker responses that carried a nonnegative count. While it is at most 1 the list
     * opens automatically, and camera moves do not collapse it.
     */
    private int moveCount = 0;

    // 预约列表
    private AnimationSet set = new AnimationSet(true);  // 定义一个动画集合。
    private Animation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);  // 透明度动画
    /**
     * Pull-to-refresh list of bookable parks, backed by listdata through adapter.
     */
    private PullToRefreshListView mSubsPark;
    SubsMapParkAdapter adapter = null;  // 预约停车场展示适配器
    Map<String, Object> data = null;
    List<Map<String, Object>> listdata  = new ArrayList<Map<String,Object>>(); // 预约停车场展示数据
    private MarkerIconUtil iconUtil = null;
    /**
     * pageNum is the page the next request fetches. Pull-up advances it only while it is below
     * pageCount from the last response, and every collapse resets it to 1.
     */
    int pageNum = 1; //当前的页码
    int subsCount = 0; // 预约停车场的个数
    int pageCount = 0; // 预约停车场展示列表的页数
    List<ParkData> parkDataList = new ArrayList<ParkData>();

    private boolean showPrice = false;
    /**
     * Filter for marker visibility. "0" shows every marker; any other value hides markers whose
     * parkType differs and whose parkCount is at most 1.
     */
    private String CURR_PARK_TYPE = "0";  //当前显示的停车场类型，"0"为全部

    /**
     * Park type for which the popup shows an idle/total berth count and hides the busy
     * description.
     */
    private String TYPE_PARK = "1";  // 停车场类型：停车场
    private String TYPE_PARKLOT = "2";// 停车场类型：停车库

    /**
     * City name from the latest reverse-geocode result; the city-list callback compares the
     * fetched names against it.
     */
    private String city = "";

    private String isSubPark = ""; // 是否是预约停车

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submap);
        // The header's left button closes this screen, and its right button opens
        // SubsListActivity.
        headerBuilder = new HeaderBuilder(this);
        headerBuilder.setTv_header(R.string.title_reserved_parking)
                .setIv_arrow(true)
                .setLineIsVisible(false)
                .setTv_right(getString(R.string.btn_reservation_record))
                .setLeftOnclick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .setRightOnclick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SubMapActivity.this, SubsListActivity.class);
                        startActivity(intent);
                    }
                });
        // initView runs before ctx and iconUtil are assigned; the click handlers it installs only
        // use them later, when they are invoked.
        initView(savedInstanceState);
        ctx = this;
        iconUtil = new MarkerIconUtil(this);

        // The title entry fades from alpha 0.1 to 1 over 300 ms while tansEnterTitle slides it up
        // from 150 px below over 200 ms; fill-after keeps the end state.
        alphaAnimation.setDuration(300);//设置持续时间
        alphaAnimation.setFillAfter(true);

        // 初始化预约停车场标题的动画效果参数
        tansEnterTitle = new TranslateAnimation(0, 0, 150, 0);
        tansEnterTitle.setDuration(200); // 设置动画持续时间
        tansEnterTitle.setFillAfter(true);
        ViewMeasureUtil.measureHeight(mSubsParkTitle);
        ViewMeasureUtil.measureHeight(mSubsPark);
        LogUtil.i("DWS", "mSubsParkTitle.getMeasuredHeight()=" + mSubsParkTitle.getHeight());
        LogUtil.i("DWS", "mSubsPark.getMeasuredHeight()=" + mSubsPark.getMeasuredHeight());
        LogUtil.i("DWS", "*****************************************************************");

        set.addAnimation(alphaAnimation);
        set.addAnimation(tansEnterTitle);
        // 初始化动画
        tansEnter = new TranslateAnimation(0, 0, DensityUtil.dip2px(this, 285F) + DensityUtil.dip2px(this, 50F), 0);
        // The list enters by sliding up from below, by 285 dp plus 50 dp converted to pixels, over
        // 500 ms. tansExit covers the same distance in reverse, also over 500 ms, which is why
        // collapse message 200 is posted with a 500 ms delay.
        tansEnter.setDuration(500); // 设置动画持续时间
        tansEnter.setFillAfter(true);
        tansExit = new TranslateAnimation(0, 0, 0, DensityUtil.dip2px(this, 285F) + DensityUtil.dip2px(this, 50F));
        tansExit.setDuration(500); // 设置动画持续时间



        // The receiver and the handler are created last. mHandler stays null until initHandler
        // runs, so code reached from initView must not post to it.
        initBroadCastRec();
        initHandler();
    }
    /**
     * 初始化UI
     */
    private void initView(Bundle savedInstanceState) {
        LogUtil.i("DWS","initView() MapActivity");
        mMapView = (MapView) findViewById(R.id.map);
        // The MapView needs onCreate with the saved state before initMap calls getMap.
        mMapView.onCreate(savedInstanceState);

        // AMapNavi is obtained through getInstance; onDestroy stops and destroys it.
        mAMapNavi = AMapNavi.getInstance(this);
        // Only the route calculation callbacks of this listener are handled. The others are
        // empty.
        mAMapNavi.addAMapNaviListener(new AMapNaviListenerImpl());

        adapter = new SubsMapParkAdapter(this);  // 初始化预约的列表数据

        mMyLocat = (ImageButton) findViewById(R.id.ib_mylocat);
        mZoomLevel = (TextView) findViewById(R.id.tv_zoomlevel);
        mMyLocat.setOnClickListener(mClickListener);

        // initMap must run before initmapListener, because the listeners are registered on the
        // mAmap that initMap assigns.
        initMap();
        initmapListener();

        //预约停车场
        mSubsPark = (PullToRefreshListView) findViewById(R.id.lv_subs_park);
        // BOTH enables pull-down to reload page 1 and pull-up to load the next page.
        mSubsPark.setMode(PullToRefreshBase.Mode.BOTH);

        mSubsPark.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(ctx, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                //上次的刷新时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Pull-down starts again at page 1 with a fresh list, so the rows are replaced;
                // the adapter receives the new list when the response arrives.
                if (refreshView.isHeaderShown()) {
                    pageNum = 1;
                    listdata = new ArrayList<Map<String,Object>>();
                    addSubsPark();  //下拉刷新
                }else{
                    // Pull-up fetches the next page only while pages remain. With pageCount 3 and
                    // pageNum 3, no request is made and the rows stay as they are.
                    if(pageNum <pageCount){
                        pageNum++;
                        addSubsPark();   //上拉加载
                    }
                }
                //通知完成刷新
                mHandler.sendEmptyMessage(201);
            }
        });

        mSubsParkTitle = (LinearLayout) findViewById(R.id.ll_subspark_title);
        mSubsParkTitleImage = (ImageButton) findViewById(R.id.ib_subspark_title_image);
        mSubsParkTitleText = (TextView)findViewById(R.id.tv_subspark_title_text);
        mSubsParkGroup = (LinearLayout) findViewById(R.id.ll_subspark_group);
        mSubsParkLayout = (LinearLayout) findViewById(R.id.layout_subs_park);
        mSubsParkCount = (TextView) findViewById(R.id.tv_subs_count);

        mBerthIdle = (TextView) findViewById(R.id.tv_berth_idle);
        mBerthCountAndIdleCount = (TextView) findViewById(R.id.tv_berth_idle_count);
        mBusyDesc = (TextView) findViewById(R.id.tv_busy_desc);
        mSubsParkMarker = (LinearLayout) findViewById(R.id.ll_subspark_marker);
        ll_park_busy_desc= (LinearLayout) findViewById(R.id.ll_park_busy_desc);
        mSubsParkBookableCount  = (LinearLayout) findViewById(R.id.ll_subs_park_bookable_count);
        mSubsParkNavigationButton = (LinearLayout) findViewById(R.id.ll_subs_park_navigation_button);
        mSubsParkInfoButton = (LinearLayout) findViewById(R.id.ll_subs_park_info_button);

        mSubsParkBookableButton = (LinearLayout) findViewById(R.id.ll_subs_park_bookable_button);

        mSubsParkInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the currPark fields that showMarker's detail request last set.
                Intent intent = new Intent(SubMapActivity.this, H5ParkingInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("parkId", currParkId);
                bundle.putSerializable("parkCode", currParkCode);
                bundle.putSerializable("parkName", currParkName);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        mSubsParkBookableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // currBookableIdleNum holds the remainBookableNum of the last bookable park
                    // shown; a value of zero or less shows a toast instead of opening
                    // SubsActivity.
                    if(currBookableIdleNum > 0){
                        Intent intent = new Intent(SubMapActivity.this, SubsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("parkId", currParkId);
                        bundle.putSerializable("parkCode", currParkCode);
                        bundle.putSerializable("parkName", currParkName);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else{
                        ToastUtil.show(ctx, R.string.tip_nocan_reservationberth);
                    }
            }
        });

        mSubsParkNavigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are reset first, so a result from an earlier request that arrives
                // before the new request is issued is ignored and does not count as success.
                mIsCalculateRouteSuccess = false;
                mIsWaitingForRoute = false;
                // Nothing happens if no marker was tapped or the tapped marker carries no
                // MarkerEntity; if the device position is unknown, a toast is shown instead.
                if(mCurrentSelectedMarker != null){
                    mStartPoints.clear();
                    mEndPoints.clear();

                    MarkerEntity markerEntity = getMarkerEntity(mCurrentSelectedMarker);
                    if (markerEntity != null) {

                        if (mMyPosition != null) {
                            mNaviStart = new NaviLatLng(mMyPosition.latitude, mMyPosition.longitude);
                            mNaviEnd = new NaviLatLng(markerEntity.latitude, markerEntity.longitude);
                            mStartPoints.add(mNaviStart);
                            mEndPoints.add(mNaviEnd);

                            // The boolean return only tells whether the request was accepted.
                            // Navigation opens from the route callbacks in AMapNaviListenerImpl.
                            mIsWaitingForRoute = true;
                            boolean isSuccess = mAMapNavi.calculateDriveRoute(mStartPoints, mEndPoints, null, 0);

                            // A rejected request lowers the wait flag again, so a stray callback
                            // cannot start navigation.
                            if (!isSuccess) {
                                mIsWaitingForRoute = false;
                                showToast(getString(R.string.tip_routecalculation_error));
                                return;
                            }
                        } else {
                            showToast(getString(R.string.tip_location_error));
                        }

                    }

                }

            }
        });

        mSubsparkParkname = (TextView)findViewById(R.id.tv_subspark_parkname);
        mSubSparkMarkerClose = (ImageButton) findViewById(R.id.ib_subspark_marker_close);
        mSubSparkMarkerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击Marker弹框的关闭按钮，取消地图上Marker的选中效果
                // Closing the popup brings back the list title bar and returns the selected marker
                // to its unselected icon.
                showSubsParkGroup();
                hideMarker();
            }
        });

        // mCenterPosition is still null at this point, so the initial addSubsPark sends nothing.
        // The list first loads when addMarker opens it through the title button.
        showSubsPark(); //预约停车场
    }

    private void initMap() {
        mAmap = mMapView.getMap();
        mAmap.moveCamera(CameraUpdateFactory.zoomTo(DEFAULF_ZOOM_LEVEL));  // 设定为默认的比例尺
        // 读取上次定位的位置
        String lastLocation = AppData.getLastLocation();
        // The stored value is expected in the form "lat,lon"; for example, "30.25,120.15" gives
        // LatLng(30.25, 120.15). It replaces the static DEFAULT_LOCATION for this instance and for
        // later ones.
        if (!TextUtils.isEmpty(lastLocation)) {
            String[] locationInfo = lastLocation.split(",");
            double lat = Double.parseDouble(locationInfo[0]), lon = Double.parseDouble(locationInfo[1]);
            DEFAULT_LOCATION = new LatLng(lat, lon);
        }
        mAmap.moveCamera(CameraUpdateFactory.changeLatLng(DEFAULT_LOCATION));  // 移动到默认坐标
    }
    /**
     * 初始化地图相关的监听器（点击事件，定位，移动事件等）
     */
    private void initmapListener() {
        // Map loading sets up location, a finished camera move queries parks, and marker and map
        // clicks change the selection.
        mAmap.setOnMapLoadedListener(this);                 //监听amap地图加载成功事件回调
        mAmap.setOnCameraChangeListener(this);              //监听拖动地图,结束后执行事件
        mAmap.setOnMarkerClickListener(this);
        mAmap.setOnMapClickListener(this);  // 未选中情况下的点击处理函数
        mGeocodeSearch = new GeocodeSearch(this);   // 获取坐标对应的地址信息
        mGeocodeSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView keeps its own state in the same bundle that initView restores it from.
        mMapView.onSaveInstanceState(outState);
    }

    private void showLoginActivity() {
        // Opens LoginActivity as a plain start, with no result expected.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 监听amap地图加载成功事件回调
     */
    @Override
    public void onMapLoaded() {
        LogUtil.i("DWS", "****************|onMapLoaded() MapActivity|****************");
        mLocationWapper = LocationWapper.getInstance(getApplicationContext());
        // Without a location wrapper, none of the setup below runs, so no pin, location layer or
        // locating is started.
        if (mLocationWapper == null) {
            return;
        }
        mLocationWapper.setOnLocationGetListener(this);
        // MapAssistant is stored in ConstConfig. The broadcast receiver and showSubsParkMaker move
        // the camera through it and do nothing while it is null.
        ConstConfig.mMapAssistant = new MapAssistant(this, mAmap, mLocationWapper);
        mAmap.getUiSettings().setZoomControlsEnabled(false); // 在地图上显示内置的缩放按钮，设置为false。
        mAmap.getUiSettings().setCompassEnabled(false); // 此方法设置指南针是否启用，true代表启用，false代表禁用。
        mAmap.getUiSettings().setRotateGesturesEnabled(false); // 设置地图手势的旋转手势是否启用，true代表启用，false代表禁用。
        mAmap.getUiSettings().setTiltGesturesEnabled(false); // 设置地图倾斜手势在地图上是否可用，true代表启用，false代表禁用。
        mAmap.getUiSettings().setMyLocationButtonEnabled(false); //定位按钮效果
        mAmap.setLocationSource(this);
        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_ic_location_point));
        locationStyle.strokeColor(Color.TRANSPARENT); //设置定位蓝点精度圆圈的边框颜色。
        locationStyle.radiusFillColor(Color.TRANSPARENT); //设置定位蓝点精度范围的填充颜色。
        locationStyle.strokeWidth(2);  // 设置定位蓝点精度圆圈的边框宽度。
        mAmap.setMyLocationStyle(locationStyle);
        mAmap.setLocationSource(this);
        mAmap.setMyLocationEnabled(true); // 显示定位小蓝点, 设为true表示显示定位层，设为false表示隐藏定位层
        mAmap.setMyLocationType(1);  // 定位、且将视角移动到地图中心点。

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.anchor(0.5f, 1.0f);
        markerOptions.position(new LatLng(0, 0));
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.locat_pin)));
        mPinMarker = mAmap.addMarker(markerOptions);
        LogUtil.i("DWS", "mMapView.getHeight()=" + mMapView.getHeight());

        // setPositionByPixels fixes the pin at the center of the map view in screen pixels, so it
        // stays there while the map moves; this call replaces the 0,0 position given above.
        mPinMarker.setPositionByPixels(mMapView.getWidth()/2, mMapView.getHeight()/2);
        // One fix arrives through onLocationGet, which moves the camera and so starts the first
        // park query.
        mLocationWapper.startSingleLocate();
    }

    /**
     * Runs an asynchronous reverse geocode within a 50 m radius; the answer arrives in
     * onRegeocodeSearched, which updates city.
     */
    private void search(LatLng point) { // 逆地理编码,根据坐标获取地址信息
        if (point != null) {
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(point.latitude, point.longitude),    // 根据坐标位置转换成地址
                    50, GeocodeSearch.AMAP);
            mGeocodeSearch.getFromLocationAsyn(query);
        }
    }
    /**
     * 监听拖动地图时,实时回调
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Called on every camera step during a drag; getCityList sends a request only while no
        // city list is cached.
        getCityList();
        if (mPinMarker != null){
            mPinMarker.setToTop();
        }
    }
    /**
     * 监听拖动地图时,结束后回调
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        //判断是否在屏幕中显示，如果离开视口，则移除
        LogUtil.i("DWS", "onCameraChangeFinish() MapActivity");
        // Records the new center and zoom, which addSubsPark and addMarker read.
        final VisibleRegion visibleRegion = mAmap.getProjection().getVisibleRegion();
        mCenterPosition = cameraPosition.target;
        currZoom = cameraPosition.zoom;
        mZoomLevel.setVisibility(View.GONE);
        search(mCenterPosition);// 获取地址信息
        // Markers outside the new view are first collected, then deleted from mMarkers, because
        // the key set cannot be changed while it is being iterated.
        List<String> keyList = new ArrayList<String>();
        for (String key : mMarkers.keySet()) {
            if(!visibleRegion.latLngBounds.contains(mMarkers.get(key).getPosition())){
                LogUtil.i("DWS", "visibleRegion isExists =FALSE ," + key);
                mMarkers.get(key).remove();
                keyList.add(key);
            }else{
                LogUtil.i("DWS", "visibleRegion isExists =TRUE ," + key);
            }
        }
        for(String key:keyList){
            mMarkers.get(key).remove();
            mMarkers.remove(key);

        }
        keyList.clear();
        // Message 100 runs addMarker on the handler, which fetches the bookable parks around
        // mCenterPosition again.
        mHandler.sendEmptyMessage(100);
        if (lastAggregationStatus != 0){ //如果是聚合状态，则隐藏Marker弹框
            hideMarker(); // 隐藏Marker收起框
        }
        // moveCount above 1 means at least two park responses have arrived, so the move that
        // follows the initial automatic opening does not close the list again.
        if(mSubsParkLayout.getVisibility()==View.VISIBLE&&moveCount>1){
            pageNum = 1;
            mSubsParkGroup.clearAnimation();
            mSubsParkGroup.setAnimation(tansExit);
            mSubsParkGroup.startAnimation(tansExit);
            // Message 200 completes the collapse 500 ms later, when tansExit has ended.
            mHandler.sendEmptyMessageDelayed(200,500);
        }
    }
    /**
     * 逆地理编码的回调
     */
    @Override
    public void onRegecodeGet(PositionEntity entity) {

    }
    /**
     * 监听点击Marker事件
     */
    @Override
    public boolean onMarkerClick(Marker currMarker) {
        LogUtil.i("DWS", "onMarkerClick() MapActivity");
        // Stored even for markers without an entity, such as the pin or the location marker; for
        // those, the rest of the method does nothing except clear currLatLon.
        mCurrentSelectedMarker = currMarker;
        MarkerEntity markerEntity = getMarkerEntity(currMarker);
        if(markerEntity != null){
            // The previous selection gets its unselected icon back only when its parkCount is at
            // most 1; entities with a higher parkCount keep their icon.
            upMarkerEntity = currMarkerEntity;//上一个选中停车场
            if (upMarkerEntity != null) {
                Marker timesquareMarker = mMarkers.get(upMarkerEntity.getKey());
                if(timesquareMarker != null && upMarkerEntity.parkCount <= 1){
                    BitmapDescriptor icon = iconUtil.getMarkerIconForSub(upMarkerEntity.icon, false);
                    if(icon != null){
                        timesquareMarker.setIcon(icon);
                        timesquareMarker.setObject(upMarkerEntity);
                        mMarkers.put(upMarkerEntity.getKey(), timesquareMarker);
                    }
                }
            }
            currMarkerEntity = markerEntity;
            // 把选中的Marker切换图标
            Marker timesquareMarker = mMarkers.get(currMarkerEntity.getKey());
            // Only the icon variant changes; setObject and put keep each marker and its entry in
            // mMarkers in step.
            BitmapDescriptor icon = iconUtil.getMarkerIconForSub(currMarkerEntity.icon, true);
            if(icon != null){
                timesquareMarker.setIcon(icon);
                timesquareMarker.setObject(currMarkerEntity);
                mMarkers.put(currMarkerEntity.getKey(), timesquareMarker);
            }

            if(mSubsParkLayout.getVisibility() == View.VISIBLE){ // 预约停车场列表是显示，则隐藏列表，显示Marker弹框
                pageNum = 1;
                mSubsParkGroup.clearAnimation();
                mSubsParkGroup.setAnimation(tansExit);
                mSubsParkGroup.startAnimation(tansExit);
                mHandler.sendEmptyMessageDelayed(200,500);
            }
            showMarker(markerEntity);  // 显示Marker弹框
        }


        // Makes the selected marker visible even if the type filter had hidden it.
        if (markerEntity != null){
            if (mMarkers.get(markerEntity.getKey()) != null) {
                mMarkers.get(markerEntity.getKey()).setVisible(true);
            }
        }
        currLatLon = "";
        // Returning true consumes the click, so AMap does not run its default marker handling,
        // such as moving the camera or opening an info window.
        return true;
    }
    /**
     * 地图无点击事件时的处理
     */
    @Override
    public void onMapClick(LatLng latLng) {
        LogUtil.i("DWS", "onMapClick() MapActivity");
        // A tap on empty map clears the selection, collapses an open list, closes the popup, and
        // brings back the list title unless the count is negative.
        mCurrentSelectedMarker = null;
        if (mPinMarker != null){
            mPinMarker.setToTop();
        }
        if(mSubsParkLayout.getVisibility() == View.VISIBLE){ // 预约停车场列表时开着的，则把列表收起来
            pageNum = 1;
            mSubsParkGroup.clearAnimation();
            mSubsParkGroup.setAnimation(tansExit);
            mSubsParkGroup.startAnimation(tansExit);
            mHandler.sendEmptyMessageDelayed(200,500);
        }
        hideMarker(); // 隐藏Marker收起框
        // A count of zero still shows the title bar; only a negative count hides it.
        if(currBookableNum < 0){
            hideSubsParkGroup();
        }else{
            showSubsParkGroup();
        }
    }

    // 显示预约停车场弹框
    public void showSubsParkGroup(){
        mSubsParkGroup.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏Marker弹框，并取消此Marker的选中状态
     */
    public void hideMarker(){
        // Hides the popup and returns the selected marker to its unselected icon when its
        // parkCount is at most 1. currMarkerEntity is kept, so the next onMarkerClick treats it as
        // the previous selection.
        mSubsParkMarker.setVisibility(View.GONE);
        if (currMarkerEntity != null) {//把选中的切换成未选中图标
            Marker timesquareMarker = mMarkers.get(currMarkerEntity.getKey());
            if(timesquareMarker != null && currMarkerEntity.parkCount <= 1){
                BitmapDescriptor icon = iconUtil.getMarkerIconForSub(currMarkerEntity.icon, false);
                timesquareMarker.setIcon(icon);
                timesquareMarker.setObject(currMarkerEntity);
                mMarkers.put(currMarkerEntity.getKey(), timesquareMarker);
            }
        }
    }

    public void hideSubsParkGroup(){ // 隐藏预约停车场弹框
        mSubsParkGroup.setVisibility(View.GONE);
    }

    public void showMarker(MarkerEntity markerEntity){ //显示Marker弹框
        LogUtil.i("DWSX", "showMarker() hideSubsParkGroup called");
        // In aggregation mode, an entity without a parkId zooms the camera to its extended center
        // at the default zoom and gets no popup; that camera move then triggers a fresh query.
        if(lastAggregationStatus != 0 && StringUtils.isNullOrEmpty(markerEntity.parkId)){
            mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(markerEntity.extendCenterLatitude, markerEntity.extendCenterLongitude), DEFAULF_ZOOM_LEVEL));
            hideMarker();  // 隐藏Marker弹框，并取消此Marker的选中状态
        }else {
            // Set before the request, so the id changes even if the request fails; the code and
            // name change only on success.
            currParkId = markerEntity.parkId;
            DataService.instance().SimpleParkDetail(markerEntity.parkId, new DataService.IResult() {
                @Override
                public void onResult(int resCode, String resMsg) {
                    // The result is read from DataService's shared mParkDetailRes field, so it
                    // reflects the latest detail request that completed.
                    if (200 == resCode) {
                        hideSubsParkGroup();
                        ParkDetailRes mParkDetailRes = DataService.instance().mParkDetailRes;
                        mSubsParkMarker.setVisibility(View.VISIBLE);
                        if(mParkDetailRes != null){
                            currParkCode = mParkDetailRes.parkCode;
                            currParkName = mParkDetailRes.parkName;
                            // isBookable equal to 1 shows the bookable count and the booking
                            // button; any other value hides both.
                            if(mParkDetailRes.isBookable == 1){
                                mSubsParkBookableCount.setVisibility(View.VISIBLE);
                                mSubsParkBookableButton.setVisibility(View.VISIBLE);

                                mSubsParkCount.setText(mParkDetailRes.remainBookableNum + "");
                                currBookableIdleNum = mParkDetailRes.remainBookableNum;
                            }else{
                                mSubsParkBookableCount.setVisibility(View.GONE);
                                mSubsParkBookableButton.setVisibility(View.GONE);
                            }

                            // The idle/total form applies only to parks of TYPE_PARK with a
                            // nonzero total and a nonnegative idle count; for example, 12 idle
                            // berths out of 50 show as "12/50". Other parks show only the total
                            // and announce the busy text when there is one.
                            if(mParkDetailRes.berthCount != 0 && mParkDetailRes.berthIdleCount >= 0 && TYPE_PARK.equals(mParkDetailRes.parkType)){
                                mBerthIdle.setText(R.string.tag_remainingTotal_berths);
                                mBerthCountAndIdleCount.setText(mParkDetailRes.berthIdleCount+"/"+mParkDetailRes.berthCount);
                                startTTs(getString(R.string.format_remainingTotal_berths, mParkDetailRes.parkName, mParkDetailRes.berthCount, mParkDetailRes.berthIdleCount));
                            }else{
                                mBerthIdle.setText(R.string.tag_total_berths);
                                mBerthCountAndIdleCount.setText(mParkDetailRes.berthCount+"");
                                if(!StringUtils.isNullOrEmpty(mParkDetailRes.busyDesc)){
                                    startTTs(getString(R.string.format_totalstate_berths, mParkDetailRes.parkName, mParkDetailRes.berthCount, mParkDetailRes.busyDesc));
                                }else{
                                    startTTs(getString(R.string.format_totalberths, mParkDetailRes.parkName, mParkDetailRes.berthCount));
                                }
                            }
                            // The busy row appears only for parks that are not TYPE_PARK and have
                            // a nonempty busyDesc; its text is set either way.
                            if(StringUtils.isNullOrEmpty(mParkDetailRes.busyDesc) || TYPE_PARK.equals(mParkDetailRes.parkType)){
                                ll_park_busy_desc.setVisibility(View.GONE);
                            }else{
                                ll_park_busy_desc.setVisibility(View.VISIBLE);
                            }
                            mBusyDesc.setText(mParkDetailRes.busyDesc);
                            mSubsparkParkname.setText(mParkDetailRes.parkName);
                        }
                    }
                }
            });
        }
        if (mPinMarker != null){
            mPinMarker.setToTop();
        }
    }

    /**
     * 往地图上添加Marker
     */
    public void addMarker() {
        // The visible region is captured before the asynchronous request, so the returned markers
        // are filtered against the view as it was when the request was made.
        visibleRegion = mAmap.getProjection().getVisibleRegion();
        // Requests page pageNum around mCenterPosition for the current city; addSubsPark uses the
        // same DataService call for the list.
        DataService.instance().getBookableParklot(DataService.instance().getCurrentLocationCityCode(false), mCenterPosition.longitude, mCenterPosition.latitude, pageNum, new DataService.IResult() {
            @Override
            public void onResult(int resCode, String resMsg) {
                if(200 == resCode){
                    if(DataService.instance().mBookableParklotRes != null){
                        // All markers are dropped first, so every returned park goes through the
                        // creation branch of showMarker(List), and a park outside the captured
                        // region gets no marker.
                        clearMarker();//清除地图上全部的标签
                        currBookableNum = DataService.instance().mBookableParklotRes.recordCount; // 预约停车场个数
                        if(currBookableNum < 0){
                            hideSubsParkGroup();
                        }else{
                            mSubsParkTitleText.setText(getString(R.string.format_parking_reserved, DataService.instance().mBookableParklotRes.recordCount));
                            showSubsParkGroup();
                            // The list opens automatically only for the first responses:
                            // performClick on the title image runs addSubsPark, whose message 101
                            // plays the entry animation.
                            if(mSubsParkLayout.getVisibility() == View.GONE && moveCount <= 1){
                                //首次进入时展开预约列表
                                isFirstCome = false;
                                mSubsParkTitleImage.performClick();
                            }
                            // onCameraChangeFinish starts collapsing an open list only once this
                            // count exceeds 1.
                            moveCount++;
                            hideMarker();
                            // startTTs speaks the count only when the stored speech state allows
                            // it.
                            startTTs(getString(R.string.format_location_parking_reserved, DataService.instance().mBookableParklotRes.recordCount));
                        }

                        // The response list is converted into entities, and markers are then
                        // recreated for those inside visibleRegion.
                        entityList = parkDataToMarkerEntity(DataService.instance().mBookableParklotRes.parkList);
                        showMarker(entityList);  // 再次显示地图上剩下的停车场信息
                    }
                    if (mPinMarker != null){
                        mPinMarker.setToTop();
                    }
                }else{
                    // When the request fails, the title shows 0, but the existing markers stay on
                    // the map.
                    currBookableNum = 0;
                    mSubsParkTitleText.setText(getString(R.string.format_parking_reserved, 0));
                }
            }

        });
    }
    // 将停车场列表转成List<MarkerEntity>
    public List<MarkerEntity> parkDataToMarkerEntity(List<ParkData> parkList){
        // Each park becomes an entity with parkCount -1 and an empty icon name; parkType and the
        // extended center are not copied from ParkData.
        List<MarkerEntity> list = new ArrayList<MarkerEntity>();
        for (ParkData parkData:parkList){
            MarkerEntity entity = new MarkerEntity();
            entity.busyDesc = parkData.busyDesc;
            entity.latitude = parkData.latitude;
            entity.longitude = parkData.longitude;
            entity.parkCount = -1;
            entity.parkId = parkData.parkId;
            entity.icon = "";
            list.add(entity);
        }
        return list;
    }

    public void showMarker(List<MarkerEntity> parkDataList){
        for (MarkerEntity markerData:parkDataList){
            Marker timesquareMarker = null;
            // A marker already on the map is reused: its visibility is applied again and its icon
            // is reset to the unselected variant.
            if(mMarkers.containsKey(markerData.getKey())){
                LogUtil.i("DWS", "I'm Exists =" +markerData.getKey());
                timesquareMarker = mMarkers.get(markerData.getKey());
                // Hidden only when a type filter is active, the entity's type differs and
                // parkCount is at most 1. For example, filter "1" with type "2" and parkCount -1
                // is hidden, while the same case with parkCount 3 stays visible.
                if(!CURR_PARK_TYPE.equals(markerData.parkType) &&  !CURR_PARK_TYPE.equals("0")  && 1 >= markerData.parkCount){
                    timesquareMarker.setVisible(false);
                }else{
                    timesquareMarker.setVisible(true);
                }
                BitmapDescriptor icon = iconUtil.getMarkerIconForSub(markerData.icon, false);
                if(icon != null){
                    timesquareMarker.setIcon(icon);
                    timesquareMarker.setObject(markerData);
                }
            }else{
                // A new marker is created only when a region was captured and it contains the
                // point; otherwise nothing is added for this entity.
                boolean isExists = visibleRegion != null ? visibleRegion.latLngBounds.contains(markerData.getLatLng()) : false;
                if(isExists){
                    LogUtil.i("DWS", "Add NewMarker =" +markerData.getKey());
                    timesquareMarker = mAmap.addMarker(new MarkerOptions().position(markerData.getLatLng()));
                    if(!CURR_PARK_TYPE.equals(markerData.parkType) && !CURR_PARK_TYPE.equals("0")  && 1 >= markerData.parkCount){
                        timesquareMarker.setVisible(false);
                    }else{
                        timesquareMarker.setVisible(true);
                    }
                    BitmapDescriptor icon = iconUtil.getMarkerIconForSub(markerData.icon, false);
                    if(icon != null){
                        timesquareMarker.setIcon(icon);
                        timesquareMarker.setObject(markerData);
                    }
                }else{
                    LogUtil.i("DWS", "Not in visible =" +markerData.getKey());
                }
            }
            // A key equal to currLatLon selects that marker at once; this is how showSubsParkMaker
            // opens a park after panning to it.
            if(timesquareMarker != null){
                mMarkers.put(markerData.getKey(), timesquareMarker);
                if(markerData.getKey().equals(currLatLon)){
                    onMarkerClick(timesquareMarker);
                }
            }

        }
        // Applies the filter again to every marker, including markers this list did not touch.
        visiableMarker(CURR_PARK_TYPE);
    }

    /**
     * 根据停车场类型显示、隐藏地图中的Marker
     */
    public void visiableMarker(String parkType){
        // A marker object of another type, or a null object while a filter is active, throws here;
        // the catch then ends the pass and leaves the remaining markers as they were.
        try {
            for (String key : mMarkers.keySet()) {
                MarkerEntity entity = (MarkerEntity) mMarkers.get(key).getObject();
                if(!"0".equals(StringUtils.clearNull(parkType))){  // tag不等于全部时进入
                    if(!StringUtils.clearNull(parkType).equals(entity.parkType) && 1 >= entity.parkCount ){
                        mMarkers.get(key).setVisible(false); // 当前Marker不是选中类型，即隐藏
                    }else{
                        mMarkers.get(key).setVisible(true);
                    }
                }else{
                    mMarkers.get(key).setVisible(true);
                }
            }
        }catch (Exception e){
            LogUtil.i("DWS", "visiableMarker error");
        }
    }

    /**
     * 清除所有的Marker
     */
    public void clearMarker() {
        // Each marker is removed from the map before the index is emptied; clearing the index
        // alone would leave the markers drawn.
        for (String key : mMarkers.keySet()) {
            mMarkers.get(key).remove();
        }
        mMarkers.clear();
    }

    // 初始化预约停车场列表
    public void showSubsPark(){
        // Binds the adapter to the current listdata, then gives listdata a new list; rows loaded
        // later go into that new list and reach the adapter through setmData.
        adapter = new SubsMapParkAdapter(this);
        adapter.setmData(listdata);
        mSubsPark.setAdapter(adapter);
        listdata = new ArrayList<Map<String, Object>>();
        if (mSubsParkLayout.getVisibility()==View.GONE) {
            addSubsPark();  // 联系服务器查询预约的停车场信息
        } else {
            pageNum = 1;
            mSubsParkGroup.clearAnimation();
            mSubsParkGroup.setAnimation(tansExit);
            mSubsParkGroup.startAnimation(tansExit);
            mHandler.sendEmptyMessageDelayed(200,500);
        }
        // The title text forwards its clicks to the image button, so both share one toggle.
        mSubsParkTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) { // 预约停车场列表消失或展现
                mSubsParkTitleImage.performClick();
            }
        });
        // Toggle. A closed list is opened by loading data, and the opening itself happens in
        // message 101 once rows exist; an open list slides out and collapses through message 200.
        mSubsParkTitleImage.setOnClickListener(new View.OnClickListener() { // 预约停车按钮
            @Override
            public void onClick(View arg0) {
                // Starts a fresh row list so that reopening does not append to earlier rows;
                // pageNum is not reset here, but every collapse path resets it to 1.
                listdata = new ArrayList<Map<String, Object>>();

                if (mSubsParkLayout.getVisibility()==View.GONE) { // 预约停车场界面关闭时需要先初始化该界面
                    addSubsPark();
                } else {  //  预约停车场界面打开，则关闭动画形式
                    pageNum = 1;
                    mSubsParkGroup.clearAnimation();
                    mSubsParkGroup.setAnimation(tansExit);
                    mSubsParkGroup.startAnimation(tansExit);
                    mHandler.sendEmptyMessageDelayed(200,500);
                }
            }
        });
    }

    // 联系服务器查询预约的停车场信息
    public void addSubsPark(){
        // Skipped while mCenterPosition is null, that is, before the first camera move finishes.
        if(mCenterPosition != null){
            DataService.instance().getBookableParklot(DataService.instance().getCurrentLocationCityCode(false), mCenterPosition.longitude, mCenterPosition.latitude, pageNum, new DataService.IResult() {
                @Override
                public void onResult(int resCode, String resMsg) {
                    if (200 == resCode) {
                        if(DataService.instance().mBookableParklotRes != null){
                            // Rows from each page are appended to listdata; pageCount and
                            // subsCount come from the latest response.
                            parkDataList = DataService.instance().mBookableParklotRes.parkList;
                            subsCount = DataService.instance().mBookableParklotRes.recordCount;
                            pageCount = DataService.instance().mBookableParklotRes.pageCount;
                            for(ParkData parkData:parkDataList){
                                data = new HashMap<String, Object>();
                                data.put("parkId", parkData.parkId);
                                data.put("parkCode", parkData.parkCode);
                                data.put("parkName", parkData.parkName);
                                data.put("subsIdleCount", parkData.remainBookableNum);
                                data.put("distance", parkData.distance);
                                data.put("latitude", parkData.latitude);
                                data.put("longitude", parkData.longitude);
                                listdata.add(data);
                            }
                            adapter.setmData(listdata);
                            adapter.notifyDataSetChanged();
                            // The title and currBookableNum show the rows loaded so far, not the
                            // server total; for example, two pages of 10 rows give 20.
                            mSubsParkTitleText.setText(getString(R.string.format_parking_reserved, listdata.size()));
                            currBookableNum = listdata.size(); // 显示切换
                            // Message 101 then opens the list if it is closed and has rows, leaves
                            // an open list as it is, or collapses the list when it is empty.
                            mHandler.sendEmptyMessage(101);
                        }
                    }
                }
            });
        }
    }

    /**
     * 驾车模拟导航
     * @param isDriveMode 是否驾车模式
     */
    private void startEmulatorNavi(boolean isDriveMode){
        // && binds tighter than ||, so this holds when the argument equals mIsDriveMode and a
        // route has succeeded.
        if(isDriveMode && mIsDriveMode && mIsCalculateRouteSuccess || !isDriveMode && !mIsDriveMode && mIsCalculateRouteSuccess){
            Intent gpsintent = new Intent(SubMapActivity.this, SimpleNaviActivity.class);;
            Bundle bundle = new Bundle();
            bundle.putBoolean("isemulator", true);
            bundle.putInt("activityindex", 3);
            gpsintent.putExtras(bundle);
            // REORDER_TO_FRONT brings an existing SimpleNaviActivity forward instead of stacking
            // another one.
            gpsintent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(gpsintent);
        }else{
            showToast(getString(R.string.tip_route_plan));
        }
    }
    /**
     * 驾车GPS导航
     * @param isDriveMode 是否驾车模式
     */
    private void startGPSNavi(boolean isDriveMode){
        // Same check as startEmulatorNavi. onRouteCalculated passes true, so navigation opens
        // while mIsDriveMode is true and a route has succeeded; otherwise a route-planning tip is
        // shown.
        if(isDriveMode && mIsDriveMode && mIsCalculateRouteSuccess || !isDriveMode && !mIsDriveMode && mIsCalculateRouteSuccess){
            Intent gpsintent = new Intent(SubMapActivity.this, SimpleNaviActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isemulator", false);
            bundle.putInt("activityindex", 3);
            gpsintent.putExtras(bundle);
            gpsintent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(gpsintent);
        }else{
            showToast(getString(R.string.tip_route_plan));
        }
    }

    private void onRouteCalculated(boolean success) {
        // Ignores results that no request is waiting for. Lowering the flag before acting turns a
        // second callback for the same request into a no-op.
        if (!mIsWaitingForRoute) {
            return;
        }
        mIsWaitingForRoute = false;
        if (success) {
            mIsCalculateRouteSuccess = true; // 路线计算成功
            // 计算成功后，调起导航页面
            startGPSNavi(true);
        } else {
            showToast(getString(R.string.tip_routecalculation_error));
        }
    }

    /**
     * 显示提示信息
     * @param msg 提示内容
     */
    public void showToast(String msg){
        ToastUtil.show(getBaseContext(), msg);
    }

    /**
     * 广播处理消息
     */
    private void initBroadCastRec(){
        IntentFilter dynamic_filter = new IntentFilter();
        dynamic_filter.addAction(ACTION);//添加进广播过滤器
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //收到搜索停车场的广播
                String poiItemJson = intent.getStringExtra(EXTRA_POI_ITEM);
                // Gson returns null for a null string, so a broadcast without EXTRA_POI_ITEM is
                // ignored; malformed JSON makes fromJson throw.
                SearchParkDataInfo parkData = DataService.instance().gson.fromJson(poiItemJson, SearchParkDataInfo.class);
                if(parkData != null){
                    if(ConstConfig.mMapAssistant != null){
                        ConstConfig.mMapAssistant.animateCamera(mAmap, parkData.Latitude, parkData.Longitude);
                    }
                }
            }
        };
        // Registered here and unregistered in onDestroy, which ties the receiver to this
        // activity's lifetime.
        registerReceiver(broadcastReceiver, dynamic_filter);
    }

    /**
     * 同步地图Marker信息
     */
    private void initHandler(){
        // The Handler is created in onCreate without an explicit looper, so all messages run on
        // the main thread and the map and list updates happen one after another.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Message 100, sent by onCameraChangeFinish, fetches the parks and markers again.
                if(msg.what ==100){
                    addMarker();
                }
                if(msg.what ==101){
                    // Message 101 follows a list load. A closed list with rows slides in and
                    // switches to the expanded icon and colors; an open list with rows stays; in
                    // every other case the list slides out and message 200 collapses it.
                    if(mSubsParkLayout.getVisibility()==View.GONE && currBookableNum>0){ //延迟动画，执行完显示预约列表
                        mSubsParkGroup.clearAnimation();
                        mSubsParkGroup.setAnimation(tansEnter);
                        mSubsParkGroup.startAnimation(tansEnter);
                        mSubsParkTitleImage.setImageResource(R.drawable.circle_down);// 如果列表时关闭的，则切换成打开的图标
                        mSubsParkTitle.setBackgroundResource(R.color.subs_park_title_expand);
                        mSubsParkTitleText.setTextColor(getResources().getColor(R.color.subs_park_title_expand_text));
                        // The layout becomes visible after the animation starts; fill-after makes
                        // the animation end in place.
                        mSubsParkLayout.setVisibility(View.VISIBLE);
                    } else if(mSubsParkLayout.getVisibility() == View.VISIBLE && currBookableNum>0){//预约列表为打开状态切刷新预约列表
                    }else{
                        pageNum = 1;
                        mSubsParkGroup.clearAnimation();
                        mSubsParkGroup.setAnimation(tansExit);
                        mSubsParkGroup.startAnimation(tansExit);
                        mHandler.sendEmptyMessageDelayed(200,500);
                    }
                }
                // Message 200 completes a collapse by hiding the list and replaying the title
                // animation with the collapsed icon and colors; callers post it 500 ms after
                // tansExit starts.
                if(msg.what == 200){
                    mSubsParkTitle.clearAnimation();   //执行预约停车场动画
                    mSubsParkLayout.setVisibility(View.GONE);
                    mSubsParkTitle.setAnimation(set);
                    mSubsParkTitle.startAnimation(set);
                    mSubsParkTitleImage.setImageResource(R.drawable.circle_up);// 如果列表时打开的，则切换成关闭的图标
                    mSubsParkTitle.setBackgroundResource(R.color.subs_park_title_collapse);
                    mSubsParkTitleText.setTextColor(getResources().getColor(R.color.subs_park_title_collapse_text));
                }
                // Message 201 stops the pull-to-refresh indicator.
                if(msg.what ==201){
                    mSubsPark.onRefreshComplete();
                }
            };
        };
        // The first city-list check is posted here, once mHandler exists.
        getCityList();
    }
    public void getCityList(){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                /**
                 * 城市列表信息
                 */
                if(DataService.instance().mGetCityListRes == null){
                    // Fetches only while DataService has no cached city list; after that, later
                    // calls, such as the one on each camera step, do nothing.
                    DataService.instance().getCityList(new DataService.IResult() {
                        @Override
                        public void onResult(int resultCode, String resultMsg) {
                            if(200 == resultCode){
                                if(DataService.instance().mGetCityListRes != null){
                                    for(CityData cityData: DataService.instance().mGetCityListRes.cityList){
                                        if(cityData.cityName.equals(city)){

                                        }
                                    }

                                }
                            }
                        }
                    });
                }
            }
        });
    }
    /**
     * 从Marker里取相应的值，避免重复编辑
     * @param timesquareMarker
     */
    public MarkerEntity getMarkerEntity(Marker timesquareMarker){
        // Returns null for a marker without an object, since a cast of null succeeds, and for an
        // object of another type, whose ClassCastException is caught.
        MarkerEntity markerEntity = null;
        try {
            markerEntity = (MarkerEntity) timesquareMarker.getObject();
        }catch (Exception e){
            LogUtil.d("DWS", "getMarkerEntity() ERROR", e);
            markerEntity = null;
        }
        return markerEntity;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // Only REQUEST_ADDPLATE is handled; a canceled plate screen does nothing.
            switch (requestCode){
                case REQUEST_ADDPLATE://绑定车牌后启动缴费模块的activity
                    if (RESULT_OK==resultCode) {
                        showDebtListActivity();
                    }
                    break;
                default:
                    break;
            }
    }
    private void showDebtListActivity() {
        //根据车牌进入停车缴费页面
        String tempPlateNo = AppData.getBindPlateNoDefault();
        // A missing or abnormal default plate leads to the plate screen under REQUEST_ADDPLATE,
        // whose OK result comes back here. The check therefore repeats until a valid plate exists
        // or the user cancels.
        if (tempPlateNo == null || ! StringUtils.isNormalPlateNo(tempPlateNo.trim())) {
            //如果车牌号为空或者不是正常车牌则去添加车牌号
            showAddPlateNoActivity();
        } else {
            Intent intent = new Intent(ctx, ParkRecordListActivity.class);
            startActivity(intent);
        }
    }
    private void showAddPlateNoActivity() {
        startActivityForResult(AddPlateNoAct.createIntent(this, true), REQUEST_ADDPLATE);
    }
    private void showOrderInfoActivity(String order) {
        // Adds "scandata" under Type, and adds Info only when order is non-null.
        Intent intent = new Intent(ctx, ParkRecordDetailActivity.class);
        if (order != null) {
            intent.putExtra("Info", order);
        }
        intent.putExtra("Type", "scandata");
        startActivity(intent);
    }
    /**
     * Pans to a park and preselects it: currLatLon is set so that the next marker refresh clicks
     * that park's marker. A zero latitude or longitude, or a MapAssistant that does not exist yet,
     * does nothing.
     */
    public void showSubsParkMaker(String parkId, double longitude, double latitude){

        if(ConstConfig.mMapAssistant != null) {
            if(!(longitude== 0 || latitude == 0)) {
                currParkId = parkId;
                // For example, latitude 30.26 and longitude 120.16 give "30.26*120.16*-1"; this
                // must equal the park's MarkerEntity.getKey() for the marker to be selected.
                currLatLon = String.valueOf(latitude + "*" + longitude + "*-1");
                ConstConfig.mMapAssistant.animateCamera(mAmap, latitude, longitude);
            }
        }
    }
    private void startTTs(String message){
        // Speaks only when the stored TTS state is exactly "1"; any other value, including no
        // value, stays silent.
        if(!TextUtils.isEmpty(AppData.getTTsState()) && "1".equals(AppData.getTTsState()) ){
            TTSController.getInstance(ctx.getApplicationContext()).playText(message);
        }
    }
    /**
     * 监听按钮事件
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Requests one fix; onLocationGet then moves the camera to it.
                case R.id.ib_mylocat:
                    if(mLocationWapper != null){
                        mLocationWapper.startSingleLocate();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onDestroy() {
        // The location listener is detached first, so no fix reaches this activity after the map
        // is destroyed. The navigation and TTS instances obtained through getInstance are also
        // stopped and destroyed here.
        super.onDestroy();
        if(mLocationWapper != null){
            mLocationWapper.setOnLocationGetListener(null);
        }
        mMapView.onDestroy();
        if(broadcastReceiver != null){
            unregisterReceiver(broadcastReceiver);
        }
        AMapNavi.getInstance(ctx.getApplicationContext()).stopNavi();
        AMapNavi.getInstance(ctx.getApplicationContext()).destroy();
        TTSController.getInstance(ctx.getApplicationContext()).destroy();
    }

    @Override
    protected void onPause() { //调用地图的onPause
        LogUtil.i("DWS", "onPause() do...");
        // Locating stops while the activity is paused; onResume reattaches the listener and
        // locates again only if no position is known yet.
        super.onPause();
        mMapView.onPause();
        if(mLocationWapper !=null){
            mLocationWapper.stopLocate();
        }
    }

    @Override
    protected void onResume() { //调用地图的onResume
        super.onResume();
        mMapView.onResume();
        if(mLocationWapper !=null){
            mLocationWapper.setOnLocationGetListener(this);
        }
        if(mMyPosition == null){
            if(mLocationWapper !=null){
                mLocationWapper.startSingleLocate();
            }
        }
        LogUtil.i("DWS", "onResume() do...");
    }


    /**
     * 定位的回调
     */
    @Override
    public void onLocationGet(PositionEntity entity) {
        LogUtil.i("DWS", "onLocationGet() =" + entity);
        if (entity != null) {
            LogUtil.i("DWS", "PositionEntity =" + entity.address);
            mMyPosition = new LatLng(entity.latitue, entity.longitude);
            // The location marker is created on the first fix and moved on later ones.
            if (mMyLocation == null) {
                MarkerOptions locationMarker = new MarkerOptions();
                locationMarker.anchor(0.5f, 0.5f);
                locationMarker.position(mMyPosition);
                locationMarker.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_ic_location_point)));
                mMyLocation = mAmap.addMarker(locationMarker);
            } else {
                mMyLocation.setPosition(mMyPosition);
            }
            // Moves the camera to the fix at the current zoom; the move ends in
            // onCameraChangeFinish, which queries parks around the new center.
            CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(entity.latitue, entity.longitude), mAmap.getCameraPosition().zoom); //移动到当前的地图比例尺的大小位置上
            mAmap.animateCamera(mCameraUpdate);
        }
    }
    @Override
    public void activate(LocationSource.OnLocationChangedListener arg0) {
        // AMap's location layer calls this; the listener it passes is not kept, and positions
        // arrive through onLocationGet instead.
        if(mLocationWapper !=null){
            mLocationWapper.startSingleLocate();
        }
    }
    @Override
    public void deactivate() {
        // When the location layer deactivates, the wrapper is destroyed rather than just stopped.
        if(mLocationWapper !=null){
            mLocationWapper.onDestroy(); //停止地图的手机定位功能和销毁定位
        }
    }
    /**
     * 根据坐标获取地址信息的回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        LogUtil.i("DWS", "onRegeocodeSearched() resultCode=" + rCode);
        if (rCode == 0) {                                       //rCode为0表示返回正常
            if (result != null && result.getRegeocodeAddress() != null) {
                // Removes the province and city names from the formatted address.
                String formatAddress = result.getRegeocodeAddress().getFormatAddress()
                        .replace(result.getRegeocodeAddress().getProvince(), "")
                        .replace(result.getRegeocodeAddress().getCity(), "");

                // When the city is empty, the province is used as the city, and only the province
                // is removed from the address.
                city =  result.getRegeocodeAddress().getCity();
                if(StringUtils.isNullOrEmpty(city)){
                    city =  result.getRegeocodeAddress().getProvince();
                    formatAddress = result.getRegeocodeAddress().getFormatAddress().replace(result.getRegeocodeAddress().getProvince(), "");
                }
            }
        }
    }
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    /**
     * 导航实现类
     *
     */
    class AMapNaviListenerImpl implements AMapNaviListener {
        @Override
        public void onInitNaviSuccess() {
        }
        @Override
        public void onTrafficStatusUpdate() {
        }
        @Override
        public void onStartNavi(int type) {
        }
        @Override
        public void onReCalculateRouteForYaw() {
        }
        @Override
        public void onReCalculateRouteForTrafficJam() {
        }
        @Override
        public void onLocationChange(AMapNaviLocation location) {
        }
        @Override
        public void onInitNaviFailure() {
        }
        @Override
        public void onGetNavigationText(String arg0) {
        }
        @Override
        public void onEndEmulatorNavi() {
        }
        /**
         * Both forms of the calculation callbacks, the int[] form and the AMapCalcRouteResult
         * form, go to onRouteCalculated, whose wait flag lets only the first result of each
         * request act.
         */
        @Override
        public void onCalculateRouteSuccess(int[] ints) {
            onRouteCalculated(true);
        }
        /**
         * Failure in either form shows the route error toast once, but only while a request is
         * waiting.
         */
        @Override
        public void onCalculateRouteFailure(int i) {
            onRouteCalculated(false);
        }
        @Override
        public void onArriveDestination() {
        }
        @Override
        public void notifyParallelRoad(int i) {
        }
        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo arg0) {
        }
        @Override
        public void OnUpdateTrafficFacility(TrafficFacilityInfo arg0) {
        }
        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
        }
        @Override
        public void onGetNavigationText(int type, String text){

        }
        @Override
        public void onServiceAreaUpdate(AMapServiceAreaInfo[] infos){

        }

        @Override
        public void showCross(AMapNaviCross cross) {
        }

        @Override
        public void updateAimlessModeStatistics(AimLessModeStat statistics){

        }

        @Override
        public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info){

        }

        @Override
        public void hideCross() {
        }
        @Override
        public void updateCameraInfo(AMapNaviCameraInfo[] infos){

        }

        @Override
        public void updateIntervalCameraInfo(AMapNaviCameraInfo info, AMapNaviCameraInfo info1, int eventType){
        }

        @Override
        public void onArrivedWayPoint(int i) {

        }

        @Override
        public void onGpsOpenStatus(boolean b) {

        }

        @Override
        public void onNaviInfoUpdated(AMapNaviInfo info) {
        }

        @Override
        public void onNaviInfoUpdate(NaviInfo info) {

        }

        /**
         * Same path as the int[] success callback above; if both report the same calculation, the
         * second finds the wait flag already lowered.
         */
        @Override
        public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
            onRouteCalculated(true);
        }

        @Override
        public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
            onRouteCalculated(false);
        }

        @Override
        public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

        }

        @Override
        public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

        }

        @Override
        public void hideLaneInfo() {

        }

        @Override
        public void onPlayRing(int i) {

        }

        @Override
        public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

        }

        @Override
        public void showModeCross(AMapModelCross aMapModelCross) {

        }

        @Override
        public void hideModeCross() {

        }

    }
}
