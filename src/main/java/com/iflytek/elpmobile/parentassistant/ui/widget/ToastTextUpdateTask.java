package com.iflytek.elpmobile.parentassistant.ui.widget;

import android.widget.TextView;

/**
 * Sets the stored text on the stored TextView when run; ToastUtils posts it to change a toast that
 * is already showing.
 */
final class ToastTextUpdateTask implements Runnable {

    final TextView textView;
    final String text;

    ToastTextUpdateTask(TextView textView, String text) {
        this.textView = textView;
        this.text = text;
    }

    @Override
    public void run() {
        textView.setText(text);
    }
}
