/*
 * Fills each row of a parking order list from a ParkRecord: the amount owed, the duration, the
 * arrival and departure times, a coloured payment status and the location. Times arrive as
 * millisecond strings and are formatted with sdf, and the year is dropped when the text starts
 * with the value of getNowYear. The isDebtPay flag is set through setIsDebtPay and read during
 * every bind, where it masks the location. Rows already drawn change only when they are bound
 * again. formateText builds the two-coloured text shown in the status view.
 */
package com.velravan.goodparking.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyledor.lib.base.BaseAdapter;
import com.cyledor.lib.utils.DateTimeUtils;
import com.cyledor.lib.utils.SpannableUtil;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.R;
import com.velravan.goodparking.protocol.response.ParkRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class ParkOrderAdapter extends BaseAdapter<ParkRecord> {

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
    private SimpleDateFormat sdfWeek = new SimpleDateFormat("yyyy/MM/dd EEEE", Locale.getDefault());

    /**
     * The flag is read on each bind, not stored per row, so changing it affects a row only when
     * that row is rebound.
     */
    private boolean isDebtPay = false;//是否是代付费模式

    public void setIsDebtPay(boolean isDebtPay) {
        this.isDebtPay = isDebtPay;
    }

    public ParkOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public void onInitView(View convertView, final int position) {
        ParkRecord item = getItem(position);

        if (item != null) {
            LinearLayout root = get(convertView, R.id.root);
            LinearLayout ll_selected = get(convertView, R.id.ll_selected);
            CheckBox cb_select = get(convertView, R.id.cb_selected);
            final TextView tvLoaction = get(convertView, R.id.tv_location);
            final TextView tvPrice = get(convertView, R.id.tv_price);
            final TextView tvArriveTime = get(convertView, R.id.tv_arrive_time);
            final TextView tvDepatureTime = get(convertView, R.id.tv_depature_time);
            final TextView tvDuration = get(convertView, R.id.tv_duration);
            final TextView tvStatus = get(convertView, R.id.tv_status);

            if (item != null) {

                // The selection box is only ever set to GONE in this adapter. Setting it on every
                // bind also hides it on recycled views.
                ll_selected.setVisibility(View.GONE);

                // This changes the record itself. A blank arrival becomes "0", which new Date
                // turns into the epoch start, so the parse below never sees empty text.
                if (!StringUtils.isNotBlank(item.arriveTime)) {  //当进入时间为空时，将到达时间赋为0
                    item.arriveTime = "0";
                }

                Spanned data = Html.fromHtml("");
                String overfee = item.unpaidFee;
                // With no unpaid fee, the price view gets the empty Spanned built above, which
                // clears any text left by a recycled row.
                if (!TextUtils.isEmpty(overfee)) {
                    data = Html.fromHtml(context.getString(R.string.string_overfee, StringUtils.priceChange("" + overfee)));
                }
                tvPrice.setText(data);
                // parkTiems is shown as given. An empty value falls back to the zero-minutes
                // string.
                if (!TextUtils.isEmpty(item.parkTiems)) {
                    data = Html.fromHtml(context.getString(R.string.string_duration, item.parkTiems));
                } else {
                    data = Html.fromHtml(context.getString(R.string.string_duration, context.getString(R.string.string_0minute)));
                }

                tvDuration.setText(data);

                String currentDate = String.valueOf(DateTimeUtils.getNowYear());
                // arriveTime is read as milliseconds since the epoch, which is what Date(long)
                // expects.
                Date da = new Date(Long.valueOf(item.arriveTime));
                String arriveTime = sdf.format(da);
                if (arriveTime.contains(currentDate) && arriveTime.startsWith(currentDate)) {
                    arriveTime = arriveTime.substring(currentDate.length() + 1);
                }
                data = Html.fromHtml(context.getString(R.string.string_arrev, arriveTime));
                tvArriveTime.setText(data);

                String statusLabel = context.getString(R.string.string_status);
                // A parkFee of zero or less shows a free period, whatever is owed. Otherwise, with
                // parkFee 500: unpaidFee 200 gives partial payment, 500 gives not paid, and 0 or
                // less gives already paid. Both fees must be whole-number strings, because
                // Long.parseLong throws on anything else.
                if (Long.parseLong(item.parkFee) <= 0) {
                    data = formateText(statusLabel, context.getString(R.string.free_period), R.color.main_color);
                    tvStatus.setText(data);
                } else {
                    if (Long.parseLong(item.unpaidFee) > 0 && Long.parseLong(item.unpaidFee) < Long.parseLong(item.parkFee)) {
                        //未全额
                        data = formateText(statusLabel, context.getString(R.string.partial_payment), R.color.color_ff8888);
                        tvStatus.setText(data);
                    }
                    if (Long.parseLong(item.unpaidFee) == Long.parseLong(item.parkFee)) {
                        //未缴费
                        data = formateText(statusLabel, context.getString(R.string.not_paid), R.color.color_ff8888);
                        tvStatus.setText(data);
                    }
                    if (Long.parseLong(item.unpaidFee) <= 0) {
                        //全额
                        data = formateText(statusLabel, context.getString(R.string.already_paid), R.color.main_color);
                        tvStatus.setText(data);
                    }
                }
                // A blank departure time shows the current time; a zero one (still parked) shows none.
                if (StringUtils.isNotBlank(item.departureTime)) {
                    // The text starts empty, so a departure time of zero leaves the view blank.
                    data = Html.fromHtml("");
                    if (Long.parseLong(item.departureTime) != 0) {//当离开时间为0时，表明是在场模式
                        da = new Date(Long.valueOf(item.departureTime));
                        String departureTime = sdf.format(da);

                        if (departureTime.contains(currentDate) && departureTime.startsWith(currentDate)) {
                            departureTime = departureTime.substring(currentDate.length() + 1);
                        }
                        data = Html.fromHtml(context.getString(R.string.string_depature, departureTime));
                    }
                } else {
                    // No departure has been recorded yet, so the current time is shown as the
                    // departure.
                    da = new Date(System.currentTimeMillis());
                    String departureTime = sdf.format(da);
                    if (departureTime.contains(currentDate) && departureTime.startsWith(currentDate)) {
                        departureTime = departureTime.substring(currentDate.length() + 1);
                    }
                    data = Html.fromHtml(context.getString(R.string.string_depature, departureTime));
                }

                tvDepatureTime.setText(data);

                String cityName = item.cityName;
                String parkName = item.parkName;

                // The dot is added only after a non-empty city, so a record with only a park name
                // shows no leading separator.
                cityName = TextUtils.isEmpty(cityName) ? "" : cityName + "·";
                parkName = TextUtils.isEmpty(parkName) ? "" : parkName;

                // If both parts are empty, the generic parking-spot label is used.
                if (!isDebtPay) {
                    String mmmData = cityName + parkName;
                    if (!TextUtils.isEmpty(mmmData)) {
                        tvLoaction.setText(Html.fromHtml(context.getString(R.string.string_location, mmmData)));
                    } else {
                        tvLoaction.setText(R.string.parking_spot);
                    }
                } else {
                    // In this mode the place is hidden behind a fixed run of asterisks.
                    tvLoaction.setText(Html.fromHtml(context.getString(R.string.string_location, "******")));
                }

            }
        }
    }

    /**
     * Returns the label and the value, each followed by a space, both at 16 dip. The label is
     * always text_black and the value takes colorRes: main_color for free and paid rows,
     * color_ff8888 for rows that still owe money. getColor(int) is one of the deprecated calls the
     * class-level suppression covers.
     */
    private Spanned formateText(String text1, String text2, int colorRes) {
        SpannableUtil spannableUtil = new SpannableUtil(text1 + " ", new Object[]{new ForegroundColorSpan(context.getResources().getColor(R.color.text_black)),
                new AbsoluteSizeSpan(16, true)});
        spannableUtil.append(text2 + " ", new Object[]{new ForegroundColorSpan(context.getResources().getColor(colorRes)),
                new AbsoluteSizeSpan(16, true)});
        return spannableUtil;

    }


    @Override
    public int getContentView() {
        return R.layout.item_parkorder_list;
    }


}
