/*
 * Wraps a page of messages with page, unread and record counts kept as Strings; getKeySort lists
 * unreadCount ahead of pageCount, unlike the declaration order.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;

import java.util.List;

public class MessageInforBean implements IKeySort {
    public String pageCount;
    public String unreadCount;
    public String recordCount;
    public List<MessageInforListBean> messageList;

    @Override
    public String[] getKeySort() {
        return new String[]{"unreadCount","pageCount", "recordCount", "messageList"};
    }

}
