/*
 * Parses the recharge configuration reply into a RechargeConfigRes. Its '&' sections are the
 * default amount, the amount choices and a '~' list of payment methods with '|'-separated fields.
 * Any exception is swallowed and the method returns null, because the result is assigned only
 * after parsing finishes.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.Payment;
import com.velravan.goodparking.protocol.response.RechargeConfigRes;

import java.util.ArrayList;
import java.util.List;

/**
 * job:根据获取充值配置返回的数据类型转化为entity
 */
public class RechargeConfigFactory extends BaseFactory {

    /**
     * Returns null for a null response, blank data or any parsing exception. Otherwise it returns
     * the filled config.
     */
    public static RechargeConfigRes toResponse(DataResponse response) {
        if (response == null) {
            return null;
        }
        RechargeConfigRes result = null;
        String data = response.data;
        try {
            if (response != null && StringUtils.isNotBlank(data)) {
                List<Payment> paymentList = new ArrayList<Payment>();
                RechargeConfigRes configRes = new RechargeConfigRes();
                // Needs at least three '&' sections. The -1 limit keeps a trailing empty payment
                // section so that res[2] exists.
                String[] res = StringUtils.clearNullstr(data.split("\\&", -1));
                if (res.length > 0) {
                    configRes.defaultRecAmount = res[0];
                    // The amount choices are stored as one raw string. They are not split here.
                    configRes.recAmountArr = res[1];
                    if (res[2] != null && StringUtils.isNotBlank(res[2])) {
                        String paymentStr[] = StringUtils.clearNullstr(res[2].split("\\~", -1));
                        for (int i = 0; i < paymentStr.length; i++) {
                            // Each payment entry needs three '|' fields: id, name and default
                            // flag. All are kept as strings.
                            String[] arr = StringUtils.clearNullstr(paymentStr[i].split("\\|", -1));
                            Payment payment = new Payment();
                            payment.paymentId = arr[0];
                            payment.paymentName = arr[1];
                            payment.isDefault = arr[2];
                            paymentList.add(payment);
                        }
                    }
                    // Always assigned, so a blank payment section gives an empty list rather than
                    // null.
                    configRes.paymentList = paymentList;
                }
                result = configRes;
            }
        } catch (Exception e) {
        }
        return result;
    }
}
