/*
 * Returns the user id and login key after login, along with the user's plate entries.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.data.PlateNo;
import com.velravan.goodparking.protocol.entity.BaseEntity;

import java.util.List;

public class UserLoginRes extends BaseEntity {
	public String	userId;
	public String	loginKey;
	public List<PlateNo> appUserCarList;
}
