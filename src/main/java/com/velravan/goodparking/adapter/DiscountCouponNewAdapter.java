/*
 * Renders each TicketEntiy row as a flip card. onInitView resets the shared amount fields, fills
 * the description and validity texts, then dispatches on ticketType to setRebate, setCoupon or
 * setNullItem. Those methods split a formatted amount into a whole part and a fraction so each can
 * get its own span size. They then choose setValid or setUnValid by ticketStatus ("1" or "3"
 * against anything else). setValid and setUnValid set the backgrounds of card_face and card_back,
 * the corner icon and the not-valid marker. The amount fields are scratch state shared by the
 * whole adapter, so binding one row must finish before the next begins.
 */
package com.velravan.goodparking.adapter;

import android.content.Context;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyledor.lib.base.BaseAdapter;
import com.cyledor.lib.utils.SpannableUtil;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.R;
import com.velravan.goodparking.protocol.response.TicketEntiy;
import com.velravan.goodparking.view.CardFlip;

/**
 * Binds TicketEntiy rows to flip cards. ticketType "1" is drawn by setRebate and "3" by setCoupon.
 * "2" and any other type go to setNullItem.
 */
public class DiscountCouponNewAdapter extends BaseAdapter<TicketEntiy> {

    /**
     * Scratch values for the row being bound: the formatted amount, its part before the decimal
     * point, and its part from the point on. onInitView clears them before each row.
     */
    String ticketMoney = "";
    String maxMoney = "";
    String minMoney = "";

    /**
     * Position of the decimal point in the last formatted amount, or -1 when it has none.
     */
    int index = -1;
    int red, gray;
    double pirce = 0.00;

    /**
     * Colours are resolved once here rather than per row. gray is used for the texts of cards in
     * an unusable status.
     */
    public DiscountCouponNewAdapter(Context context) {
        super(context);
        red = context.getResources().getColor(R.color.text_font_red);
        gray = context.getResources().getColor(R.color.gary);
    }

    @Override
    public void onInitView(View convertView, int position) {
        TicketEntiy item = getItem(position);
        CardFlip cardflip = get(convertView, R.id.cardflip);

        cardflip.setmFrontView(item);
        TextView tv_validdate = get(convertView, R.id.tv_validdate);
        TextView tv_valid_date = get(convertView, R.id.tv_valid);
        TextView tvcity = get(convertView, R.id.tv_city);
        TextView tvuserule = get(convertView, R.id.tv_userule);
        // Reset before dispatch. minMoney is only reassigned when the amount contains a '.', so
        // without this reset a row whose amount has no point would show the previous row's
        // fraction.
        ticketMoney = "";
        maxMoney = "";
        minMoney = "";


        // For a null item nothing below runs, so a recycled row keeps whatever it showed before.
        if (item != null) {
            tvcity.setText(item.ticketDesc);

            // Both validity views get the same formatted string. Only the view with id
            // tv_validdate is recoloured later by the type methods; the tv_valid view is not.
            tv_validdate.setText(context.getString(R.string.discount_use_valid, item.validityDate));

            tv_valid_date.setText(context.getString(R.string.discount_use_valid, item.validityDate));

            if ("1".equals(item.ticketType)) {

                setRebate(item, convertView);

            } else if ("2".equals(item.ticketType)) {
                // A recycled row must not keep the previous ticket's amount, background or badge.
                setNullItem(item, convertView);
            } else if ("3".equals(item.ticketType)) {
                setCoupon(item, convertView);
            } else {

                setNullItem(item, convertView);
            }
        }

    }

    /**
     * Draws a card with no amount. Both amount texts are emptied, the validity text is coloured by
     * status, and status "1" or "3" selects setValid while any other status selects setUnValid.
     */
    public void setNullItem(TicketEntiy item, View convertView) {
        LinearLayout cardFaceGroup = get(convertView, R.id.card_face);
        TextView discountTv = get(convertView, R.id.tv_discount);
        ImageView ivLeftUp = get(convertView, R.id.iv_disc_leftup);
        ImageView ivUnValid = get(convertView, R.id.iv_disc_notvalid);
        LinearLayout flDiscountBack = get(convertView, R.id.card_back);
        TextView tv_valid_date = get(convertView, R.id.tv_validdate);
        TextView tvdiscount_money = get(convertView, R.id.tv_discout_money);
        discountTv.setText("");
        tvdiscount_money.setText("");
        // For types other than "1" and "3", setValid and setUnValid clear the corner icon.
        if ("1".equals(item.ticketStatus)
                || "3".equals(item.ticketStatus)) {
            tv_valid_date.setTextColor(context.getResources().getColor(R.color.main_color));
            setValid(cardFaceGroup, flDiscountBack, item, ivLeftUp, ivUnValid);
        } else {
            tv_valid_date.setTextColor(gray);
            setUnValid(cardFaceGroup, flDiscountBack, item, ivLeftUp, ivUnValid);
        }
    }


    /**
     * Rebate card. The amount comes from StringUtils.priceChange on ticketMoneyDiscount and is
     * shown as the description, a currency sign and the amount, with the whole part drawn larger
     * than the fraction.
     */
    public void setRebate(TicketEntiy item, View convertView) {

        LinearLayout cardFaceGroup = get(convertView, R.id.card_face);
        TextView discountTv = get(convertView, R.id.tv_discount);
        TextView tv_valid_date = get(convertView, R.id.tv_validdate);
        ImageView ivLeftUp = get(convertView, R.id.iv_disc_leftup);
        ImageView ivUnValid = get(convertView, R.id.iv_disc_notvalid);
        LinearLayout flDiscountBack = get(convertView, R.id.card_back);
        TextView tvdiscount_money = get(convertView, R.id.tv_discout_money);

        ticketMoney = StringUtils.priceChange(item.ticketMoneyDiscount);
        maxMoney = ticketMoney;
        // Split example: a formatted amount "12.50" gives index 2, maxMoney "12" and minMoney
        // ".50". With no '.', maxMoney is the whole string and minMoney stays the "" set in
        // onInitView.
        index = maxMoney.indexOf('.');
        if (index != -1) {
            maxMoney = ticketMoney.substring(0, index);
            minMoney = ticketMoney.substring(index, ticketMoney.length());
        }

        // Status "1" or "3" draws a usable card. Any other status, null included, takes the grey
        // branch.
        if ("1".equals(item.ticketStatus) || "3".equals(item.ticketStatus)) {
            String str = context.getString(R.string.str_parkquan_discountdesc);
            // Each span carries an explicit white colour. A ForegroundColorSpan overrides the
            // TextView colour, so the text shows white even on a recycled view whose colour was
            // set to gray by the unusable branch.
            SpannableUtil util = new SpannableUtil(str,
                    new Object[]{new ForegroundColorSpan(context.getResources().getColor(R.color.white)),
                            new AbsoluteSizeSpan(24, true)})
                    .append("   ¥ ",
                            new Object[]{new ForegroundColorSpan(context.getResources().getColor(R.color.white)),
                                    new AbsoluteSizeSpan(22, true)})
                    .append(maxMoney,
                            new Object[]{new ForegroundColorSpan(context.getResources().getColor(R.color.white)),
                                    new AbsoluteSizeSpan(28, true)});

            // A zero fraction is dropped, so "12.00" shows as "12". An empty minMoney passes this
            // test but appends no visible text.
            if (!minMoney.equals(".00")) {
                util.append(minMoney,
                        new Object[]{new ForegroundColorSpan(context.getResources().getColor(R.color.white)),
                                new AbsoluteSizeSpan(22, true)});
            }


            discountTv.setText(util);
            // The second amount line shows the full formatted amount, fraction included.
            tvdiscount_money.setText(context.getString(R.string.str_parkquan_discountmoney, ticketMoney));


            // This is the tv_validdate view. Setting main_color replaces any gray left on it by a
            // previous row.
            tv_valid_date.setTextColor(context.getResources().getColor(R.color.main_color));
            setValid(cardFaceGroup, flDiscountBack, item, ivLeftUp, ivUnValid);

        } else {

            String str = context.getString(R.string.str_parkquan_discountdesc);
            // Size spans only. The colour comes from setTextColor(gray) below, which applies to
            // the whole text.
            SpannableUtil utili = new SpannableUtil(str, new AbsoluteSizeSpan(24, true))
                    .append("   ¥ ", new AbsoluteSizeSpan(22, true))
                    .append(maxMoney, new AbsoluteSizeSpan(28, true));

            if (!minMoney.equals(".00")) {
                utili.append(minMoney, new AbsoluteSizeSpan(22, true));
            }

            discountTv.setText(utili);
            tvdiscount_money.setText(context.getString(R.string.str_parkquan_discountmoney, ticketMoney));

            discountTv.setTextColor(gray);
            tv_valid_date.setTextColor(gray);
            setUnValid(cardFaceGroup, flDiscountBack, item, ivLeftUp, ivUnValid);

        }
    }

    /**
     * Discount card. The value comes from StringUtils.saleCalculate on ticketMoneyDiscount and is
     * laid out as the description, the whole part, a smaller fraction, then the str_parkquan_zhe
     * suffix.
     */
    public void setCoupon(TicketEntiy item, View convertView) {

        LinearLayout cardFaceGroup = get(convertView, R.id.card_face);
        TextView discountTv = get(convertView, R.id.tv_discount);
        TextView tv_valid_date = get(convertView, R.id.tv_validdate);
        ImageView ivLeftUp = get(convertView, R.id.iv_disc_leftup);
        ImageView ivUnValid = get(convertView, R.id.iv_disc_notvalid);
        LinearLayout flDiscountBack = get(convertView, R.id.card_back);
        TextView tvdiscount_money = get(convertView, R.id.tv_discout_money);

        ticketMoney = StringUtils.saleCalculate(item.ticketMoneyDiscount);
        maxMoney = ticketMoney;
        // Same split as in setRebate: "8.5" gives maxMoney "8" and minMoney ".5".
        index = maxMoney.indexOf('.');
        if (index != -1) {
            maxMoney = ticketMoney.substring(0, index);
            minMoney = ticketMoney.substring(index, ticketMoney.length());
        }

        if ("1".equals(item.ticketStatus) || "3".equals(item.ticketStatus)) {
            pirce = StringUtils.toDouble(item.maxDiscountFee);

            String strValid = context.getString(R.string.str_parkquan_discount_zk_desc);
            SpannableUtil discountValid = new SpannableUtil(strValid + "    ",
                    new Object[]{new ForegroundColorSpan(context.getResources().getColor(R.color.white)),
                            new AbsoluteSizeSpan(24, true)})
                    .append(maxMoney,
                            new Object[]{new ForegroundColorSpan(context.getResources().getColor(R.color.white)),
                                    new AbsoluteSizeSpan(28, true)});
            // The test here is against ".0", not the ".00" used in setRebate. So "8.0" shows as
            // "8", while "8.00" would keep ".00".
            if (!minMoney.equals(".0")) {
                discountValid.append(minMoney,
                        new Object[]{new ForegroundColorSpan(context.getResources().getColor(R.color.white)),
                                new AbsoluteSizeSpan(20, true)});
            }
            // The suffix is appended after the number in both branches, at the smallest size.
            discountValid.append(context.getString(R.string.str_parkquan_zhe),
                    new Object[]{new ForegroundColorSpan(context.getResources().getColor(R.color.white)),
                            new AbsoluteSizeSpan(18, true)});


            discountTv.setText(discountValid);

            tvdiscount_money.setText(context.getString(R.string.str_parkquan_discount_zk_discount, ticketMoney));

            tv_valid_date.setTextColor(context.getResources().getColor(R.color.main_color));

            setValid(cardFaceGroup, flDiscountBack, item, ivLeftUp, ivUnValid);

        } else {

            pirce = StringUtils.toDouble(item.maxDiscountFee);
            String strValid = context.getString(R.string.str_parkquan_discount_zk_desc);
            SpannableUtil discountValid = new SpannableUtil(strValid + "    ", new AbsoluteSizeSpan(24, true))
                    .append(maxMoney, new AbsoluteSizeSpan(28, true));
            if (!minMoney.equals(".0")) {
                discountValid.append(minMoney, new AbsoluteSizeSpan(20, true));
            }
            discountValid.append(context.getString(R.string.str_parkquan_zhe), new AbsoluteSizeSpan(18, true));
            discountTv.setText(discountValid);

            tvdiscount_money.setText(context.getString(R.string.str_parkquan_discount_zk_discount, ticketMoney));

            // In this branch the amount and validity views are greyed.
            discountTv.setTextColor(gray);
            tv_valid_date.setTextColor(gray);
            setUnValid(cardFaceGroup, flDiscountBack, item, ivLeftUp, ivUnValid);

        }


    }


    /**
     * 设置卡片可用
     */
    private void setValid(ViewGroup cardFaceGroup, ViewGroup
            flDiscountBack, TicketEntiy item, ImageView ivLeftUp, ImageView ivUnValid) {
        // Card types other than "1" and "3" get no background and no corner icon, as on a new row.
        if ("1".equals(item.ticketType)) {//抵扣
            // The front (card_face) and the back (card_back) get the same background for each
            // type.
            cardFaceGroup.setBackgroundResource(R.drawable.ic_discount_bg_dc);
            flDiscountBack.setBackgroundResource(R.drawable.ic_discount_bg_dc);
            ivLeftUp.setImageResource(R.drawable.ic_disc_dk);
        } else if ("3".equals(item.ticketType)) {//折扣
            cardFaceGroup.setBackgroundResource(R.drawable.ic_discount_bg_zk);
            flDiscountBack.setBackgroundResource(R.drawable.ic_discount_bg_zk);
            ivLeftUp.setImageResource(R.drawable.ic_disc_zk);
        } else {
            cardFaceGroup.setBackgroundResource(0);
            flDiscountBack.setBackgroundResource(0);
            ivLeftUp.setImageDrawable(null);
        }
        // The not-valid marker is hidden explicitly because a recycled row may have shown it.
        ivUnValid.setVisibility(View.GONE);
    }

    /**
     * 设置优惠卷不可用
     */
    private void setUnValid(ViewGroup cardFaceGroup, ViewGroup
            flDiscountBack, TicketEntiy item, ImageView ivLeftUp, ImageView ivUnValid) {
        // Every type shares the not-valid background; only the corner icon differs by type.
        cardFaceGroup.setBackgroundResource(R.drawable.ic_discount_notvalid);
        flDiscountBack.setBackgroundResource(R.drawable.ic_discount_notvalid);
        if ("1".equals(item.ticketType)) {//抵扣
            ivLeftUp.setImageResource(R.drawable.ic_disc_overdue_dk);
        } else if ("3".equals(item.ticketType)) {//折扣
            ivLeftUp.setImageResource(R.drawable.ic_disc_overdue_zk);
        } else {
            ivLeftUp.setImageDrawable(null);
        }
        ivUnValid.setVisibility(View.VISIBLE);
    }

    @Override
    public int getContentView() {
        // This layout must contain every id looked up above, including cardflip, card_face,
        // card_back and both validity views.
        return R.layout.item_discount_list_new;
    }
}
