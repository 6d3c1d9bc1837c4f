/*
 * Binds each row of a points shop: a coupon amount and product-type label in mixed sizes, the
 * point cost, a description, the validity date, and a redeem button whose state follows pb.status.
 * A tap on the redeem button or on the details text goes to onItemPartClick, if one is set, with
 * the tapped view, the product and the position. The receiver tells the two apart by the view it
 * is given.
 */
package com.velravan.goodparking.adapter;

import android.content.Context;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.cyledor.lib.base.BaseAdapter;
import com.cyledor.lib.utils.ResourcesUtil;
import com.cyledor.lib.utils.SpannableUtil;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.R;
import com.velravan.goodparking.bean.ProductBean;

public class ShopAdapter extends BaseAdapter<ProductBean> {
    private String ticket;

    public ShopAdapter(Context context) {
        super(context);
        // Format template filled in for each row with the price text, giving the yen sign, then
        // the amount, then the unit string.
        ticket = "¥%s" + context.getString(R.string.unit_yuan2);

    }

    @Override
    public void onInitView(View convertView, final int position) {
        TextView tvShopName = get(convertView, R.id.tvShopName);
        TextView tvShopScore = get(convertView, R.id.tvShopScore);
        TextView btnConvert = get(convertView, R.id.btnConvert);
        TextView btnAstrict = get(convertView, R.id.btnAstrict);
        TextView txLookInfo = get(convertView, R.id.txLookInfo);
        TextView txValidity = get(convertView, R.id.txValidity);

        final ProductBean pb = getItem(position);
        SpannableUtil spannableUtil = new SpannableUtil("");
        // The amount is set at 20 dip and the type label at 14 dip. The label comes from the
        // string resource named productType_ followed by the type, so type 3 reads productType_3.
        spannableUtil.append(String.format(ticket, StringUtils.priceChangeForInt(pb.ticketMoney)), new AbsoluteSizeSpan(20, true));
        spannableUtil.append(context.getString(ResourcesUtil.getStringId(context, "productType_" + pb.productType)),
                new AbsoluteSizeSpan(14, true));
        tvShopName.setText(spannableUtil);
        tvShopScore.setText(pb.needPoint + context.getString(R.string.mysorce));
        btnAstrict.setText(pb.productDesc);

        if ("1".equals(pb.status)) {        //  产品兑换状态（1：可兑换，2：积分不足）
            btnConvert.setEnabled(true);
            btnConvert.setTextColor(context.getResources().getColor(R.color.blue_3));
            btnConvert.setBackgroundResource(R.drawable.btn_circular_bg_selector2);
            btnConvert.setText(R.string.redeemnow);
            btnConvert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemPartClick != null) {
                        onItemPartClick.onItemPartClick(v, pb, position);
                    }
                }
            });
        } else if ("2".equals(pb.status)) {
            // The button is disabled, so a click listener left over from an earlier bind of this
            // recycled view does not fire.
            btnConvert.setEnabled(false);
            btnConvert.setText(R.string.score_enough);
            btnConvert.setTextColor(context.getResources().getColor(R.color.text_black4));
            btnConvert.setBackgroundResource(R.drawable.ic_circular_bg_unsel);
        }

        // The details link stays clickable whatever the product status.
        txLookInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemPartClick != null) {
                    onItemPartClick.onItemPartClick(v, pb, position);
                }
            }
        });
        txValidity.setText(context.getString(R.string.ticketValidDate, pb.ticketValidDate));
    }

    @Override
    public int getContentView() {
        return R.layout.item_scoreshop_view;
    }
}
