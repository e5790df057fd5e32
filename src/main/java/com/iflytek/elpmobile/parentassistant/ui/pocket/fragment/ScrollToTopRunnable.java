/*
 * When run, selects row 0 of the fragment's mLvPackage list, jumping it to the top.
 */
package com.iflytek.elpmobile.parentassistant.ui.pocket.fragment;

/**********************
 * 移至顶端Runnable类
 **********************
 */

class ScrollToTopRunnable implements Runnable {
    final PocketListFragment fragment;

    ScrollToTopRunnable(PocketListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.mLvPackage.setSelection(0);
    }
}
