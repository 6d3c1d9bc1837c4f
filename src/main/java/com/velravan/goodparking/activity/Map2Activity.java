/*
 * Shows a map of parking lots as markers and a bottom panel with the details of the lot picked on
 * it. onCreate builds the views, then creates an AmapManager that reports map events back to this
 * activity and a MapPresenter that loads data and calls back through MapInterForView. When the
 * camera stops, the presenter is asked for lots in view, and showMarker adds or updates markers in
 * mMarkers, keyed by each entity's key. A marker tap highlights it and asks the presenter for
 * details, which arrive in showParkDataDetail. The panel's buttons then use the currPark* fields
 * that method stored.
 */
package com.velravan.goodparking.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyledor.lib.map.AmapManager;
import com.cyledor.lib.map.MapInterfaceForView;
import com.cyledor.lib.map.PositionEntity;
import com.cyledor.lib.utils.LogUtil;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.velravan.goodparking.HeaderBuilder;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.recordlist.DebtListAcitvity;
import com.velravan.goodparking.activity.recordlist.ParkRecordListActivity;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.map.MapInterForView;
import com.velravan.goodparking.map.MapPresenter;
import com.velravan.goodparking.map.MarkerIconUtil;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.MarkerEntity;
import com.velravan.goodparking.protocol.data.CityData;
import com.velravan.goodparking.protocol.response.ParkDetailRes;
import com.velravan.goodparking.statistics.StatisticsUpload;
import com.velravan.goodparking.view.TextViewAlwaysMarquee;
import com.velravan.zxing.CaptureActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Map2Activity extends BaseActivity implements MapInterfaceForView, View.OnClickListener, MapInterForView {
    /**
     * Request code for the scanner activity; onActivityResult forwards only results carrying this
     * code.
     */
    private static final int	GO_RQ_CODE	 = 106;
    private HeaderBuilder headerBuilder;
    private MapView mapView;			// 地图
    private AmapManager mAmapManager;
    private LinearLayout searchBar;
    private TextViewAlwaysMarquee tv_location_addr;		// 位置地址
    private ImageButton ib_mylocat;					//我的位置
    private ImageView head;
    private ImageView iv_parktype_all;
    private ImageView iv_parklot;
    private ImageView iv_parkroad;
    private PopupWindow mPopupWindow;
    /**
     * Centre of the map after the last finished camera move; stays null until the first one, and
     * the head button does nothing while it is null.
     */
    private LatLng cameraChangeLatLng;
    /**
     * Id, code and name of the lot whose details were last shown; the booking and detail buttons
     * pass them on as extras.
     */
    private String currParkId = "";
    private String currParkCode = "";
    private String currParkName = "";
    /**
     * Bookable spaces left, as last reported for a bookable lot; the booking button opens the
     * booking screen only when this is above zero.
     */
    private int currBookableIdleNum = 0;
    private MapPresenter mapPresenter;
    // 预定按钮
    private LinearLayout mSubsParkBookableButton;
    // 预定车位数量布局
    private LinearLayout mSubsParkBookableCount;
    private LinearLayout mSubsParkNavigationButton;
    private LinearLayout mSubsParkInfoButton;
    // 车位数量
    private TextView mSubsParkCount;
    // 引导语
    private TextView mBerthIdle;
    // 车位数量/车位空闲数
    private TextView mBerthCountAndIdleCount;
    private TextView mBusyDesc;
    private LinearLayout mPayment;
    // 预定车位需要关闭的标签
    private ImageButton mSubSparkMarkerClose;
    // 车场单个标记
    private LinearLayout mSubsParkMarker;
    // 车场名称
    private TextView mSubsparkParkname;
    private ImageView mDivider;
    private MarkerIconUtil iconUtil = null;
    // 是否显示价格
    private boolean showPrice = false;
    private LinearLayout ll_park_busy_desc;
    /**
     * Current lot-type filter: "0" shows every marker, while TYPE_PARK or TYPE_PARKLOT show only
     * markers of that type plus markers that group more than one lot.
     */
    private String CURR_PARK_TYPE = "0";
    private String TYPE_PARK = "1";
    private String TYPE_PARKLOT = "2";

    /**
     * Marker last tapped; set in onMarkerClick, cleared by a map tap, and read by the navigation
     * button.
     */
    private Marker mCurrentSelectedMarker = null; // 当前选中的Marker
    /**
     * Entity of the highlighted marker; hideMarker and the next marker tap use it to put the
     * marker back to its plain icon.
     */
    private MarkerEntity currMarkerEntity = null; // 当前选中的Marker
    private MarkerEntity upMarkerEntity = null; // 上一个点击的Marker
    /**
     * Every marker now on the map, keyed by MarkerEntity.getKey(); each Marker carries its
     * MarkerEntity through setObject, which the filter and click code read back.
     */
    private Map<String, Marker> mMarkers = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map2);
        // Gets the MapView from the XML layout and creates it
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        initView();
        // Must run after initView, because it uses mapPresenter and the AMap instance created
        // there.
        initBroadCastRec();
    }

    /**
     * 初始化标题布局
     */
    public void setTitle() {
        headerBuilder = new HeaderBuilder(this);
        headerBuilder.setTv_header(getString(R.string.vSearch));
        headerBuilder.setLeftOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Opens the city list screen.
     */
    View.OnClickListener cityChangeClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(Map2Activity.this, H5CityListActivity.class);
            Map2Activity.this.startActivity(intent);
        }
    };

    /**
     * Shared by the search bar and the address text, so tapping either opens the place search.
     */
    private View.OnClickListener searchClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(Map2Activity.this, SearchPoiActivity.class));
        }
    };

    /**
     * Binds every view and its listeners first, then creates the marker icon helper, the map
     * manager and the presenter; the presenter starts its background task and theme request last,
     * once the view fields it may call back into exist.
     */
    public void initView() {
        setTitle();
        tv_location_addr = (TextViewAlwaysMarquee) findViewById(R.id.tv_location_addr);
        ib_mylocat = (ImageButton) findViewById(R.id.ib_mylocat);
        ib_mylocat.setOnClickListener(this);
        head = (ImageView) findViewById(R.id.head);
        head.setOnClickListener(this);
        findViewById(R.id.tv_scan).setOnClickListener(this);
        findViewById(R.id.tv_plate_pay).setOnClickListener(this);
        findViewById(R.id.tv_plate_other).setOnClickListener(this);
        iv_parktype_all = (ImageView) findViewById(R.id.iv_parktype_all);
        iv_parklot = (ImageView) findViewById(R.id.iv_parklot);
        iv_parkroad = (ImageView) findViewById(R.id.iv_parkroad);
        parkChoiseMethod();

        searchBar = (LinearLayout) findViewById(R.id.search_bar);
        mSubsParkMarker = (LinearLayout) findViewById(R.id.ll_subspark_marker);
        ll_park_busy_desc = (LinearLayout) findViewById(R.id.ll_park_busy_desc);
        mSubsParkBookableCount = (LinearLayout) findViewById(R.id.ll_subs_park_bookable_count);
        mSubsParkNavigationButton = (LinearLayout) findViewById(R.id.ll_subs_park_navigation_button);
        mSubsParkInfoButton = (LinearLayout) findViewById(R.id.ll_subs_park_info_button);
        mSubsParkBookableButton = (LinearLayout) findViewById(R.id.ll_subs_park_bookable_button);
        mSubsParkCount = (TextView) findViewById(R.id.tv_subs_count);
        mBerthIdle = (TextView) findViewById(R.id.tv_berth_idle);
        mBerthCountAndIdleCount = (TextView) findViewById(R.id.tv_berth_idle_count);
        mBusyDesc = (TextView) findViewById(R.id.tv_busy_desc);
        mSubsparkParkname = (TextView) findViewById(R.id.tv_subspark_parkname);
        mSubSparkMarkerClose = (ImageButton) findViewById(R.id.ib_subspark_marker_close);

        searchBar.setOnClickListener(searchClick);
        tv_location_addr.setOnClickListener(searchClick);

        // 预定按钮事件
        mSubsParkBookableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count comes from the last showParkDataDetail call; with nothing left to book
                // only a toast is shown.
                if (currBookableIdleNum > 0) {
                    Intent intent = new Intent(Map2Activity.this, SubsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("parkId", currParkId);
                    bundle.putSerializable("parkCode", currParkCode);
                    bundle.putSerializable("parkName", currParkName);
                    intent.putExtras(bundle);
                    Map2Activity.this.startActivity(intent);
                } else {
                    ToastUtil.show(R.string.tip_nocan_reservationberth);
                }
            }
        });

        // 导航
        mSubsParkNavigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String vparam = "";
                String action = "1053";
                // The statistics time is in whole seconds since the epoch.
                long LStime = System.currentTimeMillis() / 1000;
                String ltime = String.valueOf(LStime);
                StatisticsUpload.addPath("", action, ltime, vparam);
                // Nothing happens if no marker is selected, for example after a map tap has
                // cleared the selection.
                if (mCurrentSelectedMarker != null) {
                    MarkerEntity markerEntity = (MarkerEntity) mCurrentSelectedMarker.getObject();
                    mapPresenter.setAmapNavi(markerEntity);
                }
            }
        });

        // 详情
        mSubsParkInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Map2Activity.this, H5ParkingInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("parkId", currParkId);
                bundle.putSerializable("parkCode", currParkCode);
                bundle.putSerializable("parkName", currParkName);
                intent.putExtras(bundle);
                Map2Activity.this.startActivity(intent);
            }
        });

        // 关闭按钮
        mSubSparkMarkerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMarker();
            }
        });

        // The icon helper must exist before any marker callback, because showMarker and the click
        // handlers draw icons through it.
        iconUtil = new MarkerIconUtil(this);
        mAmapManager = new AmapManager(this, mapView);
        mAmapManager.setOnMapInterfaceForView(this);
        mapPresenter = new MapPresenter(this);
        mapPresenter.startAysncTask(this);
        mapPresenter.getThemeAction(this);
    }

    /**
     * Makes the lot button alternate: its first tap after "all" filters to TYPE_PARKLOT, and each
     * tap after that switches it to the road button and TYPE_PARK.
     */
    private boolean isFirstClick = true;

    /**
     * Starts with "all" highlighted and wires the three filter buttons. The lot and road buttons
     * share one slot, and only one of them is visible at a time. Trace: all → lot tap gives "2" →
     * lot tap again gives "1" with the road button shown → road tap gives "2" again. The "all"
     * button resets isFirstClick, so the cycle starts over.
     */
    public void parkChoiseMethod() {
        iv_parktype_all.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.iv_all_click));
        iv_parktype_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_parktype_all.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.iv_all_click));
                iv_parkroad.setVisibility(View.INVISIBLE);
                iv_parklot.setVisibility(View.VISIBLE);
                iv_parklot.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.iv_parklot));

                isFirstClick = true;
                // The filter runs on existing markers before CURR_PARK_TYPE changes; showMarker
                // reads the field later for markers that arrive afterwards.
                visiableMarker("0");
                CURR_PARK_TYPE = "0";
            }
        });

        iv_parklot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_parktype_all.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.iv_all));
                if (isFirstClick) {
                    isFirstClick = false;
                    iv_parklot.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.iv_parklot_click));
                    visiableMarker(TYPE_PARKLOT);
                    CURR_PARK_TYPE = TYPE_PARKLOT;

                } else {
                    iv_parklot.setVisibility(View.INVISIBLE);
                    iv_parkroad.setVisibility(View.VISIBLE);
                    iv_parkroad.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.iv_parkroad_click));
                    visiableMarker(TYPE_PARK);
                    CURR_PARK_TYPE = TYPE_PARK;

                }
            }
        });

        iv_parkroad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_parkroad.setVisibility(View.INVISIBLE);
                iv_parklot.setVisibility(View.VISIBLE);
                iv_parklot.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.iv_parklot_click));
                iv_parktype_all.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.iv_all));
                visiableMarker(TYPE_PARKLOT);
                CURR_PARK_TYPE = TYPE_PARKLOT;

            }
        });
    }

    /**
     * Hands the AMap instance to the presenter so that it can register its broadcast handling.
     */
    public void initBroadCastRec(){
        mapPresenter.initBroadCastRec(mAmapManager.mAmap);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Map state is forwarded only when both the manager and the view were created.
        if(mAmapManager!=null&&mapView!=null){
            mAmapManager.onSaveInstanceState(outState);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(mAmapManager!=null&&mapView!=null){
            mAmapManager.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mAmapManager!=null&&mapView!=null){
            mAmapManager.onPause();
        }
        // The presenter checks for offline map updates on every pause, whatever state the map is
        // in.
        mapPresenter.checkOfflinemapUpdate();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mAmapManager!=null&&mapView!=null){
            mAmapManager.onDestroy();
        }
        // Releases the presenter after the map manager has been destroyed.
        mapPresenter.destory();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Lets the presenter save its data before the activity closes.
        mapPresenter.dataSaveAndExit();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Payment, scan and pay-for-other are routed through the presenter, which calls back into
        // startDebtActivity, scanCode or payOther.
        switch(v.getId()){
            case R.id.tv_plate_pay:
                mapPresenter.showDebtActivity();
                break;
            case R.id.tv_scan:
                mapPresenter.scanZxingCode();
                break;
            case R.id.tv_plate_other:
                mapPresenter.payOther();
                break;
            case R.id.ib_mylocat:
                mapPresenter.startSingleLocate();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.head:
                // Before the first camera move there is no centre to search around, so the tap is
                // ignored.
                if (cameraChangeLatLng == null) {
                    return;
                }
                // The nearby list gets longitude first, then latitude, both as strings.
                startActivity(NearbyParkListActivity.createIntent(this, cameraChangeLatLng.longitude + "", cameraChangeLatLng.latitude + ""));

        }
    }

    /**
     * Applies a type filter to every stored marker. For any type other than "0", a marker stays
     * visible when its parkType matches or its parkCount is above 1. For example, with type "2", a
     * marker of type "1" with parkCount 3 stays visible, and one with parkCount 1 is hidden. Any
     * exception ends the loop and is only logged, so markers not yet reached keep their old
     * visibility.
     */
    public void visiableMarker(String type){
        try {
            for (String key : mMarkers.keySet()) {
                MarkerEntity entity =(MarkerEntity)mMarkers.get(key).getObject();
                if(!"0".equals(StringUtils.clearNull(type))) {
                    if(StringUtils.clearNull(type).equals(entity.parkType)||1<entity.parkCount){
                        mMarkers.get(key).setVisible(true);
                    }else{
                        mMarkers.get(key).setVisible(false);
                    }
                } else{
                    mMarkers.get(key).setVisible(true);
                }
            }
        } catch (Exception e) {
            LogUtil.i("DWS", "visiableMarker error");
        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (GO_RQ_CODE == requestCode && resultCode == RESULT_OK) {
            mapPresenter.scanResultMethod(data);
        }
    }

    /**
     * A null presenter is ignored, so the one built in initView stays in use.
     */
    @Override
    public void setPresenter(MapPresenter presenter) {
        if (presenter != null){
            mapPresenter = presenter;
        }
    }


    @Override
    public void startSingleLocate() {
        if (mAmapManager != null && mAmapManager.mLocationWapper != null) {
            mAmapManager.mLocationWapper.startSingleLocate();
        }
    }

    @Override
    public void startThemeActionActivity(Class cls, String adurlAddress) {
        Intent intent = new Intent(Map2Activity.this, cls);
        startActivity(intent.putExtra("adurlAddress", adurlAddress));
    }

    @Override
    public void scanCode() {
        // Closes the popup, if one is open, before the next screen starts.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }

        Intent intent = new Intent(Map2Activity.this, CaptureActivity.class);
        startActivityForResult(intent, GO_RQ_CODE);
    }

    @Override
    public void startDebtActivity() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }

        Intent intent = new Intent(Map2Activity.this, ParkRecordListActivity.class);
        Map2Activity.this.startActivity(intent);
    }

    @Override
    public void showOrderInfoActivity(String Info) {
        Intent intent = new Intent(Map2Activity.this, ParkRecordDetailActivity.class);
        // "Info" is added only when present; "Type" is always set to "scandata".
        if (Info != null) {
            intent.putExtra("Info", Info);
        }
        intent.putExtra("Type", "scandata");
        Map2Activity.this.startActivity(intent);
    }

    @Override
    public void payOther() {
        startActivity(new Intent(Map2Activity.this, DebtListAcitvity.class));
        if (mPopupWindow != null)
            mPopupWindow.dismiss();
    }

    /**
     * Takes each marker off the map before emptying the map of markers, so no marker stays drawn
     * without a stored reference.
     */
    @Override
    public void clearMarker() {
        for (String key : mMarkers.keySet()) {
            mMarkers.get(key).remove();
        }
        mMarkers.clear();
    }

    @Override
    public void showMarker(VisibleRegion visibleRegion, List<MarkerEntity> list) {
        for (MarkerEntity markerEntity : list) {
            Marker mark = null;
            if (mMarkers.containsKey(markerEntity.getKey())) {
                LogUtil.i("DWS", "I'm Exists =" + (markerEntity.getKey()));
                mark = mMarkers.get(markerEntity.getKey());
                // Same visibility rule as visiableMarker: matching type, filter "0", or more than
                // one lot in the marker.
                if(CURR_PARK_TYPE.equals(markerEntity.parkType)||CURR_PARK_TYPE.equals("0")||1<markerEntity.parkCount){
                    mark.setVisible(true);
                }else{
                    mark.setVisible(false);
                }
                // The selected flag is false, so a refresh draws every marker unselected.
                mark.setIcon(iconUtil.getMarkerIconFor2(markerEntity.icon,markerEntity.parkCount,false,markerEntity.lowestParkFee,showPrice));
                mark.setObject(markerEntity);
            } else {
                if (visibleRegion != null && visibleRegion.latLngBounds.contains(markerEntity.getLatLng())) {
                    LogUtil.i("DWS", "Add NewMarker =" + (markerEntity.getKey()));
                    mark = mAmapManager.mAmap.addMarker(new MarkerOptions()
                            .position(markerEntity.getLatLng()));
                    if(CURR_PARK_TYPE.equals(markerEntity.parkType)||CURR_PARK_TYPE.equals("0")||1<markerEntity.parkCount){
                        mark.setVisible(true);
                    }else{
                        mark.setVisible(false);
                    }
                    mark.setIcon(iconUtil.getMarkerIconFor2(markerEntity.icon,markerEntity.parkCount,false,markerEntity.lowestParkFee,showPrice));
                    mark.setObject(markerEntity);
                }else{
                    LogUtil.i("DWS", "Not in visible =" + (markerEntity.getKey()));
                }
            }
            if(mark!=null)  mMarkers.put(markerEntity.getKey(), mark);
        }
        visiableMarker(CURR_PARK_TYPE);
    }

    /**
     * Hides the detail panel and returns the highlighted marker to its plain icon. Markers that
     * group more than one lot are left as they are. currMarkerEntity is kept, so a later tap can
     * still find the previous marker.
     */
    @Override
    public void hideMarker() {
        mSubsParkMarker.setVisibility(View.GONE);
        if (currMarkerEntity != null) {
            Marker currentSelectMaker = mMarkers.get(currMarkerEntity.getKey());

            if (currentSelectMaker != null && currMarkerEntity.parkCount <=1) {
                currentSelectMaker.setIcon(iconUtil.getMarkerIconFor2(currMarkerEntity.icon, currMarkerEntity.parkCount, false, currMarkerEntity.lowestParkFee, showPrice));
                currentSelectMaker.setObject(currMarkerEntity);
                mMarkers.put(currMarkerEntity.getKey(),currentSelectMaker);
            }
        }
    }

    @Override
    public void showParkDataDetail(ParkDetailRes res, String parkid) {
        mSubsParkMarker.setVisibility(View.VISIBLE);
        // With a null response the panel is still shown, and the fields from the previous lot stay
        // in place.
        if (res != null) {
            currParkId = parkid;
            currParkCode = res.parkCode;
            currParkName = res.parkName;
            // 有可预定车位
            if (res.isBookable == 1) {
                mSubsParkBookableCount.setVisibility(View.VISIBLE);
                mSubsParkBookableButton.setVisibility(View.VISIBLE);
                mSubsParkCount.setText("" + res.remainBookableNum);
                currBookableIdleNum = res.remainBookableNum;
            } else {
                mSubsParkBookableCount.setVisibility(View.GONE);
                mSubsParkBookableButton.setVisibility(View.GONE);
            }

            // Free and total spaces appear together only for TYPE_PARK lots that report a non-zero
            // total and a non-negative free count. For example, 20 total with 5 free shows "5/20"
            // and speaks both numbers. Every other lot shows only the total, and the busy
            // description is spoken when one exists.
            if (res.berthCount != 0 && res.berthIdleCount >= 0 && TYPE_PARK.equals(res.parkType)) {
                mBerthIdle.setText("剩余泊位/总泊位：");
                mBerthCountAndIdleCount.setText(res.berthIdleCount + "/" + res.berthCount);
                mapPresenter.startTTS(res.parkName + " 总泊位" + res.berthCount + "个剩余泊位" + res.berthIdleCount + "个");
            } else {
                mBerthIdle.setText("总泊位：");
                mBerthCountAndIdleCount.setText(res.berthCount + "");
                if(StringUtils.isEmpty(res.busyDesc)) {
                    mapPresenter.startTTS(res.parkName+" 总泊位"+res.berthCount+"个");
                }else{
                    mapPresenter.startTTS(res.parkName+" 总泊位"+res.berthCount+"个车位状态"+res.busyDesc);
                }
            }

            // The busy-description row is shown only for lots that are not TYPE_PARK and that have
            // a non-empty description.
            if(!StringUtils.isEmpty(res.busyDesc)&&!TYPE_PARK.equals(res.parkType)) {
                ll_park_busy_desc.setVisibility(View.VISIBLE);
            }else{
                ll_park_busy_desc.setVisibility(View.GONE);
            }

            mBusyDesc.setText(res.busyDesc);
            mSubsparkParkname.setText(res.parkName);
        }
    }
    /**
     * City from the last reverse geocode; onCameraChange passes it to the presenter's city lookup,
     * and it stays empty until the first geocode result.
     */
    private String city = "";
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int errorCode) {
        if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
            String str = regeocodeResult.getRegeocodeAddress().getFormatAddress().replace(regeocodeResult.getRegeocodeAddress().getProvince(),"").replace(regeocodeResult.getRegeocodeAddress().getCity(),"");
            city = regeocodeResult.getRegeocodeAddress().getCity();
            if(StringUtils.isEmpty(city)){
                city = regeocodeResult.getRegeocodeAddress().getProvince();
                str = regeocodeResult.getRegeocodeAddress().getFormatAddress().replace(regeocodeResult.getRegeocodeAddress().getProvince(),"");
            }
            tv_location_addr.setText(str);
             // The city coordinates are stored only after the city list has been loaded into
             // DataService.
             if(DataService.instance().mGetCityListRes != null){
                for(CityData cityData: DataService.instance().mGetCityListRes.cityList) {
                    if (cityData.cityName.equals(city)) {
                        AppData.setManualCityLatLng(cityData.cityName,cityData.latitude,cityData.longitude);
                    }
                }
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        String vparam = "";
        String action = "1052";
        long LStime = System.currentTimeMillis() / 1000;
        String ltime = String.valueOf(LStime);
        StatisticsUpload.addPath("", action, ltime, vparam);
        mCurrentSelectedMarker = marker;
        MarkerEntity markerEntity = (MarkerEntity) mCurrentSelectedMarker.getObject();
        if (markerEntity != null) {
            // The old selection has to be remembered before currMarkerEntity is replaced, or its
            // icon could not be restored.
            upMarkerEntity = currMarkerEntity;
            if (upMarkerEntity != null) {
                Marker upSelectMaker = mMarkers.get(upMarkerEntity.getKey());
                if (upSelectMaker != null&&upMarkerEntity.parkCount<=1) {
                    upSelectMaker.setIcon(iconUtil.getMarkerIconFor2(upMarkerEntity.icon, upMarkerEntity.parkCount, false, upMarkerEntity.lowestParkFee, showPrice));
                    upSelectMaker.setObject(upMarkerEntity);
                    mMarkers.put(upMarkerEntity.getKey(), upSelectMaker);
                }
            }

            currMarkerEntity = markerEntity;
            Marker currentSelectMaker = mMarkers.get(currMarkerEntity.getKey());
            currentSelectMaker.setIcon(iconUtil.getMarkerIconFor2(currMarkerEntity.icon, currMarkerEntity.parkCount, true, currMarkerEntity.lowestParkFee, showPrice));
            currentSelectMaker.setObject(currMarkerEntity);
            mMarkers.put(currMarkerEntity.getKey(), currentSelectMaker);
            if(!currMarkerEntity.icon.startsWith("P_ic_park")&&!currMarkerEntity.icon.startsWith("S_ic_park")) {
                mapPresenter.getParkdataAndShowDetail(mAmapManager.mAmap, markerEntity);
            }
        }
        if(markerEntity!=null&&mMarkers.get(markerEntity.getKey())!=null){
            mMarkers.get(markerEntity.getKey()).setVisible(true);
        }
        return true;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Each camera movement asks the presenter for the city list, using the city from the last
        // geocode.
        mapPresenter.getCityList(city);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition, VisibleRegion visibleRegion, double radius) {
        if (cameraPosition != null) {
            cameraChangeLatLng = cameraPosition.target;
        }
        hideMarker();
        mapPresenter.getParkDataAndAddMarker(visibleRegion, radius);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Clearing the selection makes the navigation button do nothing until another marker is
        // tapped.
        mCurrentSelectedMarker = null;
        hideMarker();
    }

    @Override
    public void onLocationGet(PositionEntity positionEntity) {

    }

    @Override
    public void showRedDot(boolean isNewOrder) {

    }
}
