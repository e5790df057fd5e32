/*
 * Activity base that keeps an ordered list of LifeCycleListener objects. After calling super, it
 * forwards pause, stop and destroy to each listener, iterating over a copy of the list.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget.cropimage;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 把暂停、停止、销毁通知给登记的监听者（例如后台任务据此关闭进度框）
 */
public class MonitoredActivity extends Activity {

    private final ArrayList<LifeCycleListener> listeners = new ArrayList<LifeCycleListener>();

    public static abstract class LifeCycleListener {
        public abstract void onActivityDestroyed(MonitoredActivity activity);

        public abstract void onActivityStopped(MonitoredActivity activity);

        public abstract void onActivityPaused(MonitoredActivity activity);
    }

    public void addLifeCycleListener(LifeCycleListener listener) {
        // Duplicates, compared with equals, are skipped, so a listener added twice is called once
        // per event and a single remove unregisters it.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLifeCycleListener(LifeCycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (LifeCycleListener listener : new ArrayList<LifeCycleListener>(listeners)) {
            listener.onActivityPaused(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifeCycleListener listener : new ArrayList<LifeCycleListener>(listeners)) {
            listener.onActivityStopped(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 监听者可能在回调中注销自己，所以遍历副本
        for (LifeCycleListener listener : new ArrayList<LifeCycleListener>(listeners)) {
            listener.onActivityDestroyed(this);
        }
    }
}
