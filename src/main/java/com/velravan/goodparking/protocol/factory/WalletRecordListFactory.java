/*
 * Parses a wallet history reply into a WalletRecordsRes: balance, total count, record count, then
 * '~'-separated records of five '|' fields each: subject, balance, date, price and handling type.
 * All values stay strings.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.Record;
import com.velravan.goodparking.protocol.response.WalletRecordsRes;

import java.util.ArrayList;
import java.util.List;

public class WalletRecordListFactory extends BaseFactory {

	public static WalletRecordsRes toWalletRecordsResponse(
			DataResponse dataResponse) {
		if (dataResponse == null) {
			return null;
		}
		try {
			String dataStr = dataResponse.data;
			WalletRecordsRes walletRecordsRes = null;
			if (dataResponse != null && StringUtils.isNotBlank(dataStr)) {
				// The list is created before parsing, so an empty record field still yields an
				// empty, non-null recordList.
				List<Record> recordList = new ArrayList<Record>();
				walletRecordsRes = new WalletRecordsRes();
				String[] datas = dataStr.split("\\&", -1);
				datas = StringUtils.clearNullstr(datas);
				if (datas.length > 0) {
					walletRecordsRes.balance = datas[0];
					walletRecordsRes.totalCount = datas[1];
					walletRecordsRes.recordCount = datas[2];
					if (datas[3] != null && StringUtils.isNotBlank(datas[3])) {
						String[] records = datas[3].split("\\~", -1);
						records = StringUtils.clearNullstr(records);
						// Example: "A|10|D|5|1" gives subject A, balance 10, date D, price 5 and
						// handleType 1.
						for (int i = 0; i < records.length; i++) {
							String[] details = records[i].split("\\|", -1);
							details = StringUtils.clearNullstr(details);
							Record record = new Record();
							record.subject = details[0];
							record.balance = details[1];
							record.date = details[2];
							record.price = details[3];
							record.handleType = details[4];
							recordList.add(record);
						}
					}
					// A short record throws before this line, so the method returns null instead
					// of a partial list.
					walletRecordsRes.recordList = recordList;
				}
			}
			return walletRecordsRes;
		} catch (Exception e) {

		}
		return null;
	}
}
