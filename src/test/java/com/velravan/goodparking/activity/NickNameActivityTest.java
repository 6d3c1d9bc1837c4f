/*
 * Edits the nickname after logging in: it opens the personal center and the profile screen, then
 * follows the profile's nickname row into the edit screen. save types a name, presses the right
 * title button and returns the latest toast. Local rejections, a server rejection, the width limit
 * and a successful save are checked in order. Both earlier screens are then paused and resumed to
 * see the new name.
 */
package com.velravan.goodparking.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NickNameActivityTest extends AppTestBase {

    /**
     * The returned text is the latest toast overall, so a save that shows no toast would return
     * the previous call's text.
     */
    private static String save(NickNameActivity a, String name) throws Exception {
        ((EditText) a.findViewById(R.id.et_nickname)).setText(name);
        a.findViewById(R.id.tv_right).performClick();
        idle(2000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** 空、过短、含特殊字符在本地拦下; 服务器 921 拒绝的昵称; 保存成功后资料页与个人中心(重新进入时)显示新昵称 */
    @Test
    public void editNickname() throws Exception {
        login();
        ActivityController<PersonalCenterAct> center = Robolectric.buildActivity(PersonalCenterAct.class).setup();
        idle(2000);
        ActivityController<UserCenterActivityNew> profile = Robolectric.buildActivity(UserCenterActivityNew.class).setup();
        profile.get().findViewById(R.id.ll_nickname).performClick();
        NickNameActivity a = Robolectric.buildActivity(NickNameActivity.class, shadowOf(profile.get()).getNextStartedActivity()).setup().get();

        assertEquals(a.getString(R.string.hint_nickName), save(a, ""));
        assertEquals(a.getString(R.string.hint_nickName_lenght), save(a, "停"));
        assertEquals(a.getString(R.string.hint_notcontain_specialchar), save(a, "停车_01"));
        assertEquals(a.getString(R.string.hint_errornick), save(a, "官方客服"));
        // After four rejected names the screen must still be open; only the successful save below
        // finishes it.
        assertTrue(!a.isFinishing());
        // 宽度已满(15 个汉字)时整段替换: 被替换的字不计宽度
        EditText et = a.findViewById(R.id.et_nickname);
        et.setText("停车达人停车达人停车达人停车达");
        et.getText().replace(0, et.length(), "停车达人");
        assertEquals("停车达人", et.getText().toString());

        assertEquals(a.getString(R.string.save_success), save(a, "停车达人2号"));
        assertTrue(a.isFinishing());
        // The profile is paused and resumed rather than rebuilt, so it must pick up the new name
        // on resume. The personal center also needs idle before its label shows the new value.
        profile.pause().resume();
        assertEquals("停车达人2号", ((TextView) profile.get().findViewById(R.id.tv_nickname)).getText().toString());
        center.pause().resume();
        idle(2000);
        assertEquals("停车达人2号", ((TextView) center.get().findViewById(R.id.tv_usercenter_nickname)).getText().toString());
    }
}
