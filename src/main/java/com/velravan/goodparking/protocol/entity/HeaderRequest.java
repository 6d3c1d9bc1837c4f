/*
 * Builds the request header string from device, login and app details. generatHeader overwrites
 * every field from the current app state on each call and then joins the fields in a fixed order.
 * Fields are separated by '|', except between phone and devicesId, where '~' is used. The device
 * ID and the model go through AES.getBase64 before they are joined.
 */
package com.velravan.goodparking.protocol.entity;

import android.os.Build;

import com.cyledor.lib.utils.AES;
import com.velravan.goodparking.App;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.protocol.DataService;

public class HeaderRequest extends BaseEntity{
	
	/*约定
	 * 参数1:sysType系统类型(Integer),
	 * 参数2:cityCode城市编码(Integer),
	 * 参数3:phone登录手机号码(String),
	 * 参数4:devicesID设备识别码(String),
	 * 参数5:sysModel系统型号(String),
	 * 参数6:sysVersion系统版本(String),
	 * 参数7:appVersion应用版本(String),
	 * 参数8:channel渠道(String)
	 * */
	
	public String sysType;
	public String cityCode;
	public String phone;
	public String devicesId;
	public String sysModel;
	public String sysVersion;
	public String appVersion;
	public String channel;
	
	/**
	 * Example: with sysType 1, city code 100, phone p, encoded device d, encoded model m, OS 9,
	 * app 2.0 and channel c, the result is 1|100|p~d|m|9|2.0|c.
	 */
	public String generatHeader() {
		sysType = "1";

		cityCode = DataService.instance().getCurrentCityCode(false);
		

		phone = AppData.getLoginPhone();

		
		devicesId = AES.getBase64(AppData.getDeviceID());
		sysModel = AES.getBase64(Build.MODEL);
		sysVersion = Build.VERSION.RELEASE;
		appVersion = App.instance().getAppVersion();
		channel = App.instance().getChanelNo();

		StringBuilder str = new StringBuilder();
		str.append(isInvalid(sysType)).append(SEPARATOR_DATA)
				.append(isInvalid(cityCode)).append(SEPARATOR_DATA)
				.append(isInvalid(phone)).append(SEPARATOR_DATA_PRE)
				.append(isInvalid(devicesId)).append(SEPARATOR_DATA)
				.append(isInvalid(sysModel)).append(SEPARATOR_DATA)
				.append(isInvalid(sysVersion)).append(SEPARATOR_DATA)
				.append(isInvalid(appVersion)).append(SEPARATOR_DATA)
				.append(channel);

		return str.toString();

	}

	/**
	 * Maps null and the empty string to the empty string and returns any other value as is.
	 */
	private String isInvalid(String str) {
		return (str == null || EMPTYSTR.equals(str) ? EMPTYSTR : str);
	}
}
