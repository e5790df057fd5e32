/*
 * Runnable that starts the owning DropdownFreshViewEx's headerAnimation, so the start can be
 * queued for later execution.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

class DropdownFreshExStartTaskB implements Runnable {

    final DropdownFreshViewEx owner;

    DropdownFreshExStartTaskB(DropdownFreshViewEx owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.headerAnimation.start();
    }
}
