/*
 * Berth status snapshot from the server: a status code and description, plate and lot data, fee
 * amounts, timing, a Base64 photo, and complaint and city fields, all kept as text. The status
 * code constants from 500 to 810 name the possible values of berthStatusCode. The bean moves
 * between components as a Parcelable with 24 strings written and read in the same order, and
 * getKeySort reports the same names in that order.
 */
package com.velravan.goodparking.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyledor.lib.http.IKeySort;

/**
 * 泊位状态更新
 * 
 */
public class BerthCodeStatusBean implements IKeySort, Parcelable {

	/**
	 * 01: 如果服务端返回泊位状态码，APP程序泊车成功 ，500-上报车位码
	 */
	public static final int statuscode_500 = 500;

	/**
	 * 01:如果服务端返回泊位状态码，APP程序 解绑成功，501-上报解绑码
	 */
	public static final int statuscode_501 = 501;

	/**
	 * 02:如果服务端返回泊位状态码，APP程序出场，502-退单码
	 */
	public static final int statuscode_502 = 502;

	/**
	 * 03:如果服务端返回泊位状态码，APP程序的车辆进场，503-离位码
	 */
	public static final int statuscode_503 = 503;

	/**
	 * 04:如果服务端返回泊位状态码， APP程序的车辆已离场，504-状态码
	 */
	public static final int statuscode_504 = 504;
	/*
	 * 05:如果服务端返回泊位状态码，APP程序的车辆在场更改为未泊车，600-状态码
	 */
	public static final int statuscode_600 = 600;

	/**
	 * 05:如果服务端返回泊位状态码，APP程序车辆离位的状态，700-状态码
	 */
	public static final int statuscode_700 = 700;

	/**
	 * 06:如果服务端返回泊位状态码，APP程序未泊车状态，800-状态码'
	 */
	public static final int statuscode_800 = 800;
	/**
	 * 06:如果服务端返回泊位状态码，泊位为离位状态，801-状态码'
	 */
	public static final int statuscode_801 = 801;
	/**
	 * 05: 如果服务端返回泊位状态码，APP程序车辆离场在场状态，802-状态码'
	 */
	public static final int statuscode_802 = 802;

	/**
	 * 02:如果服务端返回泊位状态码，APP程序出场，803-状态码'
	 */
	public static final int statuscode_803 = 803;
	/**
	 * 06:如果服务端返回泊位状态码，APP程序未泊车状态，804-状态码
	 */
	public static final int statuscode_804 = 804;
	/**
	 * 02:如果服务端返回泊位状态码，APP程序出场，805-状态码
	 */
	public static final int statuscode_805 = 805;
	/**
	 * 07: 如果服务端返回泊位状态码， 停车中，810-状态码
	 */
	public static final int statuscode_810 = 810;

	/**
	 * berthStatusCode is text while the statuscode constants are ints, so comparing them needs a
	 * conversion such as Integer.parseInt, which throws on null or non-numeric text.
	 */
	public String berthStatusCode; // 泊车状态码
	public String berthStatusDesc; // 泊车状态描述
	/**
	 * For codes that omit the record id, this field stays null, and Parcel writeString and
	 * readString carry that null through unchanged.
	 */
	public String parkRecordId; // 停车记录ID（800，801，810不返回
	public String plateNo; // 车牌号
	public String plateColor; // 车牌颜色 1-蓝牌小车;2-黄牌小车; 3-黄牌大车;6-新能源电动车; 8-绿牌大车;
	public String arrivalTime; // 到达时间 yyyyMMddHHmmss
	public String parkId; // 停车场ID
	public String parkName; // 停车场名称
	/**
	 * Amounts are integer fen held as text, so displaying yuan means dividing by 100; for example
	 * "1250" becomes 12.50.
	 */
	public String totalFee; // 总费用(应收金额)(所有金额字段都以分为单位)
	public String paidFee; // 已付款金额
	public String arrearFee; // 欠费金额
	public String overtimeFee; // 超时费用，包括f非同城街机收费
	public String continueFee; // 续停费用

	// 800，801，810
	public String discountFee; // 优惠额度
	public String discountFeeDesc; // 优惠额度描述
	public String price; // 收费标准 元/时
	public String prebuyTime; // 预计购买时长
	public String onbuyTimeStatus; // 是否购买超时1-是 0-否(800，801，810状态才有此参数超时会自动取消预约)
	public String onbuyTime; // 10 预约超时时间
	/**
	 * photoData travels in the parcel with every other field, so the parcel grows by the full
	 * Base64 length of the image.
	 */
	public String photoData; // 泊车照片 BASE64（J2000）
	public String oldCityCode; // 原停车城市code(有原停车城市code说明跨城了)
	public String complainStatus; // 投诉订单审核状态; 0-最新登记未审核,1-删除，2-保存，3-已打款
	public String complainId; // 投诉id
	public String orderCityCode; // 订单所属的城市

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes 24 strings in declaration order. A new field must go into the same slot here, in the
	 * Parcel constructor and in getKeySort, or later values are read into the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.berthStatusCode);
		dest.writeString(this.berthStatusDesc);
		dest.writeString(this.parkRecordId);
		dest.writeString(this.plateNo);
		dest.writeString(this.plateColor);
		dest.writeString(this.arrivalTime);
		dest.writeString(this.parkId);
		dest.writeString(this.parkName);
		dest.writeString(this.totalFee);
		dest.writeString(this.paidFee);
		dest.writeString(this.arrearFee);
		dest.writeString(this.overtimeFee);
		dest.writeString(this.continueFee);
		dest.writeString(this.discountFee);
		dest.writeString(this.discountFeeDesc);
		dest.writeString(this.price);
		dest.writeString(this.prebuyTime);
		dest.writeString(this.onbuyTimeStatus);
		dest.writeString(this.onbuyTime);
		dest.writeString(this.photoData);
		dest.writeString(this.oldCityCode);
		dest.writeString(this.complainStatus);
		dest.writeString(this.complainId);
		dest.writeString(this.orderCityCode);
	}

	public BerthCodeStatusBean() {
	}

	/**
	 * Reads the 24 strings back in exactly the order writeToParcel wrote them.
	 */
	protected BerthCodeStatusBean(Parcel in) {
		this.berthStatusCode = in.readString();
		this.berthStatusDesc = in.readString();
		this.parkRecordId = in.readString();
		this.plateNo = in.readString();
		this.plateColor = in.readString();
		this.arrivalTime = in.readString();
		this.parkId = in.readString();
		this.parkName = in.readString();
		this.totalFee = in.readString();
		this.paidFee = in.readString();
		this.arrearFee = in.readString();
		this.overtimeFee = in.readString();
		this.continueFee = in.readString();
		this.discountFee = in.readString();
		this.discountFeeDesc = in.readString();
		this.price = in.readString();
		this.prebuyTime = in.readString();
		this.onbuyTimeStatus = in.readString();
		this.onbuyTime = in.readString();
		this.photoData = in.readString();
		this.oldCityCode = in.readString();
		this.complainStatus = in.readString();
		this.complainId = in.readString();
		this.orderCityCode = in.readString();
	}

	/**
	 * Android finds this field by name when unparceling, so it must stay public static final and
	 * named CREATOR.
	 */
	public static final Creator<BerthCodeStatusBean> CREATOR = new Creator<BerthCodeStatusBean>() {
		@Override
		public BerthCodeStatusBean createFromParcel(Parcel source) {
			return new BerthCodeStatusBean(source);
		}

		@Override
		public BerthCodeStatusBean[] newArray(int size) {
			return new BerthCodeStatusBean[size];
		}
	};

	/**
	 * The names follow the field declaration order, which is also the parcel order.
	 */
	@Override
	public String[] getKeySort() {
		return new String[] { "berthStatusCode", "berthStatusDesc", "parkRecordId", "plateNo",
				"plateColor", "arrivalTime", "parkId", "parkName", "totalFee", "paidFee",
				"arrearFee", "overtimeFee", "continueFee", "discountFee", "discountFeeDesc",
				"price", "prebuyTime", "onbuyTimeStatus", "onbuyTime", "photoData", "oldCityCode",
				"complainStatus", "complainId", "orderCityCode" };
	}

}
