/*
 * Describes one product redeemable for points: type, id, ticket money, name and validity, image,
 * description, needed points and status, all as Strings. It is Parcelable so it can pass between
 * Android components. writeToParcel and the Parcel constructor share one field order.
 */
package com.velravan.goodparking.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyledor.lib.http.IKeySort;

/**
 * @描述: 积分兑换商品
 */
public class ProductBean implements IKeySort , Parcelable {
    public String productType;
    public String productId;
    public String ticketMoney;
    public String ticketName;
    public String ticketValidDate;
    public String imageUrl;
    public String productDesc;
    public String needPoint;
    public String status;

    /**
     * Reads the nine Strings in the same order writeToParcel writes them, so any added field must
     * be written and read at the same position.
     */
    protected ProductBean(Parcel in) {
        productType = in.readString();
        productId = in.readString();
        ticketMoney = in.readString();
        ticketName = in.readString();
        ticketValidDate = in.readString();
        imageUrl = in.readString();
        productDesc = in.readString();
        needPoint = in.readString();
        status = in.readString();
    }

    /**
     * Android finds this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<ProductBean> CREATOR = new Creator<ProductBean>() {
        @Override
        public ProductBean createFromParcel(Parcel in) {
            return new ProductBean(in);
        }

        @Override
        public ProductBean[] newArray(int size) {
            return new ProductBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order, which is the order the protected constructor reads
     * them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productType);
        dest.writeString(productId);
        dest.writeString(ticketMoney);
        dest.writeString(ticketName);
        dest.writeString(ticketValidDate);
        dest.writeString(imageUrl);
        dest.writeString(productDesc);
        dest.writeString(needPoint);
        dest.writeString(status);
    }

    /**
     * Leaves all fields null for direct construction.
     */
    public ProductBean() {

    }

    @Override
    public String[] getKeySort() {
        return new String[]{"productType", "productId", "ticketMoney", "ticketName", "ticketValidDate", "imageUrl", "productDesc", "needPoint", "status"};
    }
}
