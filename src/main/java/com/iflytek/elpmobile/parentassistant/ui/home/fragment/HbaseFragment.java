/*
 * Base for home-page fragments. It supplies empty lifecycle hooks and two refresh hooks for
 * subclasses to override, and it relays a finished refresh to an IndexSelectListener. A subclass
 * calls refreshFinsh with an index once its refresh is done, and that index reaches the listener
 * set through setOnRefreshRemindListener. With no listener set, the call does nothing.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.parentassistant.ui.base.BaseFragment;
import com.iflytek.elpmobile.parentassistant.ui.home.listener.IndexSelectListener;

/**
 * 新版首页Fragment
 */
public abstract class HbaseFragment extends BaseFragment {
    private IndexSelectListener refreshListener;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }

    /**
     * 切换角色刷新
     */
    public void changeRoleRefrash(int index) {

    }


    /**
     * 有新消息刷新
     */
    public void newMsgRefrash() {
    }

    /**
     * Returns its argument unchanged. Because of auto-unboxing, a null Boolean throws
     * NullPointerException.
     */
    public boolean isShow(Boolean way) {
        return way;
    }


    /**
     * 设置刷新的监听器
     *
     * @param listener
     */
    public void setOnRefreshRemindListener(IndexSelectListener listener) {
        this.refreshListener = listener;
    }

    /**
     * 刷新完成
     */
    protected void refreshFinsh(int index) {
        if (refreshListener != null) {
            refreshListener.onItemSelected(index);
        }
    }

}
