/*
 * Renders discount tickets in a list, choosing the amount text, size spans, colours and validity
 * badge from each TicketEntiy. onInitView sets the description and validity date, then hands the
 * row to one of four setters by ticketType. Three of them split the formatted amount at its
 * decimal point into a large integer part and a small fraction, append the type suffix from
 * getRes, and end in setValid or setUnValid by ticketStatus. The split parts and parsed fee live
 * in fields shared by all rows, so each row overwrites the last.
 */
package com.velravan.goodparking.adapter;

import android.content.Context;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyledor.lib.base.BaseAdapter;
import com.cyledor.lib.utils.LogUtil;
import com.cyledor.lib.utils.SpannableUtil;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.R;
import com.velravan.goodparking.protocol.response.TicketEntiy;

public class DiscountCouponAdapter extends BaseAdapter<TicketEntiy> {

    /**
     * Resolved once in the constructor and reused by every row: red for usable tickets, gray for
     * unusable ones.
     */
    int red;
    int gray;
    /**
     * Scratch state reused for every row; onInitView clears the three strings first, while index
     * and pirce are reassigned inside each setter before they are read.
     */
    String ticketMoney = "";
    String maxMoney = "";
    String minMoney = "";
    int index = -1;
    double pirce = 0.0d;


    public DiscountCouponAdapter(Context context) {
        super(context);
        red = context.getResources().getColor(R.color.text_font_red);
        gray = context.getResources().getColor(R.color.gary);

    }

    @Override
    public int getContentView() {
        return R.layout.item_discount_list;
    }

    @Override
    public void onInitView(View view, int position) {
        TextView txtCity = get(view, R.id.txCity);
        TextView txtValid = get(view, R.id.txValid);
        // Resetting minMoney matters because the setters leave it untouched when the formatted
        // amount has no '.'; without this reset the previous row's fraction would be drawn.
        ticketMoney = "";
        maxMoney = "";
        minMoney = "";
        TicketEntiy entiy = getItem(position);
        // A null entry leaves the row's views untouched.
        if (entiy != null) {
            txtCity.setText(entiy.ticketDesc);
            String str = context.getString(R.string.discount_use_valid, entiy.validityDate);
            txtValid.setText(str);
            // "1" goes to setRebate, "2" to setFullCoupon, "3" to setCoupon, and anything else,
            // null included, to setNullItem.
            if ("1".equals(entiy.ticketType)) {
                setRebate(entiy, view);
            } else if ("2".equals(entiy.ticketType)) {
                // 满减券
                setFullCoupon(entiy, view);
            } else if ("3".equals(entiy.ticketType)) {
                setCoupon(entiy, view);
            } else {
                setNullItem(entiy, view);
            }
        }
    }

    /**
     * Used for unknown ticket types: blanks the amount, hides the tip and shows only the validity
     * badge.
     */
    public void setNullItem(TicketEntiy entiy, View view){
        ImageView imgValid = get(view, R.id.imgIsValid);
        TextView txtValid = get(view, R.id.txIsValid);
        TextView txtDiscount = get(view, R.id.txDiscount);
        TextView txtZheTip = get(view,R.id.txZheTip);
        txtDiscount.setText("");
        txtZheTip.setVisibility(View.GONE);
        // Statuses "1" and "3" both count as usable; every other status, null included, gets the
        // unusable styling.
        if ("1".equals(entiy.ticketStatus) || "3".equals(entiy.ticketStatus)) {
            // 可用
            setValid(view,imgValid,txtValid);
        } else {
            setUnValid(view, imgValid, txtValid);
        }
    }


    public void setRebate(TicketEntiy entiy, View view) {
        ImageView imgValid = get(view, R.id.imgIsValid);
        TextView txtValid = get(view, R.id.txIsValid);
        TextView txtDiscount = get(view, R.id.txDiscount);
        TextView txtZheTip = get(view,R.id.txZheTip);

        ticketMoney = StringUtils.priceChange(entiy.ticketMoneyDiscount);
        maxMoney = ticketMoney;
        // Example: a formatted "12.50" gives index 2, maxMoney "12" and minMoney ".50", drawn as
        // "¥12" at 20dp, ".50" at 12dp, then the type suffix at 14dp.
        index = maxMoney.indexOf('.');
        if (index != -1) {
            maxMoney = ticketMoney.substring(0, index);
            minMoney = ticketMoney.substring(index, ticketMoney.length());
        }
        // Rebate tickets hide the max-discount tip in both statuses; the two branches differ only
        // in colour and badge.
        if ("1".equals(entiy.ticketStatus) || "3".equals(entiy.ticketStatus)) {
            // 可用
            txtZheTip.setVisibility(View.GONE);
            SpannableUtil spUtil = new SpannableUtil("¥" + maxMoney, new AbsoluteSizeSpan(20, true));
            spUtil.append(minMoney, new AbsoluteSizeSpan(12, true));
            spUtil.append(getRes(entiy.ticketType), new AbsoluteSizeSpan(14, true));
            txtDiscount.setText(spUtil);
            txtDiscount.setTextColor(red);
            setValid(view,imgValid,txtValid);
        } else {
            // 不可用
            txtZheTip.setVisibility(View.GONE);
            SpannableUtil spUtil = new SpannableUtil("¥" + maxMoney, new AbsoluteSizeSpan(20, true));
            spUtil.append(minMoney, new AbsoluteSizeSpan(12, true));
            spUtil.append(getRes(entiy.ticketType), new AbsoluteSizeSpan(14, true));
            txtDiscount.setText(spUtil);
            txtDiscount.setTextColor(gray);
            setUnValid(view, imgValid, txtValid);
        }

    }

    /**
     * Usable styling: the bg_discount_use background, the ic_mon badge and the ticketstatus_use
     * text in opaque white.
     */
    private void setValid(View view,ImageView imgValid,TextView txtValid){
        view.setBackgroundResource(R.drawable.bg_discount_use);
        imgValid.setImageResource(R.drawable.ic_mon);
        txtValid.setText(R.string.ticketstatus_use);
        txtValid.setTextColor(0xFFFFFFFF);
    }


    /**
     * Unlike the rebate and full-coupon setters, this one formats the amount with
     * StringUtils.saleCalculate and draws it without the "¥" prefix.
     */
    public void setCoupon(TicketEntiy entiy, View view) {
        ImageView imgValid = get(view, R.id.imgIsValid);
        TextView txtValid = get(view, R.id.txIsValid);
        TextView txtDiscount = get(view, R.id.txDiscount);
        TextView txtZheTip = get(view,R.id.txZheTip);
        ticketMoney = StringUtils.saleCalculate(entiy.ticketMoneyDiscount);
        maxMoney = ticketMoney;
        index = maxMoney.indexOf('.');
        if (index != -1) {
            maxMoney = ticketMoney.substring(0, index);
            minMoney = ticketMoney.substring(index, ticketMoney.length());
        }
        if ("1".equals(entiy.ticketStatus) || "3".equals(entiy.ticketStatus)) {
            // maxDiscountFee is parsed only to decide visibility: zero or less hides the tip, and
            // a positive value shows maxdiscountfee_str filled from priceChangeForInt of the raw
            // field.
            pirce = StringUtils.toDouble(entiy.maxDiscountFee);
            if(pirce<=0){
                txtZheTip.setVisibility(View.GONE);
            }else{
                txtZheTip.setVisibility(View.VISIBLE);
                txtZheTip.setText(context.getString(R.string.maxdiscountfee_str,StringUtils.priceChangeForInt(entiy.maxDiscountFee)));
            }


            SpannableUtil spUtil = new SpannableUtil(maxMoney, new AbsoluteSizeSpan(20, true));
            spUtil.append(minMoney, new AbsoluteSizeSpan(12, true));
            spUtil.append(getRes(entiy.ticketType), new AbsoluteSizeSpan(14, true));
            txtDiscount.setText(spUtil);
            txtDiscount.setTextColor(red);
            setValid(view,imgValid,txtValid);
        } else {
            pirce = StringUtils.toDouble(entiy.maxDiscountFee);
            if(pirce<=0){
                txtZheTip.setVisibility(View.GONE);
            }else{
                txtZheTip.setVisibility(View.VISIBLE);
                txtZheTip.setText(context.getString(R.string.maxdiscountfee_str,StringUtils.priceChangeForInt(entiy.maxDiscountFee)));
            }
            SpannableUtil spUtil = new SpannableUtil(maxMoney, new AbsoluteSizeSpan(20, true));
            spUtil.append(minMoney, new AbsoluteSizeSpan(12, true));
            spUtil.append(getRes(entiy.ticketType), new AbsoluteSizeSpan(14, true));
            txtDiscount.setText(spUtil);
            txtDiscount.setTextColor(gray);
            setUnValid(view, imgValid, txtValid);
        }
    }

    /**
     * Unusable styling: the bg_discount_unuse background, the ic_unmon badge and the
     * ticketstatus_unuse text in opaque gray.
     */
    private void setUnValid(View view, ImageView imgValid, TextView txtValid) {
        view.setBackgroundResource(R.drawable.bg_discount_unuse);
        imgValid.setImageResource(R.drawable.ic_unmon);
        txtValid.setText(R.string.ticketstatus_unuse);
        txtValid.setTextColor(0xFF888888);
    }


    /** 满减券
     * */
    public void setFullCoupon(TicketEntiy entiy, View view){
        ImageView imgValid = get(view, R.id.imgIsValid);
        TextView txtValid = get(view, R.id.txIsValid);
        TextView txtDiscount = get(view, R.id.txDiscount);
        TextView txtZheTip = get(view,R.id.txZheTip);
        ticketMoney = StringUtils.priceChange(entiy.ticketMoneyDiscount);
        maxMoney = ticketMoney;
        index = maxMoney.indexOf('.');
        if (index != -1) {
            maxMoney = ticketMoney.substring(0, index);
            minMoney = ticketMoney.substring(index, ticketMoney.length());
        }
        if ("1".equals(entiy.ticketStatus) || "3".equals(entiy.ticketStatus)) {
            // 可用
            pirce = StringUtils.toDouble(entiy.maxDiscountFee);
            if(pirce<=0){
                txtZheTip.setVisibility(View.GONE);
            }else{
                txtZheTip.setVisibility(View.VISIBLE);
                txtZheTip.setText(context.getString(R.string.maxdiscountfee_str,StringUtils.priceChangeForInt(entiy.maxDiscountFee)));
            }
            SpannableUtil spUtil = new SpannableUtil("¥" + maxMoney, new AbsoluteSizeSpan(20, true));
            spUtil.append(minMoney, new AbsoluteSizeSpan(12, true));
            spUtil.append(getRes(entiy.ticketType), new AbsoluteSizeSpan(14, true));
            txtDiscount.setText(spUtil);
            txtDiscount.setTextColor(red);
            setValid(view,imgValid,txtValid);
        } else {
            // 不可用
            pirce = StringUtils.toDouble(entiy.maxDiscountFee);
            if(pirce<=0){
                txtZheTip.setVisibility(View.GONE);
            }else{
                txtZheTip.setVisibility(View.VISIBLE);
                // Only the unusable branch of this setter uses maxdiscountfee_str2; setCoupon uses
                // maxdiscountfee_str in both branches.
                txtZheTip.setText(context.getString(R.string.maxdiscountfee_str2,StringUtils.priceChangeForInt(entiy.maxDiscountFee)));
            }
            SpannableUtil spUtil = new SpannableUtil("¥" + maxMoney, new AbsoluteSizeSpan(20, true));
            spUtil.append(minMoney, new AbsoluteSizeSpan(12, true));
            spUtil.append(getRes(entiy.ticketType), new AbsoluteSizeSpan(14, true));
            txtDiscount.setText(spUtil);
            txtDiscount.setTextColor(gray);
            setUnValid(view, imgValid, txtValid);
        }
    }


    /**
     * Looks up the suffix as a string resource named from the ticketType_pre string, an underscore
     * and the type; for a prefix value P and type "2" it resolves P_2.
     */
    public String getRes(String type) {
        String prefixStr = context.getString(R.string.ticketType_pre);
        int id = context.getResources().getIdentifier(prefixStr + "_" + type, "string", context.getPackageName());
        // getIdentifier returns 0 when no such resource exists, so an undefined type logs an error
        // and yields an empty suffix instead of throwing.
        if (id > 0) {
            return context.getString(id);
        }
        LogUtil.e("DiscountCouponAdapter", "券类型的未定义");
        return "";
    }
}
