/*
 * Opens the monthly bill screen for a logged-in user and reads the chart data by reflection from
 * the views' graphs and pieceDataHolders fields. The line chart must hold six months whose payfee
 * values sum above zero, and the pie chart must hold four slices.
 */
package com.velravan.goodparking.activity;

import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.bean.PayListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MonthlyBillActivityTest extends AppTestBase {

    /** 近六个月的缴费曲线(种子里两笔已付的停车费), 本月按支付方式的饼图 */
    @Test
    public void sixMonthGraphAndMonthPie() throws Exception {
        login();
        MonthlyBillActivity a = Robolectric.buildActivity(MonthlyBillActivity.class,
                MonthlyBillActivity.createIntent(app())).setup().get();
        idle(2000);
        // The field is read by name through reflection, so renaming it in the chart view breaks
        // this test at run time rather than at compile time.
        List<PayListBean> graph = ReflectionHelpers.getField(a.findViewById(R.id.gv_chart), "graphs");
        assertEquals(6, graph.size());
        long total = 0;
        for (PayListBean b : graph) {
            // payfee is a string, and parseLong throws if a month carries an empty or decimal
            // value.
            total += Long.parseLong(b.payfee);
        }
        assertTrue(total > 0);
        List<?> pie = ReflectionHelpers.getField(a.findViewById(R.id.pie_chart), "pieceDataHolders");
        assertEquals(4, pie.size());   // 支付宝、微信、停车券、其他
    }
}
