/*
 * Binds each ProductBean of a points-shop list into a coupon-style row, with the library
 * BaseAdapter calling onInitView once per position. The row shows the ticket amount in large type,
 * the points needed, the product description, a redeem button whose state follows the bean's
 * status, a styled "look info" text built by formateText, and the validity date. Both the redeem
 * button (status "1" only) and the info text forward clicks to the shared onItemPartClick callback
 * with the same bean and position, so the host tells them apart by the clicked view.
 */
package com.velravan.goodparking.adapter;

import android.content.Context;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyledor.lib.base.BaseAdapter;
import com.cyledor.lib.utils.SpannableUtil;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.R;
import com.velravan.goodparking.bean.ProductBean;

public class ShopNewAdapter extends BaseAdapter<ProductBean>
{
    /**
     * Pattern for the amount: %s receives the price string from StringUtils.priceChangeForInt, and
     * the whole result is then sized at 20dp.
     */
    private String ticket = "¥ %s";

    public ShopNewAdapter(Context context)
    {
        super(context);
    }

    @Override
    public void onInitView(View currentView, final int position)
    {
        // The variable names do not match the ids: tv_shopScore holds tvShopName and shows the
        // amount, while tv_myscore holds tvShopScore and shows the points.
        TextView tv_shopScore = get(currentView, R.id.tvShopName);
        TextView tv_myscore = get(currentView, R.id.tvShopScore);
        TextView btn_convert = get(currentView, R.id.btnConvert);
        TextView btn_astrict = get(currentView, R.id.btnAstrict);
        TextView txLookInfo = get(currentView, R.id.txLookInfo);
        TextView txValidity = get(currentView, R.id.txValidity);
        LinearLayout ll_quanbg = get(currentView, R.id.ll_quanbg);
        ImageView ivChangeLeftUp = get(currentView, R.id.iv_change_leftup);
        final ProductBean pb = getItem(position);

        // A null item skips all binding, so the row's views keep whatever they already held.
        if (pb != null)
        {
            SpannableUtil util = new SpannableUtil("");
            // The amount is appended to an empty SpannableUtil so that only this text carries the
            // 20dp size span.
            util.append(String.format(ticket, StringUtils.priceChangeForInt(pb.ticketMoney)),
                new AbsoluteSizeSpan(20, true));
            tv_shopScore.setText(util);
            tv_myscore.setText(pb.needPoint + context.getString(R.string.mysorce));
            btn_astrict.setText(pb.productDesc);
            // Only status "1" enables the button and attaches the click listener, and only "2"
            // disables it. Any other status leaves the enabled state, text, colour and listener as
            // they already were.
            if ("1".equals(pb.status))
            {
                btn_convert.setEnabled(true);
                btn_convert.setTextColor(context.getResources().getColor(R.color.blue_3));
                btn_convert.setText(R.string.redeemnow);
                btn_convert.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (onItemPartClick != null)
                        {
                            // The listener is skipped while no callback is registered, so clicks
                            // are dropped rather than failing.
                            onItemPartClick.onItemPartClick(v, pb, position);
                        }
                    }
                });
            }
            else if ("2".equals(pb.status))
            {
                btn_convert.setEnabled(false);
                btn_convert.setText(R.string.score_enough);
                btn_convert.setTextColor(context.getResources().getColor(R.color.text_black4));
            }

            // Three resource strings are joined into one styled text, with the middle part smaller
            // and followed by a space.
            txLookInfo.setText(formateText(context.getResources().getString(R.string.productType_parkquan_dk),
                context.getResources().getString(R.string.productType_parkquan_checkinfo), context.getResources()
                    .getString(R.string.productType_parkquan_right_c)));

            txLookInfo.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (onItemPartClick != null)
                    {
                        onItemPartClick.onItemPartClick(v, pb, position);
                    }
                }
            });

            // ticketValidDate fills the format placeholder of the ticketValidDate string resource.
            txValidity.setText(context.getString(R.string.ticketValidDate, pb.ticketValidDate));
        }
    }

    /**
     * Builds one Spanned from three parts, all in text_black. The first and third parts are 15dp
     * and the second is 12dp with a trailing space. For example, ("A", "B", "C") yields "AB C".
     * The SpannableUtil is returned directly as the Spanned.
     */
    private Spanned formateText(String content1, String content2, String content3)
    {
        SpannableUtil util = new SpannableUtil(content1, new Object[] {
            new ForegroundColorSpan(context.getResources().getColor(R.color.text_black)),
            new AbsoluteSizeSpan(15, true) });
        util.append(content2 + " ", new Object[] {
            new ForegroundColorSpan(context.getResources().getColor(R.color.text_black)),
            new AbsoluteSizeSpan(12, true) });
        util.append(content3, new Object[] {
            new ForegroundColorSpan(context.getResources().getColor(R.color.text_black)),
            new AbsoluteSizeSpan(15, true) });
        return util;
    }

    @Override
    public int getContentView()
    {
        // Layout resource this adapter reports to the base class for its rows.
        return R.layout.item_scoreshop_view_new;
    }
}
