/*
 * Describes one static app resource by name, type, URL, description and file.
 */
package com.velravan.goodparking.protocol.data;

/**
 * APP静态资源
 * 
 */
public class AppResource {
	public String resourceName;

	public String resourceType;

	public String resourceUrl;

	public String resourceDesc;

	public String resourceFile;
}
