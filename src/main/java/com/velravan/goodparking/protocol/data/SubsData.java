/*
 * Holds one city's order list with its code, name, creation time and a text count. toString
 * renders a header plus one line per order. getItem parses a string through SubListFactory and
 * returns a new object rather than filling this one.
 */
package com.velravan.goodparking.protocol.data;

import com.velravan.goodparking.protocol.factory.SubListFactory;

import java.util.List;

public class SubsData {
    public String CityCode;
    public String CityName;
    public String CreateTime;
    public List<SubsDataItem> Orders;

    /**
     * Kept as text and set separately, so nothing here keeps it equal to Orders.size().
     */
    public String OrderCount;

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public List<SubsDataItem> getOrders() {
        return Orders;
    }

    public void setOrders(List<SubsDataItem> orders) {
        Orders = orders;
    }

    public String getOrderCount() {
        return OrderCount;
    }

    public void setOrderCount(String orderCount) {
        OrderCount = orderCount;
    }

    /**
     * Orders prints as the list size, not its items, e.g. two items give Orders=2 followed by two
     * newline-led item lines.
     */
    @Override
	public String toString() {
		// When Orders is null it is shown as null and no order lines follow.
		String msg = "SubsData [CityCode=" + CityCode + ", CityName=" + CityName + ", CreateTime=" + CreateTime + ", Orders=" + (Orders == null ? "null" : String.valueOf(Orders.size())) + ", OrderCount=" + OrderCount + "]";
		if (Orders == null) {
			return msg;
		}
		for(SubsDataItem item : Orders) {
			msg += "\n" + item.toString();
		}
		return msg;
	}

	public SubsData getItem(String strInfo) {
		try {
			SubsData subsData = SubListFactory.toSubListData(strInfo);
			return subsData;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
