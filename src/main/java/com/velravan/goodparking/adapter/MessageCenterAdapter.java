/*
 * Lists message topics, collapsed to a fixed number of rows until the user expands the list.
 * getCount caps the rows at spreadCount while isSpread is false. onInitView turns the last visible
 * row into a history button that toggles isSpread and refreshes. Other rows show the topic's icon,
 * unread badge, name, date and Base64-decoded description. notifyDataSetChanged(topic) zeroes the
 * unread count of the topic whose id matches.
 */
package com.velravan.goodparking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyledor.lib.base.BaseAdapter;
import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.DateTimeUtils;
import com.cyledor.lib.utils.ResourcesUtil;
import com.velravan.goodparking.R;
import com.velravan.goodparking.bean.MessageTopicBean;

import java.util.List;

public class MessageCenterAdapter extends BaseAdapter<MessageTopicBean.MessageTopicList> {

    public MessageCenterAdapter(Context context) {
        super(context);
    }

    private boolean isSpread = false;

    /**
     * Row limit while collapsed. With 9, the collapsed list shows 8 topics and the history button
     * in the ninth row.
     */
    private int spreadCount = 9;

    /**
     * Example: with 5 topics the count is 5 either way; with 20 it is 9 collapsed and 20 expanded.
     */
    public int getCount() {
        return super.getCount() < spreadCount ? super.getCount()
                : (isSpread ? super.getCount() : spreadCount);
    }

    /**
     * Matches on messageTopicId, sets the first match's unread count to "0" and refreshes. If
     * nothing matches, no refresh happens. Every listed topic needs a non-null messageTopicId,
     * since equals is called on it.
     */
    public void notifyDataSetChanged(MessageTopicBean.MessageTopicList topic) {
        List<MessageTopicBean.MessageTopicList> list = getList();
        for (MessageTopicBean.MessageTopicList p : list) {
            if (p.messageTopicId.equals(topic.messageTopicId)) {
                p.unreadMessageCount = "0";
                notifyDataSetChanged();
                break;
            }
        }

    }


    @Override
    public void onInitView(View convertView, int position) {

        // The button row appears only while collapsed and only when there are at least spreadCount
        // topics. With fewer topics, getCount keeps the position below spreadCount - 1.
        if (position == spreadCount - 1 && !isSpread) {
            RelativeLayout contentLayout = get(convertView, R.id.contentLayout);
            Button txtHistoy = get(convertView, R.id.txtHistoy);

            contentLayout.setVisibility(View.GONE);
            txtHistoy.setVisibility(View.VISIBLE);

            txtHistoy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling isSpread changes getCount, so the refresh adds or removes rows.
                    isSpread = !isSpread;
                    notifyDataSetChanged();
                }
            });

        } else {
            MessageTopicBean.MessageTopicList item = getItem(position);
            if (item != null) {
                RelativeLayout contentLayout = get(convertView, R.id.contentLayout);
                ImageView imgType = get(convertView, R.id.imgType);
                // The icon is looked up by name built from topicType. When no drawable matches (an
                // id of 0 or less), the image view is left as it was.
                int id = ResourcesUtil.getDrawableId(context, "ic_msg_center_" + item.topicType);
                if (id > 0) {
                    imgType.setImageResource(id);
                }
                TextView tips = get(convertView, R.id.badgeView);

                if (item.getUnreadMsgCount() > 0) {
                    tips.setVisibility(View.VISIBLE);
                } else {
                    tips.setVisibility(View.GONE);
                }

                TextView tv = (TextView) get(convertView, R.id.txtName);
                tv.setText(item.messageTopicName);
                tv = (TextView) get(convertView, R.id.txtDate);
                tv.setText(DateTimeUtils.longToStrDate(item.date, "yyyy-MM-dd"));
                tv = (TextView) get(convertView, R.id.txtDesc);

                String messageTopicDesc = AES
                        .getFromBASE64(item.messageTopicDesc);

                messageTopicDesc = TextUtils.isEmpty(messageTopicDesc) ? ""
                        : messageTopicDesc;

                tv.setText(messageTopicDesc);

                Button txtHistoy = get(convertView, R.id.txtHistoy);
                // Both visibilities are set on every content row because a recycled view may have
                // been the button row before.
                contentLayout.setVisibility(View.VISIBLE);
                txtHistoy.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getContentView() {
        return R.layout.item_message_center;
    }
}
