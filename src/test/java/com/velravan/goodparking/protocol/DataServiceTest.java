/*
 * Runs three DataService calls in an order that matters: a city list fetch that fills
 * mGetCityListRes, a login key overwritten before PersonalCenterAct loads, and a fetch aimed at a
 * closed local port. The server URL is not restored afterwards, so the failure case has to stay
 * last.
 */
package com.velravan.goodparking.protocol;

import com.cyledor.lib.cfg.AppCfg;
import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.PersonalCenterAct;
import com.velravan.goodparking.config.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** DataService 的规则: 回复解析进调用方读的字段; 307 经 AppData 清掉登录; 连不上时也回调 onResult */
@RunWith(RobolectricTestRunner.class)
public class DataServiceTest extends AppTestBase {

    @Test
    public void replyIntoFieldStaleKeyClearsLoginNetworkFailureReachesCallback() throws Exception {
        // A one-element array lets the callback lambda store the code, since a captured local must
        // be effectively final.
        final int[] code = {0};
        DataService.instance().getCityList((c, msg) -> code[0] = c);
        idle(2000);
        assertEquals(200, code[0]);
        assertFalse(DataService.instance().mGetCityListRes.cityList.isEmpty());

        login();
        assertTrue(AppData.getLoginStatus());
        AppData.setLoginKey("stale");
        Robolectric.buildActivity(PersonalCenterAct.class).setup();
        idle(2000);
        assertFalse(AppData.getLoginStatus());
        assertEquals("", AppData.getLoginKey());

        // Port 0 binds a free port, and the try block closes it at once, leaving a URL where
        // nothing listens, so the connection fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            AppCfg.getInstance().setReqServerUrl("http://127.0.0.1:" + closed.getLocalPort() + "/api");
        }
        final String[] message = {null};
        DataService.instance().getCityList((c, msg) -> message[0] = msg);
        idle(2000);
        assertEquals(app().getString(R.string.response_neterror), message[0]);
        assertNull(DataService.instance().mGetCityListRes);
    }
}
