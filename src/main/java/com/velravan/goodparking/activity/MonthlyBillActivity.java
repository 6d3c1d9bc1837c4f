/*
 * Loads billing data with two chained requests and draws it as a line graph and a pie chart.
 * onCreate sends the fee-total request through NetClient and keeps its request id. handleMsg
 * matches each reply to a request by that id. The fee-total reply's payList is drawn on the graph,
 * and it then triggers the monthly-bill request for one entry's payDate. The monthly reply goes to
 * getData, which turns each payment row into a labelled, coloured pie slice.
 */
package com.velravan.goodparking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.cyledor.lib.http.RespResult;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.R;
import com.velravan.goodparking.bean.MonthlyBillBean;
import com.velravan.goodparking.bean.MonthlyBillTotalfee;
import com.velravan.goodparking.bean.PaymentListBean;
import com.velravan.goodparking.net.NetClient;
import com.velravan.goodparking.view.chartview.DensityUtil;
import com.velravan.goodparking.view.chartview.GraphView;
import com.velravan.goodparking.view.chartview.PieChartView;

import java.util.ArrayList;
import java.util.List;

public class MonthlyBillActivity extends BaseActivity {
    private GraphView gv_chart;
    private PieChartView pie_chart;
    private Context context;
    private NetClient netClient;
    /**
     * Request ids returned by NetClient; handleMsg compares them with the incoming what.
     * getMonthlyBillWhat keeps its default 0 until the second request has been sent.
     */
    private int getBillTotalFeeWhat;
    private int getMonthlyBillWhat;

    public static Intent createIntent(Context context) {
        return new Intent(context, MonthlyBillActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_bill);
        context = this;

        gv_chart = (GraphView) findViewById(R.id.gv_chart);
        pie_chart = (PieChartView) findViewById(R.id.pie_chart);
        netClient = new NetClient(this);
        getBillTotalFeeWhat = netClient.getBillTotalFee();
    }

    @Override
    public void handleMsg(int what, int arg1, int arg2, Object obj) {
        super.handleMsg(what, arg1, arg2, obj);
        if (getBillTotalFeeWhat == what) {
            RespResult result = (RespResult) obj;
            if (result.getRespCode() == 200) {
                MonthlyBillTotalfee bean = new MonthlyBillTotalfee();
                // The result is cast to a raw List and stored on a new MonthlyBillTotalfee bean,
                // so no element type is checked here.
                bean.payList = (List) result.getResult();
                if (!StringUtils.isEmpty(bean.payList)) {
                    gv_chart.setData(bean.payList);
                }
                // The monthly bill is requested for the payDate of the sixth entry (index 5) of
                // the fee-total list, and only after a 200 reply.
                getMonthlyBillWhat = netClient.getMonthlyBill(bean.payList.get(5).payDate);
            }
        }
        // This is a separate if, not an else, so the same reply is checked against both request
        // ids.
        if (getMonthlyBillWhat == what) {
            RespResult result = (RespResult) obj;
            if (result.getRespCode() == 200) {
                MonthlyBillBean bean = (MonthlyBillBean) result.getResult();
                getData(bean);
            }
        }
    }

    public void getData(MonthlyBillBean result) {
        //饼图 初始化数据
        List<PieChartView.PieceDataHolder> pieceDataHolders = new ArrayList<PieChartView.PieceDataHolder>();
        List<PaymentListBean> paymentList = result.paymentList;
        for (int i = 0; i < paymentList.size(); i++) {
            PaymentListBean paymentListBean = paymentList.get(i);
            // payment is a numeric string code, parsed to an int to pick the slice's colour and
            // label.
            int payment = Integer.parseInt(paymentListBean.payment);
            String type = "";
            int color = 0;
            // Codes 1, 2, 3 and 10 each set a colour and a label string; any other code keeps
            // colour 0 and an empty label.
            switch (payment) {
                case 1:
                    color = Color.parseColor("#F05A4C");
                    type = "支付宝";
                    break;
                case 2:
                    color = Color.parseColor("#3875C2");
                    type = "微信";
                    break;
                case 3:
                    color = Color.parseColor("#28AB93");
                    type = "停车券";
                    break;
                case 10:
                    color = Color.parseColor("#28A000");
                    type = "其他";
                    break;
            }
            // payfee is passed through StringUtils.priceChange and parsed as a double. The slice
            // gets that value as a float and its text form as the label; for example, 12.5 becomes
            // the label "12.5".
            double price = Double.parseDouble(StringUtils.priceChange(paymentListBean.payfee));
            pieceDataHolders.add(new PieChartView.PieceDataHolder((float) price, color, type, price + ""));
        }
        // Line length, radius and text size are given in dp and converted to pixels for this
        // screen's density before the data is set.
        pie_chart.setMarkerLineLength(DensityUtil.dip2px(this, 20));
        pie_chart.setPieChartCircleRadius(DensityUtil.dip2px(this, 60));
        pie_chart.setTextSize(DensityUtil.dip2px(this, 4));
        pie_chart.setData(pieceDataHolders);
    }

}
