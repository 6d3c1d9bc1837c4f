/*
 * Transaction record with nine text fields. It can pass between components as a Parcelable and
 * also reports its field names in a fixed order through getKeySort.
 */
package com.velravan.goodparking.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyledor.lib.http.IKeySort;

/**
 * 交易记录条目
 */
public class AccountBean implements IKeySort, Parcelable {

	public String cityCode;// 城市代码
	public String orderNo;// 交易流水号
	public String plateNo;// 车牌号
	public String price;// 价格
	public String payTime;// 缴费时间
	public String orderType;// 交易单据类型
	public String payCount;// 本单缴费车辆数
	public String orderDesc;// 交易描述
	public String payment;// 预付款明细

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The fields are written in declaration order. The Parcel constructor must read them in
	 * exactly this order, because a Parcel stores values without names.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.cityCode);
		dest.writeString(this.orderNo);
		dest.writeString(this.plateNo);
		dest.writeString(this.price);
		dest.writeString(this.payTime);
		dest.writeString(this.orderType);
		dest.writeString(this.payCount);
		dest.writeString(this.orderDesc);
		dest.writeString(this.payment);
	}

	public AccountBean() {
	}

	/**
	 * If a field is added here but not at the same position in writeToParcel, every later value
	 * shifts into the wrong field.
	 */
	protected AccountBean(Parcel in) {
		this.cityCode = in.readString();
		this.orderNo = in.readString();
		this.plateNo = in.readString();
		this.price = in.readString();
		this.payTime = in.readString();
		this.orderType = in.readString();
		this.payCount = in.readString();
		this.orderDesc = in.readString();
		this.payment = in.readString();
	}

	/**
	 * Android looks up CREATOR by name to rebuild instances, so it must stay public, static and
	 * named CREATOR.
	 */
	public static final Creator<AccountBean> CREATOR = new Creator<AccountBean>() {
		@Override
		public AccountBean createFromParcel(Parcel source) {
			return new AccountBean(source);
		}

		@Override
		public AccountBean[] newArray(int size) {
			return new AccountBean[size];
		}
	};

	@Override
	public String[] getKeySort() {
		// This list puts orderDesc before payCount, which is the reverse of the parcel order; the
		// two orders are independent.
		return new String[] { "cityCode", "orderNo", "plateNo", "price", "payTime" , "orderType",
				"orderDesc", "payCount", "payment" };
	}

}
