/*
 * Creates one instance of each manager during init and stores it under the type the manager
 * reports, so later code reaches any manager through the singleton by type. The typed getters cast
 * whatever sits under their key. Before init has run they return null. release depends on the
 * activity manager registered in init, so it must be called after init.
 */
package com.iflytek.elpmobile.parentassistant.application;

import java.util.EnumMap;
import java.util.Map;

import android.content.Context;

import com.iflytek.elpmobile.parentassistant.manager.ActivityManager2;
import com.iflytek.elpmobile.parentassistant.manager.DBManager;
import com.iflytek.elpmobile.parentassistant.manager.IManager;
import com.iflytek.elpmobile.parentassistant.manager.IManager.ManagerType;
import com.iflytek.elpmobile.parentassistant.manager.NetworkManager;
import com.iflytek.elpmobile.parentassistant.manager.SplashManager;

/**
 * 管理器注册表：应用启动时创建各个管理器，按类型取用
 */
public class ManagerRegistry {
    private static ManagerRegistry sInstance;

    private final Map<ManagerType, IManager> mManagers = new EnumMap<ManagerType, IManager>(ManagerType.class);

    /**
     * Synchronized, so two threads racing on the first call still get the same registry.
     */
    public static synchronized ManagerRegistry getInstance() {
        if (sInstance == null) {
            sInstance = new ManagerRegistry();
        }
        return sInstance;
    }

    /**
     * 创建各个管理器，应用启动时调用一次
     */
    public void init(Context context) {
        register(new ActivityManager2());
        register(new NetworkManager(context));
        register(new DBManager(context));
        register(new SplashManager(context));
    }

    private void register(IManager manager) {
        // Keyed by the manager's own getManagerType. If two managers report the same type, the
        // later one replaces the earlier one in the EnumMap.
        mManagers.put(manager.getManagerType(), manager);
    }

    public IManager getManager(ManagerType type) {
        return mManagers.get(type);
    }

    public NetworkManager getNetworkManager() {
        return (NetworkManager) getManager(ManagerType.NETWOTK);
    }

    public ActivityManager2 getActivityManager() {
        return (ActivityManager2) getManager(ManagerType.ACTIVITY);
    }

    public DBManager getDbManager() {
        return (DBManager) getManager(ManagerType.DB);
    }

    /**
     * 退出应用：结束所有界面
     */
    public void release() {
        // Needs init to have run first. Otherwise getActivityManager returns null and this call
        // throws.
        getActivityManager().finishAll();
    }
}
