/*
 * Converts between dp and pixels with the display density, logs the screen size, and can overwrite
 * the app's shared display metrics with a fixed lower density.
 */
package com.cyledor.lib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
 */
public class DensityUtil {
	private static final String TAG = "DensityUtil";

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to nearest: 11 dp at density 1.5
		// is 16.5, plus 0.5 gives 17 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 17 px at density 1.5 is 11.33, plus 0.5 then truncated gives
		// 11 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 获取屏幕信息
	 * @param context
	 * @return DisplayMetrics
	 */
	public static DisplayMetrics getDisplayMetrics(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		LogUtil.i(TAG, "dm.heightPixels=" + dm.heightPixels);
		LogUtil.i(TAG, "dm.widthPixels=" + dm.widthPixels);
		return dm;
	}

	/**
	 * 改变屏幕信息
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	public static void changeMetrics(Context context){
		DisplayMetrics defaultDm = context.getResources().getDisplayMetrics();
		// At densityDpi 240 density becomes 1 (160 dpi); any other density becomes 0.8125 (130
		// dpi); the pixel width and height are carried over.
		if (defaultDm.densityDpi == 240) {
			DisplayMetrics dmDefault = new DisplayMetrics();
			dmDefault.scaledDensity = 1f;
			dmDefault.density = 1f; 
			dmDefault.densityDpi = (int) (160 * dmDefault.density);  //160
			dmDefault.xdpi = 160f;
			dmDefault.ydpi = 160f;
			dmDefault.heightPixels = defaultDm.heightPixels;
			dmDefault.widthPixels = defaultDm.widthPixels;
			// setTo overwrites the Resources' own metrics object in place, so later dp and sp
			// conversions through these Resources use the new density.
			context.getResources().getDisplayMetrics().setTo(dmDefault);
		} else {
			DisplayMetrics dmDefault = new DisplayMetrics();
			dmDefault.scaledDensity = 0.8125f;
			dmDefault.density = 0.8125f;
			dmDefault.densityDpi = (int) (160 * dmDefault.density);  //130
			dmDefault.xdpi = 130f;
			dmDefault.ydpi = 130f;
			dmDefault.heightPixels = defaultDm.heightPixels;
			dmDefault.widthPixels = defaultDm.widthPixels;
			context.getResources().getDisplayMetrics().setTo(dmDefault);
		}
	}
}
