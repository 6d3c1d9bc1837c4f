/*
 * Checks that MainActivity opened with no active network shows the please_check_net toast and
 * skips its first load. A connectivity broadcast while still offline must leave the page unloaded.
 * Only a broadcast sent after a connected Wi-Fi network is set must fill the home title.
 * AppTestBase.idle lets backend replies reach the main thread between steps.
 */
package com.cyledor.lib.download;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** K13: 首页离线打开时登记到 NetWorkReceiver, 系统报网络恢复后才做首次加载 */
@RunWith(RobolectricTestRunner.class)
public class NetWorkReceiverTest extends AppTestBase {

    @Test
    public void homeLoadsWhenNetworkComesBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app's offline check sees here.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1500);
        assertEquals(a.getString(R.string.please_check_net), ShadowToast.getTextOfLatestToast());
        TextView title = a.findViewById(R.id.tv_title);
        assertNotEquals("首页标题图", title.getText().toString());

        // Sending the broadcast with no network shows the receiver checks the actual state, not
        // just the arrival of the event.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // 仍断网: 不加载
        idle(1500);
        assertNotEquals("首页标题图", title.getText().toString());

        // The connected network is set before broadcasting because the receiver reads the state
        // when the broadcast is delivered.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The longer idle covers the first-load request and its reply.
        idle(3000);
        assertEquals("首页标题图", title.getText().toString());
    }
}
