/*
 * Parses a ticket-list response into a TicketRes: data is a total count, '&', then '~'-separated
 * ticket records whose '|' fields are copied into TicketEntiy objects by position. The service
 * name picks which position map applies, setValue or setValue2, because one list leaves out the
 * status field.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.config.ServiceNamesConfig;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.TicketEntiy;
import com.velravan.goodparking.protocol.response.TicketRes;

import java.util.ArrayList;

public class TicketFactory extends BaseFactory {
	public static TicketRes getTicketRes(DataResponse dataResponse,
			String serviceName) {
		if (dataResponse == null) {
			return null;
		}
		// Created up front, so blank data or a parse failure still returns a TicketRes, possibly
		// with only totalCount set.
		TicketRes ticketRes = new TicketRes();
		try {
			String dataStr = dataResponse.data;
			if (dataResponse != null && StringUtils.isNotBlank(dataStr)) {
				String[] datas = dataStr.split("\\&", -1);
				// StringUtils.toInt is given 0 as its default for a missing or non-numeric count.
				ticketRes.totalCount = StringUtils.toInt(datas[0], 0);
				String[] ticketDatas = datas[1].split("\\~", -1);
				ticketDatas = StringUtils.clearNullstr(ticketDatas);
				ArrayList<TicketEntiy> list = new ArrayList<TicketEntiy>();
				for (int i = 0; i < ticketDatas.length; i++) {
					String ticketData = ticketDatas[i];
					// Empty records, such as one left by a trailing '~', are skipped rather than
					// added as blank tickets.
					if(ticketData==null ||"".equals(ticketData)){
						continue;
					}
					String[] details = ticketData.split("\\|", -1);
					details = StringUtils.clearNullstr(details);
					TicketEntiy entiy = new TicketEntiy();
					if (serviceName == ServiceNamesConfig.VELRAVAN_MOBLIE_GET_PARK_USABLE_TICKETLIST) {
						// usable tickets carry no status field
						entiy.ticketStatus = "1";
						// Example: "T1|2|5.00" sets ticketNo T1, ticketType 2 and
						// ticketMoneyDiscount 5.00 here, where setValue would store 5.00 as
						// ticketStatus.
						for (int j = 0; j < details.length; j++) {
							setValue2(j, details[j], entiy);
						}
					} else {
						for (int j = 0; j < details.length; j++) {
							setValue(j, details[j], entiy);
						}
					}

					list.add(entiy);
				}

				ticketRes.tickeList = list;
			}
			return ticketRes;
		} catch (Exception e) {

		}
		return ticketRes;
	}

	/**
	 * Maps field position to TicketEntiy field for lists that carry status at position 2;
	 * positions past 7 are ignored.
	 */
	static void setValue(int i, String part, TicketEntiy entiy) {
		switch (i) {
		case 0:
			entiy.ticketNo = part;
			break;
		case 1:
			entiy.ticketType = part;
			break;
		case 2:
			entiy.ticketStatus = part;
			break;
		case 3:
			entiy.ticketMoneyDiscount = part;
			break;
		case 4:
			entiy.ticketDesc = part;
			break;
		case 5:
			entiy.ticketName = part;
			break;
		case 6:
			entiy.validityDate = part;
			break;
		case 7:
			entiy.maxDiscountFee = part;
			break;
		default:
			break;
		}
	}

	/**
	 * Same map with status removed, so every field from position 2 on sits one slot earlier than
	 * in setValue; positions past 6 are ignored.
	 */
	static void setValue2(int i, String part, TicketEntiy entiy) {
		switch (i) {
		case 0:
			entiy.ticketNo = part;
			break;
		case 1:
			entiy.ticketType = part;
			break;
		case 2:
			entiy.ticketMoneyDiscount = part;
			break;
		case 3:
			entiy.ticketDesc = part;
			break;
		case 4:
			entiy.ticketName = part;
			break;
		case 5:
			entiy.validityDate = part;
			break;
		case 6:
			entiy.maxDiscountFee = part;
			break;
		default:
			break;
		}
	}
}
