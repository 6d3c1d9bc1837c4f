/*
 * Builds a signed request of four text values: a service name, an app id, a request time and one
 * data string. Builder starts with the current time in milliseconds and the configured app id,
 * then each put call appends a value plus a "|" separator to a shared buffer, with list values
 * joined by ",", "#" or "~" inside one slot. create() drops the last separator, copies the values
 * into a new ReqParams and signs them with MD5 over the link string and the configured app key.
 */
package com.cyledor.lib.http;

import com.cyledor.lib.cfg.AppCfg;
import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.Hex;
import com.cyledor.lib.utils.LogUtil;
import com.cyledor.lib.utils.MD5Util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：数据请求参数实体<br>
 * 
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class ReqParams {
	public String service;
	public String app_id;
	public String data;
	public String req_time;
	public String sign;

	private ReqParams() {
	}

	@Override
	public String toString() {
		return "BaseRequest [service=" + service + ", app_id=" + app_id + ", req_time=" + req_time + ", data=" + data + ", sign=" + sign + "]";
	}

	/**
	 * 把请求参数生成排序字符串 , 为数据签名方便
	 */
	protected String generateLinkString() {
		// Joins the four values with "&", e.g. service "s", time "1", data "a|b" gives
		// "s&<configured id>&1&a|b"; the id comes from AppCfg, not from the app_id field.
		return service + "&" + AppCfg.getInstance().getAppId() + "&" + req_time + "&" + data;
	}

	/**
	 * 取签名
	 */
	protected static String md5_sign(String linkString, String appkey, String charset) {
		MessageDigest md5 = MD5Util.getMd5Digest();
		String sign = null;
		try {
			// Hashes the link string with "&" and the key appended, encoded in the given charset,
			// then hex-encodes the digest; an unsupported charset is logged and the sign is null.
			sign = Hex.encodeHexString(md5.digest((linkString + "&" + appkey).getBytes(charset)));
		} catch (UnsupportedEncodingException e) {
			LogUtil.e("[Error: " + e.getMessage() + "]");
		}
		return sign;
	}

	protected static String ignoreNullFieldValue(String str) {
		if (str == null) {
			str = "";
		}
		return str;
	}

	/**
	 * ReqParams的建造者类
	 */
	public static class Builder {

		private String service = "";
		private String app_id = "";
		private StringBuilder data = new StringBuilder("");
		private String req_time;

		public Builder(String service) {
			this.service = service;
			this.req_time = System.currentTimeMillis() + "";
			this.app_id = AppCfg.getInstance().getAppId();
		}

		static public Builder instance(String service) {
			return new Builder(service);
		}

		public Builder setAppId(String app_id) {
			this.app_id = app_id;
			return this;
		}

		public Builder setReqTime(String req_time) {
			this.req_time = req_time;
			return this;
		}

		public Builder putString(String value) {
			value = ignoreNullFieldValue(value);
			// Every value is followed by "|", and create() removes only the last one, so
			// put("a").put(null).put("b") ends as "a||b".
			data.append(value + "|");
			return this;
		}

		public Builder put(String value) {
			return this.putString(value);
		}

		public Builder putArray(ArrayList<String[]> list) {
			int length1 = list.size();
			for (int i = 0; i < length1; i++) {
				// Rows are joined by "," and items within a row by "#", with nulls as empty text:
				// [["a","b"],["c",null]] appends "a#b,c#" then "|"; an empty list appends only
				// "|".
				if(i>0&&i<length1){
					data.append(",");
				}
				String[] strs = list.get(i);
				int length2 = strs.length;
				for (int j = 0; j < length2; j++) {
					if(j>0&&j<length2){
						data.append("#");
					}
					String str = strs[j];
					str = ignoreNullFieldValue(str);
					data.append(str);
				}
			}
			data.append("|");
			return this;
		}

		/**
		 * 添加唯一对象,按getKeySort的顺序取字段值
		 */
		public Builder putObj(IKeySort object) {
			if (object != null) {
				String[] keySort = object.getKeySort();
				Class cls = object.getClass();
				try {
					// Values follow the order of getKeySort; a missing field or access error is
					// logged and skips the remaining keys, but values already appended stay in the
					// buffer.
					for (int i = 0; i < keySort.length; i++) {
						Field field = cls.getDeclaredField(keySort[i]);
						field.setAccessible(true);
						// Declared types List, ArrayList or any supertype of them, such as
						// Collection or Object, take the list path; other fields are written with
						// toString.
						if (field.getType().isAssignableFrom(List.class) || field.getType().isAssignableFrom(ArrayList.class)) {
							List arr = (List) field.get(object);
							Type type = field.getGenericType();
							addArrayObj(arr, type);
						} else {
							Object value = field.get(object);
							addObj(value, "|");
						}
					}
				} catch (NoSuchFieldException e) {
					LogUtil.e("error = [" + e.getMessage() + "]" + " 没有相应的字段属性");
				} catch (IllegalAccessException e) {
					LogUtil.e("error = [" + e.getMessage() + "]");
				} catch (IllegalArgumentException e) {
					LogUtil.e("error = [" + e.getMessage() + "]");
				}
			}
			return this;
		}

		/**
		 * 添加List数据
		 * 
		 * @param array 数据集合
		 * @param cls 集合对应的数据类型
		 */
		public Builder putArrayObj(List<?> array, Class<?> cls, boolean isBase64) {
			String value = addArray(array, cls);
			if (isBase64) {
				value = AES.getBase64(value);
			}
			data.append(value + "|"); // 由于最后一位没有|,所以手动添加
			return this;
		}

		/**
		 * 添加简单的唯一对象
		 * 
		 * @param divider
		 *            标识符
		 */
		private void addObj(Object obj, String divider) {
			// The divider follows each value, as with put, so create() drops only the last one.
			data.append(obj == null ? "" : obj.toString());
			data.append(divider);
		}

		private void addArrayObj(List<?> array, Type type) {
			// Only a generic field type such as List<Item> gives the item class; a raw List is
			// logged and adds nothing, not even a separator.
			if (!(type instanceof ParameterizedType)) {
				LogUtil.e("error = [type is not ParameterizedType]");
				return;
			}
			Type[] types = ((ParameterizedType) type).getActualTypeArguments();
			data.append(addArray(array, types[0]) + "|");
		}

		private String addArray(List<?> array, Type type) {
			StringBuilder sb = new StringBuilder("");
			if (array == null || array.size() < 1) {
				LogUtil.e("error = [list is null]");
				return "";
			}
			Class cls = (Class) type;
			// The first element's getKeySort sets the field order for all items, and cls is the
			// element type read from the list's declaration.
			String[] sort = ((IKeySort) array.get(0)).getKeySort(); // 获取对象数组的排列位置
			if (sort == null || sort.length < 1) {
				LogUtil.e("error = [list is not keySort]");
				return "";
			}
			try {
				int arrayLength = array.size();
				for (int i = 0; i < arrayLength; i++) {
					IKeySort temp = (IKeySort) array.get(i); // 集合中的每一个对象
					// Items are joined by "~" and fields by "|": items (1,2) and (3,null) give
					// "1|2~3|"; any reflection error discards the whole list as "".
					if(i>0&&i<=arrayLength){
						sb.append("~");
					}
					int fieldLength = sort.length;
					for (int j = 0; j < fieldLength; j++) {
						if(j>0&&j<=fieldLength){
							sb.append("|");
						}
						String key = sort[j];
						Field field = cls.getDeclaredField(key);
						field.setAccessible(true);
						Object obj = field.get(temp);
						sb.append(obj == null ? "" : obj.toString());
					}
				}
			} catch (NoSuchFieldException e) {
				LogUtil.e("error = [" + e.getMessage() + "]" + " 没有相应的字段属性");
				return "";
			} catch (IllegalAccessException e) {
				LogUtil.e("error = [" + e.getMessage() + "]");
				return "";
			} catch (IllegalArgumentException e) {
				LogUtil.e("error = [" + e.getMessage() + "]");
				return "";
			}
			return sb.toString();
		}

		public ReqParams create() {
			ReqParams params = new ReqParams();
			params.app_id = this.app_id;
			String data = this.data.toString();
			// Strips the trailing separator left by the last put; a builder with no data yields an
			// empty string.
			if (data.length() > 0) {
				data = data.substring(0, data.length() - 1);
			}
			params.data = data;
			params.req_time = this.req_time;
			params.service = this.service;
			// Signing comes last, after every field is set, using the app key from AppCfg and
			// UTF-8 bytes.
			params.sign = md5_sign(params.generateLinkString(), AppCfg.getInstance().getAppKey(), "utf-8");

			return params;
		}

	}
}
