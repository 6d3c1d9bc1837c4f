/*
 * Binds monthly parking records: the area, start and end times formatted from millisecond strings,
 * the decoded car park name, and a status-dependent label, colour and button. status must be
 * numeric; otherwise binding stops after the name and leaves the status, button and money views as
 * the recycled view had them. Status 2 gives the button the topay text and background and shows
 * monthlyFee. Every other numeric status gives it the continue text and clears the fee.
 */
package com.velravan.goodparking.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyledor.lib.base.BaseAdapter;
import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.R;
import com.velravan.goodparking.bean.ParkMonthlyCPBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 月租列表适配器
 */
public class MonthlyListAdapter extends BaseAdapter {

    /**
     * One formatter for the whole adapter, used only by getTimeString. SimpleDateFormat is not
     * thread-safe, so this shared instance must only be used from one thread.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());

    public MonthlyListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onInitView(View convertView, int position) {
        // The adapter is raw-typed, so each item is cast here. A list holding other types would
        // throw ClassCastException.
        ParkMonthlyCPBean item = (ParkMonthlyCPBean) getItem(position);
        TextView address = (TextView) get(convertView, R.id.address);
        TextView tv_tocp = (TextView) get(convertView, R.id.tv_tocp);
        TextView start_time = (TextView) get(convertView, R.id.start_time);
        TextView end_time = (TextView) get(convertView, R.id.end_time);
        TextView cpname = (TextView) get(convertView, R.id.cpname);
        TextView status = (TextView) get(convertView, R.id.status);
        TextView money = (TextView) get(convertView, R.id.money);

        if (item != null) {

            address.setText(item.areaName);

            start_time.setText(getTimeString(item.startTime));
            end_time.setText(getTimeString(item.endTime));

            cpname.setText(AES.getFromBASE64(item.parkName));

            // A non-numeric status ends binding here, before Integer.parseInt could throw.
            if (!StringUtils.isNumber(item.status)) {
                return;
            }
            int statusInt = Integer.parseInt(item.status);

            // Each known status sets the text, the colour and the button visibility. Statuses 1
            // and 6 hide the button and status 3 is shown in red. A number outside 1 to 6 leaves
            // all three unchanged.
            if (statusInt == 4) {//待支付
                tv_tocp.setVisibility(View.VISIBLE);
                status.setText(context.getString(R.string.
                        string_monthlycp_checkstatus_4));
                status.setTextColor(context.getResources().getColor(R.color.text_blue));
            } else if (statusInt == 1) {//服务中
                tv_tocp.setVisibility(View.GONE);
                status.setText(context.getString(R.string.string_monthlycp_checkstatus_1));
                status.setTextColor(context.getResources().getColor(R.color.text_blue));
            } else if (statusInt == 2) {//审核通过
                tv_tocp.setVisibility(View.VISIBLE);
                status.setText(context.getString(R.string.string_monthlycp_checkstatus_2));
                status.setTextColor(context.getResources().getColor(R.color.text_blue));
            } else if (statusInt == 3) {//审核不通过
                tv_tocp.setVisibility(View.VISIBLE);
                status.setText(context.getString(R.string.string_monthlycp_checkstatus_3));
                status.setTextColor(context.getResources().getColor(R.color.text_font_red));
            } else if (statusInt == 5) {//审核中
                tv_tocp.setVisibility(View.VISIBLE);
                status.setText(context.getString(R.string.string_monthlycp_checkstatus_5));
                status.setTextColor(context.getResources().getColor(R.color.text_blue));
            } else if (statusInt == 6) {
                tv_tocp.setVisibility(View.GONE);
                status.setText(context.getString(R.string.string_monthlycp_checkstatus_6));
                status.setTextColor(context.getResources().getColor(R.color.text_blue));
            }

            // Example: if priceChange formats monthlyFee as "300.00", the money view reads "¥
            // 300.00".
            if (statusInt == 2) {
                tv_tocp.setText(context.getString(R.string.
                        string_monthlycp_topay));
                tv_tocp.setBackgroundResource(R.drawable.bg_monthlycp_listitem_topay);
                tv_tocp.setTextColor(context.getResources().
                        getColor(R.color.redFontColor));

                money.setText("¥ " + StringUtils.priceChange(item.monthlyFee));

            } else {
                tv_tocp.setText(context.getString(R.string.
                        string_monthlycp_continuepa));
                tv_tocp.setBackgroundResource(R.drawable.bg_monthlycp_listitem);
                tv_tocp.setTextColor(context.getResources().
                        getColor(R.color.text_blue));

                // The fee is cleared for every status other than 2, including those whose button
                // is hidden.
                money.setText("");

            }

        }


    }

    /**
     * time holds milliseconds since the epoch as a decimal string. Null or non-numeric input makes
     * Long.valueOf throw; the exception is printed and an empty string is returned.
     */
    private String getTimeString(String time) {
        try {
            Date date = new Date(Long.valueOf(time));
            return sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    @Override
    public int getContentView() {
        // This layout must contain all seven ids looked up in onInitView.
        return R.layout.item_monthly_continuepackage;
    }
}
