/*
 * Runs the launch screen: it starts background work (city list, one-shot location with weather
 * lookups, push registration with tags, system parameters) and then decides how long to stay
 * before moving on. An optional downloaded ad image fades in with a skip countdown; otherwise a
 * short fixed wait follows the splash animation. When the countdown ends, handler message 200
 * either shows a first-run guide pager or sends message 100, which polls three boolean flags every
 * 500 ms until all are true and then opens the main screen. The guide path sets two of those flags
 * to false, so leaving the guide happens only through its own buttons.
 */
package com.velravan.goodparking.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyledor.lib.map.LocationWapper;
import com.cyledor.lib.map.MapAssistant;
import com.cyledor.lib.map.OnMapGetListener;
import com.cyledor.lib.map.PositionEntity;
import com.cyledor.lib.utils.LogUtil;
import com.cyledor.lib.utils.SpUtils;
import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.android.gexinLib.GeTuiPushManager;
import com.velravan.goodparking.App;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.ConstConfig;
import com.velravan.goodparking.config.KeyValueDb;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.data.CityData;
import com.velravan.goodparking.protocol.response.SystemParamsRes;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The flags isAnimationFinish, toMainActivityNow and isGuideFinish are shared between the
 * animation listener, the handler, the click handlers and the guide pager, and together decide
 * when toMainActivity may run.
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Prefixes for the push tags built in getPushTagParam; each tag is a prefix followed by a
     * value, for example TAG_DEVICE plus "Android".
     */
    private static final String TAG_VERSION = "CHINAPARKING_VERSION_";
    private static final String TAG_CHANNEL = "CHINAPARKING_CHANNEL_";
    private static final String TAG_AREACODE = "CHINAPARKING_AREACODE_";
    private static final String TAG_DEVICE = "CHINAPARKING_DEVICE_";
    /**
     * 引导页之后跳转下一界面Class类
     */
    protected static final Class<?> NEXT_ACTIVITY_CLASS = MainActivity.class;

    /**
     * 引导页图资源引用
     */
    protected static final int[] GUIDE_PICS_RES = new int[]{
            R.drawable.pic_guide_01, R.drawable.pic_guide_02,
            R.drawable.pic_guide_03};
    /**
     * 欢迎页图资源引用
     */
    protected final static int SPLASH_PIC_RES = R.drawable.pic_splash;

    protected final static long SPLASH_DURATION = 1000;

    /**
     * Location helper obtained in location(); its listener starts the weather lookups once a
     * position arrives.
     */
    private LocationWapper locationWapper = null;
    private Animation inAnimation;

    /**
     * Handler on the thread that creates the activity; message 200 starts the guide decision and
     * message 100 polls until leaving for the main screen is allowed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 100:// 判断何时去主页面
                    // All three flags must be true; during the guide two of them stay false, so
                    // this branch is only reached when no guide is shown.
                    if (isAnimationFinish && toMainActivityNow
                            && isGuideFinish) {
                        toMainActivity();
                    } else {
                        // Not ready yet, so check again in 500 ms; onDestroy clears these pending
                        // messages.
                        this.sendEmptyMessageDelayed(100, 500);
                    }
                    break;
                case 200:// 判断何时去引导页
                    // Sent by countTimeRunnable once the countdown reaches zero.
                    setGuideMethod();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 引导页ViewPager
     */
    private ViewPager mViewPagerGuide = null;
    /**
     * 底部引导小圆点图片数组
     */
    private ImageView[] dotImageViews;
    /**
     * 底部圆点容器
     */
    private LinearLayout dotgroup;

    /**
     * 图片动画是否完成
     */
    private boolean isAnimationFinish = false;
    /**
     * 控制是否马上跳转到主页面
     */
    private boolean toMainActivityNow = true;
    /**
     * 引导页是否完成
     */
    private boolean isGuideFinish = true;
    /**
     * 引导页视图集合
     */
    private ArrayList<View> viewContainter;
    /**
     * Last system parameters received with code 200, also saved as JSON through AppData.
     */
    public SystemParamsRes mSystemParamsRes;
    // 秒数
    private long adshowtime;
    /**
     * Its tag is "1" when a downloaded ad image was decoded and shown, and "0" otherwise; the
     * countdown and animation listener branch on it.
     */
    private ImageView iv_add;
    private TextView tv_countime;
    private RelativeLayout rl_countime;
    /**
     * Ticks once per second through mHandler, counting adshowtime down to zero and then sending
     * message 200.
     */
    Runnable countTimeRunnable = new Runnable() {

        @Override
        public void run() {
            if (adshowtime >= 1) {
                // The tag is set in every branch of onCreate before the animation can end, so
                // getTag() is not null here.
                if (iv_add.getTag().equals("1")) {
                    tv_countime.setVisibility(View.VISIBLE);
                    // Pads to two digits, so 5 seconds shows "05" followed by the skip text and 12
                    // shows "12".
                    if (adshowtime < 10) {
                        tv_countime.setText("0" + adshowtime + " " + getString(R.string.skip));
                    } else {
                        tv_countime.setText(adshowtime + " " + getString(R.string.skip));
                    }

                }
                // Example with the default 5: ticks show 05, 04, 03, 02, 01, one second apart,
                // then the sixth run finds 0 and leaves this branch.
                adshowtime--;
                mHandler.postDelayed(this, 1000);
            } else {
                // Countdown over: hide the skip area and hand control to setGuideMethod through
                // message 200.
                rl_countime.setVisibility(View.GONE);
                tv_countime.setVisibility(View.GONE);
                Message msg = Message.obtain();
                msg.what = 200;
                mHandler.sendMessage(msg);
            }
        }
    };
    /**
     * Device id chosen on a first run by setGuideMethod; it stays null on runs where the guide is
     * skipped.
     */
    public static String DEVICE_ID;

    /**
     * 判断是否显示引导页
     */
    protected boolean isToShowGuildPics() {
        // A missing value defaults to 0, so a fresh install shows the guide until toMainActivity
        // stores 1.
        int isFirst = KeyValueDb.getLastInstance().getValueAsInteger("Entry",
                "GuideFinish", 0);
        return isFirst == 0;
    }

    /**
     * 设置下次不进来
     */
    protected void setNotShowGuildNextRun() {
        // Called from toMainActivity, so any exit to the main screen marks the guide as seen.
        KeyValueDb.getLastInstance().setValue("Entry", "GuideFinish", 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setTranslucentStatus(this, false);
        MobclickAgent.openActivityDurationTrack(false);
        // Both requests are started before the push tags are built, so getPushTagParam can use
        // their cached results if they are already present.
        getCityList();
        // 定位
        location();
        GeTuiPushManager.getInstance().initialize(getApplicationContext());
        // Registers the four tags from getPushTagParam (area code, device, version, channel) with
        // the push service.
        GeTuiPushManager.getInstance().setTags(SplashActivity.this, getPushTagParam());
        try {
            // getActionBar() can return null when the theme has no action bar; the resulting
            // exception is swallowed.
            getActionBar().hide();
        } catch (Throwable e) {
        }
        getSystemParams();
        iv_add = (ImageView) findViewById(R.id.iv_add);
        tv_countime = (TextView) findViewById(R.id.tv_countime);
        rl_countime = (RelativeLayout) findViewById(R.id.rl_countime);
        String adShowTime = AppData.getAdShowDuration();
        // An empty stored ad duration falls back to 5 seconds.
        adshowtime = Long.parseLong(TextUtils.isEmpty(adShowTime) ? "5" : adShowTime);
        inAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_add);
        // The animation end starts the countdown; which length it uses depends on the image tag.
        inAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isAnimationFinish = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Marks one of the three conditions checked by message 100.
                isAnimationFinish = true;
                if (iv_add.getTag().equals("1")) {
                    mHandler.post(countTimeRunnable);
                } else if (iv_add.getTag().equals("0")) {

                    // Without an ad the wait is fixed: from 2 the runnable ticks at 0 s and 1 s
                    // and reaches 0 at 2 s, so message 200 is sent about two seconds after the
                    // animation.
                    adshowtime = 2;
                    mHandler.post(countTimeRunnable);
                }
            }
        });
        // Path of a previously downloaded ad image; the ad is shown only if the file exists and
        // decodes to a bitmap.
        String imagePath = AppData.getAdAddress();
        File file = new File(imagePath);
        if (file.exists()) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                if (bitmap != null) {
                    // Clears the default background resource so only the ad bitmap is drawn,
                    // stretched to fill the view.
                    iv_add.setBackgroundResource(0);
                    iv_add.setImageBitmap(bitmap);
                    iv_add.setScaleType(ImageView.ScaleType.FIT_XY);
                    iv_add.setTag("1");
                    // The ad fades in over 2000 ms, against 1000 ms in each no-ad branch.
                    inAnimation.setDuration(2000);
                    iv_add.setAnimation(inAnimation);
                    // Shows the skip area and makes both the image and the skip area clickable,
                    // handled in onClick.
                    rl_countime.setVisibility(View.VISIBLE);
                    tv_countime.setTextColor(Color.parseColor("#FFFFFF"));
                    iv_add.setOnClickListener(this);
                    rl_countime.setOnClickListener(this);

                } else {
                    // decodeFile returned null, so treat it as no ad.
                    iv_add.setTag("0");
                    inAnimation.setDuration(1000);
                    iv_add.setAnimation(inAnimation);
                }
            } catch (Exception e) {
                // Any failure while decoding or setting the image also falls back to the no-ad
                // path.
                iv_add.setTag("0");
                inAnimation.setDuration(1000);
                iv_add.setAnimation(inAnimation);
            }
        } else {
            iv_add.setTag("0");
            inAnimation.setDuration(1000);
            iv_add.setAnimation(inAnimation);
        }
    }

    /**
     * Builds the four push tags; the area code comes from the cached city list matched against the
     * located city, or else from the saved current-city JSON, and stays "NONE" when neither gives
     * one.
     */
    private String[] getPushTagParam() {
        String areaCode = "NONE";
        // The saved-city fallback is used only when the location or the city list is missing; if
        // both exist but no name matches, the result is still "NONE".
        if (MapAssistant.mCurrentLocation != null && DataService.instance().mGetCityListRes != null) {
            String mCity = MapAssistant.mCurrentLocation.getCity();
            List<CityData> mData = DataService.instance().mGetCityListRes.cityList;
            // Every entry is checked without breaking, so if names repeat the last match wins.
            for (CityData data : mData) {
                if (data.cityName.equals(mCity)) {
                    areaCode = data.cityCode;
                }
            }

        } else {
            String json = AppData.getCurrentCityData();
            if (!TextUtils.isEmpty(json)) {
                CityData mCityData = DataService.instance().gson.fromJson(json, CityData.class);
                if (mCityData != null) {
                    areaCode = mCityData.cityCode;

                }

            }
        }

        // Example: an area code "0571" gives TAG_AREACODE followed by "0571"; the leading empty
        // append adds nothing.
        StringBuilder mBuilder1 = new StringBuilder();
        mBuilder1.append("");
        mBuilder1.append(TAG_AREACODE).append(areaCode);

        StringBuilder mBuilder2 = new StringBuilder();
        mBuilder2.append("").append(TAG_DEVICE)
                .append("Android");

        String version = App.instance().getAppVersionCode() + "";
        StringBuilder mBuilder3 = new StringBuilder();
        mBuilder3.append("").append(TAG_VERSION)
                .append(version);

        // An empty channel number from App is reported as "NONE".
        String channel = "NONE";
        if (!TextUtils.isEmpty(App.instance().getChanelNo()))
            channel = App.instance().getChanelNo();
        StringBuilder mBuilder4 = new StringBuilder();
        mBuilder4.append("").append(TAG_CHANNEL)
                .append(channel);
        // Order is area code, device, version, channel.
        String[] param = new String[]{mBuilder1.toString(),
                mBuilder2.toString(), mBuilder3.toString(), mBuilder4.toString()};
        return param;
    }

    /**
     * Requests one location fix; when it arrives, live weather and a forecast for the current city
     * are looked up and cached in shared preferences.
     */
    private void location() {
        locationWapper = LocationWapper
                .getInstance(getApplicationContext());
        // The MapAssistant is kept in ConstConfig.mMapAssistant, where other code can reach it.
        ConstConfig.mMapAssistant = new MapAssistant(SplashActivity.this, null,
                locationWapper);
        locationWapper.setOnLocationGetListener(new OnMapGetListener() {
            @Override
            public void onRegecodeGet(PositionEntity entity) {
            }

            @Override
            public void onLocationGet(PositionEntity entity) {
                // Weather is fetched only for a real position; a null entity does nothing.
                if (entity != null) {
                    // Two queries for the same city, live and forecast, each with its own
                    // WeatherSearch and listener, since each listener handles only one result
                    // type.
                    WeatherSearchQuery mquery = new WeatherSearchQuery(DataService.instance().getCurrentLocationCityName(), WeatherSearchQuery.WEATHER_TYPE_LIVE);
                    WeatherSearchQuery query = new WeatherSearchQuery(DataService.instance().getCurrentLocationCityName(), WeatherSearchQuery.WEATHER_TYPE_FORECAST);
                    WeatherSearch mWeatherSearch = new WeatherSearch(SplashActivity.this);
                    WeatherSearch mweatherSearch = new WeatherSearch(SplashActivity.this);
                    mWeatherSearch.setOnWeatherSearchListener(new WeatherSearch.OnWeatherSearchListener() {
                        @Override
                        public void onWeatherLiveSearched(LocalWeatherLiveResult liveWeatherResult, int rCode) {

                            // A missing result or live result is ignored, leaving any earlier
                            // cached values in place.
                            if (liveWeatherResult == null || liveWeatherResult.getLiveResult() == null) {
                                return;
                            }
                            String weather = liveWeatherResult.getLiveResult().getWeather();//天气
                            String temperature = liveWeatherResult.getLiveResult().getTemperature();//实时温度
                            String shi = DataService.instance().getCurrentLocationCityName();
                            if (shi.contains("市")) {
                                shi = shi.replace("市", "");
                            }
                            // Live weather text and temperature are saved under "weather" and
                            // "temperature"; the trimmed city name is not stored.
                            SpUtils.putString(SplashActivity.this, "weather", weather);
                            SpUtils.putString(SplashActivity.this, "temperature", temperature);
                            LogUtil.e("实时温度：" + temperature);
                        }

                        @Override
                        public void onWeatherForecastSearched(LocalWeatherForecastResult weatherForecastResult, int rCode) {

                        }
                    });
                    mweatherSearch.setOnWeatherSearchListener(new WeatherSearch.OnWeatherSearchListener() {
                        @Override
                        public void onWeatherLiveSearched(LocalWeatherLiveResult liveWeatherResult, int rCode) {
                        }

                        @Override
                        public void onWeatherForecastSearched(LocalWeatherForecastResult weatherForecastResult, int rCode) {

                            // A null result leaves the cached forecast untouched.
                            if (weatherForecastResult == null) {
                                return;
                            }
                            LocalWeatherForecast forecast = weatherForecastResult.getForecastResult();
                            if (forecast != null) {
                                List<LocalDayWeatherForecast> mData = forecast.getWeatherForecast();
                                if (mData != null && mData.size() > 0) {
                                    String maxTemp = "";
                                    String minTemp = "";
                                    // Only the first day of the forecast is used; each temperature
                                    // gets a degree sign if present.
                                    if (!TextUtils.isEmpty(mData.get(0).getDayTemp())) {
                                        maxTemp = mData.get(0).getDayTemp() + "°";
                                    }
                                    if (!TextUtils.isEmpty(mData.get(0).getNightTemp())) {
                                        minTemp = mData.get(0).getNightTemp() + "°";
                                    }
                                    // Saved only when both values exist; night "18" and day "26"
                                    // give "18°/26°" under "forecastTemperature".
                                    if (!TextUtils.isEmpty(minTemp) && !TextUtils.isEmpty(maxTemp)) {
                                        String temperature = minTemp + "/" + maxTemp;
                                        SpUtils.putString(SplashActivity.this, "forecastTemperature", temperature);
                                    }
                                    LogUtil.e("预报温度：" + minTemp + "/" + maxTemp);
                                }
                            }
                        }
                    });
                    // Both searches run asynchronously, so the activity may already be finished
                    // when results arrive.
                    mWeatherSearch.setQuery(mquery);//设置实时查询
                    mWeatherSearch.searchWeatherAsyn();//异步查询
                    mweatherSearch.setQuery(query);//设置预报查询
                    mweatherSearch.searchWeatherAsyn();//异步查询
                }
            }
        });
        // The listener is installed before the locate call so the first fix is not missed.
        locationWapper.startSingleLocate();
    }

    @Override
    public void onClick(View view) {
        // Clicks come only from the ad image and the skip area, which get this listener only when
        // an ad was shown.
        switch (view.getId()) {
            case R.id.iv_add:
                String adUrlAddress = AppData.getAdUrlAddress();
                // With no ad link stored, a tap on the image does nothing and the countdown keeps
                // running.
                if (TextUtils.isEmpty(adUrlAddress)) {
                    return;
                }
                // Stops the countdown so message 200 cannot follow after leaving.
                mHandler.removeCallbacks(countTimeRunnable);
                Intent intent = new Intent(SplashActivity.this, H5AdvertisementActivity.class);
                intent.putExtra("adurlAddress", adUrlAddress);
                startActivity(intent);
                // This path opens the ad page instead of the main screen and does not call
                // toMainActivity.
                finish();
                break;
            case R.id.rl_countime:
                // Skipping stops the countdown and goes straight to the main screen, bypassing
                // message 100 and the guide.
                mHandler.removeCallbacks(countTimeRunnable);
                toMainActivity();
                toMainActivityNow = true;
                break;
            default:
                break;
        }
    }

    /**
     * 引导页
     */
    public void setGuideMethod() {
        // On the first run the guide pager replaces the splash layout; otherwise message 100
        // starts polling toward the main screen.
        if (isToShowGuildPics()) {
            // 获取安卓ID
            String m_szAndroidID = null;
            try {
                // The Android id is used as the device id, with a random UUID when it is empty or
                // the lookup throws.
                m_szAndroidID = Settings.Secure
                        .getString(App.instance().getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                LogUtil.i("DEVICE_ID", "DEVICE_ID=" + m_szAndroidID);
                if (TextUtils.isEmpty(m_szAndroidID)) {
                    m_szAndroidID = UUID.randomUUID().toString();
                }
            } catch (Exception e) {
                m_szAndroidID = UUID.randomUUID().toString();
            }
            // Stored through AppData and in the static DEVICE_ID.
            AppData.setDeviceID(m_szAndroidID);
            DEVICE_ID = m_szAndroidID;
            // Clearing these flags keeps message 100 from ever passing, so only the guide's close
            // icon or enter button leaves the screen.
            isGuideFinish = false;
            toMainActivityNow = false;

            // Inflated without a parent and set as the whole content view, replacing the splash
            // views.
            LayoutInflater inflater = getLayoutInflater();
            ViewGroup mainRoot = (ViewGroup) inflater.inflate(
                    R.layout.activity_guide, null);
            setContentView(mainRoot);
            mViewPagerGuide = (ViewPager) mainRoot.findViewById(R.id.vp_guide);
            dotgroup = (LinearLayout) mainRoot.findViewById(R.id.ll_guide_points);
            initViewpagerData();
            this.initViewPager();
        } else {
            // Polls every 500 ms until all three flags allow leaving.
            mHandler.sendEmptyMessage(100);
        }
    }

    /**
     * Creates the two guide pages and one indicator dot per page; must run after dotgroup is found
     * and before initViewPager.
     */
    public void initViewpagerData() {
        viewContainter = new ArrayList<View>();
        View inflate1 = View.inflate(this, R.layout.activity_guidefirst, null);
        View inflate2 = View.inflate(this, R.layout.activity_guidefsecond, null);
        viewContainter.add(inflate1);
        viewContainter.add(inflate2);
        // One dot per page, so the dot array and the page list have the same length.
        dotImageViews = new ImageView[viewContainter.size()];
        for (int i = 0; i < viewContainter.size(); i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams L2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margins are raw pixels, 20 on each side.
            L2.setMargins(20, 0, 20, 0);
            imageView.setLayoutParams(L2);
            dotImageViews[i] = imageView;
            // 默认选中的是第一张图片，此时第一个小圆点是选中状态，其他不是
            if (i == 0) {
                dotImageViews[i].setBackgroundResource(R.drawable.shape_guide_dotchecked);
            } else {
                dotImageViews[i]
                        .setBackgroundResource(R.drawable.shape_guide_dotnormal);
                // Unselected dots are dimmed with alpha 100 of 255.
                dotImageViews[i].getBackground().setAlpha(100);
            }
            dotgroup.addView(dotImageViews[i]);
        }
    }

    /**
     * 初始化界面控件
     */
    @SuppressWarnings("deprecation")
    private void initViewPager() {
        // Reuses the prepared page views from viewContainter instead of inflating new ones.
        mViewPagerGuide.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are keyed by their own view, since instantiateItem returns the view
                // itself.
                return view == object;
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            @Override
            public int getCount() {
                return viewContainter.size();
            }

            @Override
            public Object instantiateItem(View container, int position) {
                // Every page layout must contain iv_close, and the last must contain enter_app, or
                // the lookups below return null.
                View view = viewContainter.get(position);
                final ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
                // Only the last page shows the enter button.
                if (position == viewContainter.size() - 1) {
                    Button btn = (Button) view.findViewById(R.id.enter_app);
                    btn.setVisibility(View.VISIBLE);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both exits cancel any pending countdown and open the main screen,
                            // which also marks the guide as seen.
                            if (countTimeRunnable != null) {
                                mHandler.removeCallbacks(countTimeRunnable);
                            }
                            toMainActivity();
                            isGuideFinish = true;
                            toMainActivityNow = true;
                        }
                    });
                }
                // The close icon on every page leaves the guide the same way as the enter button.
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (countTimeRunnable != null) {
                            mHandler.removeCallbacks(countTimeRunnable);
                        }
                        toMainActivity();
                        isGuideFinish = true;
                        toMainActivityNow = true;
                    }
                });
                ((ViewPager) container).addView(view);
                return view;
            }
        });

        // Keeps the dots in step with the current page.
        mViewPagerGuide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int selectIndex) {
                // On the last page the dots are hidden; with two pages, index 1 hides them and
                // index 0 shows them with the first dot checked.
                if (selectIndex == dotImageViews.length - 1) {
                    dotgroup.setVisibility(View.INVISIBLE);
                } else {
                    dotgroup.setVisibility(View.VISIBLE);
                    for (int i = 0; i < dotImageViews.length; i++) {
                        if (selectIndex == i) {
                            dotImageViews[selectIndex]
                                    .setBackgroundResource(R.drawable.shape_guide_dotchecked);
                        } else {
                            dotImageViews[i]
                                    .setBackgroundResource(R.drawable.shape_guide_dotnormal);
                            dotImageViews[i].getBackground().setAlpha(100);
                        }
                    }
                }
            }
        });
    }

    public void getSystemParams() {
        // Fetches system parameters with the argument "11"; the callback only acts on code 200.
        DataService.instance().getSystemParams("11", new DataService.IResult() {

            @Override
            public void onResult(int errorCode, String errorDesc) {
                // On success the response cached in DataService is copied here and saved as JSON;
                // other codes are ignored.
                if (errorCode == 200) {
                    mSystemParamsRes = DataService.instance().mSystemParamsRes;
                    if (mSystemParamsRes != null) {
                        AppData.setSystemParams(DataService.instance().gson.toJson(mSystemParamsRes));
                    }
                }

            }
        });
    }

    /**
     * 跳转到主界面并关闭启动界面
     */
    private void toMainActivity() {
        // Marks the guide as seen, opens MainActivity and closes this screen.
        setNotShowGuildNextRun();
        Intent intent = new Intent(SplashActivity.this, NEXT_ACTIVITY_CLASS);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Manual page tracking pairs with openActivityDurationTrack(false) in onCreate; each start
        // here is matched by the end in onPause.
        MobclickAgent.onPageStart("SplashScreen"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Removes the countdown runnable and any pending 100 or 200 messages so none run after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void getCityList() {
        // The request runs only when no city list is cached yet.
        if (DataService.instance().mGetCityListRes == null) {
            DataService.instance().getCityList(new DataService.IResult() {

                @Override
                public void onResult(int errorCode, String errorDesc) {
                    if (200 == errorCode) {
                        // The current city is saved only if a location is already known when the
                        // list arrives.
                        if (DataService.instance().mGetCityListRes != null && MapAssistant.mCurrentLocation != null) {
                            String mCity = MapAssistant.mCurrentLocation.getCity();
                            List<CityData> mData = DataService.instance().mGetCityListRes.cityList;
                            for (CityData data : mData) {
                                // Each entry whose name matches the located city overwrites the
                                // saved city coordinates and city JSON, which getPushTagParam can
                                // read later.
                                if (data.cityName.equals(mCity)) {
                                    AppData.setManualCityLatLng(data.cityName, data.latitude, data.longitude);
                                    AppData.setCurrentCityData(DataService.instance().gson.toJson(data));
                                }
                            }
                        }
                    }

                }
            });
        }
    }
}
