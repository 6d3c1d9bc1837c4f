/*
 * Walks the app from its launch screen, or from the screen named by the screen system property,
 * through at most six activities in a row under Robolectric. Each pass builds and resumes one
 * activity, waits, and prints its class name and the text of its visible views. On the guide
 * screen it pages to the end and taps the enter button, as a user would. The intent that activity
 * started feeds the next pass, so the walk stops when nothing was started or the intent names no
 * component.
 */
package com.velravan.goodparking;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动命令(README): 在 Robolectric 中启动替身后台与清单里的启动页(或 -Dscreen=<Activity>),
 * 让启动页一路跑下去(首次运行的引导页像用户一样翻到最后一页点"立即体验"),打印到达的每个页面及其可见文字。
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends AppTestBase {

    @Test
    public void run() throws Exception {
        String screen = System.getProperty("screen");
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // A bare name such as MainActivity is looked up under com.velravan.goodparking.activity,
        // while a name containing a dot is used as a full class name.
        if (screen != null) {
            intent = new Intent(app(), Class.forName(screen.contains(".") ? screen
                    : "com.velravan.goodparking.activity." + screen));
        }
        // The six-pass cap keeps screens that start each other in a cycle from running forever.
        for (int i = 0; i < 6 && intent != null && intent.getComponent() != null; i++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            idle(8000);
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            ViewPager guide = activity.findViewById(R.id.vp_guide);
            // An activity that already called finish during setup is left alone even if it has the
            // guide pager.
            if (!activity.isFinishing() && guide != null) {
                // 引导页: 翻到最后一页, 点"立即体验"
                guide.setCurrentItem(guide.getAdapter().getCount() - 1);
                idle(500);
                click(activity.getWindow().getDecorView(), R.id.enter_app);
                idle(500);
            }
            // getNextStartedActivity returns null when nothing was started, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /**
     * Depth-first search in which a visible view with the id is clicked and its own children are
     * not searched. Other branches are still visited, so more than one matching view can be
     * clicked.
     */
    private static void click(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), id);
            }
        }
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is hidden, so a whole hidden subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their non-empty text prints as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
