/*
 * Looks up resource ids by name in the app's own package through Resources.getIdentifier, which
 * returns 0 when no resource has that name.
 */
package com.cyledor.lib.utils;

import android.content.Context;

/**
 * 按名称取资源
 */
public class ResourcesUtil {

    /** 没有该名称时返回 -1 */
    public static int getStringId(Context ctx, String name) {
        int id = ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
        // Zero is turned into -1, so callers test id > 0; getDrawableId below passes the raw 0
        // through instead.
        return id == 0 ? -1 : id;
    }

    public static int getDrawableId(Context ctx, String name) {
        return ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
    }

    /**
     * 返回码对应的提示（字符串 response_返回码），没有定义时返回 ""
     */
    public static String getResMsg(Context ctx, int code) {
        // Code 404 looks up the string named response_404; an unknown name gives -1, which fails
        // the id > 0 test.
        int id = getStringId(ctx, "response_" + code);
        return id > 0 ? ctx.getString(id) : "";
    }
}
