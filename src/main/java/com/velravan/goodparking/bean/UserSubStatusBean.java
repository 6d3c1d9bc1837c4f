/*
 * Carries a user's reservation status and reserved berth code as two Strings, and is Parcelable so
 * it can pass between Android components.
 */
package com.velravan.goodparking.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyledor.lib.http.IKeySort;

/**
 * 用户的预约状态
 */
public class UserSubStatusBean implements IKeySort,Parcelable {
    //预约状态 00 未预约 01 已预约
    public String userStatus;
    //预约的泊位编号
    public String preBuyBerthCode;


    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags) {
        // Writes userStatus first and preBuyBerthCode second, and the Parcel constructor must read
        // them back in that same order.
        dest.writeString(this.userStatus);
        dest.writeString(this.preBuyBerthCode);
    }

    public UserSubStatusBean() {
    }

    protected UserSubStatusBean(Parcel in) {
        this.userStatus = in.readString();
        this.preBuyBerthCode = in.readString();
    }

    /**
     * Android looks up this static field by name when unparcelling; createFromParcel calls the
     * protected constructor.
     */
    public static final Parcelable.Creator<UserSubStatusBean> CREATOR = new Parcelable.Creator<UserSubStatusBean>() {
        @Override
        public UserSubStatusBean createFromParcel( Parcel source) {
            return new UserSubStatusBean(source);
        }

        @Override
        public UserSubStatusBean[] newArray(int size) {
            return new UserSubStatusBean[size];
        }
    };

    @Override
    public String[] getKeySort() {
        // Names both fields in declaration order.
        return new String[]{"userStatus", "preBuyBerthCode"};
    }
}
