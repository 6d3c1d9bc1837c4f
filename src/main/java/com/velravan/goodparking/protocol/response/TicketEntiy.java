/*
 * Represents one parking ticket and lets Android pass it between components by writing its eight
 * string fields to a Parcel and reading them back in the same order through CREATOR.
 */
package com.velravan.goodparking.protocol.response;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketEntiy implements Parcelable {

    public String ticketNo;//停车券号
    public String ticketType;//停车券类型（1:面额 2:小时折扣）
    public String ticketStatus;//停车券状态（1.可用 2.未领取 3.过期 4.领取未激活）
    public String ticketMoneyDiscount;//面额或者折扣（单位为分：30分就代表5折）
    public String ticketDesc;//停车券描述
    public String ticketName;//停车券名称
    public String validityDate;//有效期
    public String maxDiscountFee;
    /**
     * Not written to the parcel, so a ticket rebuilt from a Parcel gets the default true again.
     */
    public boolean isFrontFace = true; //是否是正面


    public TicketEntiy() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding a field means adding it
     * to both at the same position.
     */
    protected TicketEntiy(Parcel in) {
        ticketNo = in.readString();
        ticketType = in.readString();
        ticketStatus = in.readString();
        ticketMoneyDiscount = in.readString();
        ticketDesc = in.readString();
        ticketName = in.readString();
        validityDate = in.readString();
        maxDiscountFee = in.readString();
    }


    @Override
    public int describeContents() {
        // Zero means the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ticketNo);
        dest.writeString(ticketType);
        dest.writeString(ticketStatus);
        dest.writeString(ticketMoneyDiscount);
        dest.writeString(ticketDesc);
        dest.writeString(ticketName);
        dest.writeString(validityDate);
        dest.writeString(maxDiscountFee);
    }

    /**
     * Parcelable requires this static field; the framework uses it to rebuild single tickets and
     * arrays of them.
     */
    public static final Creator<TicketEntiy> CREATOR = new Creator<TicketEntiy>() {
        @Override
        public TicketEntiy createFromParcel(Parcel in) {
            return new TicketEntiy(in);
        }

        @Override
        public TicketEntiy[] newArray(int size) {
            return new TicketEntiy[size];
        }
    };
}
