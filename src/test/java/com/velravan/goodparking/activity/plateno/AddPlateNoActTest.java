/*
 * Adds a yellow plate by typing on the custom plate keyboard, then opens the screen in after-login
 * mode to check the skip action. press and touch are public helpers that send raw touch events:
 * press finds a key by its label and taps its centre, and touch builds and dispatches one
 * MotionEvent. The bound plate is read back from DataService.instance().mPlateNo.
 */
package com.velravan.goodparking.activity.plateno;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.data.PlateNo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** E2 添加车牌: 选车牌类型, 用车牌键盘输入, 不合格的车牌不提交; 登录后进入时可“跳过” */
@RunWith(RobolectricTestRunner.class)
public class AddPlateNoActTest extends AppTestBase {

    @Test
    public void bindAYellowPlateTypedOnThePlateKeyboard() throws Exception {
        login();
        AddPlateNoAct act = Robolectric.buildActivity(AddPlateNoAct.class, AddPlateNoAct.createIntent(app(), false)).setup().get();
        // Without the after-login flag there is no skip action in the title bar.
        assertEquals(View.GONE, act.findViewById(R.id.tv_right).getVisibility());
        act.findViewById(R.id.txSpnnier).performClick();
        // The type chooser is a popup whose content is a ListView; item 1 is the yellow plate.
        ListView types = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        shadowOf(types).performItemClick(1);
        assertEquals("黄牌", ((TextView) act.findViewById(R.id.txSpnnier)).getText().toString());

        EditText et = act.findViewById(R.id.etPlate);
        // A touch on the plate field brings up the plate keyboard that press then types on.
        touch(et, MotionEvent.ACTION_DOWN, 1, 1);
        KeyboardView kv = act.findViewById(R.id.keyboard_view);
        for (String k : new String[]{"浙", "C", "3", "3", "3", "3"}) {
            press(kv, k);
        }
        act.findViewById(R.id.btnBind).performClick();
        // Six characters are rejected; the seventh key makes 浙C33333, which binds.
        assertEquals(act.getString(R.string.please_input_valid_plate), ShadowToast.getTextOfLatestToast());
        press(kv, "3");
        act.findViewById(R.id.btnBind).performClick();
        idle(1500);
        assertTrue(act.isFinishing());
        PlateNo bound = DataService.instance().mPlateNo;
        assertEquals("浙C33333", bound.plateNo);
        // plateColor 1 matches the second type picked above.
        assertEquals(1, bound.plateColor);
        assertEquals(0, bound.isDefault);
        // Sends the bound plate back through userBindPlateNoList3 with an empty callback and waits
        // for the request.
        DataService.instance().userBindPlateNoList3(AppData.getLoginUserId(), AppData.getLoginKey(), 3, bound, (s, m) -> { });
        idle(1000);

        // 登录/注册后没有车牌时进入, 标题栏有“跳过”
        act = Robolectric.buildActivity(AddPlateNoAct.class, AddPlateNoAct.createIntent(app(), true, true)).setup().get();
        TextView skip = act.findViewById(R.id.tv_right);
        assertEquals(act.getString(R.string.skip), skip.getText().toString());
        skip.performClick();
        assertTrue(act.isFinishing());
    }

    /** 按下车牌键盘上标着 label 的键 */
    public static void press(KeyboardView kv, String label) {
        // Keys are matched by label with contentEquals; a label found on no key falls through to
        // an AssertionError naming it.
        for (Keyboard.Key k : kv.getKeyboard().getKeys()) {
            if (label.contentEquals(k.label)) {
                // Down then up at the key centre: a key at x 0 with width 32 is tapped at x 16.
                touch(kv, MotionEvent.ACTION_DOWN, k.x + k.width / 2, k.y + k.height / 2);
                touch(kv, MotionEvent.ACTION_UP, k.x + k.width / 2, k.y + k.height / 2);
                return;
            }
        }
        throw new AssertionError(label);
    }

    public static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now, with metaState 0; the event came from obtain, so
        // it is recycled after dispatch.
        MotionEvent ev = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(ev);
        ev.recycle();
    }
}
