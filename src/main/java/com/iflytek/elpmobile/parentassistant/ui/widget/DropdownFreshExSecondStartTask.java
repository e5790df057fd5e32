/*
 * Starts the owning DropdownFreshViewEx's footerAnimation when run, so the start can be queued for
 * later.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

class DropdownFreshExSecondStartTask implements Runnable {

    final DropdownFreshViewEx owner;

    DropdownFreshExSecondStartTask(DropdownFreshViewEx owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        owner.footerAnimation.start();
    }
}
