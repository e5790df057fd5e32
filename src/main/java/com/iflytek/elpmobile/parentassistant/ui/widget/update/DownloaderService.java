/*
 * Runs an app-update download as a started service and shows its progress in an ongoing
 * notification. onCreate builds the notification and registers a receiver for the
 * UPDATE_DOWNLOAD_CANCEL action; onStartCommand reads the URL, target path and UpdateInfo from the
 * intent extras, creates the download task with downloadListener and shows the notification. On
 * success the APK's MD5 is checked against UpdateInfo and the installer is launched; failures are
 * posted to handler as messages. Cancelling removes the notification and deletes the partial APK.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.update;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.AppConfig;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.iflytek.elpmobile.parentassistant.utils.Md5Utils;
import com.iflytek.elpmobile.parentassistant.utils.StringUtils;

import java.io.File;

public class DownloaderService extends Service {

    private final int initialState = 0;

    private final int MSG_DOWNLOAD_FAILED = 1002;
    private final int MSG_CHECK_FAILED = 1003;

    private UpdateInfo updateInfo;
    Cancellable downloadTask;
    Handler handler = new ProgressHandler(this);

    /**
     * Fixed folder under AppConfig.appDataDir; the APK is looked up here as
     * getApkFileName(updateInfo).
     */
    private String downloadDir = AppConfig.appDataDir + File.separator + "download" + File.separator;
    NotificationManager notificationManager = null;
    Notification notification = null;
    private final int NOTIFICATION_ID = 0x1001;

    private TaskCallback downloadListener = new ServiceCallback(this);

    private BroadcastReceiver cancelReceiver = new CancelReceiver(this);

    public DownloaderService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        createNotification();
        notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("UPDATE_DOWNLOAD_CANCEL");
        this.registerReceiver(cancelReceiver, filter);

    }

    @Override
    public void onDestroy() {
        if (notificationManager != null && notification != null) {
            notificationManager.cancel(NOTIFICATION_ID);
            notification = null;
        }
        // Pairs with registerReceiver in onCreate.
        this.unregisterReceiver(cancelReceiver);
        System.out.println("Service onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // updateInfo must arrive in the same extras, since validation, install and deletion
            // all name the file from it.
            String url = bundle.getString("url");
            String filePath = bundle.getString("filePath");
            updateInfo = (UpdateInfo) bundle.getSerializable("UpdateInfo");

            // The success check reads getDownloadDir() plus getApkFileName(updateInfo), so
            // filePath has to point to that file for onDownloadSuccess to find it.
            downloadTask = UpdateTaskFactory.createDownloadTask(url, filePath,
                    downloadListener);

            notificationManager.notify(NOTIFICATION_ID, notification);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    static String getApkFileName(UpdateInfo updateInfo) {
        // Example: app version 2.3.1 gives ZhiXueApp_Android_2.3.1.apk.
        return "ZhiXueApp_Android_" + updateInfo.getAppVersion() + ".apk";
    }

    private String getDownloadDir() {

        // mkdir creates only the last folder level; any failure is ignored and the path is
        // returned anyway.
        try {
            File dir = new File(downloadDir);
            if (!dir.exists()) {
                dir.mkdir();
            }
        } catch (Exception e) {
        }

        return downloadDir;
    }

    public void onDownloadSuccess() {

        // On an MD5 mismatch the file is left in place and MSG_CHECK_FAILED goes to the handler.
        if (isFileValid()) {
            installApk(new File(getDownloadDir() + getApkFileName(updateInfo)), this);
            this.stopSelf();
        } else {
            handler.sendEmptyMessage(MSG_CHECK_FAILED);
        }
    }

    final void showParseError() {
        ToastUtils.showText(this, "文件解析错误", 3000);
        // 删除文件
        File file = new File(getDownloadDir() + getApkFileName(updateInfo));
        if (file.exists()) {
            file.delete();
        }
        this.stopSelf();
    }

    public void onDownloadError(TaskResult result) {
        // Broadcasts the cancel action with fail set to false, delivered only to receivers holding
        // the update-download permission.
        Intent intent = new Intent("UPDATE_DOWNLOAD_CANCEL");
        intent.putExtra("fail", false);
        this.sendBroadcast(intent, "com.iflytek.permission.UPDATE_DOWNLOAD");
        Message msg = Message.obtain();
        msg.what = MSG_DOWNLOAD_FAILED;

        // IOError maps to the SD-card message; any other reason maps to the network message.
        switch (result.getReason()) {
            case IOError:
                msg.obj = "SD卡不存在";
                break;
            default:
                msg.obj = "下载失败，请检查网络";
        }
        handler.sendMessage(msg);
    }

    final void showErrorAndStop(String msg) {
        ToastUtils.showText(this, msg, 3000);
        this.stopSelf();
    }

    public void cancelDownload() {
        // The APK is deleted only while the notification is still set, so a second cancel, or one
        // after onDestroy, just stops the service.
        if (notificationManager != null && notification != null) {
            notificationManager.cancel(NOTIFICATION_ID);
            notification = null;

            // 删除文件
            File file = new File(getDownloadDir() + getApkFileName(updateInfo));
            if (file.exists()) {
                file.delete();
            }
        }
        this.stopSelf();
    }

    private boolean isFileValid() {
        // Compares the MD5 from the server data with the MD5 of the downloaded file.
        return StringUtils.isEqual(updateInfo.getMD5(), Md5Utils.md5OfFile(new File(getDownloadDir() + getApkFileName(updateInfo))));
    }

    public void installApk(File file, Context context) {

        if (file.exists()) {
            // 创建操作意图
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required because the activity is started from a service context, not an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // 设置安装路径 和 安装应用是 apk格式
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            // 激活安装操作
            context.startActivity(intent);
        }
    }

    @SuppressLint("HandlerLeak")
    public void createNotification() {
        notification = new Notification(R.drawable.icon, "开始下载更新", System.currentTimeMillis());
        // FLAG_NO_CLEAR keeps the notification from being cleared away while downloading.
        notification.flags = Notification.FLAG_NO_CLEAR;
        RemoteViews notView = new RemoteViews(getPackageName(), R.layout.update_notification_layout);
        // Progress starts at 0 of a maximum of 100, matching the 0% label.
        notView.setProgressBar(R.id.update_download_profress, 100, 0, false);
        notView.setTextViewText(R.id.update_progress_txt, "0%");
        notView.setViewVisibility(R.id.update_download_bt, View.GONE);
        // From Honeycomb on the button is shown and sends UPDATE_DOWNLOAD_CANCEL, the action
        // registered in onCreate; older versions keep it hidden and tapping the notification sends
        // a different action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            notView.setViewVisibility(R.id.update_download_bt, View.VISIBLE);
            PendingIntent intent = PendingIntent.getBroadcast(this, 0,
                    new Intent("UPDATE_DOWNLOAD_CANCEL"), 0);
            notView.setOnClickPendingIntent(R.id.update_download_bt, intent);
        } else {
            PendingIntent cancelIntent = PendingIntent.getBroadcast(this, 0, new Intent("UPDATE_DOWNLOAD_NULL"), 0);
            notification.contentIntent = cancelIntent;
        }
        notification.contentView = notView;
    }
}
