package com.velravan.goodparking.protocol;

import com.cyledor.lib.cfg.AppCfg;
import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.PersonalCenterAct;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.protocol.response.ParkRecord;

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

        try (ServerSocket closed = new ServerSocket(0)) {
            AppCfg.getInstance().setReqServerUrl("http://127.0.0.1:" + closed.getLocalPort() + "/api");
        }
        final String[] message = {null};
        DataService.instance().getCityList((c, msg) -> message[0] = msg);
        idle(2000);
        assertEquals(app().getString(R.string.response_neterror), message[0]);
        assertNull(DataService.instance().mGetCityListRes);
    }

    /** 停车费由记录的到离时间和车场费率算: 泊位 100305 停了 130 分钟, 该路段 4 元/小时, 不足一小时按一小时 → 12.00 元 */
    @Test
    public void feeFromRecordTimesAndRate() throws Exception {
        login();
        DataService ds = DataService.instance();
        ds.requestParkRecordList(AppData.getLoginUserId(), AppData.getLoginKey(), "1", "", "浙A12345", 0, null);
        idle(2000);
        ParkRecord record = null;
        for (ParkRecord r : ds.mParkRecordListResponse.recordList) {
            if ("100305".equals(r.berthCode)) {
                record = r;
            }
        }
        ds.requestParkFee(AppData.getLoginUserId(), AppData.getLoginKey(), "1", record.cityCode, record.parkId,
                record.parkRecordId, null);
        idle(2000);
        assertEquals("1200", record.parkFee);
        assertEquals("1200", ds.mParkFeeResponse.unpaidFee);
    }
}
