/*
 * Types a plate number on AddPlateNoAct's custom keyboard with the touch and press helpers from
 * AddPlateNoActTest. has() checks which board is shown by looking for a key label: 京 marks the
 * province board and Q the letters-and-digits board.
 */
package com.velravan.goodparking.view;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.plateno.AddPlateNoAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.velravan.goodparking.activity.plateno.AddPlateNoActTest.press;
import static com.velravan.goodparking.activity.plateno.AddPlateNoActTest.touch;
import static org.junit.Assert.*;

/** E6 车牌键盘: 先省份后字母数字, 可切换, 最多10位, 删空回到省份, 完成收起 */
@RunWith(RobolectricTestRunner.class)
public class PlateNOKeyboardTest extends AppTestBase {

    @Test
    public void provincesThenLettersAndDigits() throws Exception {
        AddPlateNoAct act = Robolectric.buildActivity(AddPlateNoAct.class, AddPlateNoAct.createIntent(app(), false)).setup().get();
        View pad = act.findViewById(R.id.rl_keyboard_extension);
        KeyboardView kv = act.findViewById(R.id.keyboard_view);
        EditText et = act.findViewById(R.id.etPlate);
        assertEquals(View.GONE, pad.getVisibility());
        touch(et, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(View.VISIBLE, pad.getVisibility());
        assertTrue(has(kv, "京"));
        press(kv, "浙");
        assertTrue(has(kv, "Q"));
        press(kv, "省份");
        assertTrue(has(kv, "京"));
        press(kv, "ABC");
        // split("") gives ten keys, but after 浙 only nine fit the 10-character limit, so the final
        // 9 is dropped and the text is 浙A12345678.
        for (String k : "A123456789".split("")) {
            press(kv, k);
        }
        assertEquals("浙A12345678", et.getText().toString());
        // Ten deletes empty the 10-character field, which brings back the province board.
        for (int i = 0; i < 10; i++) {
            press(kv, "删除");
        }
        assertEquals("", et.getText().toString());
        assertTrue(has(kv, "京"));
        press(kv, "完成");
        assertEquals(View.GONE, pad.getVisibility());

        // 重新打开时按内容选键盘: 不以省份开头的给省份键盘, 否则给字母数字键盘
        et.setText("12");
        touch(et, MotionEvent.ACTION_DOWN, 1, 1);
        assertTrue(has(kv, "京"));
        et.setText("浙A1");
        touch(et, MotionEvent.ACTION_DOWN, 1, 1);
        assertTrue(has(kv, "Q"));
    }

    /**
     * contentEquals compares the String with the key's CharSequence label without converting it to
     * a String.
     */
    private static boolean has(KeyboardView kv, String label) {
        for (Keyboard.Key k : kv.getKeyboard().getKeys()) {
            if (label.contentEquals(k.label)) {
                return true;
            }
        }
        return false;
    }
}
