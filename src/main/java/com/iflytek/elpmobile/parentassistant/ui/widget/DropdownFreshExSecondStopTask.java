/*
 * Stops the owning DropdownFreshViewEx's footerAnimation when run, letting the stop be posted and
 * run later.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

class DropdownFreshExSecondStopTask implements Runnable {

    final DropdownFreshViewEx owner;

    DropdownFreshExSecondStopTask(DropdownFreshViewEx owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        owner.footerAnimation.stop();
    }
}
