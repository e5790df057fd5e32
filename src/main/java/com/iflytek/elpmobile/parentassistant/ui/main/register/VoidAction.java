/*
 * Callback with no arguments and no result, run through invoke().
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

public interface VoidAction {
    void invoke();
}
