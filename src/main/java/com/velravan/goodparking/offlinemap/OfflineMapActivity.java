/*
 * Shows an offline map screen with two pages: every downloadable city grouped by province with a
 * search box, and the list of downloaded or in-progress cities with an auto-update switch as its
 * footer. One OfflineMapManager is built first and shared by both list adapters. Its download,
 * update-check and remove callbacks all post UPDATE_LIST to the handler, which refreshes whichever
 * page the ViewPager currently shows. The search result list reuses the downloaded-list adapter,
 * fed from searchCityList. Tab clicks and swipes both restyle the two tab labels, and on page 0
 * they show either the search results or the province list, depending on whether search text is
 * present.
 */
package com.velravan.goodparking.offlinemap;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyledor.lib.map.MapAssistant;
import com.cyledor.lib.utils.DensityUtil;
import com.cyledor.lib.utils.LogUtil;
import com.cyledor.lib.utils.ToastUtil;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.MapView;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.BaseActivity;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.view.EditTextWithDelete;
import com.velravan.goodparking.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class OfflineMapActivity extends BaseActivity implements OfflineMapManager.OfflineMapDownloadListener,
        View.OnClickListener, ViewPager.OnPageChangeListener {
    private ExpandableListView mAllOfflineMapList;
    private OfflineMapManager amapManager = null;// 离线地图下载的管理器
    /**
     * Group list handed to OfflineListAdapter; after initProvinceListAndCityMap, index 0 holds the
     * synthetic hot-city group, index 1 the group named "全国概要图", and every later index a province
     * with more than one city.
     */
    private List<OfflineMapProvince> provinceList = new ArrayList<OfflineMapProvince>();
    private MapView mapView;
    private OfflineListAdapter adapter;
    private ViewPager mContentViewPage;
    private PagerAdapter mPageAdapter;
    private TextView mDownloadText;
    private TextView mDownloadedText;
    private ListView mDownLoadedList;
    private OfflineDownloadedAdapter mDownloadedAdapter;
    private ImageView mBackImage;
    private View provinceContainer;
    private EditTextWithDelete edt_searchmapcity;//输入城市全拼、简拼或名称进行查找
    private ListView listview_search;// 搜索结果列表
    private View empty;//搜索结果为空提示界面
    private List<OfflineMapCity> searchCityList = new ArrayList<OfflineMapCity>();//搜索城市
    private ProgressDialog initDialog;

    /**
     * Message codes for handler; UPDATE_LIST is the one every manager callback sends to redraw the
     * visible page.
     */
    private static final int UPDATE_LIST = 0;
    private static final int SHOW_MSG = 1;
    private static final int DISMISS_INIT_DIALOG = 2;
    private static final int SHOW_INIT_DIALOG = 3;
    /**
     * Created with the activity on the main thread, so the no-argument Handler constructor binds
     * it to the main looper and every refresh or toast it performs runs there, whichever thread
     * posted the message.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_INIT_DIALOG:
                    if (initDialog != null)
                        initDialog.show();
                    break;
                case DISMISS_INIT_DIALOG:
                    // Closing the init dialog also queues an UPDATE_LIST so the visible list is
                    // redrawn afterwards.
                    initDialog.dismiss();
                    handler.sendEmptyMessage(UPDATE_LIST);
                    break;
                case UPDATE_LIST:
                    // Page 0 is the province list; when the search list is visible on it, the
                    // results are re-fed from searchCityList through the downloaded-list adapter
                    // so their download state updates too.
                    if (mContentViewPage.getCurrentItem() == 0) {
                        adapter.notifyDataSetChanged();
                        if (listview_search != null && listview_search.getVisibility() == View.VISIBLE) {
                            mDownloadedAdapter.notifyDataWithSearch(searchCityList);
                        }
                    } else {
                        // Any page other than 0 is treated as the downloaded list.
                        mDownloadedAdapter.notifyDataChange();
                    }
                    break;
                case SHOW_MSG:
                    // msg.obj must be a String here; onRemove builds such messages.
                    ToastUtil.show(OfflineMapActivity.this, (String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_map_layout);

        init();
    }

    /**
     * Order matters: the manager must exist before either list is built because both adapters and
     * the province loader use it; initDownloadedList runs before initAllCityList because
     * searchCity installs mDownloadedAdapter on the search list; and both page views must exist
     * before OfflinePagerAdapter receives them as pages 0 and 1.
     */
    private void init() {
        mapView = new MapView(this);
        // Passing this as the listener routes onDownload, onCheckUpdate and onRemove back to this
        // activity.
        amapManager = new OfflineMapManager(this, this);
        initDownloadedList();
        initAllCityList();
        mDownloadText = (TextView) findViewById(R.id.download_list_text);
        mDownloadedText = (TextView) findViewById(R.id.downloaded_list_text);
        mDownloadText.setOnClickListener(this);
        mDownloadedText.setOnClickListener(this);
        // Initial styling matches page 0 being current: white text on the active tab, blue on the
        // other.
        mDownloadText.setTextColor(Color.parseColor("#FFFFFF"));
        mDownloadedText.setTextColor(Color.parseColor("#0097EF"));
        mBackImage = (ImageView) findViewById(R.id.iv_back);
        mBackImage.setOnClickListener(this);
        mContentViewPage = (ViewPager) findViewById(R.id.content_viewpage);
        mPageAdapter = new OfflinePagerAdapter(mContentViewPage, provinceContainer, mDownLoadedList);
        mContentViewPage.setAdapter(mPageAdapter);
        mContentViewPage.setCurrentItem(0);
        mContentViewPage.setOnPageChangeListener(this);
    }

    /**
     * Builds the page-0 view: the grouped province list loaded from the manager, plus the search
     * box and result list that replace it while text is entered.
     */
    public void initAllCityList() {
        initProvinceListAndCityMap();

        provinceContainer = LayoutInflater.from(this).inflate(R.layout.offline_province_listview, null);
        mAllOfflineMapList = (ExpandableListView) provinceContainer.findViewById(R.id.province_download_list);//省列表
        edt_searchmapcity = (EditTextWithDelete) provinceContainer.findViewById(R.id.edt_searchmapcity);
        listview_search = (ListView) provinceContainer.findViewById(R.id.listview_search);
        empty = provinceContainer.findViewById(R.id.empty);
        // Must come after the views above are looked up, since the text watcher it adds reads and
        // toggles them.
        searchCity();

        adapter = new OfflineListAdapter(provinceList, amapManager, this);
        mAllOfflineMapList.setAdapter(adapter);
        // The adapter itself reacts to groups collapsing and expanding.
        mAllOfflineMapList.setOnGroupCollapseListener(adapter);
        mAllOfflineMapList.setOnGroupExpandListener(adapter);
        // A null indicator hides the default expand arrow.
        mAllOfflineMapList.setGroupIndicator(null);

        mAllOfflineMapList.setBackgroundColor(Color.parseColor("#cccccc"));

        // An alpha of 100 out of 255 makes the divider about 40% opaque.
        mAllOfflineMapList.getDivider().setAlpha(100);
    }

    /**
     * init ProvinceList, the list is all offline map cities
     */
    private void initProvinceListAndCityMap() {
        // This local shadows the field: provinceList here is the manager's raw list, while
        // this.provinceList is the output being built.
        List<OfflineMapProvince> provinceList;
        provinceList = amapManager.getOfflineMapProvinceList();
        // Two placeholders reserve indices 0 and 1, so multi-city provinces appended below start
        // at index 2; both are replaced by the synthetic groups at the end. Example: 5 raw
        // provinces of which 2 have a single city give 2 + 3 = 5 groups.
        this.provinceList.add(null);
        this.provinceList.add(null);
        List<OfflineMapCity> hotCitys = new ArrayList<OfflineMapCity>();
        List<OfflineMapCity> countrys = new ArrayList<OfflineMapCity>();

        //获取当前城市
        if (MapAssistant.mCurrentLocation != null && !TextUtils.isEmpty(MapAssistant.mCurrentLocation.getCity())) {
            // When a located city name is known and the manager has an entry for it, that entry
            // goes first in the hot group, with its city name overwritten by the located name.
            String curCity = MapAssistant.mCurrentLocation.getCity();
            OfflineMapCity curOfflineMapCity = amapManager.getItemByCityName(curCity);
            if (curOfflineMapCity != null) {
                curOfflineMapCity.setCity(curCity);
                hotCitys.add(curOfflineMapCity);
            }
        }

        for (int i = 0; i < provinceList.size(); i++) {
            OfflineMapProvince province = provinceList.get(i);
            // Provinces with several cities stay as their own group; single-city ones are
            // flattened into one of the two synthetic groups.
            if (province.getCityList().size() != 1) {
                this.provinceList.add(province);
            } else {
                // Every single-city province goes into hotCitys, except one whose name contains
                // "全国概要图", which goes into countrys.
                String name = province.getProvinceName();
                if (name.contains("香港")) {
                    hotCitys.addAll(province.getCityList());
                } else if (name.contains("澳门")) {
                    hotCitys.addAll(province.getCityList());
                } else if (name.contains("全国概要图")) {
                    countrys.addAll(province.getCityList());
                } else {
                    hotCitys.addAll(province.getCityList());

                }
            }
        }
        // Replace the placeholders; the hot group must stay at index 0 and the overview group at
        // index 1.
        OfflineMapProvince hotProvince = new OfflineMapProvince();
        hotProvince.setProvinceName("热门城市");
        hotProvince.setCityList(hotCitys);
        this.provinceList.set(0, hotProvince);
        OfflineMapProvince allProvince = new OfflineMapProvince();
        allProvince.setProvinceName("全国概要图");
        allProvince.setCityList(countrys);
        this.provinceList.set(1, allProvince);
    }

    /**
     * search the city from OfflineMapCity
     */
    private void searchCity() {
        // The search list shares mDownloadedAdapter, so that adapter must already exist when this
        // runs.
        listview_search.setAdapter(mDownloadedAdapter);
        edt_searchmapcity.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each change rebuilds searchCityList from scratch; an empty field restores the
                // province list instead.
                if (s.toString().length() > 0) {
                    searchCityList.clear();
                    // Scans every group, including the two synthetic ones; the contains checks
                    // keep a city already added from another group from being added again.
                    for (int i = 0; i < provinceList.size(); i++) {
                        OfflineMapProvince province = provinceList.get(i);
                        // Skips null entries, such as the index 0 and 1 placeholders if they were
                        // never replaced.
                        if (province != null) {
                            List<OfflineMapCity> cities = province.getCityList();
                            for (int j = 0; j < cities.size(); j++) {
                                OfflineMapCity cityName = cities.get(j);
                                if (s.equals(cityName.getPinyin()) || s.equals(cityName.getCity()) || s.equals(cityName.getJianpin())) {
                                    if (!searchCityList.contains(cityName)) {
                                        searchCityList.add(cityName);
                                    }
                                } else if (cityName.getPinyin().contains(s) || cityName.getJianpin().contains(s) || cityName.getCity().contains(s)) {
                                    if (!searchCityList.contains(cityName)) {
                                        searchCityList.add(cityName);
                                    }
                                }
                            }
                        }
                    }
                    // While text is present, the results replace the province list on page 0.
                    mAllOfflineMapList.setVisibility(View.GONE);
                    listview_search.setVisibility(View.VISIBLE);
                    if (searchCityList.size() == 0) {
                        // With no matches the ListView shows empty in its place; otherwise the
                        // prompt is hidden.
                        listview_search.setEmptyView(empty);
                    } else {
                        empty.setVisibility(View.GONE);
                    }
                    // Feeds the results to the shared adapter so the search list redraws.
                    mDownloadedAdapter.notifyDataWithSearch(searchCityList);

                } else {
                    searchCityList.clear();
                    listview_search.setVisibility(View.GONE);
                    empty.setVisibility(View.GONE);
                    mAllOfflineMapList.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
    }

    /**
     * 初始化下载完成页面
     */
    public void initDownloadedList() {
        // Builds page 1: the downloaded-cities list with the auto-update switch as a footer. It
        // also creates mDownloadedAdapter, which the search list uses as well.
        mDownLoadedList = (ListView) LayoutInflater.from(this).inflate(R.layout.offline_downloaded_list, null);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        mDownLoadedList.setLayoutParams(layoutParams);

        // 自动更新设置
        RelativeLayout autoUpdateLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams autoUpdateParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 40));
        autoUpdateParams.setMargins(0, 30, 0, 10);
        View autoUpdateView = View.inflate(getApplicationContext(), R.layout.layout_offlinemapupdate, null);
        autoUpdateView.setLayoutParams(autoUpdateParams);
        SwitchButton autoUpdateButton = (SwitchButton) autoUpdateView.findViewById(R.id.sb_offlinemap_update);
        String autoUpdateStatus = AppData.getOfflineMapAutoUpdate();
        // A stored "1" shows the switch off; any other value, including none, shows it on.
        if (!TextUtils.isEmpty(autoUpdateStatus) && "1".equals(autoUpdateStatus)) {
            autoUpdateButton.setmSwitchOn(false);
        } else {
            autoUpdateButton.setmSwitchOn(true);
        }
        // Consuming ACTION_MOVE keeps drag gestures from reaching the switch; other events return
        // false, so taps still reach its own handling.
        autoUpdateButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });
        autoUpdateButton.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(SwitchButton sb, boolean state) {
                // On is stored as "0" and off as "1", the same mapping used to set the initial
                // position above, so the stored flag and the shown position stay consistent.
                if (state) {
                    AppData.setOfflineMapAutoUpdate("0");
                    ToastUtil.show(OfflineMapActivity.this, "自动更新关闭");
                } else {
                    AppData.setOfflineMapAutoUpdate("1");
                    ToastUtil.show(OfflineMapActivity.this, "自动更新开启");
                }
            }
        });
        autoUpdateLayout.addView(autoUpdateView);
        // Passing false for isSelectable keeps the footer from being clicked as a list item.
        mDownLoadedList.addFooterView(autoUpdateLayout, null, false);
        mDownLoadedList.setFooterDividersEnabled(false);

        // Shares the activity's manager, so the list reflects the same download state that the
        // callbacks report.
        mDownloadedAdapter = new OfflineDownloadedAdapter(this, amapManager);

        mDownLoadedList.setAdapter(mDownloadedAdapter);
    }

    /**
     * 暂停所有下载任务
     */
    private void stopAll() {
        // Does nothing if the manager has not been created.
        if (amapManager != null) {
            amapManager.stop();
        }
    }

    /**
     * 手动重新下载所有暂停的任务
     */
    private void startAllInPause() {
        if (amapManager == null) {
            return;
        }
        // Only entries in PAUSE are restarted; a failure on one city is printed and the loop moves
        // on to the next.
        List<OfflineMapCity> downloadingList = amapManager.getDownloadingCityList();
        for (OfflineMapCity city : downloadingList) {
            if (city.getState() == OfflineMapStatus.PAUSE) {
                try {
                    amapManager.downloadByCityName(city.getCity());
                } catch (AMapException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除所有暂停的任务
     */
    private void cancelAll() {
        if (amapManager == null) {
            return;
        }
        // Removes only paused entries from the downloading list; the result of each removal
        // arrives later through onRemove.
        List<OfflineMapCity> downloadingList = amapManager.getDownloadingCityList();
        for (OfflineMapCity city : downloadingList) {
            if (city.getState() == OfflineMapStatus.PAUSE) {
                amapManager.remove(city.getCity());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the map view and the manager, and closes the dialog if one was created.
        super.onDestroy();
        if (mapView != null)
            mapView.onDestroy();
        if (amapManager != null)
            amapManager.destroy();
        if (initDialog != null) {
            initDialog.dismiss();
            initDialog.cancel();
        }
    }

    /**
     * Debug helper that logs the name and state of each downloading city and each downloaded city.
     */
    private void logList() {
        ArrayList<OfflineMapCity> downloadingOfflineMapCities = amapManager.getDownloadingCityList();
        for (OfflineMapCity c : downloadingOfflineMapCities) {
            LogUtil.i("amap-city-loading: ", (c.getCity() + "," + c.getState()));
        }
        ArrayList<OfflineMapCity> downloadOfflineMapCities = amapManager.getDownloadOfflineMapCityList();
        for (OfflineMapCity c : downloadOfflineMapCities) {
            LogUtil.i("amap-city-loaded: ", (c.getCity() + "," + c.getState()));
        }
    }

    @Override
    public void onDownload(int status, int completeCode, String downName) {
        switch (status) {
            case OfflineMapStatus.SUCCESS:
                handler.sendEmptyMessage(UPDATE_LIST);
                break;
            case OfflineMapStatus.LOADING:
                LogUtil.d("amap-download", "download: " + completeCode + "%," + downName);
                handler.sendEmptyMessage(UPDATE_LIST);
                break;
            case OfflineMapStatus.UNZIP:
                LogUtil.d("amap-unzip", "unzip: " + completeCode + "%," + downName);
                handler.sendEmptyMessage(UPDATE_LIST);
                break;
            case OfflineMapStatus.WAITING:
                LogUtil.d("amap-waiting", "WAITING: " + completeCode + "%," + downName);
                handler.sendEmptyMessage(UPDATE_LIST);
                break;
            case OfflineMapStatus.PAUSE:
                LogUtil.d("amap-pause", "pause: " + completeCode + "%," + downName);
                handler.sendEmptyMessage(UPDATE_LIST);
                break;
            case OfflineMapStatus.STOP:
                handler.sendEmptyMessage(UPDATE_LIST);
                break;
            case OfflineMapStatus.ERROR:
                LogUtil.e("amap-download", "download:  ERROR " + downName);
                handler.sendEmptyMessage(UPDATE_LIST);
                break;
            case OfflineMapStatus.EXCEPTION_AMAP:
                LogUtil.e("amap-download", "download:  EXCEPTION_AMAP " + downName);
                handler.sendEmptyMessage(UPDATE_LIST);
                break;
            case OfflineMapStatus.EXCEPTION_NETWORK_LOADING:
                LogUtil.e("amap-download", "download:  EXCEPTION_NETWORK_LOADING " + downName);
                // A network failure also shows a toast and pauses the manager's downloads before
                // the refresh.
                Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
                amapManager.pause();
                handler.sendEmptyMessage(UPDATE_LIST);
                break;
            case OfflineMapStatus.EXCEPTION_SDCARD:
                LogUtil.e("amap-download", "download:  EXCEPTION_SDCARD " + downName);
                handler.sendEmptyMessage(UPDATE_LIST);
                break;
            default:
                handler.sendEmptyMessage(UPDATE_LIST);
                break;
        }
    }

    @Override
    public void onCheckUpdate(boolean hasNew, String name) {
        LogUtil.i("amap-demo", "onCheckUpdate " + name + " : " + hasNew);
        // With no update only a toast appears; with one, the list refreshes.
        if(!hasNew) {

        	ToastUtil.show(OfflineMapActivity.this, "暂无更新");
        } else {
        	handler.sendEmptyMessage(UPDATE_LIST);
        }
    }

    @Override
    public void onRemove(boolean success, String name, String describe) {
        LogUtil.i("amap-demo", "onRemove " + name + " : " + success + " , " + describe);
        // The refresh is queued before the result toast, so the list redraws first.
        handler.sendEmptyMessage(UPDATE_LIST);

        // The text travels in msg.obj, and the SHOW_MSG case casts it back to String.
        android.os.Message msg = new android.os.Message();
        msg.what = SHOW_MSG;
        if (success) {
            msg.obj = "删除成功";
        } else {
            msg.obj = "删除失败";
        }
        handler.sendMessage(msg);

    }

    @Override
    public void onClick(View v) {
        // Tab clicks here and swipes in onPageSelected apply the same styling.
        if (v.equals(mDownloadText)) {
            // Padding is read before setBackgroundResource because a new background drawable can
            // replace the view's padding. It is then reapplied to both tabs, using the left value
            // for both sides and the top value for top and bottom.
            int paddingLeftOrRight = mDownloadText.getPaddingLeft();
            int paddingTestOrBottom = mDownloadText.getPaddingTop();
            mContentViewPage.setCurrentItem(0);
            mDownloadText.setBackgroundResource(R.drawable.offlinearrow_tab1_pressed);
            mDownloadedText.setBackgroundResource(R.drawable.offlinearrow_tab2_normal);
            mDownloadText.setTextColor(Color.parseColor("#FFFFFF"));
            mDownloadedText.setTextColor(Color.parseColor("#0097EF"));
            mDownloadedText.setPadding(paddingLeftOrRight, paddingTestOrBottom,
                    paddingLeftOrRight, paddingTestOrBottom);
            mDownloadText.setPadding(paddingLeftOrRight, paddingTestOrBottom,
                    paddingLeftOrRight, paddingTestOrBottom);

            // Returning to page 0 shows the search results if text remains; otherwise it shows the
            // province list with its adapter reattached.
            if (edt_searchmapcity.getText().toString().length() > 0) {
                listview_search.setVisibility(View.VISIBLE);
                listview_search.setAdapter(mDownloadedAdapter);
                mDownloadedAdapter.notifyDataWithSearch(searchCityList);
            } else {
                listview_search.setVisibility(View.GONE);
                mAllOfflineMapList.setVisibility(View.VISIBLE);
                mAllOfflineMapList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } else if (v.equals(mDownloadedText)) {
            int paddingLeftOrRight = mDownloadedText.getPaddingLeft();
            int paddingTestOrBottom = mDownloadedText.getPaddingTop();
            mContentViewPage.setCurrentItem(1);
            mDownloadText.setBackgroundResource(R.drawable.offlinearrow_tab1_normal);
            mDownloadedText.setBackgroundResource(R.drawable.offlinearrow_tab2_pressed);
            mDownloadText.setTextColor(Color.parseColor("#0097EF"));
            mDownloadedText.setTextColor(Color.parseColor("#FFFFFF"));
            mDownloadedText.setPadding(paddingLeftOrRight, paddingTestOrBottom,
                    paddingLeftOrRight, paddingTestOrBottom);
            mDownloadText.setPadding(paddingLeftOrRight, paddingTestOrBottom,
                    paddingLeftOrRight, paddingTestOrBottom);

            // Refreshes the downloaded list as it becomes visible.
            mDownloadedAdapter.notifyDataChange();
        } else if (v.equals(mBackImage)) {
            finish();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Runs after a swipe, or after a setCurrentItem that changes the page, so the tabs stay
        // styled to match; 0 is the province page and 1 the downloaded page. Padding is taken from
        // the downloaded tab before the backgrounds change and is reapplied to both tabs at the
        // end.
        int paddingLeftOrRight = mDownloadedText.getPaddingLeft();
        int paddingTestOrBottom = mDownloadedText.getPaddingTop();
        switch (arg0) {
            case 0:
                mDownloadText.setBackgroundResource(R.drawable.offlinearrow_tab1_pressed);
                mDownloadedText.setBackgroundResource(R.drawable.offlinearrow_tab2_normal);
                mDownloadText.setTextColor(Color.parseColor("#FFFFFF"));
                mDownloadedText.setTextColor(Color.parseColor("#0097EF"));
                if (edt_searchmapcity.getText().toString().length() > 0) {
                    listview_search.setVisibility(View.VISIBLE);
                    listview_search.setAdapter(mDownloadedAdapter);
                    mDownloadedAdapter.notifyDataWithSearch(searchCityList);
                } else {
                    listview_search.setVisibility(View.GONE);
                    mAllOfflineMapList.setVisibility(View.VISIBLE);
                    mAllOfflineMapList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 1:
                mDownloadText.setBackgroundResource(R.drawable.offlinearrow_tab1_normal);
                mDownloadedText.setBackgroundResource(R.drawable.offlinearrow_tab2_pressed);
                mDownloadedAdapter.notifyDataChange();
                mDownloadText.setTextColor(Color.parseColor("#0097EF"));
                mDownloadedText.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            default:
                break;
        }
        // A refresh is queued for whichever page is now current.
        handler.sendEmptyMessage(UPDATE_LIST);
        mDownloadedText.setPadding(paddingLeftOrRight, paddingTestOrBottom,
                paddingLeftOrRight, paddingTestOrBottom);
        mDownloadText.setPadding(paddingLeftOrRight, paddingTestOrBottom,
                paddingLeftOrRight, paddingTestOrBottom);
    }

}
