/*
 * Holds one message entry with city, id, name, type, read flag, creation time, remark, image, URL
 * and click flag, all as Strings.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;

public class MessageInforListBean implements IKeySort{
    public String cityCode;
    public String messageId;
    public String messageName;
    public String messageType;
    public String isRead;
    public String createTime;
    public String messageRemark;
    public String messageImage;
    public String isClick;
    public String messageUrl;//消息url

    @Override
    public String[] getKeySort() {
        // This key order puts messageId before cityCode and messageUrl before isClick, so it
        // differs from the field declaration order.
        return new String[]{"messageId", "cityCode", "messageName", "messageType","isRead","createTime","messageRemark","messageImage","messageUrl","isClick"};
    }
}
