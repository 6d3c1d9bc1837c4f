/*
 * Tests the password reset screen as reached from login, which logs the user out, and from
 * settings, which keeps the session, plus the screen's input checks. The activity field holds the
 * screen under test and is set by open or built directly. submit fills the screen's three fields
 * and returns the latest toast. logsIn tries a fresh login to show which password the server now
 * accepts.
 */
package com.velravan.goodparking.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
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
public class ForgotPasswordActivityTest extends AppTestBase {

    private ForgotPasswordActivity activity;

    /**
     * Taps the link on the given screen and builds the reset screen from the intent that tap
     * started.
     */
    private void open(Activity from, int link) {
        from.findViewById(link).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        activity = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
    }

    private String submit(String phone, String code, String password) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_check_code)).setText(code);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.submit).performClick();
        idle(2000);
        // If this submit shows no toast, the value returned is left over from an earlier step.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * A fresh login screen with the fixed test phone; success is taken as that screen finishing.
     */
    private static boolean logsIn(String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_et_cap)).setText(password);
        login.findViewById(R.id.login_btn_login).performClick();
        idle(2000);
        return login.isFinishing();
    }

    /** 忘记密码(登录页, type 1)改新密码并退出登录: 新密码能登录, 旧的不能; 设置页重置(type 2)改回并保持登录 */
    @Test
    public void forgotThenReset() throws Exception {
        login();
        open(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.login_tv_forget);
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000000");
        // The phone must be filled in before the code is requested.
        String code = smsCode(activity.findViewById(R.id.tv_get_check_code));
        assertEquals(activity.getString(R.string.tip_rest_pwd_success), submit("13800000000", code, "654321"));
        assertTrue(activity.isFinishing());
        // A reset from the login path leaves the user logged out.
        assertFalse(AppData.getLoginStatus());
        // The old password is refused with the server's message, and the new one is accepted.
        assertFalse(logsIn("123456"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(logsIn("654321"));

        open(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.ll_reset_password);
        // From settings, the phone is already filled in from the logged-in account.
        assertEquals("13800000000", ((EditText) activity.findViewById(R.id.et_phone)).getText().toString());
        code = smsCode(activity.findViewById(R.id.tv_get_check_code));
        // Sets the password back to 123456, and this path keeps the user logged in.
        assertEquals(activity.getString(R.string.tip_rest_pwd_success), submit("13800000000", code, "123456"));
        assertTrue(AppData.getLoginStatus());
        assertTrue(logsIn("123456"));
    }

    /** 手机号格式、验证码长度、密码长度, 未注册号码和错误验证码 */
    @Test
    public void checks() throws Exception {
        // No login here; the screen is built without an intent.
        activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        // Each check breaks one field and keeps the others valid: a 7-digit phone, a 5-digit code,
        // then a 5-character password.
        assertEquals(activity.getString(R.string.tip_check_ipnut_tel), submit("1380000", "123456", "123456"));
        assertEquals(activity.getString(R.string.tip_check_ipnut_verifycode), submit("13800000000", "12345", "123456"));
        assertEquals(activity.getString(R.string.tip_pwd_length_verify), submit("13800000000", "123456", "12345"));
        // The format is valid but the code is wrong; the extra wait lets the server answer before
        // the toast is read.
        submit("13800000000", "123456", "123456");
        idle(3000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13955556666");
        // An unregistered number gets no code: smsCode yields an empty string, and the server's
        // message appears as a toast.
        assertEquals("", smsCode(activity.findViewById(R.id.tv_get_check_code)));
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
    }
}
