/*
 * Callback that receives the index of a clicked list entry.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.listener;

public interface IndexSelectListener {
    /**
     * 条目被点击了
     * @param index
     */
    void onItemSelected(int index);
}
