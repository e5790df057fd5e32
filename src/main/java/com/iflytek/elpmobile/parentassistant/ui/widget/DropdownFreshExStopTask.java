/*
 * Stops the owning DropdownFreshViewEx's headerAnimation when run, so the stop can be posted and
 * run later.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

class DropdownFreshExStopTask implements Runnable {

    final DropdownFreshViewEx owner;

    DropdownFreshExStopTask(DropdownFreshViewEx owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.headerAnimation.stop();
    }
}
