/*
 * Wraps a single map type whose value toString returns unchanged, with no separator.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class GetCityListReq extends BaseEntity {
	public String mapType;

	public GetCityListReq(String mapType) {
		super();
		this.mapType = mapType;
	}

	@Override
	public String toString() {
		return mapType;
	}


}
