/*
 * Carries a subject index and an x position so that, when run, it passes them to updateForOffset
 * on the outer VacationMainView's mSubjectNavigateListView.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.view;

class SubjectNavigateRunnable implements Runnable {
    final VacationMainView outer;
    final int index;
    final float xPosition;

    SubjectNavigateRunnable(VacationMainView outer, int index, float xPosition) {
        this.outer = outer;
        this.index = index;
        this.xPosition = xPosition;
    }

    @Override
    public void run() {
        outer.mSubjectNavigateListView.updateForOffset(index, xPosition);
    }
}
