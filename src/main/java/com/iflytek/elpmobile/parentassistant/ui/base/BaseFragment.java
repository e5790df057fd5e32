/*
 * Base for support fragments: each Android lifecycle callback runs a FragmentLifecycle hook
 * implemented by the subclass, with MobclickAgent page start and end reported on resume and pause.
 * onAttach keeps the host as mContext and, when the host implements FragmentMessageListener, as
 * mMessageListener. Two loading dialogs exist: mLoadingDialog, made in onCreate for subclasses to
 * drive, and the private one managed by showLoading and dismissLoading.
 */
package com.iflytek.elpmobile.parentassistant.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.parentassistant.ui.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements FragmentLifecycle {

    public Context mContext;
    public FragmentMessageListener mMessageListener;

    protected LoadingDialog mLoadingDialog;

    private String mPageTag = null;

    private LoadingDialog loadingDialog;
    /**
     * The string literal is interned, so every BaseFragment instance locks on the same object.
     */
    private final String DIALOG_LOCKER = "dialogLocker";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return onCreateFragmentView(inflater, container, savedInstanceState);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Unlike BaseActivity, the tag is read before onFragmentCreate, so getPageTag cannot rely
        // on state set in that hook.
        mPageTag = getPageTag();
        if (TextUtils.isEmpty(mPageTag)) {
            mPageTag = this.getClass().getName();
        }

        // This dialog is separate from the one used by showLoading; both are dismissed in
        // onDestroy.
        mLoadingDialog = new LoadingDialog(getActivity());

        onFragmentCreate(savedInstanceState);

    }


    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        this.mContext = activity;
        // mMessageListener stays null when the host does not implement FragmentMessageListener, so
        // callers must check it before use.
        if (activity instanceof FragmentMessageListener) {
            this.mMessageListener = (FragmentMessageListener) activity;
        }
    }


    @Override
    public void onPause() {

        this.onFragmentPause();

        super.onPause();
        
        MobclickAgent.onPageEnd(mPageTag);
    }


    @Override
    public void onDestroyView() {

        // The View returned by onFragmentDestroyView is discarded.
        this.onFragmentDestroyView();

        super.onDestroyView();
    }


    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onResume() {

        this.onFragmentResume();

        super.onResume();
        
        MobclickAgent.onPageStart(mPageTag);
    }


    @Override
    public void onDestroy() {

        // Both dialogs are closed before onFragmentDestroy; dismissLoading does nothing when no
        // showLoading dialog is open.
        mLoadingDialog.dismiss();
        dismissLoading();

        this.onFragmentDestroy();

        super.onDestroy();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * 弹出加载框
     */
    public void showLoading(String message) {
        // A dialog shown by an earlier call is dismissed first, so at most one showLoading dialog
        // is open; each call builds a new dialog with the current activity.
        synchronized (DIALOG_LOCKER) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.show(message);
        }
    }

    /**
     * 隐藏加载框
     */
    public void dismissLoading() {
        synchronized (DIALOG_LOCKER) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }


}
