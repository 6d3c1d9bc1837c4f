/*
 * Builds the operation-log upload payload: userId, the flattened log and appVersion, joined with
 * '&'. toString passes that joined text through AES.getBase64, while toString2 returns the same
 * text unchanged. Both take their middle segment from getStatisticsStr, so the log format is
 * shared.
 */
package com.velravan.goodparking.protocol.request;

import com.cyledor.lib.utils.AES;
import com.velravan.goodparking.protocol.entity.BaseEntity;

import java.util.ArrayList;

public class StatisticsReq extends BaseEntity {
    public String userId;
    public String appVersion;
    public ArrayList<Statistic> pathLists;// 操作日志

    public StatisticsReq(String userId, ArrayList<Statistic> pathLists, String appVersion) {
        this.userId = userId;
        this.pathLists = pathLists;
        this.appVersion = appVersion;
    }

    @Override
    public String toString() {
        return AES.getBase64(userId + "&" + getStatisticsStr() + "&" + appVersion);
    }

    public String toString2() {
        // 未加密
        return userId + "&" + getStatisticsStr() + "&" + appVersion;
    }


    /**
     * Writes each entry as handleId|triggerTime|stayTime followed by '~'. A null or empty list
     * returns an empty string, so the payload becomes userId&&appVersion.
     */
    private String getStatisticsStr() {
        StringBuffer statistics = new StringBuffer();
        if (pathLists != null && pathLists.size() > 0) {
            for (Statistic sts : pathLists) {
                statistics.append(sts.handleId)
                        .append('|')
                        .append(sts.triggerTime)//触发时间
                        .append('|')
                        .append(sts.stayTime)//停留时间
                        .append('~');
            }
            // Cuts the '~' left after the last entry, so a|1|5~b|2|7~ becomes a|1|5~b|2|7.
            return statistics.toString().substring(0, statistics.toString().length() - 1);
        }
        return "";
    }
}
