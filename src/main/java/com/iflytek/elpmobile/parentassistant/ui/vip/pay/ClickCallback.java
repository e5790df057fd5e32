/*
 * Declares one no-argument callback for reporting that a click happened.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

public interface ClickCallback {
	void clicked();
}
