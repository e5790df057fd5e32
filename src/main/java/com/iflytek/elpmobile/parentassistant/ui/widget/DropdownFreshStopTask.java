/*
 * Stops the owning DropdownFreshView's headerAnimation when run, so the stop can be posted for
 * later.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

class DropdownFreshStopTask implements Runnable {

    final DropdownFreshView owner;

    DropdownFreshStopTask(DropdownFreshView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.headerAnimation.stop();
    }
}
