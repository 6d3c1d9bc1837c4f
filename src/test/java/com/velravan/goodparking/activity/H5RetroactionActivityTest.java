/*
 * Opens the feedback page from the personal center and submits through its JS bridge method on
 * another thread. The first submission has a contact that is too long and is refused with a toast.
 * The second is valid, shows the sent toast and closes the page.
 */
package com.velravan.goodparking.activity;

import android.webkit.WebView;

import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;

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
public class H5RetroactionActivityTest extends AppTestBase {

    /** 页面 feedback.html 在 JS 线程调 $$.submitData; 联系方式超过 30 字被拦下, 正常提交后关闭 */
    @Test
    public void submitFeedback() throws Exception {
        login();
        PersonalCenterAct center = Robolectric.buildActivity(PersonalCenterAct.class).setup().get();
        center.findViewById(R.id.tvFeedBack).performClick();
        final H5RetroactionActivity a = Robolectric.buildActivity(H5RetroactionActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        assertTrue(shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/h5/2.6/feedback.html"));

        // This contact is 31 characters, one over the 30 allowed.
        page(() -> a.submitData("1", "1234567890123456789012345678901", "缴费后仍显示欠费"));
        idle(500);
        assertEquals(a.getString(R.string.feedback_contact_way), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        page(() -> a.submitData("2", "13800000000", "缴费后仍显示欠费"));
        idle(2000);
        assertEquals(a.getString(R.string.feedback_sended), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    /** 像 WebView 一样在另一个线程上调桥接方法 */
    private static void page(Runnable call) throws InterruptedException {
        // join makes the bridge call return before the caller's wait and assertions. Nothing here
        // waits for work the call posts, so callers idle afterwards.
        Thread js = new Thread(call);
        js.start();
        js.join();
    }
}
