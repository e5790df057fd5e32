package com.iflytek.elpmobile.parentassistant.ui.widget;

/**
 * Cancels the shared ToastUtils toast, if any, when its delayed post fires.
 */
final class ToastCancelTask implements Runnable {
    @Override
    public void run() {
        if (ToastUtils.toast != null) {
            ToastUtils.toast.cancel();
        }
    }
}
