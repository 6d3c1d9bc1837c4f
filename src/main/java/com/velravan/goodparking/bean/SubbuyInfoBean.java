package com.velravan.goodparking.bean;

/**
 * 用于预约时停车场信息的传递
 */
public class SubbuyInfoBean {
    //预约车场的id
    public String parkId;
    //预约车场名称
    public String parkName;
    //预约泊位编号
    public String berthCode;
    //车牌颜色
    public String plateColor;
    //车牌号码
    public String plateNo;
    //预约时间
    public String preBuyTime;
    //预计到达时间
    public String arrivalTime;
    //用户id
    public String userId;
    //登录凭证
    public String loginKey;
    //旧的cityCode
    public String oldCityCode;
    //新的cityCode
    public String cityCode;
    /**
     * The class is neither Parcelable nor Serializable, so it cannot go into an Intent extra as
     * is.
     */
    public String parkRecordId;



}
