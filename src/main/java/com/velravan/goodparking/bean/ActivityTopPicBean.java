/*
 * Headline activity list made of a text record count and a list of entries. Each entry carries a
 * name, abstract, time range, image and link text and a click flag. The entry class is an inner,
 * non-static class, so creating one needs an enclosing ActivityTopPicBean instance.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;

import java.util.List;

/**
 * 广告头条
 * 
 */
public class ActivityTopPicBean implements IKeySort {

	public String recordCount;
	public List<ActivityTopPicBeanList> recordList;

	@Override
	public String[] getKeySort() {
		return new String[] { "recordCount", "recordList" };
	}

	/***
	 * 活动列表
	 */
	public class ActivityTopPicBeanList implements IKeySort {
		public String activityTopicName;// 活动名称
		public String activityTopicAbstract;
		public String startTime;// 活动开始时间
		public String endTime;// 活动结束时间
		public String imageUrl; // 图片地址
		public String topicUrl;// 活动链接
		public String isClick;// 0 表示 不可以点击 1表示 可以点击

		@Override
		public String[] getKeySort() {
			return new String[] { "activityTopicName", "activityTopicAbstract", "startTime",
					"endTime", "imageUrl", "topicUrl", "isClick" };
		}
	}

}
