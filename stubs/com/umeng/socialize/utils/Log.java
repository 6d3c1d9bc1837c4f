/* Stand-in for the Umeng share SDK (a share/sign-in service, not rebuilt): its logging switch. */
package com.umeng.socialize.utils;

public class Log {
    public static boolean LOG = true;
}
