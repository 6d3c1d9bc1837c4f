/*
 * Watches one circular geofence around a given fix, using a supplied AMap location client. fence
 * records the id, registers a broadcast receiver and asks the client to send a PendingIntent
 * broadcast on fence events. The receiver decodes each event and calls MapFenceListe on entry or
 * exit, but only for the recorded id. startLocateMulti starts periodic updates whose fixes are
 * ignored, and onDestroy tears down the client and unregisters the receiver.
 */
package com.cyledor.lib.map;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class MapFenceUtil implements AMapLocationListener {
    public Context mContext;
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption;
    private PendingIntent mPendingIntent = null;
    public static final String GEOFENCE_BROADCAST_ACTION = "com.location.apis.geofencedemo.broadcast";
    public MapFenceListe mapFenceListe;
    /**
     * Fence radius in metres. It is read when fence is called, so a change affects only later
     * fences.
     */
    public float radius = 1000;
    /**
     * Id of the fence being watched. Each fence call overwrites it, so events for earlier ids are
     * ignored.
     */
    public String fenceId = "";

    /**
     * The client may be null; startLocateMulti creates one, but fence needs a non-null client when
     * it is called.
     */
    public MapFenceUtil(Context mContext, AMapLocationClient mLocationClient) {
        this.mContext = mContext;
        this.mlocationClient = mLocationClient;
    }

    public void stopLocate() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    public void onDestroy() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
        mLocationOption = null;
        try {
            // Unregistering throws IllegalArgumentException if fence was never called, and
            // catching it lets onDestroy run before any fence call.
            mContext.unregisterReceiver(mGeoFenceReceiver);
        } catch (IllegalArgumentException e) {
            // The receiver was not registered.
        }
    }

    public void startLocateMulti() {
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(mContext);
            mLocationOption = new AMapLocationClientOption();
        }
        // Covers a client supplied through the constructor, for which no option object exists yet.
        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
        }
        // 1 * 60 * 1000 = 60000 milliseconds between fixes.
        mLocationOption.setInterval(1 * 60 * 1000);
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    /**
     * Fixes from startLocateMulti arrive here but are unused; fence events come through the
     * broadcast receiver instead.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
    }

    /**
     * Stores the fence id to watch and fences the given fix with the location client. Connectivity
     * broadcasts also match the filter but are ignored in onReceive.
     */
    public void fence(String id, AMapLocation aMapLocation) {
        fenceId = id;
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(GEOFENCE_BROADCAST_ACTION);
        // From API 33 the receiver is registered as not exported; the geofence intent is sent from
        // this app's own package and still reaches it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mGeoFenceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mGeoFenceReceiver, filter);
        }
        Intent geoFenceIntent = new Intent(GEOFENCE_BROADCAST_ACTION);
        // Setting the package limits delivery of the fence broadcast to this app.
        geoFenceIntent.setPackage(mContext.getPackageName());
        // From API 31 a mutability flag is required. Mutable lets the sender fill in the event and
        // fence id extras that onReceive reads.
        mPendingIntent = PendingIntent.getBroadcast(mContext, 0, geoFenceIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        // A circle of radius metres around this fix, with no expiry (-1).
        mlocationClient.addGeoFenceAlert(id, aMapLocation.getLatitude(), aMapLocation.getLongitude(), radius, -1, mPendingIntent);
    }

    public void setMapFenceListe(MapFenceListe mapFenceListe) {
        this.mapFenceListe = mapFenceListe;
    }

    private BroadcastReceiver mGeoFenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(GEOFENCE_BROADCAST_ACTION)) {
                Bundle bundle = intent.getExtras();
                // 状态改变的广播
                int event = bundle.getInt("event");
                // 围栏的ID
                String fenceId = bundle.getString("fenceid");
                if (!TextUtils.isEmpty(fenceId)) {
                    // The local fenceId shadows the field, hence the explicit MapFenceUtil.this
                    // qualifier. mapFenceListe must be set before events arrive, and event codes
                    // other than 1 and 2 are ignored.
                    if (fenceId.equals(MapFenceUtil.this.fenceId)) {
                        if (event == 1) {
                            //状态改变事件类型：进入
                            mapFenceListe.userIntoFence();
                        } else if (event == 2) {
                            //状态改变事件类型：离开
                            mapFenceListe.userLeaveFence();
                        }
                    }
                }
            }
        }
    };

    /**
     * Callback for entry into and exit from the watched fence, invoked from the receiver's
     * onReceive.
     */
    public interface MapFenceListe {
        void userIntoFence();

        void userLeaveFence();
    }

}
