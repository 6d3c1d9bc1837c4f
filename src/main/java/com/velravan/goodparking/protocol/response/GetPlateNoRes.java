/*
 * Wraps a list of plate entries, exposed both as a public field and through an accessor pair.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.data.PlateNo;
import com.velravan.goodparking.protocol.entity.BaseEntity;

import java.util.List;

public class GetPlateNoRes extends BaseEntity {

	public List<PlateNo> plateNolist;
	/**
	 * Returns the live list itself, not a copy.
	 */
	public List<PlateNo> getPlateNolist () {
		return plateNolist;
	}
	public void setPlateNolist (List<PlateNo> plateNolist) {
		this.plateNolist = plateNolist;
	}

	
	
	
}
