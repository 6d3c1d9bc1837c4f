/*
 * Records user navigation steps and sends them to the server as a batch request. addPath appends
 * an entry to the shared static list while holding the class lock, then at once calls upload.
 * upload snapshots and clears that list and posts the snapshot asynchronously with the user id and
 * app version. upload is reached only from the synchronized addPath, so the copy and the clear
 * cannot interleave with another add.
 */
package com.velravan.goodparking.statistics;

import android.text.TextUtils;

import com.cyledor.lib.http.HttpRequestService;
import com.cyledor.lib.http.ReqParams;
import com.cyledor.lib.utils.LogUtil;
import com.velravan.goodparking.App;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.ServiceNamesConfig;
import com.velravan.goodparking.protocol.request.Statistic;
import com.velravan.goodparking.protocol.request.StatisticsReq;

import java.util.ArrayList;

/**
 * 操作路径统计: 每记录一次即上传尚未上传的全部路径
 */
public class StatisticsUpload {

    private static final String TAG = "StatisticsUpload";

    /** 待上传的操作路径 */
    private static final ArrayList<Statistic> pathLists = new ArrayList<Statistic>();

    /**
     * @param page        页面(只记日志)
     * @param handleId    操作编号
     * @param triggerTime 触发时间(秒)
     * @param stayTime    停留时间(秒), 可为空
     */
    public static synchronized void addPath(String page, String handleId, String triggerTime, String stayTime) {
        LogUtil.i(TAG, page + ":" + handleId + "|" + triggerTime + "|" + stayTime);
        pathLists.add(new Statistic(handleId, triggerTime, stayTime));
        upload();
    }

    private static void upload() {
        // The request gets its own copy, and clearing afterwards means later calls start a new
        // batch. Entries removed here are gone whatever the request's outcome.
        ArrayList<Statistic> paths = new ArrayList<Statistic>(pathLists);
        pathLists.clear();
        String userId = AppData.getLoginUserId();
        // A user who is not logged in is reported as "0".
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }
        StatisticsReq req = new StatisticsReq(userId, paths, App.instance().getAppVersion());
        ReqParams reqParams = new ReqParams.Builder(ServiceNamesConfig.VELRAVAN_PUBLIC_APP_USE_PATH_STATISTIC)
                .put(req.toString())
                .create();
        // Both callback arguments are null, so the result of the request is not observed and
        // nothing is re-queued.
        new HttpRequestService(App.instance()).doRequestAsync(reqParams, null, null);
    }
}
