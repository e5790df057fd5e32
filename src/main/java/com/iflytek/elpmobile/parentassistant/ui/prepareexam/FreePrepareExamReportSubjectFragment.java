/*
 * Builds the free subject page of an end-of-term exam report entirely in code, inside a ScrollView
 * created once and reused. The subject argument is read when the fragment is created and must be
 * present before the view is built, since the cover uses its name. The page stacks a cover, a
 * heading, three numbered headings each followed by a placeholder knowledge view of its own type,
 * then an exercise heading and view. The remaining lifecycle hooks do nothing.
 */
package com.iflytek.elpmobile.parentassistant.ui.prepareexam;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.model.SubjectInfo;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseFragment;
import com.iflytek.elpmobile.parentassistant.ui.exam.ExamFreeReportTitleView;
import com.iflytek.elpmobile.parentassistant.ui.prepareexam.model.NotVipViewType;
import com.iflytek.elpmobile.parentassistant.utils.DensityUtil2;

/**
 * 免费期末考试报告科目诊断
 */
public class FreePrepareExamReportSubjectFragment extends BaseFragment{
    /**
     * Cached across view recreation, so initView runs only once per fragment instance.
     */
    private ScrollView mRootView ;
    private SubjectInfo mSubjectInfor ;
    private LinearLayout mContainer;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        // Reads the "subject_infor" argument, which is cast to SubjectInfo.
        mSubjectInfor = (SubjectInfo) getArguments().get("subject_infor");
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view is detached from its old parent first. Android throws
        // IllegalStateException when a view that still has a parent is added to another.
        if (mRootView == null) {
            initView();
        } else {
            ViewParent parent = mRootView.getParent();
            if( parent != null ){
                ((ViewGroup)parent).removeView(mRootView);
            }
        }
        return mRootView;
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
    public String getPageTag() {
        // A fixed fully qualified class name used as this page's tag.
        return "com.iflytek.elpmobile.parentassistant.ui.prepareexam.FreePrepareExamReportSubjectFragment";
    }

    private void initView(){
        // Vertical scrollbar hidden; the single LinearLayout child holds every section.
        mRootView = new ScrollView(getActivity());
        mRootView.setVerticalScrollBarEnabled(false);

        mContainer = new LinearLayout(getActivity());
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setBackgroundColor(Color.WHITE);
        mRootView.addView(mContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Inserted into the section headings below, so it must be set before the view is built.
        String currChildName = GlobalVariables.getUserInfo().getCurrChildName();

        // Dereferences mSubjectInfor, so onFragmentCreate must already have stored the argument.
        PrepareExamReportCoverView cover = new PrepareExamReportCoverView(getActivity(), mSubjectInfor.getName());
        mContainer.addView(cover);

        ExamFreeReportTitleView title = new ExamFreeReportTitleView(getActivity());
        title.setText(currChildName + "本学期未掌握考点分析");
        mContainer.addView(title, ExamFreeReportTitleView.createTitleParams(getActivity()));

        // One LayoutParams object with a 21 dp top margin is shared by the three headings and the
        // final exercise view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtil2.dip2px(getActivity(), 21.0F);
        // Inflated with a null root, so the layout's own root params are ignored and the shared
        // params apply.
        TextView holdBadTitle = (TextView)View.inflate(getActivity(), R.layout.prepare_exam_report_knowledge_title, null);
        holdBadTitle.setText("1." + currChildName + "掌握了以下考点\n期末考试就不会拖后腿");
        mContainer.addView(holdBadTitle, params);

        NotVipKonwledgeView holdBadKonwledge = new NotVipKonwledgeView(getActivity());
        // Each section view is told which section it fills through a NotVipViewType value and is
        // added with default params, without the top margin.
        holdBadKonwledge.setViewType(NotVipViewType.HoldBadKonwledge);
        mContainer.addView(holdBadKonwledge);

        TextView holdAverageTitle = (TextView)View.inflate(getActivity(), R.layout.prepare_exam_report_knowledge_title, null);
        holdAverageTitle.setText("2." + currChildName + "掌握了以下考点\n期末考试就能与别人拉开差距");
        mContainer.addView(holdAverageTitle, params);

        NotVipKonwledgeView holdAverageKonwledge = new NotVipKonwledgeView(getActivity());
        holdAverageKonwledge.setViewType(NotVipViewType.HoldAverageKonwledge);
        mContainer.addView(holdAverageKonwledge);

        TextView holdGoodTitle = (TextView)View.inflate(getActivity(), R.layout.prepare_exam_report_knowledge_title, null);
        holdGoodTitle.setText("3." + currChildName + "掌握了以下考点\n期末考试就可以争当学霸");
        mContainer.addView(holdGoodTitle, params);

        NotVipKonwledgeView holdGoodKonwledge = new NotVipKonwledgeView(getActivity());
        holdGoodKonwledge.setViewType(NotVipViewType.HoldGoodKonwledge);
        mContainer.addView(holdGoodKonwledge);

        ExamFreeReportTitleView consolidationExerciseTitle = new ExamFreeReportTitleView(getActivity());
        consolidationExerciseTitle.setText("巩固练习");
        mContainer.addView(consolidationExerciseTitle, ExamFreeReportTitleView.createTitleParams(getActivity()));

        NotVipKonwledgeView consolidationExercise = new NotVipKonwledgeView(getActivity());
        consolidationExercise.setViewType(NotVipViewType.ConsolidationExercise);
        // Unlike the three section views above, this last view gets the shared params, and with
        // them the top margin.
        mContainer.addView(consolidationExercise, params);
    }
}
