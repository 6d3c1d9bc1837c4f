/*
 * Carries the details of one monthly parking card record: plate, area, park, time span, fee,
 * advice period and a list of PaymentBean entries. It implements Parcelable so the object can pass
 * between Android components. Every field is a public String except paymentList. writeToParcel and
 * the Parcel constructor must handle the fields in one shared order, and getKeySort names the same
 * fields in that order for IKeySort.
 */
package com.velravan.goodparking.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyledor.lib.http.IKeySort;
import com.velravan.goodparking.functionmoudle.PaymentBean;

import java.util.List;

public class GetMonthlyCpDetailBean implements IKeySort, Parcelable {

    public String monthlyRecordId;
    public String monthlyId;
    public String phone;
    public String plateNo;
    public String plateColor;
    public String areaCode;
    public String areaName;
    public String parkName;
    public String lastStartTime;
    public String expirationTime;
    public String status;
    public String startTime;
    public String endTime;
    public String monthlyDuration;
    public String monthlyFee;
    public String suggestion;
    public String adviceStartTime;
    public String adviceEndTime;
    public String adviceMonthlyDuration;
    /**
     * This is the only non-String field, and it is parcelled as a typed list, so PaymentBean must
     * itself be Parcelable and expose a CREATOR.
     */
    public List<PaymentBean> paymentList;
    public String monthlyStartTime;

    /**
     * Android looks up this static field by name to rebuild instances; createFromParcel delegates
     * to the protected Parcel constructor, and newArray only allocates an empty typed array.
     */
    public static final Creator<GetMonthlyCpDetailBean> CREATOR = new Creator<GetMonthlyCpDetailBean>() {
        @Override
        public GetMonthlyCpDetailBean createFromParcel(Parcel in) {
            return new GetMonthlyCpDetailBean(in);
        }

        @Override
        public GetMonthlyCpDetailBean[] newArray(int size) {
            return new GetMonthlyCpDetailBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all twenty-one fields in declaration order; adding, removing or reordering a write
     * here without the same change in the Parcel constructor shifts every later read onto the
     * wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(monthlyRecordId);
        dest.writeString(monthlyId);
        dest.writeString(phone);
        dest.writeString(plateNo);
        dest.writeString(plateColor);
        dest.writeString(areaCode);
        dest.writeString(areaName);
        dest.writeString(parkName);
        dest.writeString(lastStartTime);
        dest.writeString(expirationTime);
        dest.writeString(status);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(monthlyDuration);
        dest.writeString(monthlyFee);
        dest.writeString(suggestion);
        dest.writeString(adviceStartTime);
        dest.writeString(adviceEndTime);
        dest.writeString(adviceMonthlyDuration);
        // writeTypedList records a null list distinctly, so a null paymentList reads back as null
        // rather than as an empty list; monthlyStartTime comes after the list and must still be
        // read after it.
        dest.writeTypedList(paymentList);
        dest.writeString(monthlyStartTime);
    }

    /**
     * The public no-argument constructor leaves every field null, for code that builds the bean
     * and fills its fields directly.
     */
    public GetMonthlyCpDetailBean() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them, rebuilding paymentList
     * as a new list through PaymentBean.CREATOR.
     */
    protected GetMonthlyCpDetailBean(Parcel in) {
        monthlyRecordId = in.readString();
        monthlyId = in.readString();
        phone = in.readString();
        plateNo = in.readString();
        plateColor = in.readString();
        areaCode = in.readString();
        areaName = in.readString();
        parkName = in.readString();
        lastStartTime = in.readString();
        expirationTime = in.readString();
        status = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        monthlyDuration = in.readString();
        monthlyFee = in.readString();
        suggestion = in.readString();
        adviceStartTime = in.readString();
        adviceEndTime = in.readString();
        adviceMonthlyDuration = in.readString();
        paymentList = in.createTypedArrayList(PaymentBean.CREATOR);
        monthlyStartTime = in.readString();
    }

    /**
     * Lists all field names, paymentList included, in declaration order.
     */
    @Override
    public String[] getKeySort() {
        return new String[]{"monthlyRecordId", "monthlyId", "phone", "plateNo", "plateColor", "areaCode", "areaName", "parkName", "lastStartTime", "expirationTime", "status", "startTime", "endTime", "monthlyDuration", "monthlyFee", "suggestion", "adviceStartTime", "adviceEndTime", "adviceMonthlyDuration", "paymentList", "monthlyStartTime"};
    }
}
