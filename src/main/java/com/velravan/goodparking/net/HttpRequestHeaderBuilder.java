package com.velravan.goodparking.net;

import android.os.Build;

import com.cyledor.lib.cfg.AppCfg;
import com.cyledor.lib.utils.AES;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.protocol.DataService;

/**
 * http 请求头 builder
 * <p>
 * Title:HttpRequestHeaderBuilder.java
 * </p>
 */
public class HttpRequestHeaderBuilder {
	/**
	 * 系统类型
	 */
	private String sysType = "1";
	
	/**
	 * 城市代码
	 */
	private String cityCode;
	
	/**
	 * 手机号码
	 */
	private String phone;
	
	/**
	 * 设备id
	 */
	private String devicesId;
	
	/**
	 * 手机型号
	 */
	private String sysModel;
	
	/**
	 * 系统版本
	 */
	private String sysVersion;
	
	/**
	 * app版本
	 */
	private String appVersion;
	
	/**
	 * 发布渠道
	 */
	private String channel;

	/**
	 * 空值参数使用默认值
	 * @param sysType
	 * @param cityCode
	 * @param phone
	 * @param devicesId
	 * @param sysModel
	 * @param sysVersion
	 * @param appVersion
	 * @param channel
	 */
	private HttpRequestHeaderBuilder(String sysType, String cityCode, String phone, String devicesId, String sysModel, String sysVersion,
			String appVersion, String channel) {
		AppCfg appCfg = AppCfg.getInstance();
		
		// Null or empty arguments fall back to defaults: sysType "1", channel "2", model and OS
		// release from Build, app version and device id from AppCfg. cityCode and phone are kept
		// as given and may be null.
		this.sysType = (null == sysType || "".equals(sysType)) ? "1" : sysType;
		this.sysModel = (null == sysModel || "".equals(sysModel)) ? Build.MODEL : sysModel;
		this.sysVersion = (null == sysVersion || "".equals(sysVersion)) ? Build.VERSION.RELEASE : sysVersion;
		this.appVersion = (null == appVersion || "".equals(appVersion)) ? appCfg.getAppVersionName() : appVersion;
		this.channel = (null == channel || "".equals(channel)) ? "2" : channel;
		this.devicesId = (null == devicesId || "".equals(devicesId)) ? appCfg.getDeviceId() : devicesId;
		this.cityCode = cityCode;
		this.phone = phone;
	}
	
	/**
	 * 
	* @Title: isInvalid 
	* @Description: 字符串是否为空 
	* @param str 字符串
	* @return 如果为空 返回string.empty 否则返回str
	 */
	private String isInvalid(String str) {
		// Maps null to "" so that a missing field never appears as the text "null" in the header.
		return (null == str || "".equals(str)) ? "" : str;
	}
	
	/**
	 * 
	* @Title: generatHeader 
	* @Description: 生成头信息
	* @return String
	 */
	public String generatHeader() {
		// Layout is sysType|cityCode|phone~deviceId|model|sysVersion|appVersion|channel, and phone
		// is followed by '~' rather than '|'. With cityCode and phone null it becomes
		// "1||~D|M|9|2.0.1|2", where D and M are the getBase64 outputs. Field values are not
		// escaped. channel needs no isInvalid because the constructor never leaves it empty.
		return isInvalid(sysType) + "|" 
				+ isInvalid(cityCode) + "|" 
				+ isInvalid(phone) + "~" 
				+ isInvalid(isInvalid(AES.getBase64(devicesId))) + "|"
				+ isInvalid(isInvalid(AES.getBase64(sysModel))) + "|" 
				+ isInvalid(sysVersion) + "|" 
				+ isInvalid(appVersion) + "|" 
				+ channel;
	}
	
	/**
	 * build hands every field to the private constructor, which replaces null or empty values with
	 * defaults. Setting a field to null or "" therefore restores its default.
	 */
	public static class Builder {
		/**
		 * 系统类型
		 */
		private String sysType = "1";
		
		/**
		 * 城市代码
		 */
		private String cityCode;
		
		/**
		 * 手机号码
		 */
		private String phone;
		
		/**
		 * 设备id
		 */
		private String devicesId;
		
		/**
		 * 手机型号
		 */
		private String sysModel = Build.MODEL;
		
		/**
		 * 系统版本
		 */
		private String sysVersion = Build.VERSION.RELEASE;
		
		/**
		 * app版本
		 */
		private String appVersion;
		
		/**
		 * 发布渠道
		 */
		private String channel = "2";
		
		public Builder() {
			// City code and login phone are read once, when the builder is created. Later changes
			// to them do not reach this builder.
			cityCode = DataService.instance().getCurrentCityCode(false);
			phone = AppData.getLoginPhone();
		}
		
		/**
		 * Uses the given values as they are and skips both lookups.
		 */
		public Builder(String cityCode, String phone) {
			this.cityCode = cityCode;
			this.phone = phone;
		}
		
		/**
		 * 设置 系统类型
		 * @param val 值
		 * @return
		 */
		public Builder setSysType(String val) {
			this.sysType = val;
			return this;
		}
		
		/**
		 * 设置 城市代码
		 * @param val 值
		 * @return
		 */
		public Builder setCityCode(String val) {
			this.cityCode = val;
			return this;
		}
		
		/**
		 * 设置 手机号码
		 * @param val 值
		 * @return
		 */
		public Builder setPhone(String val) {
			this.phone = val;
			return this;
		}
		
		/**
		 * 设置 设备id
		 * @param val 值
		 * @return
		 */
		public Builder setDevicesId(String val) {
			this.devicesId = val;
			return this;
		}
		
		/**
		 * 设置 手机型号
		 * @param val 值
		 * @return
		 */
		public Builder setSysModel(String val) {
			this.sysModel = val;
			return this;
		}
		
		/**
		 * 设置 系统版本
		 * @param val 值
		 * @return
		 */
		public Builder setSysVersion(String val) {
			this.sysVersion = val;
			return this;
		}
		
		/**
		 * 设置 app版本
		 * @param val 值
		 * @return
		 */
		public Builder setAppVersion(String val) {
			this.appVersion = val;
			return this;
		}
		
		/**
		 * 设置 发布渠道
		 * @param val 值
		 * @return
		 */
		public Builder setChannel(String val) {
			this.channel = val;
			return this;
		}
		
		/**
		 * build
		 * @return
		 */
		public HttpRequestHeaderBuilder build() {
			return new HttpRequestHeaderBuilder(sysType, cityCode, phone, devicesId, sysModel, sysVersion, appVersion, channel);
		}
	}
}
