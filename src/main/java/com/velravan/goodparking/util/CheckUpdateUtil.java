/*
 * Asks the server for the latest app version and, when it is newer than the installed one, shows
 * the update dialog. The result arrives through a DataService callback. The response is then read
 * from DataService's shared mUpdateApkRes field rather than from the callback arguments.
 * Confirming starts the APK download, and cancelling a forced update exits the app.
 */
package com.velravan.goodparking.util;

import android.content.Context;
import android.text.TextUtils;

import com.cyledor.lib.download.DownloadApkUtil;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.velravan.goodparking.App;
import com.velravan.goodparking.R;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.response.UpdateApkRes;
import com.velravan.goodparking.view.UpdateDialog;

/**
 * 版本更新检查
 */
public class CheckUpdateUtil {

    /**
     * 服务端版本号大于本地时弹更新框, 确认后下载安装; 强制更新时取消即退出应用
     *
     * @param showTip 没有新版本时是否提示
     */
    public static void checkUpgradeV2(final Context context, final boolean showTip) {
        DataService.instance().checkUpdate(new DataService.IResult() {
            @Override
            public void onResult(int code, String msg) {
                // The callback carries only the code and message, so the full response must
                // already be stored on the DataService singleton when onResult runs.
                UpdateApkRes res = DataService.instance().mUpdateApkRes;
                // A non-numeric appVersion becomes 0 and never beats the local version code. For
                // example, server "42" against local 41 shows the dialog, while "42" against 42
                // does not.
                if (code == 200 && res != null
                        && StringUtils.toInt(res.appVersion, 0) > App.instance().getAppVersionCode()) {
                    // Only the exact string "1" marks a forced update; null or any other value is
                    // treated as optional.
                    final boolean isForce = "1".equals(res.isForce);
                    final String url = res.appDownloadUrl;
                    // The two flags passed are always complements: !isForce, then isForce.
                    UpdateDialog.getInstance().updateDialog(context, res.appDes, !isForce, isForce,
                            new UpdateDialog.UpdateListener() {
                                @Override
                                public void comfirm() {
                                    DownloadApkUtil.instance().updateApkForNewVersion(context, url);
                                }

                                @Override
                                public void cancel() {
                                    // Dismissing an optional update does nothing. A forced one
                                    // leaves no way to continue, so the app exits.
                                    if (isForce) {
                                        App.instance().exit();
                                    }
                                }
                            });
                } else if (showTip) {
                    // Code 200 here means the check succeeded but offered nothing newer, or res
                    // was null. Other codes show the server message if there is one and otherwise
                    // stay silent.
                    if (code == 200) {
                        ToastUtil.show(context, R.string.tip_newest_version);
                    } else if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.show(context, msg);
                    }
                }
            }
        });
    }
}
