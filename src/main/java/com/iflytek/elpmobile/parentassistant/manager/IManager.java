/*
 * Contract for the app's managers, each reporting which kind it is through getManagerType.
 */
package com.iflytek.elpmobile.parentassistant.manager;

public interface IManager {

    public enum ManagerType {
        DB, NETWOTK, ACTIVITY, SPLASH
    }

    /**
     * 获取管理器类型
     *
     * @return  管理器类型
     */
    public ManagerType getManagerType();
}
