/*
 * Turns response strings back into objects by reflection, filling fields in the order their
 * getKeySort method returns. parserObj splits the top level on "&" and hands any List field to the
 * field-based parserArray, which splits items on "~" and fields on "|"; the class-based
 * parserArray reads a bare list in the same item format. Fields receive the raw string pieces, and
 * reflection errors are logged rather than thrown.
 */
package com.cyledor.lib.http;

import com.cyledor.lib.utils.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：响应接口数据,字符串解析成对象<br>
 * 
 */
@SuppressWarnings({ "unchecked", "static-access" })
public class ResponseDataFormatObj {

	public static <T> T parserObj(String data, Class<T> cls) {
		// Blank input, meaning null, empty or a single space, yields null instead of an object.
		if (data == null || data.equals("") || data.equals(" ")) {
			return null;
		}
		// The -1 limit keeps trailing empty pieces, so "a&&" gives three values and empty trailing
		// fields still line up with their keys.
		String[] arr = data.split("&",-1);
		try {
			T t = cls.newInstance();
			Method method = cls.getMethod("getKeySort");
			Object temp = method.invoke(t);
			if (temp instanceof String[]) {
				String[] sort = (String[]) temp;
				// Pieces and keys pair up by position up to the shorter count; extra pieces are
				// ignored and extra keys keep their defaults.
				int length = Math.min(sort.length, arr.length);
				for (int i = 0; i < length; i++) {
					Field field = cls.getDeclaredField(sort[i]);
					field.setAccessible(true);
					if (field.getType().isAssignableFrom(ArrayList.class) || field.getType().isAssignableFrom(List.class)) {
						ArrayList<?> array = parserArray(t, arr[i], field); // 获取范型数据,解析List
						field.set(t, array); // 给对象的List赋值
					} else {
						field.set(t, arr[i]);
					}
				}
			}
			return t;
		} catch (NoSuchMethodException e) {
			LogUtil.e("error = [" + e.getMessage() + "]" + " 没有getKeySort 方法");
		} catch (IllegalAccessException e) {
			LogUtil.e("error = [" + e.getMessage() + "]");
		} catch (InstantiationException e) {
			LogUtil.e("error = [" + e.getMessage() + "]");
		} catch (InvocationTargetException e) {
			LogUtil.e("error = [" + e.getMessage() + "]");
		} catch (NoSuchFieldException e) {
			LogUtil.e("error = [" + e.getMessage() + "]" + " 没有相应的字段属性");
		}
		return null;
	}

	/**
	 * 解析简单数据集合<br>
	 * 格式例如: data = 1|2~3|4~5|6<br>
	 */
	public static <T> ArrayList<T> parserArray(String data, Class<T> cls) {
		// Data without any "|" is treated as no list and returns null.
		if (data == null || data.equals("") || data.equals(" ") || !data.contains("|")) {
			return null;
		}
		String[] array = data.split("~",-1);
		ArrayList<T> arrayList = new ArrayList<T>(array.length);
		String[] keySort = null;
		try {
			for (int i = 0, arrayLength = array.length; i < arrayLength; i++) {
				T t = cls.newInstance();
				if (keySort == null) {
					Method method = cls.getMethod("getKeySort");
					keySort = (String[]) method.invoke(t);
				}
				String itemText = array[i];
				// Pieces without "|" are skipped; "1|2~3|4" gives two items whose first two keys
				// hold "1","2" and "3","4".
				if (itemText.contains("|")) {
					String[] objs = itemText.split("\\|",-1);
					int size = Math.min(keySort.length, objs.length);
					for (int j = 0; j < size; j++) {
						// getField finds public fields only, including inherited ones, unlike the
						// getDeclaredField lookup in parserObj.
						Field field = cls.getField(keySort[j]);
						field.setAccessible(true);
						field.set(t, objs[j]);
					}
					arrayList.add(t);
				}
			}
		} catch (InstantiationException e) {
			LogUtil.e("error = [" + e.getMessage() + "]");
		} catch (IllegalAccessException e) {
			LogUtil.e("error = [" + e.getMessage() + "]");
		} catch (NoSuchMethodException e) {
			LogUtil.e("error = [" + e.getMessage() + "]" + " 没有getKeySort 方法");
		} catch (IllegalArgumentException e) {
			LogUtil.e("error = [" + e.getMessage() + "]");
		} catch (InvocationTargetException e) {
			LogUtil.e("error = [" + e.getMessage() + "]");
		} catch (NoSuchFieldException e) {
			LogUtil.e("error = [" + e.getMessage() + "]" + " 没有相应的字段属性");
		}
		// After a caught error the list holds the items built before it.
		return arrayList;
	}

	/**
	 * 解析集合数据
	 */
	public static <T> ArrayList<T> parserArray(T t, String data, Field field) {
		if (data == null || data.equals("") || data.equals(" ")) {
			return null;
		}
		Type type = field.getGenericType();
		if (!(type instanceof ParameterizedType)) {
			return null;
		}
		Type[] types = ((ParameterizedType) type).getActualTypeArguments();
		if (types != null) {
			String[] array = data.split("~",-1);
			ArrayList<T> arrayList = new ArrayList<T>(array.length);
			Type itemType = types[0];
			try {
				Class itemCls = (Class) itemType;
				String[] keySort = null;
				for (int i = 0, arrayLength = array.length; i < arrayLength; i++) {
					Object item = null; // 泛型数据类型对象
					// 内部类获取构造方法
					if (itemCls.getName().contains("$") && !Modifier.isStatic(itemCls.getModifiers())) {
						Constructor<?>[] constructors = itemCls.getDeclaredConstructors();
						item = constructors[0].newInstance(t);
					} else {
						item = itemCls.newInstance();
					}
					if (keySort == null) {
						Method method = itemCls.getMethod("getKeySort");
						keySort = (String[]) method.invoke(item);
					}
					String itemText = array[i];
					// Unlike the class-based overload, every piece becomes an item, even one with
					// no "|".
					String[] objs = itemText.split("\\|",-1);
					int size = Math.min(keySort.length, objs.length);
					for (int j = 0; j < size; j++) {
						Field f = itemCls.getField(keySort[j]);
						f.setAccessible(true);
						f.set(item, objs[j]);
					}
					arrayList.add((T) item);
				}
				return arrayList;
			} catch (NoSuchMethodException e) {
				LogUtil.e("error = [" + e.getMessage() + "]");
			} catch (IllegalAccessException e) {
				LogUtil.e("error = [" + e.getMessage() + "]");
			} catch (InvocationTargetException e) {
				LogUtil.e("error = [" + e.getMessage() + "]");
			} catch (InstantiationException e) {
				LogUtil.e("error = [" + e.getMessage() + "]");
			} catch (NoSuchFieldException e) {
				LogUtil.e("error = [" + e.getMessage() + "]" + " 没有相应的字段属性");
			}
		}
		// Any caught reflection error ends here with null rather than a partial list.
		return null;

	}
}
