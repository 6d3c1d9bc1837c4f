/*
 * Drives plate certification under Robolectric, with the camera shadow set on the class. A plate
 * is first bound through AddPlateNoAct, and the PlateNo that DataService then holds is passed as
 * the "item" extra to PlateNoAuthActivity. Both sides of the certificate are then shot through
 * CertificatePhotoActivity. The shoot helper chains the two activities by replaying the camera
 * page's result into the auth page. The identify helper reads the plate's isIdentify flag from a
 * plate list response, so the cached list and the freshly fetched one can be compared.
 */
package com.velravan.goodparking.activity.plateno;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.data.PlateNo;
import com.velravan.goodparking.protocol.response.GetPlateNoRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** E4 车牌认证: 拍行驶证正面(必需)和反面, 上传后车牌进入审核, 服务端认证通过 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CertificatePhotoActivityTest.PictureCamera.class)
public class PlateNoAuthActivityTest extends AppTestBase {

    @Test
    public void uploadFrontAndBackPhotos() throws Exception {
        login();
        AddPlateNoAct add = Robolectric.buildActivity(AddPlateNoAct.class, AddPlateNoAct.createIntent(app(), false)).setup().get();
        ((EditText) add.findViewById(R.id.etPlate)).setText("浙D55555");
        add.findViewById(R.id.btnBind).performClick();
        idle(1500);
        // Reads the plate that the bind left in the shared DataService instance. The same object
        // is then used as the intent extra and again in the final userBindPlateNoList3 call.
        PlateNo plate = DataService.instance().mPlateNo;

        PlateNoAuthActivity act = Robolectric.buildActivity(PlateNoAuthActivity.class,
                new Intent(app(), PlateNoAuthActivity.class).putExtra("item", plate)).setup().get();
        assertEquals("车 牌 号 浙D55555", ((TextView) act.findViewById(R.id.tv_plate_no)).getText().toString());
        act.findViewById(R.id.btn_submit).performClick();
        // A submit before any photo is taken must be refused with the front-photo prompt.
        assertEquals(act.getString(R.string.select_certificate_front), ShadowToast.getTextOfLatestToast());

        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        shoot(act, R.id.iv_card_front, 99);
        shoot(act, R.id.iv_card_back, 100);
        // Once each photo has come back, the placeholder layouts over the front and back frames
        // are expected to be hidden.
        assertEquals(View.GONE, act.findViewById(R.id.ll_front).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.ll_back).getVisibility());
        act.findViewById(R.id.btn_submit).performClick();
        idle(2000);
        assertEquals(act.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
        // The cached bind list read from AppData is expected to show isIdentify 2 right after the
        // upload. The list fetched afresh from the server is expected to show 1, so the two
        // sources are checked separately.
        assertEquals(2, identify(DataService.instance().gson.fromJson(AppData.getBindPlateNoList(), GetPlateNoRes.class)));
        DataService.instance().getBindPlateNoList(AppData.getLoginUserId(), AppData.getLoginKey(), (s, m) -> { });
        idle(1000);
        assertEquals(1, identify(DataService.instance().mGetPlateNoRes));

        // Called with 3 and the same plate after all checks. Its callback ignores the result and
        // nothing is asserted on it.
        DataService.instance().userBindPlateNoList3(AppData.getLoginUserId(), AppData.getLoginKey(), 3, plate, (s, m) -> { });
        idle(1000);
    }

    /** 点照片框, 用相机页拍好后把结果交回 */
    private static void shoot(PlateNoAuthActivity act, int view, int requestCode) {
        act.findViewById(view).performClick();
        ShadowActivity.IntentForResult req = shadowOf(act).getNextStartedActivityForResult();
        // Fails if tapping the frame started the camera page with a request code other than the
        // one given for that side, 99 for the front and 100 for the back.
        assertEquals(requestCode, req.requestCode);
        CertificatePhotoActivity cam = Robolectric.buildActivity(CertificatePhotoActivity.class, req.intent).setup().get();
        Intent photo = CertificatePhotoActivityTest.shoot(cam);
        // Hands the camera page's result code and photo intent back to the auth page as if the
        // started activity had finished.
        shadowOf(act).receiveResult(req.intent, shadowOf(cam).getResultCode(), photo);
    }

    /**
     * Returns the isIdentify of the first entry whose plateNo equals 浙D55555, or -1 when no entry
     * matches. A null plateNolist makes the for-each throw NullPointerException.
     */
    private static int identify(GetPlateNoRes res) {
        for (PlateNo p : res.plateNolist) {
            if ("浙D55555".equals(p.plateNo)) {
                return p.isIdentify;
            }
        }
        return -1;
    }
}
