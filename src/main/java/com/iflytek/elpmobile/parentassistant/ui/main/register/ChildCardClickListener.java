/*
 * Makes the cards in ChooseChildActivity's container behave as a single-choice group.
 */
package com.iflytek.elpmobile.parentassistant.ui.main.register;

import android.view.View;

class ChildCardClickListener implements View.OnClickListener {
    final ChooseChildActivity activity;

    ChildCardClickListener(ChooseChildActivity chooseChildActivity) {
        this.activity = chooseChildActivity;
    }

    @Override
    public void onClick(View v) {
        // Walks every card, marking the clicked view selected and clearing the rest; selectedIndex
        // becomes the clicked card's position, e.g. tapping the third card sets it to 2.
        for (int idx = 0; idx < this.activity.mainContainer.getChildCount(); idx++) {
            View child = this.activity.mainContainer.getChildAt(idx);
            if (child == v) {
                this.activity.selectedIndex = idx;
                child.setSelected(true);
            } else {
                child.setSelected(false);
            }
        }
        // The next-step button is enabled on any card click.
        this.activity.nextStepButton.setEnabled(true);
    }
}
