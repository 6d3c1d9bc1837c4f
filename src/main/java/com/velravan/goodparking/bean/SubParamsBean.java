/*
 * Holds eight String settings covering repayment, card and wallet support, the repay scopes, berth
 * length, photo need and a prepay description, and makes them Parcelable. writeToParcel and the
 * Parcel constructor must keep one order, and getKeySort names the fields in that same order.
 */
package com.velravan.goodparking.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyledor.lib.http.IKeySort;

public class SubParamsBean implements IKeySort,Parcelable {
    public String is_repay;
    public String is_card;
    public String is_support_wallet_pay;
    public String repay_hour_scope;
    //N 在有效可续时间内续费，R 在时间自由范围内续费，F 不限制续费
    public String repay_minute_scope;
    //续费有效的分钟范围 取 repayIme +-可续费分钟范围 例：repayIme 1440 可续费分钟 15 有效时间 1425 ~1455
    public String repay_berth_length;
    //String	续费的总时长是否可以跨天，Y 可以。N 不可以
    public String isNeedPhoto;
    //是否需要拍照 1 需要 0 不需要 默认0 不需要
    public String prepayDesc;
    //预付描述


    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags) {
        // Writes the eight fields in declaration order; any change here must be mirrored in the
        // Parcel constructor, or the later fields are read back shifted.
        dest.writeString(this.is_repay);
        dest.writeString(this.is_card);
        dest.writeString(this.is_support_wallet_pay);
        dest.writeString(this.repay_hour_scope);
        dest.writeString(this.repay_minute_scope);
        dest.writeString(this.repay_berth_length);
        dest.writeString(this.isNeedPhoto);
        dest.writeString(this.prepayDesc);
    }

    public SubParamsBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    protected SubParamsBean(Parcel in) {
        this.is_repay = in.readString();
        this.is_card = in.readString();
        this.is_support_wallet_pay = in.readString();
        this.repay_hour_scope = in.readString();
        this.repay_minute_scope = in.readString();
        this.repay_berth_length = in.readString();
        this.isNeedPhoto = in.readString();
        this.prepayDesc = in.readString();
    }

    /**
     * Android looks up this static field by name; it delegates to the protected Parcel constructor
     * and allocates typed arrays.
     */
    public static final Parcelable.Creator<SubParamsBean> CREATOR = new Parcelable.Creator<SubParamsBean>() {
        @Override
        public SubParamsBean createFromParcel( Parcel source) {
            return new SubParamsBean(source);
        }

        @Override
        public SubParamsBean[] newArray(int size) {
            return new SubParamsBean[size];
        }
    };

    @Override
    public String[] getKeySort() {
        // The keys repeat the field names exactly, snake_case included, in declaration order.
        return new String[]{"is_repay", "is_card", "is_support_wallet_pay", "repay_hour_scope", "repay_minute_scope", "repay_berth_length", "isNeedPhoto", "prepayDesc"};

    }
}
