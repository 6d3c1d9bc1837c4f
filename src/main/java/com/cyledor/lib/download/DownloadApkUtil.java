/*
 * Downloads an APK into temp.apk under a package-named folder on external storage, shows progress
 * in a custom notification and installs the file when done. updateApkForNewVersion sets context,
 * url and target, and downLoadApkFile starts a single named worker that runs downloadUpdateFile
 * and registers for network changes. The worker reports through mHandler, where message 1 carries
 * the percentage, 0 means finished and 2 means failed or disconnected. Cases 0 and 2 unregister
 * from NetWorkReceiver, cancel the notification, and interrupt and forget the worker, and case 0
 * then installs.
 */
package com.cyledor.lib.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.cyledor.lib.R;
import com.cyledor.lib.utils.NetWorkUtil;
import com.cyledor.lib.utils.SystemUitl;
import com.cyledor.lib.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * apk下载
 * <uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE" />
 * <p/>
 * 下载完成后安装apk installApk()
 */

public class DownloadApkUtil implements NetWorkReceiver.EventHandler {

    private Notification notification;

    private NotificationManager notificationManager;

    /**
     * Created lazily by instance(). Its context, url and target fields are replaced on each
     * updateApkForNewVersion call and are read later by the worker and the handler.
     */
    private static DownloadApkUtil downloadApkUtil = null;
    private Context context;

    private File target;
    /**
     * 保存正在运行的线程
     */
    private ArrayList<Thread> mThreadList = new ArrayList<>();
    /**
     * The worker is stored under this name, and isHasThread and interuptThread look it up by name,
     * so only one download can be in the list at a time.
     */
    private static final String THREAD_NAME = "downloadapk_velravan";
    /**
     * 下载的url
     */
    private String url = null;
    private String appName = null, fileName = null, updateDir = null;

    private DownloadApkUtil() {

    }

    public static DownloadApkUtil instance() {
        if (downloadApkUtil == null) {
            downloadApkUtil = new DownloadApkUtil();
        }
        return downloadApkUtil;
    }


    public void updateApkForNewVersion(Context context, String url) {
        this.context = context;
        this.url = url;
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + context.getPackageName());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        target = new File(dir, "temp" + ".apk");
        downLoadApkFile();
    }

    /**
     * intentId is the PendingIntent request code and also the id used when progress updates
     * re-post the notification. NOTIFY_CODE is the id for the first post and for cancel.
     */
    int intentId = 10;
    int NOTIFY_CODE = 10;

    public void setPendingIntentForNotification() {
        // With no connection, only a toast is shown and no notification is built. downLoadApkFile
        // still starts the worker, and the handler then skips progress updates because the
        // notification is null.
        if (!NetWorkUtil.isNetConnected(context)) {
            ToastUtil.show(R.string.please_check_nethint);
            return;
        }
        final Intent intent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, intentId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(context.getString(R.string.down_state_hint))
                .setContentIntent(pendingIntent)
                .setContentText("")
                .setSmallIcon(R.drawable.ic_push);
        notification = builder.build();
        // FLAG_NO_CLEAR keeps the user from swiping the progress notification away, so it goes
        // only when the handler cancels it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_NO_CLEAR;
        // This custom layout holds the progress bar and the rate text that handler case 1 updates
        // in place.
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_download_content);
        notification.contentView = contentView;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFY_CODE, notification);
    }

    public void downLoadApkFile() {
        // While a thread named THREAD_NAME is still in mThreadList, repeated calls do nothing, so
        // a second worker is never started alongside it.
        if (!isHasThread(THREAD_NAME)) {
            setPendingIntentForNotification();
            ToastUtil.show(R.string.down_start);
            startThread(THREAD_NAME, downloadRunnable);
        }
    }

    /**
     * Bound to the main looper, so notification updates, toasts and installApk run on the UI
     * thread, whichever thread sends the message.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    int rate = msg.arg1;
                    if (notificationManager == null || notification == null) return;

                    RemoteViews contentView = notification.contentView;
                    String rateStr = context.getString(R.string.down_state, rate);
                    contentView.setTextViewText(R.id.id_notifiy_tvrate, rateStr + "%");
                    contentView.setProgressBar(R.id.id_notifiy_pbar, 100, rate,
                            false);

                    if (rate == 100) {
                        ToastUtil.show(R.string.down_done);
                    }
                    notificationManager.notify(intentId, notification);
                    break;
                case 0:
                    NetWorkReceiver.unRegister(DownloadApkUtil.this);
                    if (notificationManager == null) return;
                    notificationManager.cancel(NOTIFY_CODE);
                    // Removing the entry lets a later downLoadApkFile call start a new worker. The
                    // interrupt makes the worker skip its own failure message.
                    interuptThread(THREAD_NAME);
                    installApk();
                    break;
                case 2:
                    NetWorkReceiver.unRegister(DownloadApkUtil.this);
                    if (notificationManager == null) return;
                    interuptThread(THREAD_NAME);
                    notificationManager.cancel(NOTIFY_CODE);
                    break;
                default:
                    break;
            }
        }

    };
    Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                downloadUpdateFile(url, target);
            } catch (Exception e) {
                e.printStackTrace();
                // An interrupt comes from interuptThread after the handler has already ended the
                // download, so the failure is not reported a second time.
                if (!Thread.currentThread().isInterrupted()) {
                    mHandler.sendEmptyMessage(2);
                }
            }
        }
    };

    /**
     * Registration happens on each start, so a lost connection sends message 2 and stops the
     * download.
     */
    public synchronized void startThread(String threadName, Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setName(threadName);
        mThreadList.add(thread);
        thread.start();
        NetWorkReceiver.register(this);
    }

    public synchronized boolean isHasThread(String threadName) {
        for (Thread thread : mThreadList) {
            if (thread.getName().equals(threadName)) {
                return true;
            }
        }
        return false;
    }

    public synchronized void interuptThread(String threadName) {
        for (Thread thread : mThreadList) {
            if (thread.getName().equals(threadName)) {
                thread.interrupt();
                // Removing inside the for-each loop is allowed only because break leaves at once.
                // Carrying on iterating would throw ConcurrentModificationException.
                mThreadList.remove(thread);
                break;
            }
        }
    }

    public long downloadUpdateFile(String downloadUrl,
                                   File saveFile) throws Exception {
        int totalSize;// 文件总大小
        long downloadCount = 0;// 已经下载好的大小
        int updateCount = 0;// 已经通知的进度百分比
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        HttpURLConnection pHttpUrlConnection = null;
        URL pUrl = null;
        try {
            pUrl = new URL(downloadUrl);
            pHttpUrlConnection = (HttpURLConnection) pUrl.openConnection();
            pHttpUrlConnection.setRequestProperty("User-Agent",
                    "PacificHttpClient");
            pHttpUrlConnection.setConnectTimeout(10 * 1000);// 设置连接超时时间为10秒
            pHttpUrlConnection.setReadTimeout(20 * 1000);// 设置读取超时为20秒
            totalSize = pHttpUrlConnection.getContentLength();
            int response = pHttpUrlConnection.getResponseCode();// 获得服务器的响应码
            // Only a 404 is turned into an exception here. That exception reaches
            // downloadRunnable, which sends message 2.
            if (response == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new Exception("fail!");
            }
            inputStream = pHttpUrlConnection.getInputStream();
            outputStream = new FileOutputStream(saveFile, false);// 文件存在则覆盖掉
            byte buffer[] = new byte[1024];
            int readsize = 0;
            // The interrupt flag is checked before each read, so interuptThread stops the copy
            // between 1024-byte chunks.
            while (!Thread.currentThread().isInterrupted() && (readsize = inputStream.read(buffer)) > 0) {
                // 写入到文件中
                outputStream.write(buffer, 0, readsize);
                downloadCount += readsize;// 时时获取下载到的大小
                /**
                 * 每次增长1%
                 */
                if (updateCount == 0
                        || (int) (downloadCount * 100 / totalSize) - 1 >= updateCount) {
                    // updateCount rises by at most one per chunk. With totalSize 10000, the first
                    // 1024 bytes send 1. At 2048 bytes the percentage is 20, and 20 - 1 = 19 >= 1,
                    // so 2 is sent. Each later chunk adds one, so after ten reads the count stands
                    // at 10.
                    updateCount++;
                    Message message = mHandler.obtainMessage();
                    message.what = 1;
                    message.arg1 = updateCount;
                    mHandler.sendMessage(message);
                }
            }
            // An interrupted copy leaves the loop quietly. Only an uninterrupted end posts message
            // 0, which leads to the install.
            if (!Thread.currentThread().isInterrupted()) {
                mHandler.sendEmptyMessage(0);
            }
        } finally {
            if (pHttpUrlConnection != null) {
                pHttpUrlConnection.disconnect();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null)
                outputStream.close();
        }
        return downloadCount;
    }

    public void installApk() {
        SystemUitl.installApk(context, target);
    }

    @Override
    public void onNetChange(boolean isConn) {
        // Only a lost connection is acted on. Regaining the connection does not resume the
        // download, which has to be started again.
        if (!isConn) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(2);
            }
        }

    }
}
