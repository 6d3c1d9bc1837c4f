/*
 * Holds a vehicle plate with a default flag, color, plate id, identification state and rejection
 * reason; it is serializable, and its constructors fill none, one, two or three of the leading
 * fields.
 */
package com.velravan.goodparking.protocol.data;

import java.io.Serializable;

public class PlateNo implements Serializable{

	public String plateNo;
	public int isDefault;

	public int plateColor;
	public String plateId;//车牌码
	public int isIdentify;//是否认证
	public String rejectReason;//被驳回的原因

	public String getPlateNo() {
		return plateNo;
	}

	public PlateNo(String plateNo, int isDefault){
		this.plateNo = plateNo;
		this.isDefault = isDefault;
	}
	public PlateNo(String plateNo, int isDefault, int plateColor){
		this.plateNo = plateNo;
		this.isDefault = isDefault;
		this.plateColor = plateColor;
	}

	public void setPlateNo(String plateNo) {
		this.plateNo = plateNo;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * Leaves every field at its default: null strings and zero ints.
	 */
	public PlateNo() {
		
	}
	
	public PlateNo(String plateNo) {
		this.plateNo = plateNo;
	}

	/**
	 * Shows only plateNo and isDefault; color, id, identification state and reason are omitted.
	 */
	@Override
	public String toString() {
		return "PlateNo [plateNo=" + plateNo + ", isDefault=" + isDefault + "]";
	}

}
