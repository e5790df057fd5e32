/*
 * Starts the owning DropdownFreshView's footerAnimation when run, so the start can be posted and
 * happen later.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

class DropdownFreshSecondStartTask implements Runnable {

    final DropdownFreshView owner;

    DropdownFreshSecondStartTask(DropdownFreshView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.footerAnimation.start();
    }
}
