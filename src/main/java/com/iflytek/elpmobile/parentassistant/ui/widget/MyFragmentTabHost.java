/*
 * FragmentTabHost that keeps the FragmentManager passed to setup so that tab fragments can be
 * looked up by tag; setup must run before getFragment, because the field is unset until then.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * FragmentTabHost，可以按标签取得各页的 Fragment
 */
public class MyFragmentTabHost extends FragmentTabHost {

    private FragmentManager fragmentManager;

    public MyFragmentTabHost(Context context) {
        super(context);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        fragmentManager = manager;
    }

    /**
     * 标签为 tag 的页的 Fragment；该页还没有显示过时为 null
     */
    public Fragment getFragment(String tag) {
        // Commits queued transactions first, so the fragment of a tab that was just switched to
        // can be found at once.
        fragmentManager.executePendingTransactions();
        return fragmentManager.findFragmentByTag(tag);
    }
}
