/*
 * Drives the wallet payment-password activity through setting, changing and resetting a password
 * in one Robolectric test, so each phase depends on the password the phase before it left on the
 * backend. open rebuilds the activity into the shared field a, and every other helper reads that
 * field, so open must run first. Verification codes are read from standard output: open redirects
 * it into a buffer before the activity starts, and enterCode parses that buffer. The finally block
 * puts the real System.out back.
 */
package com.velravan.goodparking.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WalletPayPasswordActivityTest extends AppTestBase {

    /**
     * Activity under test; each open call replaces it, so the helpers always act on the most
     * recently opened instance.
     */
    private WalletPayPasswordActivity a;

    /** 打开页面 (code 1 设置, 2 修改); 替身后台把短信验证码打到标准输出, 这里当作手机收到的短信读出 */
    private ByteArrayOutputStream open(int code) throws InterruptedException {
        // The redirect happens before buildActivity so a code printed while the activity sets up
        // lands in this buffer; autoflush makes it visible to sms.toString() at once.
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true));
        a = Robolectric.buildActivity(WalletPayPasswordActivity.class,
                new Intent(app(), WalletPayPasswordActivity.class).putExtra("code", code)).setup().get();
        idle(1000);
        return sms;
    }

    private void enterCode(ByteArrayOutputStream sms) throws InterruptedException {
        // Only codes sent to the logged-in number match, and the loop keeps the last match, so
        // after a resend the newest code wins; with no match an empty captcha is entered.
        Matcher m = Pattern.compile("SMS code for 13800000000: (\\d{6})").matcher(sms.toString());
        String code = "";
        while (m.find()) {
            code = m.group(1);
        }
        ((EditText) a.findViewById(R.id.et_captcha)).setText(code);
        click(R.id.btn_captcha_confirm);
    }

    private void input(String pwd) {
        ((EditText) a.findViewById(R.id.gpv_password)).setText(pwd);
    }

    private void click(int id) throws InterruptedException {
        a.findViewById(id).performClick();
        // Every click is followed by idle(1000) so replies to the click are handled before the
        // caller asserts.
        idle(1000);
    }

    private String hint() {
        return ((TextView) a.findViewById(R.id.tv_password_hint)).getText().toString();
    }

    @Test
    public void setModifyAndForgot() throws Exception {
        // Kept so the finally block can undo the redirects made by every open call, even when an
        // assertion fails.
        PrintStream out = System.out;
        try {
            login();
            // 设置: 验证码太短被拦下, 正确验证码后两次输入不一致被拦下, 一致则设置成功
            ByteArrayOutputStream sms = open(1);
            ((EditText) a.findViewById(R.id.et_captcha)).setText("123");
            // The three digits typed above are shorter than the six-digit codes, so the length
            // check rejects them with a toast.
            click(R.id.btn_captcha_confirm);
            assertEquals(a.getString(R.string.verifycode_length_notcorrect), ShadowToast.getTextOfLatestToast());
            enterCode(sms);
            assertEquals(View.VISIBLE, a.findViewById(R.id.ll_password).getVisibility());
            assertEquals(a.getString(R.string.please_input_paymentpwd), hint());
            // Each setText on the password view counts as one full entry; the first switches the
            // hint to the confirm prompt.
            input("123456");
            assertEquals(a.getString(R.string.please_againconfirm_paymentpwd), hint());
            input("654321");
            click(R.id.btn_password_confirm);
            assertEquals(a.getString(R.string.tip_twopwd_notconsistent), ShadowToast.getTextOfLatestToast());
            // After the mismatch the pair is entered again from the first prompt.
            input("123456");
            input("123456");
            click(R.id.btn_password_confirm);
            assertEquals(a.getString(R.string.please_setpwd_success), ShadowToast.getTextOfLatestToast());
            assertTrue(a.isFinishing());

            // 修改: 原密码错误由后台拒绝, 正确后设新密码
            open(2);
            // The buffer returned by open(2) is not kept, because changing a known password needs
            // no code.
            assertEquals(a.getString(R.string.please_original_paymentpwd), hint());
            input("111111");
            click(R.id.btn_password_confirm);
            assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
            // Clears the rejected entry before the correct original password is typed.
            input("");
            input("123456");
            click(R.id.btn_password_confirm);
            assertEquals(a.getString(R.string.please_input_paymentpwd), hint());
            input("135790");
            input("135790");
            click(R.id.btn_password_confirm);
            assertTrue(a.isFinishing());

            // 忘记密码: 短信验证后重设; 重设后旧的新密码即作废
            sms = open(2);
            // A fresh buffer comes from the open(2) above, because the reset flow sends a new code
            // that enterCode must read.
            click(R.id.tv_forget_password);
            assertEquals(View.VISIBLE, a.findViewById(R.id.ll_captcha).getVisibility());
            enterCode(sms);
            input("123456");
            input("123456");
            click(R.id.btn_password_confirm);
            assertTrue(a.isFinishing());
            // 135790 was the password before the reset, so the backend now rejects it with the
            // same error text.
            open(2);
            input("135790");
            click(R.id.btn_password_confirm);
            assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setOut(out);
        }
    }
}
