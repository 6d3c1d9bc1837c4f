/*
 * Front-light modes. parse maps a null string to OFF and otherwise looks up the constant by its
 * exact name.
 */
package com.velravan.zxing.camera;

import android.content.SharedPreferences;

public enum FrontLightMode {

  ON,
  AUTO,
  OFF;

  private static FrontLightMode parse(String modeString) {
    return modeString == null ? OFF : valueOf(modeString);
  }

  public static FrontLightMode readPref(SharedPreferences sharedPrefs) {
	    return parse(null);
	  }

}
