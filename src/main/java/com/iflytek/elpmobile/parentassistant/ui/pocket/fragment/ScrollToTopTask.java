/*
 * Posted by MyPocketFragment.updateCourses when page 1 replaces the rows; it selects row 0 so the
 * top shows.
 */
package com.iflytek.elpmobile.parentassistant.ui.pocket.fragment;

class ScrollToTopTask implements Runnable {

    final MyPocketFragment fragment;

    ScrollToTopTask(MyPocketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.mLvPackage.setSelection(0);
    }
}
