/*
 * Describes an activity theme: start and end times as strings, a name, an abstract, an image URL
 * and a link URL.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.entity.BaseEntity;

/**
 * @ClassName: ThemeActionResponse 
 * @Description: 检测活动主题返回参数
 */
public class ThemeActionResponse extends BaseEntity {
	
	public String startTime; // 开始时间（2016062020）
	
	public String endTime; // 结束时间（2016062120）
	
	public String activityTopicName; // 活动主题名称
	
	public String topicUrl; // 活动URL

	public String activityTopicAbstract;

	public String imageUrl;

}
