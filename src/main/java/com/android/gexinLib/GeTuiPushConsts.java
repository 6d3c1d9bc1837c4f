package com.android.gexinLib;

import com.igexin.sdk.PushConsts;

/**
 * 包装一下个推的常量
 */
public class GeTuiPushConsts extends PushConsts {

    /**
     * 获取的ClientId Action标签
     */
    public static final String CLIENTID_ACTION = "clientid";

    /**
     * 执行任务的appid Action标签
     */
    public static final String APPID_ACTION = "appid";

    /**
     * 执行任务的messageId Action标签
     */
    public static final String MESSAGEID_ACTION = "messageid";

    /**
     * 执行任务的taskID Action标签
     */
    public static final String TASKID_ACTION = "taskid";

    /**
     * 消息携带的自定义数据的Action标签
     */
    public static final String PAYLOAD_ACTION = "payload";

    /**
     * 应用包名标签
     */
    public static final String PKG_ACTION = "pkg";

}
