/*
 * Passes connectivity-change broadcasts on to handlers kept in one static list shared by every
 * receiver instance. Each handler receives the current connected state as reported by NetWorkUtil.
 */
package com.cyledor.lib.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cyledor.lib.utils.NetWorkUtil;

import java.util.ArrayList;

/**
 * Network receiver
 * <br>
 * Please give "android.permission.ACCESS_NETWORK_STATE"
 */
public class NetWorkReceiver extends BroadcastReceiver {

    /**
     * register adds without checking for duplicates, so a handler registered twice is called
     * twice. It then needs two unRegister calls, since each one removes a single occurrence.
     */
    public static ArrayList<EventHandler> ehList = new ArrayList<>();

    public NetWorkReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action is ignored.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            boolean isConn = NetWorkUtil.isNetConnected(context);
            for (int i = 0; i < ehList.size(); i++) {
                ehList.get(i).onNetChange(isConn);
            }
        }
    }

    public static void register(EventHandler eh) {
        if (ehList != null) {
            ehList.add(eh);
        }
    }

    public static void unRegister(EventHandler eh) {
        if (ehList != null && ehList.size() > 0) {
            ehList.remove(eh);
        }
    }

    public static void clear() {
        if (ehList != null && ehList.size() > 0) {
            ehList.clear();
        }
    }


    /**
     * DownloadApkUtil implements this and sends its failure message when isConn is false.
     */
    public interface EventHandler {
        public void onNetChange(boolean isConn);
    }

}
