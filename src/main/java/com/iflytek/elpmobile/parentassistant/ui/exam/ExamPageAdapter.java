/*
 * A ViewPager adapter that builds one report fragment per subject in the given list and caches
 * each in mFragmentList until the pager destroys it. The fragment type depends on the VIP flag, on
 * whether the subject id is "00", and on whether the position equals the highest-subject index.
 * Each fragment receives the subject, the whole subject list and the exam through its argument
 * bundle.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.iflytek.elpmobile.parentassistant.model.SubjectInfo;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.TSubjectInfor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamPageAdapter extends FragmentStatePagerAdapter {
    private TSubjectInfor mExam;
    /**
     * Holds one slot per subject. A slot is null until getItem creates that page's fragment, and
     * becomes null again after destroyItem.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private List<SubjectInfo> mSSubjectInforList;
    private boolean mIsVip;
    private int mHighestSubjectIndex;
    private SubjectChangeListener mSubjectChangeListener;

    public ExamPageAdapter(FragmentManager manager, TSubjectInfor exam, List<SubjectInfo> subjectInfor, boolean isVip,
                           SubjectChangeListener subjectChangeListener, int highestSubjectIndex) {
        super(manager);
        this.mExam = exam;
        this.mIsVip = isVip;
        this.mSSubjectInforList = subjectInfor;
        this.mSubjectChangeListener = subjectChangeListener;
        this.mHighestSubjectIndex = highestSubjectIndex;

        // Pre-filling with nulls makes this list as long as the subject list, so getItem and
        // destroyItem can call set at any position. This loop needs a non-null subject list.
        for (int i = 0; i < mSSubjectInforList.size(); i++) {
            mFragmentList.add(null);
        }
    }

    @Override
    public Fragment getItem(int arg0) {
        Fragment fragment;
        if (mFragmentList.get(arg0) != null) {
            fragment = mFragmentList.get(arg0);
        } else {
            SubjectInfo subjectInfo = mSSubjectInforList.get(arg0);
            // Id "00" selects the all-subjects report. VIP users get the full fragments on every
            // page. Other users get the free variants, except the page at mHighestSubjectIndex,
            // which gets the full single-subject report.
            if (mIsVip) {
                if (subjectInfo.getId().equals("00")) {
                    fragment = new AllSubjectsExamReportFragment();
                } else {
                    fragment = new SingleSubjectExamReportFragment();
                }
            } else {
                if (subjectInfo.getId().equals("00")) {
                    fragment = new FreeAllSubjectExamReportFragment();
                } else {
                    if (arg0 == mHighestSubjectIndex) {
                        fragment = new SingleSubjectExamReportFragment();
                    } else {
                        fragment = new FreeSingleSubjectsExamReportFragment();
                    }
                }
            }
            // Only fragments that extend ExamReportBaseFragment receive the subject change
            // listener.
            if (fragment instanceof ExamReportBaseFragment) {
                ((ExamReportBaseFragment) fragment).setOnSubjectChangeListener(mSubjectChangeListener);
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("subject_infor", subjectInfo);
            bundle.putSerializable("subject_info_list_key", (Serializable) mSSubjectInforList);
            bundle.putSerializable("exam", mExam);
            fragment.setArguments(bundle);
            mFragmentList.set(arg0, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mSSubjectInforList == null ? 0 : mSSubjectInforList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Clearing the slot makes the next getItem call for this position build a fresh fragment
        // instead of reusing the destroyed one.
        mFragmentList.set(position, null);
    }

    /**
     * Returns null for an index past the end of the list, or for a page whose fragment has not
     * been created yet or has been destroyed.
     */
    public Fragment getCurrentFragment(int index) {
        return (mFragmentList.size() > index ? mFragmentList.get(index) : null);
    }
}
