/*
 * Tests NetClient and the HttpRequestService under it in three ways. redeem drives
 * RedeemCodeActivity and reads the custom toast, so failures are checked as the user sees them.
 * batchPayListIntoBean calls NetClient through a dynamic proxy implementing IBaseInterface, whose
 * UIHandler delivers the reply to handleMsg, which stores it in reply. A local HttpServer records
 * the method and URI of a GET request.
 */
package com.velravan.goodparking.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cyledor.lib.base.IBaseInterface;
import com.cyledor.lib.base.UIHandler;
import com.cyledor.lib.cfg.AppCfg;
import com.cyledor.lib.http.HttpRequestService;
import com.cyledor.lib.http.RespResult;
import com.sun.net.httpserver.HttpServer;
import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.RedeemCodeActivity;
import com.velravan.goodparking.bean.BatchPayListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NetClient (jobs L1): 回复按 getKeySort 解析进 bean; 无网络时回 444444, 连不上服务器时回网络异常, 都交回发起请求的页面
 */
@RunWith(RobolectricTestRunner.class)
public class NetClientTest extends AppTestBase implements UIHandler.IHandlerCallback {

    /**
     * Set by handleMsg when the UIHandler delivers a response, and read by the test after idling.
     */
    private Object reply;

    /** UIHandler 只弱引用回调, 由测试对象自己接回复, 等待期间不会被回收 */
    @Override
    public void handleMsg(int what, int arg1, int arg2, Object obj) {
        reply = obj;
    }

    private static String redeem(String code) throws Exception {
        RedeemCodeActivity a = Robolectric.buildActivity(RedeemCodeActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.editRedeemcode)).setText(code);
        a.findViewById(R.id.btnRemdee).performClick();
        idle(4000);
        // The toast uses a custom view, so its text is read from toastMsg rather than through
        // getTextOfLatestToast.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastMsg)).getText().toString();
    }

    @Test
    public void failuresReachTheScreen() throws Exception {
        String url = AppCfg.getInstance().getReqServerUrl();
        // Port 1 on loopback refuses connections, which drives the network-error path. The saved
        // URL is restored in finally, so later tests keep the real server even when the assertion
        // fails.
        AppCfg.getInstance().setReqServerUrl("http://127.0.0.1:1/api");
        try {
            assertEquals(app().getString(com.cyledor.lib.R.string.response_neterror), redeem("WEEKEND8"));
        } finally {
            AppCfg.getInstance().setReqServerUrl(url);
        }

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network yields the 444444 message. It runs after the URL is restored, so
        // the failure comes only from the missing network.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(app().getString(com.cyledor.lib.R.string.response_444444), redeem("WEEKEND8"));
    }

    @Test
    public void batchPayListIntoBean() throws Exception {
        login();
        final UIHandler<UIHandler.IHandlerCallback> handler = new UIHandler<>(this);
        IBaseInterface page = (IBaseInterface) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IBaseInterface.class},
                (proxy, method, args) -> "getHandler".equals(method.getName()) ? handler : "getCurrentContext".equals(method.getName()) ? app() : null);
        new NetClient(page).getBatchPayParkRecordList("1", "", "", "1");
        idle(2000);
        RespResult result = (RespResult) reply;
        assertEquals(200, result.getRespCode());
        BatchPayListResponse list = (BatchPayListResponse) result.getResult();
        assertEquals("杭州市", list.cityName);
        assertTrue(list.recordList.size() > 0);
        // The response's own cityCode must equal the first entry of its city list.
        assertEquals(list.cityCode, list.cityList.get(0).cityCode);
    }

    /** doGetRequestAsync 以 GET 发出, 参数拼在地址上 */
    @Test
    public void getRequestPutsParamsInTheUrl() throws Exception {
        final String[] seen = new String[1];
        // Port 0 lets the system choose a free port, which is read back through getAddress to
        // build the request URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            seen[0] = ex.getRequestMethod() + " " + ex.getRequestURI();
            // A length of -1 sends headers with no body, which is enough because only the request
            // line is checked.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("cityCode", "330100");
            new HttpRequestService(app(), "http://127.0.0.1:" + server.getAddress().getPort() + "/query", null, null)
                    .doGetRequestAsync(params, null, String.class);
            idle(1000);
            // The single parameter appears as the query string. With more keys a HashMap gives no
            // fixed order, so an exact match would not hold.
            assertEquals("GET /query?cityCode=330100", seen[0]);
        } finally {
            server.stop(0);
        }
    }
}
