/*
 * Holds one process-wide copy of the per-child configuration the server returns. load asks the
 * network manager for the "userConfig" system config using the current user's token. It parses the
 * result with Gson into a new object and swaps it in through setInstance, and readers then go
 * through getInstance and the getters. Until a load succeeds, getInstance returns a default object
 * whose strings are null and whose flags are false.
 */
package com.iflytek.elpmobile.parentassistant.model;

import java.io.Serializable;

import com.google.gson.Gson;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;

/**
 * 服务器下发的用户配置（系统配置接口的结果，由 Gson 解析）
 */
public class UserConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty object so getInstance has a value before any load; it is replaced as a
     * whole, never updated field by field.
     */
    private static UserConfig instance = new UserConfig();

    /** 毕业时间，yyyy-MM-dd */
    private String graduateTime;

    /** 服务器当前日期，yyyy-MM-dd */
    private String serverCurTime;

    /** 是否已经毕业 */
    private boolean actuallyGraduated;

    /** 是否在 QQ 咨询区域 */
    private boolean qQConsultArea;

    public static UserConfig getInstance() {
        return instance;
    }

    /** 保存系统配置接口返回的配置 */
    public static void setInstance(UserConfig config) {
        instance = config;
    }

    /** 向服务器取当前孩子的配置（系统配置项 userConfig），取到后保存 */
    public static void load() {
        ManagerRegistry.getInstance().getNetworkManager().getSysConfig("userConfig",
                GlobalVariables.getUserInfo().getToken(), new Callbacks.ObjectCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The result's text form is parsed as JSON, and any field absent from it
                        // stays at its default in the new object.
                        setInstance(new Gson().fromJson(result.toString(), UserConfig.class));
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                    }
                });
    }

    public String getGraduateTime() {
        return graduateTime;
    }

    public String getServerCurTime() {
        return serverCurTime;
    }

    public boolean isActuallyGraduated() {
        return actuallyGraduated;
    }

    public boolean isqQConsultArea() {
        return qQConsultArea;
    }
}
