/*
 * Keeps the signed-in user's CustomUserInfo in a static field and mirrors it as Gson JSON in the
 * preference store. This lets getUserInfo rebuild it after the process restarts. Writers call
 * setUserInfo, or change the object in place and then call updateUserCache; these three methods
 * share the class lock. saveLoginInfo writes separate login keys and does not touch the cached
 * object.
 */
package com.iflytek.elpmobile.parentassistant.model;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.iflytek.elpmobile.parentassistant.utils.PreferenceStore;

/**
 * 全局的登录用户信息：保存在内存中，并以 JSON 存入偏好设置，进程重启后可以恢复
 */
public class GlobalVariables {

    /** 缓存用户信息的偏好键 */
    private static final String KEY_USER_INFO = "key_user_info";

    private static CustomUserInfo userInfo;

    /**
     * 当前用户信息；内存中没有时从缓存恢复，都没有时为null
     */
    public static synchronized CustomUserInfo getUserInfo() {
        if (userInfo == null) {
            String json = PreferenceStore.getString(KEY_USER_INFO, "");
            // An empty string, which is both the default and what a logout stores, means there is
            // no cached user, so null is returned.
            if (json != null && json.length() > 0) {
                try {
                    userInfo = new Gson().fromJson(json, CustomUserInfo.class);
                } catch (JsonParseException e) {
                    // Malformed JSON leaves the user null instead of throwing, and the bad entry
                    // stays in the store until the next write.
                    userInfo = null;
                }
            }
        }
        return userInfo;
    }

    /**
     * 设置当前用户信息并写入缓存；null 表示退出登录，缓存一并清除
     */
    public static synchronized void setUserInfo(CustomUserInfo info) {
        userInfo = info;
        updateUserCache();
    }

    /**
     * 用户信息在内存中被修改后，写回缓存
     */
    public static synchronized void updateUserCache() {
        PreferenceStore.putString(KEY_USER_INFO, userInfo == null ? "" : new Gson().toJson(userInfo));
    }

    /**
     * 保存登录信息；参数为null时保留原来的值
     */
    public static void saveLoginInfo(boolean loginStatus, String account, String password, String token) {
        PreferenceStore.putBoolean("key_login_status", loginStatus);
        // Each null argument skips its key, so saveLoginInfo(false, null, null, null) changes only
        // the login status.
        if (account != null) {
            PreferenceStore.putString("key_StudentNumber", account);
        }
        if (password != null) {
            PreferenceStore.putString("key_password", password);
        }
        if (token != null) {
            PreferenceStore.putString("key_token", token);
        }
    }
}
