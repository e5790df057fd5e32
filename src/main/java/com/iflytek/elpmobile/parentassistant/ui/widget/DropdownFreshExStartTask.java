/*
 * Starts the owning DropdownFreshViewEx's headerAnimation when run, so the start can be posted and
 * happen later.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

class DropdownFreshExStartTask implements Runnable {

    final DropdownFreshViewEx owner;

    DropdownFreshExStartTask(DropdownFreshViewEx owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.headerAnimation.start();
    }
}
