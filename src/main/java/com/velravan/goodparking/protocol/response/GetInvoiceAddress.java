/*
 * Holds the user's configured invoice addresses and a total count; the field names begin with
 * capital letters, so any name-based mapping must match that casing.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.entity.BaseEntity;
import com.velravan.goodparking.protocol.entity.InvoiceAddress;

import java.util.List;

/**
 * 获取用户配置的发票地址
 * @ClassName: GetInvoiceAddress
 */
public class GetInvoiceAddress extends BaseEntity{

    public int TotalCount;
    public List<InvoiceAddress> InvoiceAddressList;
    
}
