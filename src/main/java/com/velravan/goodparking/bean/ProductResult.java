/*
 * Wraps the user's point balance, a total count and a list of ProductBean entries, with both
 * counts kept as Strings.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;

import java.util.List;

/**
 * @描述: 兑换商品列表
 */
public class ProductResult implements IKeySort {
    public String userPoint;
    public String totalCount;
    public List<ProductBean> productList;

    @Override
    public String[] getKeySort() {
        return new String[]{"userPoint", "totalCount", "productList"};
    }
}
