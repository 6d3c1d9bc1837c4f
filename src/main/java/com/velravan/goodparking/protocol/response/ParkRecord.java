/*
 * Describes one parking record, with string constants for the values feeState and orderType carry.
 * Fee amounts are strings, and two booleans hold local selection state with their own defaults.
 */
package com.velravan.goodparking.protocol.response;

import java.io.Serializable;

/**
 * 停车记录
 */
public class ParkRecord implements Serializable {

    /**
     * 未缴费
     */
    public static final String feestate_unpaidpark = "1";
    /**
     * 历史支付
     */
    public static final String feestate_historypark = "2";
    /**
     * 当前停车
     */
    public static final String feestate_currentpark = "0";
    /**
     * 普通停车
     */
    public static final String ordertype_common = "1";
    /**
     * 订阅
     */
    public static final String ordertype_subbuy = "2";
    public String newCityCode;
    public String parkModel;//  1: 停车, 2: 移车
    public String parkRecordId;
    public String palteNo;
    public String parkName;
    public String berthCode;
    public String arriveTime;
    public String departureTime;
    public String cityCode;
    public String cityName;
    /**
     * Compare with ordertype_common or ordertype_subbuy using equals, since the codes are strings.
     */
    public String orderType; //"1" 普通停车 "2"停车订阅
    public String parkId;

    public String parkFee;//停车费

    public String paidFee;//总支付

    public String unpaidFee;//待缴费


    /**
     * Compare against the feestate constants above with equals, since the values are strings.
     */
    public String feeState;//缴费状态（0:当前停车，1:未缴费停车，2：历史消费停车）

    public String refundFee;//退款金额

    public String parkTiems;//停车时间

    /**
     * 临时数据
     */
    public boolean isChecked = true;

    /**
     * Starts false while isChecked starts true, so a fresh record counts as checked but not
     * clicked.
     */
    public boolean isClicked = false;
}
