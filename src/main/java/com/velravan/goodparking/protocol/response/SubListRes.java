/*
 * Lists a city's subscription orders as Order entries, with the order count kept as a string.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.entity.BaseEntity;

import java.util.ArrayList;

public class SubListRes extends BaseEntity {
    public String CityCode;
    public String CityName;
    public String OrderCount;
    public ArrayList<Order> Orders;
}
