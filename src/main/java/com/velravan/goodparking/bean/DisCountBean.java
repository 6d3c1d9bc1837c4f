package com.velravan.goodparking.bean;

/**
 * Plain holder. It is neither IKeySort nor Parcelable.
 */
public class DisCountBean {

	//类型,编号,描述,优惠比例,优惠货币
	
	public String money; //优惠货币
	
	public String discount;//优惠比例
	
	/**
	 * type is an int, so it reads 0 until set.
	 */
	public int type;//类型
	
	public String discountDes;//描述
}
