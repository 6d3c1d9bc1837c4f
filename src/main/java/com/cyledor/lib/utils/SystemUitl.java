/*
 * Forwards APK installation to ApkUtils.installApk with the same Context and file.
 */
package com.cyledor.lib.utils;

import android.content.Context;

import java.io.File;

/**
 * 系统相关操作
 */
public class SystemUitl {

    /**
     * 调起系统安装程序安装 apk
     */
    public static void installApk(Context ctx, File apk) {
        ApkUtils.installApk(ctx, apk);
    }
}
