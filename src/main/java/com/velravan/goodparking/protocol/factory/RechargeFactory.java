/*
 * Parses the balance-recharge reply into a RechargeRes. The first two '&' fields are required, and
 * an order number is read only when a third is present. Any exception returns null.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.RechargeRes;

/**
 * job:根据获取余额充值返回的数据类型转化为entity
 */
public class RechargeFactory extends BaseFactory {

    /**
     * Returns null for a null response, blank data or a reply with fewer than two fields, since
     * indexing res[1] then throws.
     */
    public static RechargeRes toResponse(DataResponse response) {
        if (response == null) {
            return null;
        }
        RechargeRes result = null;
        String data = response.data;
        try {
            if (response != null && StringUtils.isNotBlank(data)) {
                result = new RechargeRes();
                String[] res = StringUtils.clearNullstr(data.split("\\&", -1));
                if (res.length > 0) {
                    result.postData = res[0];
                    result.payMent = res[1];

                    // The order number is optional. "post&pay" leaves orderNo at its default,
                    // while "post&pay&N1" sets it to "N1".
                    if (res.length > 2) {
                        result.orderNo = res[2];
                    }
                }
            }
        } catch (Exception e) {
            // Discards the partial result on any exception.
            result = null;
        }
        return result;
    }
}
