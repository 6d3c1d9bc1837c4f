/*
 * Returns an uploaded file's id, identity code and stored path.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class UploadFileRes extends BaseEntity
{
	public String id;

	public String identityCode;

	public String filepath;
}
