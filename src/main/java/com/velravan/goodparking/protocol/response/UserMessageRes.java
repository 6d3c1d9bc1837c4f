/*
 * Holds a page of user messages with unread, record and page counts.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.data.UserMessage;
import com.velravan.goodparking.protocol.entity.BaseEntity;

import java.util.List;

/**
 * 获取用户消息(优化掉的接口)
 */
@Deprecated
public class UserMessageRes extends BaseEntity{
	
	/**
	 * Leaves all counts at zero and the list null.
	 */
	public UserMessageRes() {
		super();
	}

	/**未读消息条数**/
	public int unreadCount;

	/**本次拉取的消息数据对用的记录数**/
	public int recordCount;
	
	/**本次拉取的消息的总页数**/
	public int pageCount;
	
	/**本次拉取的消息集合*/
	public List<UserMessage>recordList;
	
	/**
	 * Takes pageCount before recordCount, the reverse of the field order, so positional calls must
	 * follow the parameter list.
	 */
	public UserMessageRes(int unreadCount,int pageCount,int recordCount,
			List<UserMessage>recordList){
		super();
		this.unreadCount=unreadCount;
		this.pageCount=pageCount;
		this.recordCount=recordCount;
		this.recordList=recordList;
	}
	
}
