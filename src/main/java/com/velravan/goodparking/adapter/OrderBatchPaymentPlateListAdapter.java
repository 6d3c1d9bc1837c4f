/*
 * Binds one unpaid parking record to each row of a batch payment list. A row shows the location,
 * the duration, the arrival and departure times, the amount owed, an optional discount line and an
 * optional ticket line. onInitView fills a row each time the base adapter hands it a view, and
 * that view may be recycled, so the discount and ticket rows get their visibility set on every
 * path. A tap on the ticket line is passed on, with the row position, to whichever
 * OnTicketClickListener was registered last.
 */
package com.velravan.goodparking.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyledor.lib.base.BaseAdapter;
import com.cyledor.lib.utils.DateTimeUtils;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.R;
import com.velravan.goodparking.bean.BatchFeeParkRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The suppression covers the one-argument Html.fromHtml, which is deprecated on newer Android
 * versions.
 */
@SuppressWarnings("deprecation")
public class OrderBatchPaymentPlateListAdapter extends BaseAdapter<BatchFeeParkRecord> {

    /**
     * One formatter is shared by every row. The year-trimming check below depends on this pattern
     * starting with yyyy.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());

    public OrderBatchPaymentPlateListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onInitView(View convertView, final int position) {
        BatchFeeParkRecord item = getItem(position);

        if (item != null) {
            final TextView tvLoaction = get(convertView, R.id.tv_location);
            final TextView tvDuration = get(convertView, R.id.tv_duration);
            final TextView tvArriveTime = get(convertView, R.id.tv_arrive_time);
            final TextView tvDepatureTime = get(convertView, R.id.tv_depature_time);
            final TextView tvPrice = get(convertView, R.id.tv_price);
            final LinearLayout llDiscount = get(convertView, R.id.ll_discount);
            final TextView tvDiscount = get(convertView, R.id.tv_discount);
            final LinearLayout llTicket = get(convertView, R.id.ll_ticket);
            final TextView tvTicket = get(convertView, R.id.tv_ticket);
            Spanned spanned = Html.fromHtml("");

            String park_location = item.parkName;
            spanned = Html.fromHtml(context.getString(R.string.string_payplate_location, park_location));
            tvLoaction.setText(spanned);

            spanned = Html.fromHtml(context.getString(R.string.string_payplate_duration,
                    item.parkDuration));
            tvDuration.setText(spanned);

            // The record stores times as digit strings in yyyyMMddHHmmss form. They are parsed
            // here and then reformatted with sdf.
            Date arriveTime = DateTimeUtils.string2Date(item.arriveTime, "yyyyMMddHHmmss");
            String currentDate = String.valueOf(DateTimeUtils.getNowYear());
            String arriveTimeStr = sdf.format(arriveTime);
            // When the formatted time begins with the value of getNowYear, that prefix and the
            // separator after it are cut: length + 1 removes five characters for a four-digit
            // year, which leaves MM/dd HH:mm. Times from any other year keep the full date.
            if (arriveTimeStr.contains(currentDate)
                    && arriveTimeStr.startsWith(currentDate)) {
                arriveTimeStr = arriveTimeStr.substring(currentDate.length() + 1);
            }
            spanned = Html.fromHtml(context.getString(R.string.string_payplate_arrev,
                    arriveTimeStr));

            tvArriveTime.setText(spanned);

            Date departureTime = DateTimeUtils.string2Date(item.departureTime, "yyyyMMddHHmmss");

            String departureTimeStr = sdf.format(departureTime);
            if (departureTimeStr.contains(currentDate)
                    && departureTimeStr.startsWith(currentDate)) {
                departureTimeStr = departureTimeStr.substring(currentDate.length() + 1);
            }
            spanned = Html.fromHtml(context.getString(R.string.string_payplate_depature,
                    departureTimeStr));
            tvDepatureTime.setText(spanned);
            tvPrice.setText("¥ " + StringUtils.priceChange(item.unpaidFee));

            // The discount row is shown only when the amount parses to a positive number. Text
            // that Double.parseDouble rejects lands in the catch, which hides the row instead of
            // failing the bind.
            String discountMoney = StringUtils.priceChange(item.discountFee);
            try {
                double discount = Double.parseDouble(discountMoney);
                if (discount <= 0) {
                    llDiscount.setVisibility(View.GONE);
                } else {
                    tvDiscount.setText("¥ -" + discountMoney);
                    llDiscount.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                llDiscount.setVisibility(View.GONE);
            }
            String ticketMoney = StringUtils.priceChange(item.ticketFee);
            try {
                // isTicket must be exactly "1" for the ticket row to show. A ticket amount of zero
                // or less keeps the row visible with empty text, so the row can still be tapped.
                if ("1".equals(item.isTicket)) {
                    llTicket.setVisibility(View.VISIBLE);
                    double ticket = Double.parseDouble(ticketMoney);
                    if (ticket <= 0) {
                        tvTicket.setText("");
                    } else {
                        tvTicket.setText("¥ -" + ticketMoney);
                    }

                } else {
                    llTicket.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                llTicket.setVisibility(View.GONE);
            }

            // A new listener is set on every bind, so a recycled row reports its current position
            // and not the one it was first built for.
            llTicket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTicketClickListener != null) {
                        onTicketClickListener.viewHasClick(position);
                    }
                }
            });
        }

    }

    /**
     * The field is read when the click happens, so a listener set after rows are bound still
     * receives clicks.
     */
    public OnTicketClickListener onTicketClickListener;

    public void setOnTicketClickListener(OnTicketClickListener listener) {
        this.onTicketClickListener = listener;
    }

    /**
     * Receives the adapter position of the row whose ticket line was tapped.
     */
    public interface OnTicketClickListener {

        public void viewHasClick(int position);
    }

    @Override
    public int getContentView() {
        return R.layout.item_paymentplate_recordlist;
    }


}
