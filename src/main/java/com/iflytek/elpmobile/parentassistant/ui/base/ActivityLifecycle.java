package com.iflytek.elpmobile.parentassistant.ui.base;

import android.os.Bundle;

/**
 * activity生命周期接口函数
 */
public interface ActivityLifecycle {

    /**
     * onCreater函数在其中执行
     *  【可代替onCreater函数】
     *
     * @param savedInstanceState 保存获取中断数据的实例
     */
    public void onCreateActivity(Bundle savedInstanceState);

    /**
     * 获取页面标签，用于统计

     * @return  如果为空，则使用 页面类名 名称作为标签
     *
     */
    public String getPageTag();
    /**
     * onPause方法中执行的动作
     *
     */
    public void onPauseActivity();
    
    
    /**
     * onResume函数中执行的动作
     * 
     */
    public void onResumeActivity();

    /**
     * 在onDestroy函数中执行
     */
    public void onDestroyActivity();


}
