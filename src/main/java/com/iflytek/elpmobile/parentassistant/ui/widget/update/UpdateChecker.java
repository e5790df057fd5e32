/*
 * Runs one update check. checkUpdate starts an HTTP GET task whose result comes back to onResult,
 * and the reply is parsed into an UpdateInfo. The caller's UpdateCallback then hears
 * onUpdateAvailable, onError or onNoUpdate. When a newer version is found and showDialog is set,
 * an UpdateDialog is shown with this object as its listener. The user's choice then comes back
 * through onChoice, which starts the download service before passing the choice on.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.update;

import android.content.Context;
import android.content.Intent;

import com.iflytek.elpmobile.parentassistant.application.AppConfig;
import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 向服务器查询最新版本，比当前版本新时提示升级；选择升级后由 DownloaderService 下载安装包。
 * 服务器应答：{"errorCode":0,"errorInfo":"","result":{"appVersionInfo":{...}}}，
 * appVersionInfo 的内容见 UpdateInfo.parseUpdateInfoFromJson。
 */
public class UpdateChecker implements TaskCallback, UpdateDialog.Listener {

    /** 查询最新版本的地址 */
    private static final String CHECK_UPDATE_URL = "http://app.school-report.example/appparent/version/checkUpdate";

    private final Context context;
    private final boolean showDialog;
    private final UpdateCallback callback;
    private UpdateInfo updateInfo;

    /**
     * @param showDialog 有新版本时是否弹出升级对话框
     */
    public UpdateChecker(Context context, boolean showDialog, UpdateCallback callback) {
        this.context = context;
        this.showDialog = showDialog;
        this.callback = callback;
    }

    public void checkUpdate() {
        UpdateTaskFactory.createHttpGetTask(CHECK_UPDATE_URL, this);
    }

    @Override
    public void onResult(TaskResult result) {
        // Statuses other than Success and Fail report nothing to the callback.
        switch (result.getStatus()) {
            case Success:
                onVersionInfo(result.getMessage());
                break;
            case Fail:
                callback.onError(AppErrorConstants.get(-1000));
                break;
            default:
                break;
        }
    }

    private void onVersionInfo(String response) {
        UpdateInfo info = null;
        try {
            JSONObject json = new JSONObject(response);
            // A missing errorCode counts as -1, so a reply without it is treated as an error.
            int errorCode = json.optInt("errorCode", -1);
            if (errorCode != 0) {
                callback.onError(json.optString("errorInfo", AppErrorConstants.get(errorCode)));
                return;
            }
            // A missing result object throws JSONException, which leaves info null and ends in the
            // generic error below.
            info = UpdateInfo.parseUpdateInfoFromJson(json.getJSONObject("result").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (info == null) {
            callback.onError(AppErrorConstants.get(-1));
        } else if (isNewer(info)) {
            // Kept for onChoice, which reads it to build the download request.
            updateInfo = info;
            callback.onUpdateAvailable(info);
            if (showDialog) {
                new UpdateDialog(context, info, this).show();
            }
        } else {
            callback.onNoUpdate();
        }
    }

    /**
     * 服务器版本号（versionDesc）大于当前版本号时为新版本；无法识别的版本号不算新版本
     */
    private boolean isNewer(UpdateInfo info) {
        try {
            // The string is trimmed before parsing, so "12 " against a current code of 11 counts
            // as newer. Text that is not a number counts as not newer.
            return Integer.parseInt(info.getVersionCode().trim()) > AppConfig.versionCode;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 选择升级：开始下载安装包，文件名与 DownloaderService 校验、安装时所用的相同
     */
    @Override
    public void onChoice(int choice) {
        File dir = new File(AppConfig.appDataDir, "download");
        // Created so the file path handed to the service has a parent directory.
        dir.mkdirs();
        String filePath = new File(dir, DownloaderService.getApkFileName(updateInfo)).getAbsolutePath();
        Intent intent = new Intent(context, DownloaderService.class);
        intent.putExtra("url", updateInfo.getAppUrl());
        intent.putExtra("filePath", filePath);
        intent.putExtra("UpdateInfo", updateInfo);
        context.startService(intent);
        callback.onChoice(choice);
    }

    @Override
    public void onCancel() {
        callback.onCancel();
    }
}
