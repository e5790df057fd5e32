/*
 * Runs the process-wide setup once, when Android creates the Application. Order matters: paths and
 * version come first, then preferences, cache directories and the image loader, and the manager
 * registry comes last.
 */
package com.iflytek.elpmobile.parentassistant.application;

import android.app.Application;

import com.iflytek.elpmobile.parentassistant.utils.CacheDirHelper;
import com.iflytek.elpmobile.parentassistant.utils.PreferenceStore;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：初始化配置、偏好设置、缓存目录、图片加载，最后创建各个管理器
 */
public class ParentAssistantApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // AppConfig is initialised first so that its static directory fields are set before any
        // later step or manager asks for a path.
        AppConfig.init(this);
        PreferenceStore.init(this);
        CacheDirHelper.init(this);
        // 管理器（SplashManager 等）会用到图片加载，须先初始化
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ManagerRegistry.getInstance().init(this);
    }
}
