/*
 * Holds the server's description of an available app update and builds it from JSON. It is
 * Serializable so it can travel in intent extras, where DownloaderService reads it.
 * parseUpdateInfoFromJson fills every field except appName from the appVersionInfo object, taking
 * only updateType from its nested versionUpdateInfo, and returns null when the JSON is malformed
 * or a required key is missing.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.update;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo implements Serializable {
    private static final long serialVersionUID = 857537096337573972L;

    public final static int UPDATE_TYPE_SUGGESTION = 0;
    public final static int UPDATE_TYPE_FORCE = 1;

    private int uodateType = UPDATE_TYPE_SUGGESTION;
    private String updateMsg;
    private String newVersionCode;// 新版本ID
    private String newVersionName; // 新版本号
    private String appUrl; // 安装包地址
    private String appName;// 程序名称
    private String md5; // md5签名用于数据校验

    public UpdateInfo() {
        // 以便设置默认值
        newVersionCode = "0";
    }

    public int getUpdateType() {
        return uodateType;
    }

    public void setUpdateType(int uodateType) {
        this.uodateType = uodateType;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public void setUpdateMsg(String updateMsg) {
        // Turns each literal backslash-n pair into an HTML line break, so Line1\nLine2 written
        // with a real backslash becomes Line1<br/>Line2; updateMsg must not be null.
        this.updateMsg = updateMsg.replaceAll("\\\\n", "<br/>");
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return newVersionName;
    }

    public void setAppVersion(String appVersion) {
        this.newVersionName = appVersion;
    }


    public String getVersionCode() {
        return newVersionCode;
    }

    public void setVersionCode(String versionCode) {
        this.newVersionCode = versionCode;
    }

    public String getMD5() {
        return md5;
    }

    public void setMD5(String md5) {
        this.md5 = md5;
    }

    public static UpdateInfo parseUpdateInfoFromJson(String jsonString) {
        UpdateInfo updateInfo = null;
        try {
            JSONObject jObject = new JSONObject(jsonString);
            JSONObject appInfoIntro = jObject.getJSONObject("appVersionInfo");
            JSONObject appUpdateIntro = appInfoIntro.getJSONObject("versionUpdateInfo");

            updateInfo = new UpdateInfo();
            // optString returns null when versionDesc is absent, replacing the constructor's
            // default of 0.
            updateInfo.setVersionCode(appInfoIntro.optString("versionDesc", null));
            // updateType is optional and defaults to a suggested update.
            updateInfo.setUpdateType(appUpdateIntro.optInt("updateType", UpdateInfo.UPDATE_TYPE_SUGGESTION));
            // The remaining keys use getString, so a missing one throws JSONException and the
            // method returns null.
            updateInfo.setUpdateMsg(appInfoIntro.getString("versionUpdateDesc"));
            updateInfo.setAppUrl(appInfoIntro.getString("versionDownUrl"));
            updateInfo.setAppVersion(appInfoIntro.getString("versionNo"));
            updateInfo.setMD5(appInfoIntro.getString("secretKey"));
        } catch (JSONException e) {
            e.printStackTrace();
            updateInfo = null;
        }
        return updateInfo;
    }
}
