package com.iflytek.elpmobile.parentassistant.ui.exam;

/**
 * Tapping the subject in the experience-VIP dialog turns the pager to the highest subject's
 * report.
 */
class HighestSubjectListener implements ExperienceVipDialog.SubjectSelectListener {
    final ExamFragment fragment;

    HighestSubjectListener(ExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubjectSelected(String subject) {
        // The subject argument is ignored; the pager always goes to mHighestSubjectIndex.
        fragment.mViewPager.setCurrentItem(fragment.mHighestSubjectIndex, true);
        // The menu position is updated directly, next to the pager, so the two stay matched.
        fragment.setCurrentPagePosition(fragment.mHighestSubjectIndex);
    }
}
