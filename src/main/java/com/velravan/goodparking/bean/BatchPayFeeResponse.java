/*
 * Batch payment response holding text totals and a balance, a list of PaymentBean entries, a list
 * of BatchFeeParkRecord entries and a city code. As a Parcelable, it writes six strings, the two
 * lists, then cityCode, and reads them back in that same order. getKeySort names all nine fields
 * in declaration order.
 */
package com.velravan.goodparking.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyledor.lib.http.IKeySort;
import com.velravan.goodparking.functionmoudle.PaymentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量缴费响应
 */
public class BatchPayFeeResponse implements IKeySort, Parcelable {

	public String totalPayCount;// 总缴费车辆数
	public String totalUnpaidFee;// 总待缴金额
	public String totalDiscountFee;// 总优惠额度
	public String totalPayFee;// 总缴费金额
	public String balance;// 预付卡余额
	public String exceptionRecordCount;// 异常出场记录条数
	public List<PaymentBean> payMentList;
	public List<BatchFeeParkRecord> recordList;
	public String cityCode;// 城市编码

	@Override
	public String[] getKeySort() {
		return new String[] { "totalPayCount", "totalUnpaidFee", "totalDiscountFee", "totalPayFee",
				"balance", "exceptionRecordCount", "payMentList", "recordList", "cityCode" };
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * writeList writes each element together with its type, so the parcelled BatchFeeParkRecord
	 * items can be rebuilt on the other side.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.totalPayCount);
		dest.writeString(this.totalUnpaidFee);
		dest.writeString(this.totalDiscountFee);
		dest.writeString(this.totalPayFee);
		dest.writeString(this.balance);
		dest.writeString(this.exceptionRecordCount);
		dest.writeList(this.payMentList);
		dest.writeList(this.recordList);
		dest.writeString(this.cityCode);
	}

	public BatchPayFeeResponse() {
	}

	protected BatchPayFeeResponse(Parcel in) {
		this.totalPayCount = in.readString();
		this.totalUnpaidFee = in.readString();
		this.totalDiscountFee = in.readString();
		this.totalPayFee = in.readString();
		this.balance = in.readString();
		this.exceptionRecordCount = in.readString();
		// readList fills an existing list, so each list is created first. The class loader passed
		// in lets Parcel find the element classes when rebuilding them.
		this.payMentList = new ArrayList<PaymentBean>();
		in.readList(this.payMentList, PaymentBean.class.getClassLoader());

		this.recordList = new ArrayList<BatchFeeParkRecord>();
		in.readList(this.recordList, BatchFeeParkRecord.class.getClassLoader());
		// cityCode is read last because it was written after both lists.
		this.cityCode = in.readString();
	}

	public static final Creator<BatchPayFeeResponse> CREATOR = new Creator<BatchPayFeeResponse>() {
		@Override
		public BatchPayFeeResponse createFromParcel(Parcel source) {
			return new BatchPayFeeResponse(source);
		}

		@Override
		public BatchPayFeeResponse[] newArray(int size) {
			return new BatchPayFeeResponse[size];
		}
	};
}
