package com.iflytek.elpmobile.parentassistant.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment生命周期接口函数
 * 
 */
public interface FragmentLifecycle {

    /**
     * onCreateVeiw中执行
     */
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * onCreater方法中执行
     */
    public void onFragmentCreate(Bundle savedInstanceState);

    /**
     * onPause方法中执行
     * 
     */
    public void onFragmentPause();

    /**
     * onDestroyView函数中执行
     */
    public View onFragmentDestroyView();

    /**
     * OnDestroy函数中执行
     * 
     */
    public void onFragmentDestroy();

    /**
     * onResume函数中执行
     * 
     */
    public void onFragmentResume();

    /**
     * 获取页面标签，用于统计；为空时使用fragment类名
     */
    public String getPageTag();

}
