/*
 * A pager adapter that builds one report fragment per subject, choosing the VIP or free variant
 * from the current child's VIP flag when the page is created. mFragmentList caches fragments by
 * position and is filled with nulls up to the subject count so that set(position) works. getItem
 * reuses a cached fragment, and destroyItem clears the slot, so the next getItem for that position
 * builds a fresh one.
 */
package com.iflytek.elpmobile.parentassistant.ui.prepareexam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.model.SubjectInfo;

import java.util.ArrayList;
import java.util.List;

public class PrepareExamReportAdapter extends FragmentStatePagerAdapter {

    private List<SubjectInfo> mSSubjectInforList;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    public PrepareExamReportAdapter(FragmentManager fm, List<SubjectInfo> subjectInforList) {
        super(fm);
        // The list is iterated right away, so it must be non-null here even though getCount allows
        // null; its size fixes the cache size.
        mSSubjectInforList = subjectInforList;

        for (int i = 0; i < mSSubjectInforList.size(); ++i) {
            mFragmentList.add(null);
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment reportSubjectFragment = null;
        if (mFragmentList.get(position) != null) {
            reportSubjectFragment = mFragmentList.get(position);
        } else {
            SubjectInfo subjectInfo = mSSubjectInforList.get(position);
             // VIP status is checked only when a fragment is created, so a change affects only
             // pages built afterwards.
             if (GlobalVariables.getUserInfo().getCurrChild().isVIP()) {
                 reportSubjectFragment = new PrepareExamReportSubjectFragment();
             } else {
                 reportSubjectFragment = new FreePrepareExamReportSubjectFragment();
             }
            Bundle bundle = new Bundle();
            // The subject reaches the page fragment through its arguments under "subject_infor".
            bundle.putSerializable("subject_infor", subjectInfo);
            reportSubjectFragment.setArguments(bundle);
            mFragmentList.set(position, reportSubjectFragment);
        }
        return reportSubjectFragment;
    }

    @Override
    public int getCount() {
        return mSSubjectInforList == null ? 0 : mSSubjectInforList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The superclass runs first to remove the fragment; clearing the slot afterwards makes
        // getItem create a new one for this position.
        super.destroyItem(container, position, object);
        mFragmentList.set(position, null);
    }
}
