/*
 * One invoice address; GetInvoiceAddressFactory fills the first three fields and never the
 * coordinates.
 */
package com.velravan.goodparking.protocol.entity;

public class InvoiceAddress {
	/*地址获取参数:
	   地址(String),
	   联系人名称(String),
	   联系人电话(String),
	 * */
	public String address;
	public String manager;
	public String telephone;
	public String longitude;
	public String latitude;


}
