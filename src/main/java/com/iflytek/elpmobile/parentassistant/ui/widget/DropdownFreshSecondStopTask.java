/*
 * Stops the owning DropdownFreshView's footerAnimation when run, letting the stop be queued and
 * executed later.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

class DropdownFreshSecondStopTask implements Runnable {

    final DropdownFreshView owner;

    DropdownFreshSecondStopTask(DropdownFreshView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.footerAnimation.stop();
    }
}
