/*
 * Runnable that starts the owning DropdownFreshView's headerAnimation, so the start can be queued
 * and run later.
 */
package com.iflytek.elpmobile.parentassistant.ui.widget;

class DropdownFreshStartTaskB implements Runnable {

    final DropdownFreshView owner;

    DropdownFreshStartTaskB(DropdownFreshView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.headerAnimation.start();
    }
}
