/*
 * Holds a total count and a list of recent message entries, each with an id, text, creation time,
 * URL, click flag and remark.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;

import java.util.List;

//各个消息类型的最近的消息信息

public class NewMessageBean implements IKeySort {

    //需要处理的消息条目数
    public String totalCount;
    public List<NewMessageBeanList> messageList;

    @Override
    public String[] getKeySort() {
        return new String[]{"totalCount", "messageList"};
    }

    /**
     * As a non-static inner class, each NewMessageBeanList holds a reference to an enclosing
     * NewMessageBean and can only be instantiated through one.
     */
    public class NewMessageBeanList implements IKeySort {
        //消息id
        public String messageId;
        //消息内容
        public String messageName;
        //消息创建时间
        public String createTime;
        //消息点开后的url
        public String messageUrl;
        //是否需要处理用户操作
        public String isClick;
        //消息备注
        public String messageRemark;

        @Override
        public String[] getKeySort() {
            return new String[]{"messageId", "messageName", "createTime", "messageUrl", "isClick", "messageRemark"};
        }

    }

}
