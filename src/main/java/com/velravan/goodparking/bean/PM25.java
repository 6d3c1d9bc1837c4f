/*
 * Plain holder of three String fields, aqi and pm2_5 among them, which implements no interfaces.
 */
package com.velravan.goodparking.bean;

public class PM25 {
    /*
    出禁车示意
     */
    public String vehicleLimitDesc;
    public String aqi;
    public String pm2_5;

}
