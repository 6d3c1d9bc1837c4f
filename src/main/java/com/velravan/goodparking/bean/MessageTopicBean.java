/*
 * Holds a counted list of message topics, where each MessageTopicList carries a topic id, name,
 * description, type, and total and unread counts as Strings, plus a date.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;
import com.cyledor.lib.utils.StringUtils;

import java.util.List;

public class MessageTopicBean implements IKeySort {
    //消息的主题列表
    public String recordCount;
    public List<MessageTopicList> recordList;


    @Override
    public String[] getKeySort() {
        return new String[]{"recordCount", "recordList"};
    }

    /**
     * Because it is a non-static inner class, every MessageTopicList keeps a reference to an
     * enclosing MessageTopicBean and cannot be constructed without one.
     */
    public class MessageTopicList implements IKeySort {
        //消息主题id
        public String messageTopicId;
        //消息主题名称
        public String messageTopicName;
        //消息主体描述
        public String messageTopicDesc;
        //1代表系统消息，2代表活动消息
        public String topicType;
        //消息类型数量
        public String messageCount;
        //未阅读消息数量
        public String unreadMessageCount;

        public  String date;

        /**
         * Converts the String unread count to an int through StringUtils.toInt, passing 0 as the
         * fallback argument.
         */
        public int getUnreadMsgCount() {
            return StringUtils.toInt(unreadMessageCount, 0);
        }


        @Override
        public String[] getKeySort() {
            return new String[]{"messageTopicId", "messageTopicName", "messageTopicDesc", "topicType", "messageCount", "unreadMessageCount", "date"};
        }
    }
}
