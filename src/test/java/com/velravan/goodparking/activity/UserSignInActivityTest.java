/*
 * Checks daily sign-in from three entry points: the earn-points task list, the home sign icon that
 * opens the screen and signs at once, and a sign screen opened earlier. The earlier screen is
 * built before signing so that its later click lands on an already-signed day. The earn page is
 * rebuilt at the end to show the task as done.
 */
package com.velravan.goodparking.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.shop.ScoreEarnActivity;

import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserSignInActivityTest extends AppTestBase {

    /** 赚积分页进签到页未签; 首页签到图标带 autoSign 打开即签到; 另一个早先打开的签到页再点, 服务器回 208 "已签到" */
    @Test
    public void signOnceThenSignedAlready() throws Exception {
        login();
        // 赚积分页的 "签到" 任务转到签到页
        ScoreEarnActivity earn = Robolectric.buildActivity(ScoreEarnActivity.class).setup().get();
        idle(2000);
        ListView tasks = ((PullToRefreshListView) earn.findViewById(R.id.listView)).getRefreshableView();
        // getView builds the task at the first position after the list headers so its button can
        // be clicked; that click must open UserSignInActivity.
        tasks.getAdapter().getView(tasks.getHeaderViewsCount(), null, tasks).findViewById(R.id.btnCheck).performClick();
        Intent next = shadowOf(earn).getNextStartedActivity();
        assertEquals(UserSignInActivity.class.getName(), next.getComponent().getClassName());
        UserSignInActivity before = Robolectric.buildActivity(UserSignInActivity.class, next).setup().get();
        idle(2000);
        assertEquals(before.getString(R.string.text_not_signin), ((TextView) before.findViewById(R.id.tv_todayjf)).getText().toString());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_sign).getVisibility()); // 今天未签, 首页显示签到图标
        main.findViewById(R.id.iv_sign).performClick();
        idle(1000);
        Intent auto = shadowOf(main).getNextStartedActivity();
        // MainActivity can start other activities too, so intents are drained until the sign-in
        // one appears.
        while (!UserSignInActivity.class.getName().equals(auto.getComponent().getClassName())) {
            auto = shadowOf(main).getNextStartedActivity();
        }
        UserSignInActivity a = Robolectric.buildActivity(UserSignInActivity.class, auto).setup().get();
        idle(3000);
        // The screen opened from the home icon has signed: the streak text contains 1天 and today's
        // points contain 5.
        assertTrue(((TextView) a.findViewById(R.id.tv_hassignin)).getText().toString().contains("1天"));
        assertTrue(((TextView) a.findViewById(R.id.tv_todayjf)).getText().toString().contains("5"));

        // The screen opened before signing now gets the already-signed toast and refreshes to the
        // same 1天 count.
        before.findViewById(R.id.rl_sign).performClick();
        idle(2000);
        assertEquals(before.getString(R.string.text_user_signed), ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) before.findViewById(R.id.tv_hassignin)).getText().toString().contains("1天"));

        // 回到赚积分页, 签到任务已完成
        earn = Robolectric.buildActivity(ScoreEarnActivity.class).setup().get();
        idle(2000);
        tasks = ((PullToRefreshListView) earn.findViewById(R.id.listView)).getRefreshableView();
        assertEquals(earn.getString(R.string.checked_un), ((TextView) tasks.getAdapter().getView(tasks.getHeaderViewsCount(), null, tasks).findViewById(R.id.btnCheck)).getText().toString());
    }
}
