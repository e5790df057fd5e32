/*
 * Loads the subject list for the term report, then shows one pager page per subject with a subject
 * menu above it. The root view is inflated, and the load started, only on the first
 * onCreateFragmentView; later calls reuse mRootView. The loader calls back onQuerySubjectsSuccess,
 * which dismisses the loading dialog and builds the menu and pager, or onQuerySubjectsFailed,
 * which shows a toast and finishes the host activity. Page changes reported by the pager select
 * the matching menu item.
 */
package com.iflytek.elpmobile.parentassistant.ui.prepareexam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.model.SubjectInfo;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseFragment;
import com.iflytek.elpmobile.parentassistant.ui.exam.SubjectMenuList;
import com.iflytek.elpmobile.parentassistant.ui.prepareexam.model.PrepareExamReportLoader;
import com.iflytek.elpmobile.parentassistant.ui.widget.FreeOffscreenPageLimitViewPager;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.iflytek.elpmobile.parentassistant.utils.EventPlatformLogUtil;

import java.util.List;

public class PrepareExamReportFragment extends BaseFragment implements View.OnClickListener, PrepareExamReportLoader.PrepareExamSubjectsCallback {

    private View mRootView = null;

    private List<SubjectInfo> mSubjectInfos;

    private SubjectMenuList mSubjectMenuView;

    FreeOffscreenPageLimitViewPager mViewPager;

    private TextView mTitle;

    private ImageView mBack;

    /**
     * Keeps the menu selection in step with pager swipes.
     */
    private FreeOffscreenPageLimitViewPager.PageChangeListener mPageChangeListener = new FreeOffscreenPageLimitViewPager.PageChangeListener() {
        @Override
        public void onCurrentPageChanged(int position) {
            setCurrentPagePosition(position);
        }
    };

    @Override
    public String getPageTag() {
        return null;
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        EventPlatformLogUtil.logPrepareExamReport(getActivity());
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initData runs only inside this branch, so recreating the view does not repeat the
        // subject request.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.prepare_exam_report_fragment, container, false);
            initViews();
            initData();
        }
        // A cached root can still be attached to the previous container; removing it first avoids
        // the IllegalStateException the framework throws when adding a child that already has a
        // parent.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    private void initViews() {

        mBack = (ImageView) mRootView.findViewById(R.id.prepare_exam_head_left_img);
        mBack.setOnClickListener(this);

        mTitle = (TextView) mRootView.findViewById(R.id.prepare_exam_head_title);
        mTitle.setText(GlobalVariables.getUserInfo().getCurrChildName() + "期末备考指南");

        mSubjectMenuView = (SubjectMenuList) mRootView.findViewById(R.id.prepare_exam_subject_menu);
        mViewPager = (FreeOffscreenPageLimitViewPager) mRootView.findViewById(R.id.prepare_exam_viewpager);

        // Passes 0 as the offscreen page limit to this custom pager.
        mViewPager.setOffscreenPageLimit(0);
    }

    private void initData() {
        // The dialog is shown before the request, and both callbacks dismiss it.
        mLoadingDialog.show("正在加载数据...");
        PrepareExamReportLoader.loadPrepareExamSubjects(this);
    }

    @Override
    public void onQuerySubjectsSuccess(List<SubjectInfo> subjectInfos) {
        mLoadingDialog.dismiss();
        mSubjectInfos = subjectInfos;
        initNavigateView();
        initViewPager();
    }

    private void initNavigateView() {
        // With no subjects or only one, the menu is hidden; otherwise it gets the list with -1 as
        // its selection argument.
        if (mSubjectInfos == null || mSubjectInfos.size() <= 1) {
            mSubjectMenuView.setVisibility(View.GONE);
        } else {
            mSubjectMenuView.setVisibility(View.VISIBLE);
            mSubjectMenuView.setSubjects(mSubjectInfos, -1);
            mSubjectMenuView.setOnItemClickListener(new SubjectMenuSelectionListener(this));
        }
    }

    private void initViewPager() {
        // The child fragment manager nests the subject fragments inside this fragment; the
        // adapter's constructor iterates mSubjectInfos, so the success callback must have supplied
        // a list.
        final PrepareExamReportAdapter adapter = new PrepareExamReportAdapter(getChildFragmentManager(), mSubjectInfos);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(mPageChangeListener);
    }

    final void setCurrentPagePosition(int index) {
        mSubjectMenuView.selectItem(index);
    }

    @Override
    public void onQuerySubjectsFailed(int errCode, String errMsg) {
        // Error code 200 shows the "no exams this term" text for 3000 ms; any other code shows a
        // network error for 2000 ms.
        if (errCode == 200) {
            ToastUtils.showText(getActivity(), "本学期没有考试", 3000);
        } else {
            ToastUtils.showNetworkError(getActivity(), errCode, 2000);
        }
        mLoadingDialog.dismiss();
        // getActivity returns null once the fragment is detached, so finishing happens only while
        // it is attached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public void onClick(View view) {
                // Only the back image is handled, and it goes through the host activity's back
                // press.
                if (view == mBack) {
                    if (getActivity() != null) getActivity().onBackPressed();
                }
    }
}
