/*
 * Fills each row of a parking record list from a ParkRecord. A row shows one of four status icons,
 * the arrival date with its weekday, the total fee, the duration, the start and end times, a
 * payment status badge, the plate number and the location. The icon depends on orderType together
 * with parkFee and unpaidFee; the badge depends on the two fees alone. Times are
 * millisecond-since-epoch strings, formatted in full with sdf. As in the order list, isDebtPay is
 * read on every bind and hides the location when set.
 */
package com.velravan.goodparking.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyledor.lib.base.BaseAdapter;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.R;
import com.velravan.goodparking.protocol.response.ParkRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class ParkRecordAdapter extends BaseAdapter<ParkRecord> {

    /**
     * Shows the full date with seconds; no year is trimmed in this list.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Used for the heading date, with the weekday name written in the device's default locale.
     */
    private SimpleDateFormat sdfWeek = new SimpleDateFormat("yyyy/MM/dd EEEE", Locale.getDefault());

    private boolean isDebtPay = false;//是否是代付费模式

    public void setIsDebtPay(boolean isDebtPay) {
        this.isDebtPay = isDebtPay;
    }

    public ParkRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public void onInitView(View convertView, final int position) {
        ParkRecord item = getItem(position);

        if (item != null) {
            LinearLayout root = get(convertView, R.id.root);
            ImageView mItemHigh = get(convertView, R.id.iv_parklist_commonhigh);

            ImageView mItemSubBuyHigh = get(convertView, R.id.iv_parklist_subbuyhigh);
            ImageView mItemSubBuyGray = get(convertView, R.id.iv_parklist_subbuygray);


            ImageView mItemGray = get(convertView, R.id.iv_parklist_commongray);
            final TextView mCurrentTime = get(convertView, R.id.current_time);
            final TextView mPrice = get(convertView, R.id.price);

            final TextView mSumTime = get(convertView, R.id.sum_time);


            final TextView mAddress = get(convertView, R.id.address);
            final TextView mPlateNumber = get(convertView, R.id.plate_number);
            final TextView mEndTime = get(convertView, R.id.end_time);
            final TextView mStartTime = get(convertView, R.id.start_time);
            final TextView mStatus = get(convertView, R.id.status);

            if (item != null) {
                // Exactly one of the four icons is made visible on every path. orderType "2"
                // chooses between the two sub-buy icons and any other type chooses between the two
                // common ones. In each pair, the high icon marks a fee above zero with money still
                // owed; for example, parkFee 500 with unpaidFee 0 shows the gray icon. orderType
                // must not be null, because equals is called on it.
                if (item.orderType.equals("2")) {     //分段收费

                    if (Long.parseLong(item.parkFee) > 0 && Long.parseLong(item.unpaidFee) > 0) {       //当收费费用大于0，并且未付款
                        mItemSubBuyGray.setVisibility(View.GONE);
                        mItemHigh.setVisibility(View.GONE);
                        mItemSubBuyHigh.setVisibility(View.VISIBLE);
                        mItemGray.setVisibility(View.GONE);

                    } else {         //已付款或免费
                        mItemSubBuyGray.setVisibility(View.VISIBLE);
                        mItemHigh.setVisibility(View.GONE);
                        mItemSubBuyHigh.setVisibility(View.GONE);
                        mItemGray.setVisibility(View.GONE);
                    }
                } else {       //普通模式
                    if (Long.parseLong(item.parkFee) > 0 && Long.parseLong(item.unpaidFee) > 0) {       //当收费费用大于0，并且未付款

                        mItemSubBuyGray.setVisibility(View.GONE);
                        mItemHigh.setVisibility(View.VISIBLE);
                        mItemSubBuyHigh.setVisibility(View.GONE);
                        mItemGray.setVisibility(View.GONE);
                    } else {     //已付款或免费
                        mItemSubBuyGray.setVisibility(View.GONE);
                        mItemHigh.setVisibility(View.GONE);
                        mItemSubBuyHigh.setVisibility(View.GONE);
                        mItemGray.setVisibility(View.VISIBLE);
                    }
                }
                // This mutates the record, so later binds of the same item also see "0", which
                // Date maps to the epoch start.
                if (!StringUtils.isNotBlank(item.arriveTime)) {  //当进入时间为空时，将到达时间赋为0
                    item.arriveTime = "0";
                }

                Date da = new Date(Long.valueOf(item.arriveTime));
                mCurrentTime.setText(sdfWeek.format(da));
                // Shows parkFee, the total charge, not unpaidFee.
                if (!TextUtils.isEmpty(item.parkFee)) {
                    mPrice.setText("¥ " + StringUtils.priceChange("" + item.parkFee));
                }
                if (!TextUtils.isEmpty(item.parkTiems)) {
                    mSumTime.setText(item.parkTiems);
                } else {
                    mSumTime.setText(context.getString(R.string.string_0minute));
                }
                String arriveTime = sdf.format(da);

                mStartTime.setText(context.getString(R.string.start_dateTime, arriveTime));
                // The fee rules are the same as in the order list, but each state also sets the
                // badge background: ic_payment_2 for free and paid, ic_payment_0 for partial and
                // not paid. With parkFee 300, an unpaidFee of 300 reads not paid and 100 reads
                // partial.
                if (Long.parseLong(item.parkFee) <= 0) {
                    mStatus.setText(R.string.free_period);
                    mStatus.setTextColor(context.getResources().getColor(R.color.main_color));
                    mStatus.setBackgroundResource(R.drawable.ic_payment_2);
                } else {
                    if (Long.parseLong(item.unpaidFee) > 0 && Long.parseLong(item.unpaidFee) < Long.parseLong(item.parkFee)) {
                        //未全额
                        mStatus.setText(R.string.partial_payment);
                        mStatus.setTextColor(Color.parseColor("#ff8888"));
                        mStatus.setBackgroundResource(R.drawable.ic_payment_0);
                    }
                    if (Long.parseLong(item.unpaidFee) == Long.parseLong(item.parkFee)) {
                        //未缴费
                        mStatus.setText(R.string.not_paid);
                        mStatus.setBackgroundResource(R.drawable.ic_payment_0);
                        mStatus.setTextColor(Color.parseColor("#ff8888"));
                    }
                    if (Long.parseLong(item.unpaidFee) <= 0) {
                        //全额
                        mStatus.setText(R.string.already_paid);
                        mStatus.setTextColor(context.getResources().getColor(R.color.main_color));
                        mStatus.setBackgroundResource(R.drawable.ic_payment_2);
                    }
                }
                // A blank value means the car has not left, so the current time is shown. An
                // explicit zero sets the end time to empty text, so a recycled row does not keep
                // an older time.
                if (StringUtils.isNotBlank(item.departureTime)) {
                    if (Long.parseLong(item.departureTime) != 0) {//当离开时间为0时，表明是在场模式

                        da = new Date(Long.valueOf(item.departureTime));
                        String departureTime = sdf.format(da);
                        mEndTime.setText(context.getString(R.string.end_dateTime, departureTime));
                    } else {
                        mEndTime.setText("");
                    }
                } else {
                    da = new Date(System.currentTimeMillis());
                    String departureTime = sdf.format(da);
                    mEndTime.setText(context.getString(R.string.end_dateTime, departureTime));
                }

                // The plate is upper-cased with the device locale and then passed to
                // insertCenterPoint. With no plate, the view is set to empty text.
                if (!TextUtils.isEmpty(item.palteNo)) {
                    mPlateNumber.setText(StringUtils.insertCenterPoint(item.palteNo.toString().toUpperCase(Locale.getDefault())));
                } else {
                    mPlateNumber.setText("");
                }

                String cityName = item.cityName;
                String parkName = item.parkName;
                cityName = TextUtils.isEmpty(cityName) ? "" : cityName + "·";
                parkName = TextUtils.isEmpty(parkName) ? "" : parkName;
                // With isDebtPay set, the address is masked with asterisks. Otherwise it reads
                // city·park, the city alone with a trailing dot, or the park alone, and falls back
                // to the parking-spot label when both are empty.
                if (!isDebtPay) {
                    String mmmData = cityName + parkName;
                    if (!TextUtils.isEmpty(mmmData)) {
                        mAddress.setText(mmmData);
                    } else {
                        mAddress.setText(R.string.parking_spot);
                    }
                } else {
                    mAddress.setText("******");
                }

            }
        }
    }

    @Override
    public int getContentView() {
        return R.layout.item_debt_list;
    }
}
