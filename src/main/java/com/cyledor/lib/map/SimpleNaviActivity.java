/*
 * Screen that starts navigation on the route already calculated in the shared navigation instance,
 * choosing emulated or GPS mode from the "isemulator" extra, which defaults to GPS. Navigation is
 * stopped when the screen is destroyed.
 */
package com.cyledor.lib.map;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.enums.NaviType;
import com.velravan.goodparking.R;

/**
 * 导航界面：按已算好的路线开始导航，extras 的 isemulator 为 true 时模拟导航；离开时停止导航
 */
public class SimpleNaviActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simplenavi);
        boolean isEmulator = getIntent().getBooleanExtra("isemulator", false);
        // Uses the application context, so the navigation instance does not keep this activity
        // alive.
        AMapNavi.getInstance(getApplicationContext()).startNavi(isEmulator ? NaviType.EMULATOR : NaviType.GPS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopped here so navigation does not keep running after the screen is gone.
        AMapNavi.getInstance(getApplicationContext()).stopNavi();
    }
}
