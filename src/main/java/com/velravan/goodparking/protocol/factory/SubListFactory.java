/*
 * Parses a subscription-order list string into SubsData. It has three '&' header fields, then a
 * '~' list of orders whose 16 '|' fields are parsed positionally. Some order fields are passed
 * through AES.getFromBASE64, and the numeric ones use Long.parseLong. Any exception returns null,
 * so one bad order discards the whole list.
 */
package com.velravan.goodparking.protocol.factory;

import android.text.TextUtils;

import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.data.SubsData;
import com.velravan.goodparking.protocol.data.SubsDataItem;

import java.util.ArrayList;
import java.util.List;

public class SubListFactory extends BaseFactory {

    /**
     * Takes the raw data string directly rather than a DataResponse. Returns null for empty input
     * or any parse failure.
     */
    public static SubsData toSubListData(String data) {

        SubsData subsData1 = null;
        // Android's TextUtils.isEmpty treats both null and "" as empty, so either returns null
        // before parsing.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {

            List<SubsDataItem> subsDataItemList = new ArrayList<SubsDataItem>();
            SubsData subsData = new SubsData();

            // Needs at least four '&' sections. The -1 limit keeps an empty order section at index
            // 3.
            String[] subsDatas = StringUtils.clearNullstr(data.split("\\&", -1));

            subsData.CityCode = subsDatas[0];
            subsData.CityName = subsDatas[1];
            subsData.OrderCount = subsDatas[2];

            // An empty order section leaves the list empty, but the header fields are still
            // returned.
            if (!TextUtils.isEmpty(subsDatas[3])) {
                String[] orders = StringUtils.clearNullstr(subsDatas[3].split("\\~", -1));
                for (int i = 0; i < orders.length; i++) {

                    // Each order needs 16 '|' fields (indexes 0 to 15). A shorter order throws and
                    // the whole result becomes null.
                    String[] subsDataItems = StringUtils.clearNullstr(orders[i].split("\\|", -1));

                    SubsDataItem subsDataItem = new SubsDataItem();

                    subsDataItem.cityCode = subsDataItems[0];
                    subsDataItem.cityName = subsDataItems[1];
                    // The subscription code, park code, park name and user account go through
                    // AES.getFromBASE64, while the city and plate fields are used as is.
                    subsDataItem.subsCode = AES.getFromBASE64(subsDataItems[2]);
                    subsDataItem.parkCode = AES.getFromBASE64(subsDataItems[3]);
                    subsDataItem.parkName = AES.getFromBASE64(subsDataItems[4]);
                    subsDataItem.plate = subsDataItems[5];
                    subsDataItem.orderStatus = subsDataItems[6];
                    // Start time, end time and the three fees must be numeric. Unlike
                    // SubDetailFactory, there is no blank check here, so an empty value throws and
                    // nulls the whole list.
                    subsDataItem.startTime = Long.parseLong(subsDataItems[7]);
                    subsDataItem.endTime = Long.parseLong(subsDataItems[8]);
                    subsDataItem.arriveTime = subsDataItems[9];
                    subsDataItem.departureTime = subsDataItems[10];
                    subsDataItem.parkTime = subsDataItems[11];
                    subsDataItem.paidFee = Long.parseLong(subsDataItems[12]);
                    subsDataItem.unPaidFee = Long.parseLong(subsDataItems[13]);
                    subsDataItem.parkTotalFee = Long.parseLong(subsDataItems[14]);
                    subsDataItem.userAccount = AES.getFromBASE64(subsDataItems[15]);

                    subsDataItemList.add(subsDataItem);
                }
            }

            // The orders list is always attached, and is empty when there are no orders.
            subsData.Orders = subsDataItemList;
            subsData1 = subsData;

        } catch (Exception e) {
            // Any exception replaces the result with null.
            subsData1 = null;
        }

        return subsData1;
    }

}
