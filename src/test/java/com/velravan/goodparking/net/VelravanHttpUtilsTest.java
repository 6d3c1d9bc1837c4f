/*
 * Covers the signed request helpers VelravanHttpUtils and VelravanUtils against the gateway. It
 * checks four things: buildRequestPara signs a form as ReqParams does, a signed city-list POST
 * returns a reply containing 杭州市, a multipart upload returns a Base64 field holding a readable
 * file URL, and failures give either the raw reply or null. One parameter map p is changed between
 * calls, so earlier entries carry over into later requests.
 */
package com.velravan.goodparking.net;

import com.cyledor.lib.cfg.AppCfg;
import com.cyledor.lib.http.ReqParams;
import com.cyledor.lib.utils.AES;
import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.config.ConstConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 旧的签名请求工具 (jobs L2): 签名表单 POST、带 clientinfo 头的 multipart 上传、过时的 VelravanUtils
 */
@RunWith(RobolectricTestRunner.class)
public class VelravanHttpUtilsTest extends AppTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void signedPostAndUploadReachServer() throws Exception {
        String url = ConstConfig.GATEWAY_URL_NEW + "/api";
        Map<String, String> p = new HashMap<>();
        p.put("service", "velravan.public.get.city.list.v2.0");
        p.put("app_id", AppCfg.getInstance().getAppId());
        // A fixed req_time makes the signature repeatable, so both signing paths can be compared.
        // The "old" sign must be replaced by buildRequestPara's own.
        p.put("req_time", "1700000000000");
        p.put("data", "");
        p.put("sign", "old");
        // 与主路径 ReqParams 同一签名规则; 空 data 被滤掉后按 "null" 签名
        ReqParams same = new ReqParams.Builder(p.get("service")).setReqTime(p.get("req_time")).put("null").create();
        assertEquals(same.sign, VelravanHttpUtils.buildRequestPara(p, AppCfg.getInstance().getAppKey(), "MD5Util", "UTF-8").get("sign"));
        assertTrue(VelravanHttpUtils.executeRequest("", "", AppCfg.getInstance().getAppKey(), "MD5Util", "UTF-8", p, url).contains("|杭州市|"));

        // TemporaryFolder removes the file after the test. Its bytes are compared with what the
        // uploaded URL serves back.
        File photo = tmp.newFile("head.jpg");
        Files.write(photo.toPath(), "JPEG-BYTES".getBytes(StandardCharsets.UTF_8));
        p.put("service", "velravan.public.user.upload.file");
        p.put("data", "|0|1|tag");
        // A limit of -1 keeps trailing empty fields, so the indexes stay fixed. Field 0 is the
        // status and field 4 the Base64-encoded file URL.
        String[] reply = VelravanHttpUtils.executeRequestHasFile("uploadFile", photo.getPath(), "k", "MD5Util", "UTF-8", p, url).split("&", -1);
        assertEquals("200", reply[0]);
        try (InputStream in = new java.net.URL(AES.getFromBASE64(reply[4])).openStream()) {
            assertArrayEquals("JPEG-BYTES".getBytes(StandardCharsets.UTF_8), in.readAllBytes());
        }

        // 服务器拒绝(无文件)时原样返回回复; 文件缺失或连不上时返回 null
        assertEquals("201&未收到上传文件&&", VelravanUtils.executeRequest(url, "", "k", "MD5Util", "UTF-8", p, url));
        // Appending .none names a file that does not exist.
        assertNull(VelravanHttpUtils.executeRequestHasFile("uploadFile", photo.getPath() + ".none", "k", "MD5Util", "UTF-8", p, url));
        // Port 1 on loopback refuses the connection, giving the unreachable case.
        assertNull(VelravanHttpUtils.executeRequest("", "", "k", "MD5Util", "UTF-8", p, "http://127.0.0.1:1/api"));
    }
}
