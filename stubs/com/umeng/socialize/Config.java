/* Stand-in for the Umeng share SDK (a share/sign-in service, not rebuilt): the settings it holds. */
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    public static Dialog dialog;
    public static String REDIRECT_URL;
}
