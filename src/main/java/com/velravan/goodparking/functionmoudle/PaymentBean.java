/*
 * Carries one payment option as strings: its id, display name and default flag ("1" for default,
 * "0" for not). It can be written into a Parcel and rebuilt from one, and it reports its field
 * names through getKeySort.
 */
package com.velravan.goodparking.functionmoudle;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyledor.lib.http.IKeySort;

public class PaymentBean implements IKeySort, Parcelable {
    /**支付ID*/
    public String paymentId;
    /**支付名称*/
    public String paymentName;
    /**是否默认 1-默认;0-不默认*/
    public String isDefault;//1-默认;0-不默认 ,只选中一个
    public PaymentBean() {

    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.paymentId);
        dest.writeString(this.paymentName);
        dest.writeString(this.isDefault);
    }

    /**
     * Reads the three strings in the same order writeToParcel writes them; changing one order
     * without the other swaps fields.
     */
    protected PaymentBean(Parcel in) {
        this.paymentId = in.readString();
        this.paymentName = in.readString();
        this.isDefault = in.readString();
    }

    public static final Creator<PaymentBean> CREATOR = new Creator<PaymentBean>() {
        @Override
        public PaymentBean createFromParcel(Parcel source) {
            return new PaymentBean(source);
        }

        @Override
        public PaymentBean[] newArray(int size) {
            return new PaymentBean[size];
        }
    };

    @Override
    public String[] getKeySort() {
        return new String[]{"paymentId", "paymentName", "isDefault"};
    }
}
