/*
 * Parses the invoice address list into a GetInvoiceAddress. The data is the total count and the
 * record list, separated by '&'. Records are split on '~', and each supplies address, contact name
 * and phone from its first three '|' fields. Blank data or any parse exception returns null.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.LogUtil;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.entity.InvoiceAddress;
import com.velravan.goodparking.protocol.response.GetInvoiceAddress;

import java.util.ArrayList;
import java.util.List;

public class GetInvoiceAddressFactory extends BaseFactory{
	public static GetInvoiceAddress toGetMainTitleRes(DataResponse dataResp) {
		
		if (dataResp == null) {
			return null;
		}
		
		GetInvoiceAddress getMainTitleRes = null;

		String data = dataResp.data;
		try {
			LogUtil.e("", "data:" + data);
			if (dataResp == null || StringUtils.isBlank(data)) {
				return getMainTitleRes;
			}

			// 预解析
			getMainTitleRes = new GetInvoiceAddress();

			List<InvoiceAddress> lists = new ArrayList<InvoiceAddress>();

			String[] splitArr = data.split(SEPARATOR, -1);
			splitArr = StringUtils.clearNullstr(splitArr);
			
			getMainTitleRes.TotalCount = Integer.parseInt(splitArr[0]);
			// InvoiceAddressList is assigned only when the count is positive and records are
			// present; otherwise this method leaves it untouched.
			if (getMainTitleRes.TotalCount > 0) {
				if (StringUtils.isNotBlank(splitArr[1])) {		
					String[] splitArr2 = splitArr[1].split(SEPARATOR_DATA_PRE, -1);
					splitArr2 = StringUtils.clearNullstr(splitArr2);
					if (splitArr2 != null && splitArr2.length > 0) {

						int length = splitArr2.length;
						
						LogUtil.e("", "lists:" + length);

						String[] subSplit;
						for (int i = 0; i < length; i++) {

							// Fields past the third are ignored, while a record with fewer than
							// three fields throws and nulls the whole result.
							subSplit = splitArr2[i].split(SEPARATOR_DATA, -1);
							subSplit = StringUtils.clearNullstr(subSplit);
							InvoiceAddress invoiceAddress = new InvoiceAddress();
							invoiceAddress.address= subSplit[0];
							invoiceAddress.manager = subSplit[1];
							invoiceAddress.telephone= subSplit[2];
							lists.add(invoiceAddress);
						}
						getMainTitleRes.InvoiceAddressList = lists;
					}
				}
			}
		} catch (Exception e) {
			getMainTitleRes = null;
		}

		return getMainTitleRes;
	
	
	}
}
