/*
 * Shows or hides the soft keyboard through InputMethodManager; both methods do nothing further if
 * the service is unavailable.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的弹出和收起
 */
public class KeyboardUtil {

    /**
     * 让输入框获得焦点并弹出软键盘
     */
    public static void showKeyboard(Context context, View input) {
        // Focus is requested first because the input method only attaches to a focused view;
        // SHOW_IMPLICIT lets the system decline to show the keyboard.
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 收起页面上的软键盘；页面没有获得焦点的视图时按窗口的根视图收起
     */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // Every view in a window carries the same window token, so the decor view works when
            // no view has focus.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
