package com.velravan.goodparking.view.passwordview;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * 支付密码：第六位输入时回调 onInputFinish；第七位不接受；回调里清空后可重新输入（设置密码两遍输入）
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GridPasswordViewTest {

    @Test
    public void finishesAtSixDigitsAndTakesNoMore() {
        final GridPasswordView view = new GridPasswordView(RuntimeEnvironment.getApplication());
        final List<String> finished = new ArrayList<>();
        view.setPasswordType(PasswordType.NUMBER);
        view.setPasswordVisibility(false);
        view.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                finished.add(psw);
                if (finished.size() == 1) {
                    view.clearPassword();
                }
            }
        });

        type(view, "12345");
        assertEquals("[]", finished.toString());
        type(view, "6");
        assertEquals("", view.getPassWord());
        type(view, "6543210");
        assertEquals("[123456, 654321]", finished.toString());
        assertEquals("654321", view.getPassWord());
    }

    private static void type(GridPasswordView view, String digits) {
        for (char c : digits.toCharArray()) {
            view.getText().append(c);
        }
    }
}
