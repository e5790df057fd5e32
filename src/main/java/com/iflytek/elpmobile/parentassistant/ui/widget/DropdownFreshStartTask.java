/*
 * Starts the owning DropdownFreshView's headerAnimation when run, so the start can be posted for
 * later.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

class DropdownFreshStartTask implements Runnable {

    final DropdownFreshView owner;

    DropdownFreshStartTask(DropdownFreshView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.headerAnimation.start();
    }
}
