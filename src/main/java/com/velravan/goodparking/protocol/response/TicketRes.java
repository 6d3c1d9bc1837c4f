/*
 * Holds a list of tickets with an int total count.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.entity.BaseEntity;

import java.util.List;

public class TicketRes extends BaseEntity
{
	public int totalCount;
	
	public List<TicketEntiy> tickeList;
}
