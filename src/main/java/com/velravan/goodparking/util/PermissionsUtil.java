/*
 * Runtime permission helper shared through a lazily created singleton. chekPermissions stores the
 * caller's callback and answers at once when nothing needs asking. Otherwise it asks the Activity
 * for the missing permissions. The Activity must then forward its own onRequestPermissionsResult
 * here, which delivers a single pass or forbid and drops the callback. A later check replaces the
 * stored callback, so only one request is tracked at a time.
 */
package com.velravan.goodparking.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请
 */
public class PermissionsUtil {

    private static final int REQUEST_CODE = 1001;

    private static PermissionsUtil permissionsUtil;

    /**
     * Callback for the request in flight. It is cleared once delivered, so a repeated or stray
     * result is ignored.
     */
    private IPermissionsResult permissionsResult;

    public interface IPermissionsResult {
        /** 权限全部通过 */
        void passPermissons();

        /** 有权限被拒绝 */
        void forbitPermissons();
    }

    public static synchronized PermissionsUtil getInstance() {
        if (permissionsUtil == null) {
            permissionsUtil = new PermissionsUtil();
        }
        return permissionsUtil;
    }

    /**
     * 检查权限, 未授予的向用户申请, 结果由 onRequestPermissionsResult 回调
     */
    public void chekPermissions(Context context, String[] permissions, IPermissionsResult result) {
        this.permissionsResult = result;
        // Below API 23 permissions are granted at install time, so the check passes immediately.
        if (Build.VERSION.SDK_INT < 23) {
            result.passPermissons();
            return;
        }
        List<String> needs = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                needs.add(permission);
            }
        }
        // If every permission is already granted, the check passes without a prompt. Otherwise
        // context must be an Activity, or the cast fails.
        if (needs.isEmpty()) {
            result.passPermissons();
        } else {
            ((Activity) context).requestPermissions(needs.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * 由 Activity 的 onRequestPermissionsResult 转入
     */
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        // Results carrying another request code, or arriving with no pending callback, are
        // ignored.
        if (requestCode != REQUEST_CODE || permissionsResult == null) {
            return;
        }
        IPermissionsResult result = permissionsResult;
        // The field is cleared before calling back, so a callback that starts a new check keeps
        // its newly stored callback.
        permissionsResult = null;
        // An empty result array means the request was interrupted, and it is treated as denied.
        if (grantResults.length == 0) {
            result.forbitPermissons();
            return;
        }
        // One denial is enough to report forbid; for example, {GRANTED, DENIED} gives forbid.
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                result.forbitPermissons();
                return;
            }
        }
        result.passPermissons();
    }
}
