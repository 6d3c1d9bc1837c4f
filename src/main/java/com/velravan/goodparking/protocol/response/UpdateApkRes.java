/*
 * Carries two update descriptors, one for the app and one for a data source, each with version,
 * description and download URL.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class UpdateApkRes extends BaseEntity
{
	/**
	 * 版本升级
	 */
	public String appVersion;

	public String appDes;

	public String appDownloadUrl;

	public String isForce;
	
	/**
	 * 数据源更新
	 */
	
	public String sourceVersion;
	
	public String sourceDes;
	
	public String sourceDownloadUrl;
}
