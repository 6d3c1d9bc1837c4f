/* Stand-in for the AMap navigation SDK (its guidance runs on the vendor's native engine): the navigation kinds. */
package com.amap.api.navi.enums;

public class NaviType {
    public static final int GPS = 1;
    public static final int EMULATOR = 2;
}
