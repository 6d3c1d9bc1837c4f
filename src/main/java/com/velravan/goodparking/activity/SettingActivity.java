/*
 * Settings screen that reads stored flags and fills in its rows, then sends every row tap through
 * one shared click listener. onCreate sets the voice-navigation switch from the stored TTS state
 * and shows the logout and reset-password rows only for a logged-in user. It also shows the
 * current cache size and, if the map helper has no current location yet, queues a single location
 * request. onResume and onPause report the page to analytics as a matched start/end pair. The
 * location callbacks only log what they receive.
 */
package com.velravan.goodparking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyledor.lib.map.OnMapGetListener;
import com.cyledor.lib.map.PositionEntity;
import com.cyledor.lib.utils.CacheCleanUtil;
import com.cyledor.lib.utils.LogUtil;
import com.cyledor.lib.utils.ToastUtil;
import com.velravan.goodparking.App;
import com.velravan.goodparking.HeaderBuilder;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.ConstConfig;
import com.velravan.goodparking.config.URLConfig;
import com.velravan.goodparking.offlinemap.OfflineMapActivity;
import com.velravan.goodparking.util.CheckUpdateUtil;
import com.velravan.goodparking.view.SubsAlertDialog;
import com.velravan.goodparking.view.SwitchButton;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置界面
 */

public class SettingActivity extends BaseActivity implements OnMapGetListener {
    private TextView tv_city;
    private SwitchButton sw_nav;
    private RelativeLayout ll_logout;
    private LinearLayout ll_reset_password;
    private RelativeLayout ll_about_us;
    private RelativeLayout ll_updateApk;
    /**
     * Holds this activity itself, used as the Context for the Intents built in the click handlers.
     */
    private Context ctx;
    private LinearLayout ll_offlinemap;
    private LinearLayout ll_set_pay;
    private LinearLayout ll_switchCity;
    private RelativeLayout rl_clearcache;
    private TextView tv_cachesize;
    /**
     * Created on the UI thread in onCreate, so posted work runs on the main looper after onCreate
     * returns.
     */
    private Handler mHandler;
    private boolean isOn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ctx = this;
        new HeaderBuilder(SettingActivity.this).setTv_header("系统设置").setIv_arrow(true).setLeftOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHandler = new Handler();
        tv_city = (TextView) findViewById(R.id.tv_city);
        sw_nav = (SwitchButton) findViewById(R.id.sw_nav);
        // A stored "1" means voice navigation is off, and any other value, including empty or
        // unset, turns the switch on. The listener below writes the same codes back: on stores "0"
        // and off stores "1".
        if (!TextUtils.isEmpty(AppData.getTTsState()) && "1".equals(AppData.getTTsState())) {
            sw_nav.setmSwitchOn(false);
        } else {
            sw_nav.setmSwitchOn(true);
        }
        sw_nav.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(SwitchButton sb, boolean state) {
                if (state) {
                    AppData.setTTsState("0");
                } else {
                    AppData.setTTsState("1");
                }
            }
        });
        ll_logout = (RelativeLayout) findViewById(R.id.llLogout);
        ll_reset_password = (LinearLayout) findViewById(R.id.ll_reset_password);
        // Visibility is set only here, from the login status at creation time. The click handlers
        // check the status again when a row is tapped.
        if (AppData.getLoginStatus()) {
            ll_logout.setVisibility(View.VISIBLE);
            ll_reset_password.setVisibility(View.VISIBLE);
        } else {
            ll_logout.setVisibility(View.GONE);
            ll_reset_password.setVisibility(View.GONE);
        }
        ll_about_us = (RelativeLayout) findViewById(R.id.ll_about_us);
        ll_updateApk = (RelativeLayout) findViewById(R.id.llUpdateApk);
        ll_switchCity = (LinearLayout) findViewById(R.id.ll_switchcity);
        ll_offlinemap = (LinearLayout) findViewById(R.id.ll_offlinemap);

        rl_clearcache = (RelativeLayout) findViewById(R.id.rl_clearcache);
        tv_cachesize = (TextView) findViewById(R.id.tv_cachesize);
        // If reading the size throws, the empty string stays and the label shows blank rather than
        // a stale value.
        String cachesize = "";
        try {
            cachesize = CacheCleanUtil.getTotalCacheSize(SettingActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_cachesize.setText(cachesize);

        // Every clickable row shares mClickedInSettingsPage, which dispatches on the view id.
        ll_logout.setOnClickListener(mClickedInSettingsPage);
        ll_about_us.setOnClickListener(mClickedInSettingsPage);
        ll_updateApk.setOnClickListener(mClickedInSettingsPage);
        ll_switchCity.setOnClickListener(mClickedInSettingsPage);
        ll_offlinemap.setOnClickListener(mClickedInSettingsPage);
        ll_reset_password.setOnClickListener(mClickedInSettingsPage);
        rl_clearcache.setOnClickListener(mClickedInSettingsPage);
        findViewById(R.id.ll_Guide).setOnClickListener(mClickedInSettingsPage);
        // The locate request is posted rather than run inline, so it starts once onCreate has
        // finished. When a location already exists, its city is only logged.
        if (ConstConfig.mMapAssistant.mCurrentLocation == null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.i("DWS","get startSingleLocate()");
                    if (ConstConfig.mMapAssistant != null) ConstConfig.mMapAssistant.mLocationWapper.startSingleLocate();
                }
            });
        } else {
            LogUtil.i("DWS","mCurrentLocation = "+ConstConfig.mMapAssistant.mCurrentLocation.getCity());
        }

    }

    // 清理缓存
    private void clearCache() {
        // The clear runs on the UI thread between showProgress and dismissProgress. The size is
        // then read again so the label shows what remains after clearing.
        String cachesize = "";
        showProgress("");
        CacheCleanUtil.clearAllCache(SettingActivity.this);
        dismissProgress();
        ToastUtil.show(R.string.aleray_clearCache);

        try {
            cachesize = CacheCleanUtil.getTotalCacheSize(SettingActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_cachesize.setText(cachesize);

    }

    // 关于我们
    private void showAboutActivity() {
        Intent intent = new Intent(ctx, H5AboutUsActivity.class);
        startActivity(intent);
    }

    // 重置密码
    private void resetPasswrod() {
        Intent intent = new Intent(ctx, ForgotPasswordActivity.class);
        // Sends type 2 so ForgotPasswordActivity can tell this entry point apart from other
        // callers.
        intent.putExtra("type", 2);
        startActivity(intent);
    }


    // 检测版本
    private void checkUpgrade() {
        CheckUpdateUtil.checkUpgradeV2(this, true);
    }

    private View.OnClickListener mClickedInSettingsPage = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every branch except cache clearing adds one to App.setupCount. The logout branch
            // counts only when the user is logged in.
            switch (view.getId()) {
                case R.id.llLogout:
                    // Login status is checked again at tap time. If the user is no longer logged
                    // in, the tap does nothing and shows no dialog.
                    if (AppData.getLoginStatus()) {
                        App.setupCount++;
                        SubsAlertDialog.intance().ComfirmAlertDialog(SettingActivity.this, getString(R.string.alert_logout), getString(R.string.alert_logout_msg), "", "", new SubsAlertDialog.ComfirmListener() {
                            @Override
                            public void comfirm() {
                                // On confirm, the row is hidden, the stored user data is cleared
                                // with the logout message passed in, and the screen closes. Cancel
                                // leaves everything unchanged.
                                ll_logout.setVisibility(View.GONE);
                                AppData.clearUserData(getString(R.string.aleray_logout));
                                finish();
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }
                    break;
                case R.id.llUpdateApk:
                    App.setupCount++;
                    checkUpgrade();
                    break;
                case R.id.ll_offlinemap:
                    App.setupCount++;
                    Intent offlinemap_intent = new Intent(ctx, OfflineMapActivity.class);
                    startActivity(offlinemap_intent);
                    break;
                case R.id.ll_about_us:
                    App.setupCount++;
                    showAboutActivity();
                    break;
                case R.id.ll_switchcity:
                    App.setupCount++;
                    Intent intent = new Intent(ctx, H5CityListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rl_clearcache:
                    clearCache();
                    break;
                case R.id.ll_reset_password:
                    App.setupCount++;
                    // A logged-out user is sent to LoginActivity instead, and this screen finishes
                    // so that going back does not return to stale settings.
                    if (AppData.getLoginStatus()) {
                        resetPasswrod();
                    } else {
                        Intent intent1 = new Intent(SettingActivity.this, LoginActivity.class);
                        startActivity(intent1);
                        finish();
                    }
                    break;
                case R.id.ll_Guide:
                    App.setupCount++;
                    // The guide page opens in the shared WebViewActivity with a localized title
                    // and the H5 guide URL.
                    Intent intent3 = WebViewActivity.crateIntent(
                            SettingActivity.this, getString(R.string.txt_Guide), URLConfig.H5_GUIDE_URL, true);
                    startActivity(intent3);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is used in onResume and onPause, so each onPageStart here is closed
        // by a matching onPageEnd.
        String preStr = "SettingActivity";
        MobclickAgent.onPageStart(preStr);
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        String preStr = "SettingActivity";
        MobclickAgent.onPageEnd(preStr);
        MobclickAgent.onPause(this);

    }

    @Override
    public void onLocationGet(PositionEntity positionEntity) {
        // A null entity is ignored. Otherwise its contents are only logged, and nothing on this
        // screen changes.
        if (positionEntity != null) {
            LogUtil.i("DWS","onLocationGet() SettingActivity.java");
            LogUtil.i("DWS","entity="+positionEntity.toString());
        }
    }

    @Override
    public void onRegecodeGet(PositionEntity positionEntity) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
