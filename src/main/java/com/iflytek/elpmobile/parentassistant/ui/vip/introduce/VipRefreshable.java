/*
 * Contract for views that redraw themselves from the current global child state.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.introduce;

public interface VipRefreshable {

    public void refresh();

}
