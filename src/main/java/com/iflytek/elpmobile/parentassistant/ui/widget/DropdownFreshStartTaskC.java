/*
 * Starts the owning DropdownFreshView's headerAnimation when run, letting the start be posted to a
 * queue and happen later.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

class DropdownFreshStartTaskC implements Runnable {

    final DropdownFreshView owner;

    DropdownFreshStartTaskC(DropdownFreshView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.headerAnimation.start();
    }
}
