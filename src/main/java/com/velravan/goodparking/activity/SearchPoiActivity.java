/*
 * Lets the user type or speak a destination and lists matching parking lots from the app's server,
 * followed by map POIs; while the box is empty it shows a recent-search list instead. A non-blank
 * edit, the search key, the search button or a resume with text runs doSearchServiceQuery. That
 * call clears the shared result list and queries the server with the current position, or a fixed
 * fallback. Its reply starts the asynchronous POI search, which appends to the same list, and
 * stale replies are dropped by comparing sequence or processing ids. Choosing a result saves its
 * title to the JSON history in shared preferences, broadcasts the item and closes the page.
 */
package com.velravan.goodparking.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyledor.lib.map.MapAssistant;
import com.cyledor.lib.utils.DensityUtil;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.velravan.goodparking.App;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.ConstConfig;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.HistorySearchItem;
import com.velravan.goodparking.protocol.SearchParkDataInfo;
import com.velravan.goodparking.protocol.data.ParkData;
import com.velravan.goodparking.protocol.response.SearchParkRes;
import com.velravan.goodparking.util.JsonParser;
import com.velravan.goodparking.util.PermissionsUtil;
import com.velravan.goodparking.view.EditTextWithDeleteAndYuyin;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索停车场及POI的页面
 */
public class SearchPoiActivity extends BaseActivity {
    /**
     * Holds the last POI result accepted by onPoiSearched.
     */
    private PoiResult mPoiResult = null;
    /**
     * Set only by the search button, so that searchAction shows a progress dialog for that path;
     * searchAction resets it after each query.
     */
    private boolean isSearch = false;
    /**
     * The query most recently started by doSearchQuery; onPoiSearched accepts only a result whose
     * query equals it.
     */
    private PoiSearch.Query mPoiQuery;
    private PoiSearch mPoiSearch;
    private EditTextWithDeleteAndYuyin mEdtPointOfInterest;
    private Intent intent;
    public static final String EXTRA_USER_INPUT_POI = "com.ralrevik.zhuji.USER_INPUT_POI";
    private ListView listView;
    private SharedPreferences spHistory;

    /**
     * Key under which the whole history list is stored as one JSON string.
     */
    private final String HISTORY_JSON = "history_json";
    private Gson gson;
    private VoiceToWord voice;
    private ImageView iv_back;
    private TextView tv_search;
    /**
     * History entries, newest first; replaced wholesale each time the preference JSON is reread.
     */
    private HistorySearchItem historyItems = new HistorySearchItem();
    /**
     * Shared result list: park rows from the server come first and POI rows are appended after
     * them; isServer tells the row adapter which kind each is.
     */
    public ArrayList<SearchParkDataInfo> searchParkDataInfos = new ArrayList();
    /**
     * Read from the launching intent and passed back unchanged in the result broadcast.
     */
    private boolean fromSubsActivity;
    /**
     * Incremented for every server search; a reply is processed only while the number it captured
     * still equals this field.
     */
    private int searchSeq = 0;
    String[] audio_permission = {Manifest.permission.RECORD_AUDIO};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_poi);
        intent = getIntent();
        fromSubsActivity = intent.getBooleanExtra("fromSubsActivity",false);
        spHistory = getSharedPreferences(ConstConfig.HISTORY_SERACH, MODE_PRIVATE);
        gson = new Gson();
        // The stored JSON defaults to an empty object when nothing has been saved yet.
        String json = spHistory.getString(HISTORY_JSON, "{}");
        historyItems = gson.fromJson(json, HistorySearchItem.class);
        if (historyItems.mList != null) {
            mHistoryAdapter.notifyDataSetChanged();
        }

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_search = (TextView) findViewById(R.id.tv_search);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks this as a button search so searchAction shows progress; typing and the
                // keyboard action leave it false.
                isSearch = true;
                searchAction();
            }
        });

        // 初始化查询结果的ListView
        listView = (ListView) findViewById(R.id.lstSearchResultView);
        // History is the initial content; doSearchServiceQuery swaps in the result adapter, and an
        // empty box swaps history back.
        listView.setAdapter(mHistoryAdapter);

        mEdtPointOfInterest = (EditTextWithDeleteAndYuyin) findViewById(R.id.edtPointOfInterest);
        mEdtPointOfInterest.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text reloads history from preferences, so entries saved meanwhile
                // appear, and reattaches the history adapter in place of the search results.
                if (TextUtils.isEmpty(s)) {
                    String json = spHistory.getString(HISTORY_JSON, "{}");
                    historyItems = gson.fromJson(json, HistorySearchItem.class);
                    if (historyItems.mList != null) {
                        mHistoryAdapter.notifyDataSetChanged();
                        listView.setAdapter(mHistoryAdapter);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A search runs on every edit that leaves non-blank text, including text set in
                // code by a history tap or a voice result.
                if (mEdtPointOfInterest.getText().toString().trim().length() != 0) {
                    searchAction();
                }
            }
        });

        mEdtPointOfInterest.setSearchYuyin(new EditTextWithDeleteAndYuyin.SearchYuyin() {
            @Override
            public void search() {
                // Recording permission is requested only when not yet granted; the answer comes
                // back through onRequestPermissionsResult to the callback below.
                if (ContextCompat.checkSelfPermission(SearchPoiActivity.this, audio_permission[0]) != PackageManager.PERMISSION_GRANTED) {
                    PermissionsUtil.getInstance().chekPermissions(SearchPoiActivity.this, audio_permission, new PermissionsUtil.IPermissionsResult() {
                        @Override
                        public void passPermissons() {
                            startSearchForAudio();
                        }

                        @Override
                        public void forbitPermissons() {
                            ToastUtil.showToast("App需要录音功能，请到 “设置 -> 应用信息 -> 权限” 允许授权，否则会影响您的使用");
                        }
                    });
                } else {
                    startSearchForAudio();
                }


            }
        });
        mEdtPointOfInterest.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false so
                // default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchAction();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void startSearchForAudio() {
        // A new recognizer wrapper is created on each call; voice keeps the latest one so its
        // dialog can be closed from the result callback.
        voice = new VoiceToWord(SearchPoiActivity.this, getString(R.string.ifly_app_id), new RecognizerDialogListener() {
            @Override
            public void onResult(RecognizerResult recognizerResult, boolean b) {
                String pointName = JsonParser.parseIatResult(recognizerResult.getResultString());
                if (StringUtils.isNotBlank(pointName)) {
                    // A result containing a Chinese or ASCII comma or full stop is ignored and the
                    // dialog stays open, so the box only receives a phrase without that
                    // punctuation.
                    if (!pointName.contains("，") && !pointName.contains("。")
                            && !pointName.contains(",") && !pointName.contains(".")) {
                        // Setting the text fires the text watcher, which starts a search; the
                        // cursor is then moved to the end.
                        mEdtPointOfInterest.setText(pointName);
                        mEdtPointOfInterest.setSelection(pointName.length());
                        if (voice != null) {
                            if (voice.iatDialog != null) {
                                voice.iatDialog.dismiss();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(SpeechError speechError) {

            }

        });
        voice.GetWordFromVoice();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards to the shared permission helper so the callback given to chekPermissions can
        // run.
        PermissionsUtil.getInstance().onRequestPermissionsResult(SearchPoiActivity.this, requestCode, permissions, grantResults);
    }

    /**
     * 搜索结果ListView的Adapter
     */
    private BaseAdapter mPoiListAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, otherwise its size.
            if (searchParkDataInfos == null) return 0;
            if (searchParkDataInfos != null && searchParkDataInfos.size() > 0) {
                return searchParkDataInfos.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // With no data a blank View is returned instead of a row.
            if (searchParkDataInfos != null && searchParkDataInfos.size() != 0) {
                if (convertView == null) {
                    convertView = View.inflate(getApplicationContext(), R.layout.item_poi, null);
                    holder = new ViewHolder();
                    holder.tv_poi = (TextView) convertView.findViewById(R.id.tv_poi);
                    holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
                    holder.tv_subsCount = (TextView) convertView.findViewById(R.id.tv_subsCount);
                    holder.tv_isBook = (TextView) convertView.findViewById(R.id.tv_isBook);
                    holder.tv_subDesc = (TextView) convertView.findViewById(R.id.tv_subDesc);
                    // The holder goes in the plain tag; the row's item is stored under a resource
                    // key later, so both tags coexist.
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                String busyDesc = searchParkDataInfos.get(position).busyDesc;
                String parkType = searchParkDataInfos.get(position).parkType;
                int berthCount = searchParkDataInfos.get(position).berthCount;
                int distance = searchParkDataInfos.get(position).distance;
                int bookableNum = searchParkDataInfos.get(position).bookableNum;
                int berthIdleCount = searchParkDataInfos.get(position).berthIdleCount;
                int isServer = searchParkDataInfos.get(position).isServer;
                int isBookable = searchParkDataInfos.get(position).isBookable;

                //判断车位是否实时更新
                if (isServer == 1) {
                    // When busyDesc is present the counts show and the state line is filled but
                    // kept hidden; without it the counts show only when berthCount is positive.
                    if (StringUtils.isNotBlank(busyDesc)) {
                        holder.tv_subsCount.setVisibility(View.VISIBLE);
                        holder.tv_subDesc.setVisibility(View.GONE);
                        holder.tv_subsCount.setText("剩余泊位/总泊位:" + berthIdleCount + "/" + berthCount);

                        holder.tv_subDesc.setText(getString(R.string.state) + "："+busyDesc);
                    } else {
                        if (berthCount>0) {
                            holder.tv_subsCount.setVisibility(View.VISIBLE);
                            holder.tv_subDesc.setVisibility(View.GONE);
                            holder.tv_subsCount.setText("剩余泊位/总泊位:" + berthIdleCount + "/" + berthCount);
                        } else {
                            holder.tv_subsCount.setVisibility(View.INVISIBLE);
                            holder.tv_subDesc.setVisibility(View.GONE);
                        }
                    }
                    //判断是否可预约
                    if (isBookable == 1) {
                        // The booking count shows only for a bookable park with berths and a
                        // non-negative bookableNum; e.g. berthCount 50 and bookableNum 0 shows the
                        // label with 0.
                        if (berthCount > 0 && bookableNum >= 0) {
                            holder.tv_isBook.setVisibility(View.VISIBLE);
                            holder.tv_isBook.setText(getString(R.string.available_berth) + bookableNum);
                        } else {
                            holder.tv_isBook.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        holder.tv_isBook.setVisibility(View.INVISIBLE);
                    }
                } else {//不提供服务
                    holder.tv_subsCount.setVisibility(View.GONE);
                    holder.tv_isBook.setVisibility(View.GONE);
                    holder.tv_subDesc.setVisibility(View.GONE);
                }

                //判断是否显示距离
                if (distance >= 0 ) {
                    holder.tv_distance.setVisibility(View.VISIBLE);
                    // Up to 999 the value is shown in metres; above that it becomes km with one
                    // decimal: 1234 gives 12.34, rounds to 12, then 1.2; 1950 gives 19.5, rounds
                    // to 20, then 2.0.
                    if (distance > 999) {
                        double temp = (double) distance;
                        double distance_km = Math.round((temp / 100))/10.0;
                        holder.tv_distance.setText(getString(R.string.distance) + distance_km + getString(R.string.unit_km));
                    } else {
                        holder.tv_distance.setText(getString(R.string.distance) + distance + getString(R.string.unit_metre));
                    }
                } else {
                    holder.tv_distance.setVisibility(View.GONE);
                }

                holder.tv_poi.setText(searchParkDataInfos.get(position).Title);

                convertView.setOnClickListener(onPoiItemClicked);
                // Read back by onPoiItemClicked when the row is tapped.
                convertView.setTag(R.id.searchTag, searchParkDataInfos.get(position));
                listView.setFooterDividersEnabled(true);
                return convertView;
            } else return new View(getApplicationContext());

        }

        private class ViewHolder {
            TextView tv_poi;
            TextView tv_distance;
            TextView tv_subsCount;
            TextView tv_isBook;
            TextView tv_subDesc;
        }
    };
    private View.OnClickListener onPoiItemClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the item that getView stored under searchTag.
            SearchParkDataInfo poiItem = (SearchParkDataInfo) v.getTag(R.id.searchTag);
            // Saves the tapped title to the history list before leaving the page.
            saveHistorySearch(poiItem.Title);

            Intent intent = new Intent();
            intent.putExtra("fromSubsActivity", fromSubsActivity);
            // The item travels as Gson JSON in the searchpoi extra of a broadcast with a fixed
            // action; the page then closes rather than returning an activity result.
            intent.putExtra("searchpoi", gson.toJson(poiItem));
            intent.setAction("gaochuangzhibo");
            sendBroadcast(intent);
            finishActivity();

        }
    };

    /**
     * 历史搜索ListView的Adapter
     */
    private BaseAdapter mHistoryAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // Two extra rows surround the entries: the title at 0 and the clear button last; e.g.
            // 3 entries give 5 rows, with entries at 1 to 3. A null or empty list shows nothing.
            if (historyItems.mList != null && historyItems.mList.size() != 0) {
                return historyItems.mList.size() + 2;
            }
            return 0;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            // Three view types: title, entry and clear-button footer, so the list recycles each
            // kind separately.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the title, the last position the footer, and everything between is an
            // entry.
            if (position == 0) return 0;
            return position == getCount() - 1 ? 2 : 1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = null;
            if (position == 0) {//历史搜索标题
                if (historyItems.mList.size() != 0) {
                    // The title row is built in code on every call rather than recycled.
                    convertView = new TextView(getApplicationContext());
                    ((TextView) convertView).setText(R.string.hint_search_history);
                    ((TextView) convertView).setHeight(DensityUtil.dip2px(SearchPoiActivity.this, 40));
                    ((TextView) convertView).setTextColor(Color.parseColor("#999999"));
                    convertView.setBackgroundColor(Color.parseColor("#ffffff"));
                    ((TextView) convertView).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    ((TextView) convertView).setPadding(30, 0, 0, 0);
                    view = convertView;
                } else {
                    view = new View(getApplicationContext());
                }
            } else {
                // A recycled view is reused only if it is a LinearLayout; otherwise a row is
                // inflated fresh.
                if (convertView == null || !(convertView instanceof LinearLayout)) {
                    convertView = View.inflate(getApplicationContext(), R.layout.item_history_search, null);
                    holder = new ViewHolder();
                    holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                if (position < getCount() - 1) {

                    // Position p maps to history index p - 1 because row 0 is the title.
                    String name = historyItems.mList.get(position - 1);
                    holder.tv_name.setText(name);
                    // The entry text is stored under secondTag for onHistoryItemClicked.
                    convertView.setTag(R.id.secondTag, name);
                    convertView.setOnClickListener(onHistoryItemClicked);

                } else if (position == getCount() - 1) {
                    if (historyItems.mList.size() != 0) {
                        // The footer row is restyled as a centred clear button.
                        listView.setFooterDividersEnabled(false);
                        holder.tv_name.setText(R.string.hint_clear_searchHis);
                        holder.tv_name.setGravity(Gravity.CENTER);
                        holder.tv_name.setTextSize(15);
                        holder.tv_name.setTextColor(Color.parseColor("#0097EF"));
                        holder.tv_name.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // clear() empties every key in this preference file; rereading
                                // then yields the default empty-object JSON, and the adapter
                                // refreshes.
                                spHistory.edit().clear().commit();
                                String json = spHistory.getString(HISTORY_JSON, "{}");
                                historyItems = gson.fromJson(json, HistorySearchItem.class);
                                mHistoryAdapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        return new View(getApplicationContext());
                    }
                }
                view = convertView;
            }
            return view;
        }

        private class ViewHolder {
            TextView tv_name;
        }
    };

    private View.OnClickListener onHistoryItemClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Takes the entry text that getView stored under secondTag.
            String name = (String) v.getTag(R.id.secondTag);
            // Puts the chosen entry in the box, which through the text watcher starts a search,
            // then moves the cursor to the end.
            mEdtPointOfInterest.setText(name);
            mEdtPointOfInterest.setSelection(name.length());
        }
    };

    public void finishActivity() {
        // Hides the soft keyboard for the focused view, if there is one, before finishing.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the page refreshes results for any text still in the box.
        if (mEdtPointOfInterest.getText().toString().length() > 0) {
            doSearchServiceQuery(mEdtPointOfInterest.getText().toString());
        }
    }

    /**
     * 按照目的地路径搜索
     */
    private void searchAction() {
        // Counts every attempt in the app-wide counter, including ones rejected for empty text.
        App.searchCount++;
        String newText = mEdtPointOfInterest.getText().toString().trim();
        if (newText.length() == 0) {
            ToastUtil.show(this, R.string.tip_ipnut_searchKey);
        } else {
            // Progress is shown only for a button search; onPoiSearched dismisses it.
            if (isSearch) {
                showProgress("");
            }
            doSearchServiceQuery(newText);
            isSearch = false;
        }

    }

    /**
     * 进行搜索服务调用
     */
    public void doSearchServiceQuery(final String newText) {

        final double currentLng;

        final double currentLat;

        // Falls back to fixed coordinates when there is no current location.
        if (MapAssistant.mCurrentLocation != null) {
            currentLng = MapAssistant.mCurrentLocation.getLongitude();
            currentLat = MapAssistant.mCurrentLocation.getLatitude();
        } else {
            currentLng = 120.164759;
            currentLat = 30.264330;
        }

        // Captured per call; a later call bumps searchSeq, so this call's reply is then ignored.
        final int seq = ++searchSeq;
        // The list is cleared and the result adapter attached before the request, so old results
        // vanish at once.
        searchParkDataInfos.clear();
        listView.setAdapter(mPoiListAdapter);
        // The server query takes the current city code together with the text and the position.
        DataService.instance().searchPark(DataService.instance().getCurrentCityCode(false), newText, currentLng, currentLat, new DataService.IResult() {
            @Override
            public void onResult(int code, String msg) {
                // 只处理最近一次发起的停车场搜索
                if (seq != searchSeq) {
                    return;
                }
                // Only code 200 adds rows, each copied from ParkData with isServer set to 1; on
                // any other code no park rows are added, but the POI search still runs.
                if (code == 200) {
                    SearchParkRes mSearchParkRes = DataService.instance().mSearchParkRes;
                    if (mSearchParkRes != null) {
                        for (ParkData parkData : mSearchParkRes.parkList) {
                            SearchParkDataInfo searchParkDataInfo = new SearchParkDataInfo();
                            searchParkDataInfo.Latitude = parkData.latitude;
                            searchParkDataInfo.Longitude = parkData.longitude;
                            searchParkDataInfo.Title = parkData.parkName;
                            searchParkDataInfo.berthCount = parkData.berthCount;
                            searchParkDataInfo.berthIdleCount = parkData.berthIdleCount;
                            searchParkDataInfo.isBookable = parkData.isBookable;
                            searchParkDataInfo.distance = parkData.distance;
                            searchParkDataInfo.bookableNum = parkData.bookableNum;
                            searchParkDataInfo.remainBookableNum = parkData.remainBookableNum;
                            searchParkDataInfo.busyDesc = parkData.busyDesc;
                            searchParkDataInfo.parkType = parkData.parkType;
                            searchParkDataInfo.isServer = 1;
                            searchParkDataInfos.add(searchParkDataInfo);
                        }
                    }
                }

                mPoiListAdapter.notifyDataSetChanged();
                // The map POI search starts only after the park reply, so POI rows land after the
                // park rows.
                doSearchQuery(newText);


            }
        });

    }


    /**
     * 开始进行poi搜索
     */
    private void doSearchQuery(String newText) {

        // Queries by keyword with no type filter in the adjusted current city name, asking for the
        // first page of up to 20 items.
        mPoiQuery = new PoiSearch.Query(newText, "", getCurrentCityName());
        // 设置每页最多返回多少条poiitem
        mPoiQuery.setPageSize(20);
        // 设置查第一页
        mPoiQuery.setPageNum(0);

        mPoiSearch = new PoiSearch(SearchPoiActivity.this, mPoiQuery);
        // The listener keeps the sProcessingId value from when the search starts; onPoiSearched
        // discards the result if that id has changed by the time it arrives.
        mPoiSearch.setOnPoiSearchListener(new PoiSearchResponse(sProcessingId));
        mPoiSearch.searchPOIAsyn();

    }

    /**
     * Returns the straight-line distance in metres from the current or fallback position to point,
     * truncated to int; POI rows use it, while park rows take their distance from the server.
     */
    public int getDistance(LatLonPoint point) {
        double currentLng;
        double currentLat;
        if (MapAssistant.mCurrentLocation != null) {
            currentLat = MapAssistant.mCurrentLocation.getLatitude();
            currentLng = MapAssistant.mCurrentLocation.getLongitude();
            MapAssistant.mCurrentLocation.getCityCode();
        } else {
            currentLng = 120.164759;
            currentLat = 30.264330;
        }
        int distance = (int) AMapUtils.calculateLineDistance(new LatLng(currentLat, currentLng), new LatLng(point.getLatitude(), point.getLongitude()));

        return distance;
    }

    /**
     * POI信息查询回调方法
     */
    private class PoiSearchResponse implements PoiSearch.OnPoiSearchListener {

        /**
         * The processing id this listener was created for, compared with sProcessingId when the
         * result arrives.
         */
        private long mProcessId=0;
        public PoiSearchResponse(long processId) {
            mProcessId=processId;
        }

        @Override
        public void onPoiItemSearched(PoiItem item, int rcode) {
        }

        /**
         * POI信息查询回调方法
         */
        @Override
        public void onPoiSearched(PoiResult result, int rcode) {
            // The progress dialog is dismissed before the stale check, so any reply hides it.
            dismissProgress();

            // 只处理最近一次发起的搜索
            if(mProcessId != sProcessingId)
            {
                return ;
            }
            // 1000 is treated as success; 27 and 32 show the network and key error messages, and
            // any other code is shown after a generic error text.
            if (rcode == 1000) {
                if (result != null && result.getQuery() != null) {// 搜索poi的结果
                    // A result for an earlier query is skipped, since mPoiQuery always holds the
                    // newest one.
                    if (result.getQuery().equals(mPoiQuery)) {// 是否是同一条
                        mPoiResult = result;
                        List<PoiItem> poiItems = mPoiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                        List<SuggestionCity> suggestionCities = mPoiResult
                                .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有搜索关键字相关的城市信息
                        // POIs are appended after the park rows with isServer 0 and a locally
                        // computed distance; when there are none but suggested cities exist,
                        // nothing is shown.
                        if (poiItems != null && poiItems.size() > 0) {
                            for (int i = 0; i < poiItems.size(); i++) {
                                SearchParkDataInfo searchParkDataInfo = new SearchParkDataInfo();
                                searchParkDataInfo.Latitude = poiItems.get(i).getLatLonPoint().getLatitude();
                                searchParkDataInfo.Longitude = poiItems.get(i).getLatLonPoint().getLongitude();
                                searchParkDataInfo.Title = poiItems.get(i).getTitle();
                                searchParkDataInfo.distance = getDistance(poiItems.get(i).getLatLonPoint());
                                searchParkDataInfo.isServer = 0;
                                searchParkDataInfos.add(searchParkDataInfo);
                            }
                        } else if (suggestionCities != null
                                && suggestionCities.size() > 0) {

                        } else {
                            // The no-data toast appears only if the park search produced nothing
                            // as well.
                            if (searchParkDataInfos.size() == 0) {
                                ToastUtil.show(SearchPoiActivity.this, R.string.tip_nosearchdata);
                            }

                        }
                        // Refreshes the list with the park rows plus the appended POIs.
                        mPoiListAdapter.notifyDataSetChanged();

                    }
                } else {
                    if (searchParkDataInfos.size() == 0) {
                        ToastUtil.show(SearchPoiActivity.this, R.string.tip_nosearchdata);
                    }
                }
            } else if (rcode == 27) {
                ToastUtil.show(SearchPoiActivity.this, R.string.error_net);
            } else if (rcode == 32) {
                ToastUtil.show(SearchPoiActivity.this, R.string.error_key);
            } else {
                ToastUtil.show(SearchPoiActivity.this, getString(R.string.error_other) + rcode);
            }

        }

    }

    public String getCurrentCityName() {
        // Normalizes the city name for the POI query: null becomes empty, names containing 临平 or
        // 余杭 become 余杭区, and 市区 is replaced by 市, so X市区 becomes X市.
        String cityName = DataService.instance().getCurrentCityName("");
        if (cityName == null) return "";
        if (cityName.contains("临平") || cityName.contains("余杭")) {
            cityName = "余杭区";
        }
        if (cityName.contains("市区")) {
            cityName = cityName.replace("市区", "市");
        }

        return cityName;
    }

    /**
     * 保存历史搜索地址
     */
    private void saveHistorySearch(String keyWord) {
        // Empty titles are not stored.
        if (TextUtils.isEmpty(keyWord))
            return;
        // Rereads from preferences first so changes made since the page opened are kept.
        String json = spHistory.getString(HISTORY_JSON, "{}");
        historyItems = gson.fromJson(json, HistorySearchItem.class);
        // Keeps at most 10 distinct entries, newest first: an existing keyword moves to the front,
        // e.g. [a, b, c] plus b gives [b, a, c]; a new keyword at size 10 drops the oldest at
        // index 9 before being inserted.
        if (historyItems.mList.contains(keyWord)) {
            int index = historyItems.mList.indexOf(keyWord);
            historyItems.mList.remove(index);
            historyItems.mList.add(0, keyWord);
        } else {
            if (historyItems.mList.size() == 10) {
                historyItems.mList.remove(9);
                historyItems.mList.add(0, keyWord);
            } else {
                historyItems.mList.add(0, keyWord);
            }
        }
        String SearchStr = gson.toJson(historyItems);
        // commit writes synchronously, so the list is saved before the broadcast and finish that
        // follow in onPoiItemClicked.
        spHistory.edit().putString(HISTORY_JSON, SearchStr).commit();
    }

}
