/*
 * Declares a permission name as a string constant for code to reference.
 */
package com.velravan.goodparking;

public final class Manifest {
    public static final class permission {
        public static final String zhuji="getui.permission.GetuiService.com.park.zhuji";
    }
}
