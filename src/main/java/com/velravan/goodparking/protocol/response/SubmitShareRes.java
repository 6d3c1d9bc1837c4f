/*
 * Returns details of a submitted share: its id, count, activity text, share link and image.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class SubmitShareRes extends BaseEntity
{
	public String userShareId;
	
	public String getCount;
	
	public String activityName;
	  
	public String activityDesc;
	
	public String shareUrl;
	
	public String shareImage;
}
