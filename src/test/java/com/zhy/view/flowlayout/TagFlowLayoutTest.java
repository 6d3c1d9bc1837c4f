package com.zhy.view.flowlayout;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * 城市/金额标签：预选、点击改选并回调位置、再点取消
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagFlowLayoutTest {

    @Test
    public void tapSelectsOneTagAndReportsIt() {
        TagFlowLayout layout = new TagFlowLayout(RuntimeEnvironment.getApplication(), null);
        TagAdapter<String> adapter = new TagAdapter<String>(Arrays.asList("杭州", "宁波", "温州")) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = new TextView(parent.getContext());
                tv.setText(s);
                return tv;
            }
        };
        final List<Integer> taps = new ArrayList<>();
        layout.setAdapter(adapter);
        adapter.setSelectedList(new int[]{1});
        layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                taps.add(position);
                return false;
            }
        });
        assertEquals("[false, true, false]", selection(layout));

        layout.getChildAt(2).performClick();
        assertEquals("[false, false, true]", selection(layout));
        layout.getChildAt(2).performClick();
        assertEquals("[false, false, false]", selection(layout));
        assertEquals("[2, 2]", taps.toString());
    }

    private static String selection(TagFlowLayout layout) {
        List<Boolean> s = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            s.add(layout.getChildAt(i).isSelected());
        }
        return s.toString();
    }
}
