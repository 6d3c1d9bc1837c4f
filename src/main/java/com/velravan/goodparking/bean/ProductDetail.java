/*
 * Holds product details: a use description plus the ProductBean fields except imageUrl, with no
 * IKeySort or Parcelable support.
 */
package com.velravan.goodparking.bean;

/**
 * @描述: 商品详情
 */
public class ProductDetail {
        public String useDesc;
        public String productType;
        public String productId;
        public String ticketMoney;
        public String ticketName;
        public String ticketValidDate;
        public String productDesc;
        public String needPoint;
        public String status;
}
