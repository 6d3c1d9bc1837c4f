/*
 * Fills one message row: a formatted creation time, an optional image loaded with Picasso from a
 * Base64-decoded string, the title, a second date, the decoded remark, and a click hint shown only
 * when isClick is "1".
 */
package com.velravan.goodparking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyledor.lib.base.BaseAdapter;
import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.DateTimeUtils;
import com.velravan.goodparking.R;
import com.velravan.goodparking.bean.MessageInforListBean;
import com.squareup.picasso.Picasso;

public class MessageCenterInforAdapter extends BaseAdapter<MessageInforListBean> {

    public MessageCenterInforAdapter(Context context) {
        super(context);
        notTitle = context.getString(R.string.now_notitle);
    }

    /**
     * Fallback title for messages whose messageName is null. An empty name is shown as it is.
     */
    private String notTitle;

    @Override
    public void onInitView(View convertView, int position) {
        MessageInforListBean bean = getItem(position);
        if (bean != null) {
            TextView rootDate = get(convertView, R.id.root_date);
            ImageView image = get(convertView, R.id.image);
            TextView title = get(convertView, R.id.title);
            TextView date = get(convertView, R.id.date);
            TextView text = get(convertView, R.id.text);
            LinearLayout isClickLayout = get(convertView, R.id.ll_is_click);

            // Reformats createTime from yyyyMMddHHmmss into a month, day and time header. Below,
            // the same value is reformatted into year.month.day and time for the date view.
            String tempdate = DateTimeUtils.formatStrDate(bean.createTime, "yyyyMMddHHmmss", "MM月dd日 HH:mm");

            // With an empty createTime the date views are left unchanged, so a recycled row keeps
            // its earlier dates. The same holds for text when messageRemark is empty.
            if (!TextUtils.isEmpty(bean.createTime))
                rootDate.setText(tempdate);

            // Visibility is set in both cases so a recycled row does not keep the previous row's
            // image state. The placeholder shows until the load completes.
            if (!TextUtils.isEmpty(bean.messageImage)) {
                image.setVisibility(View.VISIBLE);
                Picasso.with(context).load(AES.getFromBASE64(bean.messageImage)).placeholder(R.drawable.bg_default_load).into(image);
            } else {
                image.setVisibility(View.GONE);
            }

            title.setText(bean.messageName == null ? notTitle : bean.messageName);
            String tempdate1 = DateTimeUtils.formatStrDate(bean.createTime, "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm");
            if (!TextUtils.isEmpty(bean.createTime))
                date.setText(tempdate1);
            if (!TextUtils.isEmpty(bean.messageRemark))
                text.setText(AES.getFromBASE64(bean.messageRemark));

            // Only "1" shows the click hint; any other value, or null, hides it.
            if ("1".equals(bean.isClick)) {
                isClickLayout.setVisibility(View.VISIBLE);
            } else {
                isClickLayout.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getContentView() {
        return R.layout.item_messagecenterinfor_list;
    }


}
