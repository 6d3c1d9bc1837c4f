/*
 * Measures and empties the app's internal and external cache directories. Size walks both trees
 * recursively and formats the byte count; clearing deletes each directory's contents but keeps the
 * directories themselves.
 */
package com.cyledor.lib.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 应用缓存（内部与外部缓存目录）的大小与清理
 */
public class CacheCleanUtil {

    public static String getTotalCacheSize(Context ctx) {
        // A missing external cache directory (null) counts as zero bytes.
        long size = getFolderSize(ctx.getCacheDir()) + getFolderSize(ctx.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context ctx) {
        deleteChildren(ctx.getCacheDir());
        deleteChildren(ctx.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        // listFiles() returns null for unreadable directories, which then add nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += getFolderSize(child);
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // Children are emptied first because a directory must be empty before delete() can
            // remove it.
            deleteChildren(child);
            child.delete();
        }
    }

    /**
     * 格式化大小，如 0K、512.00KB、1.50MB
     */
    private static String getFormatSize(long size) {
        double kb = size / 1024d;
        // Anything under 1024 bytes prints as "0K"; for example 512 bytes gives kb = 0.5.
        if (kb < 1) return "0K";
        String[] units = {"KB", "MB", "GB", "TB"};
        int i = 0;
        // Divides until below 1024 or at TB; for example 1572864 bytes gives kb 1536, one division
        // gives 1.5 and i = 1, so the result is "1.50MB".
        while (kb >= 1024 && i < units.length - 1) {
            kb /= 1024;
            i++;
        }
        return new BigDecimal(kb).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[i];
    }
}
