/*
 * Parking record taking part in a batch fee payment, with nineteen text fields covering the lot,
 * times, fees, discounts and coupon data. It moves between components as a Parcelable, and its
 * write and read methods use the same field order. getKeySort lists the same names in that same
 * order. orderType holds one of the two codes named by the constants at the top.
 */
package com.velravan.goodparking.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyledor.lib.http.IKeySort;

/**
 * 参与补费的停车缴费记录;
 * 
 */
public class BatchFeeParkRecord implements IKeySort, Parcelable {

	/**
	 * The constants are strings, matching the text type of orderType, so a comparison with them
	 * needs equals, not ==.
	 */
	public static final String ordertype_common = "1"; // 普通在线缴费
	public static final String ordertype_subbuy = "2"; // 代缴

	public String parkrecordId; // 停车记录ID
	public String parkrecordType; // 停车记录类型，0-正常停车记录，1-异常停车记录
	public String parkId; // 停车场ID
	public String parkModel; // 停车场编号
	public String parkName; // 停车场名称
	public String arriveTime; // 到达时间
	public String departureTime; // 离开时间
	public String parkDuration; // 停车时长
	public String unpaidFee; // 应收停车费
	public String payFee; // 实收停车费
	public String ticketFee; // 券面金额
	public String discountFee; // 停车优惠金额：总优惠金额 = 券面金额 +停车优惠金额+ 优惠停车费占比之和
	public String discountDesc; // 停车优惠描述
	public String discount; // 优惠停车费占比，如95%，表示打9.5折
	public String ticketNo; // 券码
	public String ticketType; // 券类型，1-折扣券,0-面值券
	public String ticketMoneyDiscount; // 券面值优惠停车费占比
	public String isTicket; // 是否使用优惠券，0-否，1-是
	public String orderType; // 订单类型; 1-普通在线缴费； 2-代缴；

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Nineteen strings are written in declaration order. The Parcel constructor must read the
	 * identical sequence, because Parcel keeps no field names and a mismatch shifts every field
	 * after it.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.parkrecordId);
		dest.writeString(this.parkrecordType);
		dest.writeString(this.parkId);
		dest.writeString(this.parkModel);
		dest.writeString(this.parkName);
		dest.writeString(this.arriveTime);
		dest.writeString(this.departureTime);
		dest.writeString(this.parkDuration);
		dest.writeString(this.unpaidFee);
		dest.writeString(this.payFee);
		dest.writeString(this.ticketFee);
		dest.writeString(this.discountFee);
		dest.writeString(this.discountDesc);
		dest.writeString(this.discount);
		dest.writeString(this.ticketNo);
		dest.writeString(this.ticketType);
		dest.writeString(this.ticketMoneyDiscount);
		dest.writeString(this.isTicket);
		dest.writeString(this.orderType);
	}

	public BatchFeeParkRecord() {
	}

	/**
	 * This reads in the same order writeToParcel used. When adding or removing a field, keep both
	 * lists and getKeySort aligned.
	 */
	protected BatchFeeParkRecord(Parcel in) {
		this.parkrecordId = in.readString();
		this.parkrecordType = in.readString();
		this.parkId = in.readString();
		this.parkModel = in.readString();
		this.parkName = in.readString();
		this.arriveTime = in.readString();
		this.departureTime = in.readString();
		this.parkDuration = in.readString();
		this.unpaidFee = in.readString();
		this.payFee = in.readString();
		this.ticketFee = in.readString();
		this.discountFee = in.readString();
		this.discountDesc = in.readString();
		this.discount = in.readString();
		this.ticketNo = in.readString();
		this.ticketType = in.readString();
		this.ticketMoneyDiscount = in.readString();
		this.isTicket = in.readString();
		this.orderType = in.readString();
	}

	/**
	 * Android finds this field by name when unparceling, so it must stay public static final and
	 * named CREATOR.
	 */
	public static final Creator<BatchFeeParkRecord> CREATOR = new Creator<BatchFeeParkRecord>() {
		@Override
		public BatchFeeParkRecord createFromParcel(Parcel source) {
			return new BatchFeeParkRecord(source);
		}

		@Override
		public BatchFeeParkRecord[] newArray(int size) {
			return new BatchFeeParkRecord[size];
		}
	};

	/**
	 * Same names and order as the field declarations and the parcel sequence.
	 */
	@Override
	public String[] getKeySort() {
		return new String[] { "parkrecordId", "parkrecordType", "parkId", "parkModel", "parkName",
				"arriveTime", "departureTime", "parkDuration", "unpaidFee",
				"payFee", "ticketFee", "discountFee", "discountDesc", "discount",
				"ticketNo", "ticketType", "ticketMoneyDiscount", "isTicket", "orderType" };
	}
}
