/*
 * Drives LoginActivity through its form. submit fills the phone and second field, clicks login,
 * waits, and returns the next started activity. Tapping login_tv_setcap switches to code login,
 * after which the same second field takes an SMS code instead of a password. The tests cover
 * password login, which stores user data in AppData and opens MainActivity. They also cover code
 * login for a new number, which goes to AddPlateNoAct, and the local and backend rejections,
 * identified by their toasts.
 */
package com.velravan.goodparking.activity;

import android.content.Intent;
import android.widget.EditText;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

    /**
     * Each test builds its own activity and stores it here for submit to use.
     */
    private LoginActivity activity;

    private Intent submit(String phone, String code) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.login_et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_et_cap)).setText(code);
        activity.findViewById(R.id.login_btn_login).performClick();
        idle(2000);
        // The result is null when the click started nothing, as happens when a check fails.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** 密码登录: 存下用户、车牌和默认车牌, 进首页 */
    @Test
    public void passwordLogin() throws Exception {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = submit("13800000000", "123456");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppData.getLoginStatus());
        assertEquals("10001", AppData.getLoginUserId());
        assertTrue(AppData.getBindPlateNoList().contains("浙B67890"));
        assertEquals("浙A12345", AppData.getBindPlateNoDefault());
        assertEquals("演示用户", AppData.getNickname());
    }

    /** 验证码登录: 新号码登录后没有车牌, 去添加车牌 */
    @Test
    public void codeLogin() throws Exception {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.login_tv_setcap).performClick();
        ((EditText) activity.findViewById(R.id.login_et_phone)).setText("13911112222");
        // The code is read through smsCode from login_tv_cap after the number is entered, and must
        // be six characters long.
        String code = smsCode(activity.findViewById(R.id.login_tv_cap));
        assertEquals(6, code.length());
        Intent next = submit("13911112222", code);
        assertEquals(AddPlateNoAct.class.getName(), next.getComponent().getClassName());
        assertTrue(AppData.getLoginStatus());
        assertEquals("13911112222", AppData.getLoginPhone());
    }

    /** 手机号格式、验证码长度、密码长度, 以及后台拒绝的验证码和密码 */
    @Test
    public void checks() throws Exception {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // "1380000" has seven digits, too short for a phone number, so the phone tip is shown.
        submit("1380000", "123456");
        assertEquals(activity.getString(R.string.tip_input_valid_tel), ShadowToast.getTextOfLatestToast());
        // Five characters triggers the password length tip.
        submit("13800000000", "12345");
        assertEquals(activity.getString(R.string.tip_checkPwd_num), ShadowToast.getTextOfLatestToast());
        // Seven characters gets past the local check and reaches the backend, which answers with
        // its own message.
        submit("13800000000", "1234567");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // In code mode, the same five-character value now yields the verification-code tip instead
        // of the password tip.
        activity.findViewById(R.id.login_tv_setcap).performClick();
        submit("13800000000", "12345");
        assertEquals(activity.getString(R.string.tip_check_ipnut_verifycode), ShadowToast.getTextOfLatestToast());
        // Six digits pass the local check, but "000000" is refused: nothing starts, and the login
        // status stays false.
        Intent next = submit("13800000000", "000000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next);
        assertFalse(AppData.getLoginStatus());
    }
}
