/*
 * Pins the request and reply text format. A request's data joins positional values with '|', and a
 * null becomes an empty field. An object list becomes Base64 of its rows, '|' within a row and '~'
 * between rows. The sign is lowercase hex MD5 of service, appId, reqTime, data and appKey joined
 * by '&'. A reply is split on '&'. Extra parts fill a bean, and a single data part of '~' rows
 * becomes a list. A reply with too few parts, or null, gives code 8888 with the response_8888 text
 * and no result.
 */
package com.cyledor.lib.http;

import android.app.Application;

import com.cyledor.lib.cfg.AppCfg;
import com.velravan.goodparking.bean.NearbyParkListBean;
import com.velravan.goodparking.bean.PayListBean;
import com.velravan.goodparking.bean.request.OrderItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * 请求的 data/sign 与回复 code&msg&data&sign 的解析 (server-api.md §1.2, §1.3)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpProtocolTest {

    /**
     * One handler is shared by all tests; its application context supplies the 8888 message from
     * resources.
     */
    private final CustomHttpResponseHandler handler = new CustomHttpResponseHandler(RuntimeEnvironment.getApplication());

    @Test
    public void requestDataIsPositionalAndSignIsLowercaseMd5() throws Exception {
        // The singleton's appId and appKey must be set before create(), since both go into the
        // sign.
        AppCfg.getInstance().setAppId("app1");
        AppCfg.getInstance().setAppKey("key1");
        ReqParams p = new ReqParams.Builder("svc.batch").setReqTime("1700000000000")
                .put("u1").put(null).put("浙A12345")
                .putArrayObj(Arrays.asList(item("p1", "r1", "1"), item("p2", "r2", "2")), OrderItem.class, true)
                .create();

        // Each item contributes parkId, parkRecordId and busyType in that order, as built by
        // item() below.
        String items = Base64.getEncoder().encodeToString("p1|r1|1~p2|r2|2".getBytes(StandardCharsets.UTF_8));
        // The null put shows up as the empty field between "u1" and the plate.
        assertEquals("u1||浙A12345|" + items, p.data);
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest(("svc.batch&app1&1700000000000&" + p.data + "&key1").getBytes(StandardCharsets.UTF_8));
        // %032x on a positive BigInteger pads to 32 lowercase hex digits, so a digest starting
        // with zero bytes still compares equal.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), p.sign);
    }

    @Test
    public void replyWithAmpersandsFillsBeanAndItsList() {
        // After code 200 and message ok, the parts 2, 9 and the '~' rows fill recordCount,
        // totalCount and parkList, and the trailing S sits in the sign position.
        IResult<NearbyParkListBean> r = handler.parseResponse(
                "200&ok&2&9&杭州|p1|一号|路1|0.08|5|120.1|30.2|空闲|1~杭州|p2|二号|路2|1.5|0|120.2|30.3|拥挤|2&S", NearbyParkListBean.class);

        assertEquals(200, r.getRespCode());
        assertEquals("ok", r.getRespMsg());
        NearbyParkListBean bean = r.getResult();
        assertEquals("2", bean.recordCount);
        assertEquals("9", bean.totalCount);
        assertEquals(2, bean.parkList.size());
        assertEquals("二号", bean.parkList.get(1).parkName);
        // Numeric fields stay strings, so an idle count of zero is "0".
        assertEquals("0", bean.parkList.get(1).berthIdleCount);
        assertEquals("2", bean.parkList.get(1).parkType);
    }

    @Test
    public void replyWithoutAmpersandIsAList() {
        // The raw cast is needed because parseResponse is typed by the element class while a list
        // reply yields a List as its result.
        IResult<List<PayListBean>> r = (IResult) handler.parseResponse("200&ok&202401|1250~202402|0&", PayListBean.class);

        assertEquals(200, r.getRespCode());
        List<PayListBean> list = r.getResult();
        assertEquals(2, list.size());
        // Each row's '|' fields go to payDate then payfee.
        assertEquals("202401", list.get(0).payDate);
        assertEquals("1250", list.get(0).payfee);
        assertEquals("0", list.get(1).payfee);
    }

    @Test
    public void malformedOrMissingReplyIs8888() {
        // Only code and message, with no data or sign, counts as malformed even though the code
        // says 200.
        IResult<PayListBean> r = handler.parseResponse("200&ok", PayListBean.class);
        assertEquals(8888, r.getRespCode());
        assertEquals(RuntimeEnvironment.getApplication().getString(com.cyledor.lib.R.string.response_8888), r.getRespMsg());
        assertNull(r.getResult());

        assertEquals(8888, handler.parseResponse(null, PayListBean.class).getRespCode());
    }

    private static OrderItem item(String parkId, String recordId, String busyType) {
        OrderItem item = new OrderItem();
        item.parkId = parkId;
        item.parkRecordId = recordId;
        item.busyType = busyType;
        return item;
    }
}
