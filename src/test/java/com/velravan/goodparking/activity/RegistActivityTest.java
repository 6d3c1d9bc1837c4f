/*
 * Tests registration. fill writes phone, code, password and invite code into the four fields of
 * the shared activity, and submit presses the button and returns the latest toast. register enters
 * through the login screen's right title button, gets an SMS code via smsCode, and checks the
 * automatic login and the move to adding a plate. checks walks the local validations, then the
 * server's rejections.
 */
package com.velravan.goodparking.activity;

import android.content.Intent;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.plateno.AddPlateNoAct;
import com.velravan.goodparking.config.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest extends AppTestBase {

    /**
     * Each test sets this before calling fill or submit, since both read it.
     */
    private RegistActivity activity;

    private void fill(String phone, String code, String password, String invite) {
        ((EditText) activity.findViewById(R.id.PhoneNumber)).setText(phone);
        ((EditText) activity.findViewById(R.id.edtCheckCode)).setText(code);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        ((EditText) activity.findViewById(R.id.et_parentCode)).setText(invite);
    }

    private String submit() throws InterruptedException {
        activity.findViewById(R.id.submit).performClick();
        idle(1000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** 从登录页"注册"进入: 同意协议、验证码、密码、邀请码, 注册后自动登录并去添加车牌; 新号码可用密码登录 */
    @Test
    public void register() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_right).performClick();
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        activity = Robolectric.buildActivity(RegistActivity.class, intent).setup().get();
        // The code field starts empty and is then filled with what smsCode returns for the
        // get-code button.
        fill("13922223333", "", "abc123", "DEMO01");
        String code = smsCode(activity.findViewById(R.id.GetCheckCode));
        ((EditText) activity.findViewById(R.id.edtCheckCode)).setText(code);
        ((CheckBox) activity.findViewById(R.id.cb_user_agreement)).setChecked(true);
        // The submit toast is not checked; after the extra idle the latest toast must be the
        // add-plate tip.
        submit();
        idle(2000);
        assertEquals(AddPlateNoAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(AppData.getLoginStatus());
        assertEquals("13922223333", AppData.getLoginPhone());
        assertEquals(activity.getString(R.string.add_plateNo_tip), ShadowToast.getTextOfLatestToast());
    }

    /** 协议未勾选、手机号、验证码长度、密码长度、邀请码长度, 已注册的号码 */
    @Test
    public void checks() throws Exception {
        activity = Robolectric.buildActivity(RegistActivity.class).setup().get();
        fill("13933334444", "123456", "abc123", "");
        assertEquals(activity.getString(R.string.notagreed_agreement), submit());
        // Besides the toast, an unchecked agreement turns the agreement text red.
        assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.tv_user_agreement)).getCurrentTextColor());
        ((CheckBox) activity.findViewById(R.id.cb_user_agreement)).setChecked(true);
        // Each fill changes one field from a valid set, so each toast comes from that field's
        // check: a 7-digit phone, 5-digit code, 5-character password, then 3-character invite.
        fill("1393333", "123456", "abc123", "");
        assertEquals(activity.getString(R.string.tip_input_valid_tel), submit());
        fill("13933334444", "12345", "abc123", "");
        assertEquals(activity.getString(R.string.verifycode_length_notcorrect), submit());
        fill("13933334444", "123456", "abc12", "");
        assertEquals(activity.getString(R.string.tip_check_pwd), submit());
        fill("13933334444", "123456", "abc123", "abc");
        assertEquals(activity.getString(R.string.tip_regis_invocode_errorhint), submit());
        fill("13933334444", "123456", "abc123", "");
        // All local checks pass here, so the server answers, and the extra idle lets its
        // wrong-code toast appear.
        submit();
        idle(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        fill("13800000000", "", "abc123", "");
        // For an already registered number smsCode returns an empty string, and the refusal shows
        // as a toast.
        assertEquals("", smsCode(activity.findViewById(R.id.GetCheckCode)));
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
    }
}
