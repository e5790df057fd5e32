/*
 * Builds a free all-subject exam report page. loadDataBeforeView reads the current subject, the
 * subject list and the exam from the fragment arguments; loadContentView then stacks a cover, an
 * introduction, an outline, a title, five pay-prompt mask views and, for more than one subject, a
 * subject guide in a vertical container. loadData fills the introduction with fixed text and the
 * outline with ExamReport.createSampleReport(), shows loading states and sends two ExamReportModel
 * queries. Their callbacks swap in the fetched data or a failure state, and onLoadRetryData
 * reissues whichever query a view asks to retry.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.model.SubjectInfo;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReport;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportModel;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportType;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.TSubjectInfor;
import com.iflytek.elpmobile.parentassistant.utils.DensityUtil2;

import java.util.Arrays;
import java.util.List;

/**
 * 全学科免费阅读页面
 */
public class FreeAllSubjectExamReportFragment extends ExamReportBaseFragment implements RetryLoadListener,ExamReportModel.ExamOutlineListener,ExamReportModel.IntroductionListener {
    /**
     * Its name titles the cover and its id keys both queries; if the "exam" argument is missing it
     * stays null and the first use throws NullPointerException.
     */
    private TSubjectInfor mExam;
    /**
     * This can arrive before or after the guide view exists, so it is both passed at creation and
     * pushed later by setOnSubjectChangeListener.
     */
    private SubjectChangeListener mSubjectChangeListener;

    /**
     * Its name goes to the guide together with mSubjectInfoList.
     */
    private SubjectInfo mSubjectInfo;

    private LinearLayout mContainer;
    private ExamIntroductionView mIntroductionView;
    private ExamOutlineView mExamOutlineView;
    private ExamGuideView mExamGuideView;
    /**
     * The guide is built only when this holds two or more subjects; a null list throws in
     * loadContentView.
     */
    private List<SubjectInfo> mSubjectInfoList;


    @Override
    protected void loadContentView() {
        setBackgroundResource(R.drawable.exam_report_bg);
        mContainer = new LinearLayout(mActivity);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the container fills the width and grows
        // with its children.
        mFrameLayout.addView(mContainer,-1,-2);

        ScoreSummaryView summaryView = new ScoreSummaryView(mActivity);
        summaryView.setSummary("全学科成绩报告", mExam.getExamName());
        summaryView.setBackgroundResource(R.drawable.exam_report_cover_bg);
        mContainer.addView(summaryView,-1, getResources().getDimensionPixelSize(R.dimen.px198));

        mIntroductionView = new ExamIntroductionView(mActivity);
        mIntroductionView.setBackgroundResource(R.drawable.exam_report_all_introduce_bg);
        mContainer.addView(mIntroductionView);

        // The outline and every mask view share this one params object, so each gets the same 20dp
        // top margin and a later change to it affects all of them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,-2);
        params.topMargin = DensityUtil2.dip2px(mActivity, 20f);

        mExamOutlineView = new ExamOutlineView(mActivity);
        mExamOutlineView.hideDivider();
        mContainer.addView(mExamOutlineView,params);

        ExamFreeReportTitleView freeReportTitleView = new ExamFreeReportTitleView(mActivity);
        freeReportTitleView.setText(GlobalVariables.getUserInfo().getCurrChildName() + "同学的成绩问题深入分析");
        mContainer.addView(freeReportTitleView, ExamFreeReportTitleView.createTitleParams(mActivity));

        // Adds one mask per entry of sMaskTypes in list order; all of them share
        // mOnToPayButtonClickListener, and bind tags each pay button with its type name.
        for (FreeReportMaskView.MaskType type : sMaskTypes) {

            FreeReportMaskView view = new FreeReportMaskView(mActivity);
            view.bind(type,GlobalVariables.getUserInfo().getCurrChildName(),"全学科",mOnToPayButtonClickListener);
            mContainer.addView(view,params);

        }

        // With exactly one subject there is nothing to switch to, so neither the guide nor the
        // trailing white blank is added.
        if (mSubjectInfoList.size() > 1) {
            mExamGuideView = new ExamGuideView(mActivity);
            mExamGuideView.setSubjectListener(mSubjectChangeListener);
            mExamGuideView.setSubjects(mSubjectInfoList,mSubjectInfo.getName());
            mContainer.addView(mExamGuideView);
            View blank = new View(mActivity);
            blank.setBackgroundColor(0xffffffff);
            mContainer.addView(blank,new ViewGroup.LayoutParams(-1, (int)getResources().getDimension(R.dimen.px100)));
        }

        // Runs last because it writes into mIntroductionView and mExamOutlineView, which exist
        // only after the lines above.
        loadData();

    }

    @Override
    public void goToShare() {
    }


    /**
     * Field initializers run during construction, so the listener exists before loadContentView
     * hands it to the mask views.
     */
    private View.OnClickListener mOnToPayButtonClickListener  = new FreeAllSubjectVipClickListener(this);

    /**
     * Fixed-size list whose order is the on-screen order of the five prompts.
     */
    private final static List<FreeReportMaskView.MaskType> sMaskTypes = Arrays.asList(
            FreeReportMaskView.MaskType.ALL_COMPARE,
            FreeReportMaskView.MaskType.ALL_IMPROVE,
            FreeReportMaskView.MaskType.ALL_HOW_IS_EACH_SUBJECT,
            FreeReportMaskView.MaskType.ALL_LOSE_SCORE_DIFFICULTY,
            FreeReportMaskView.MaskType.ALL_HOW_TO_DO
    );


    @Override
    protected void loadDataBeforeView() {
        super.loadDataBeforeView();
        // mType is passed to every setReport call on the outline view.
        mType = REPORT_TYPE.all;
        ExamLayoutDimens.initDimens(mActivity);
        Bundle bundle = getArguments();
        // Without arguments all three fields stay null and loadContentView later fails on mExam.
        if (null != bundle) {
            mSubjectInfo = (SubjectInfo)bundle.getSerializable("subject_infor");
            // Raw, unchecked cast; a stored list of another element type fails only when an
            // element is read as SubjectInfo.
            mSubjectInfoList = (List)bundle.getSerializable("subject_info_list_key");
            mExam = (TSubjectInfor)bundle.getSerializable("exam");
        }

    }

    @Override
    public void setOnSubjectChangeListener(SubjectChangeListener subjectChangeListener) {
        mSubjectChangeListener = subjectChangeListener;
        if(null != mExamGuideView) {
            mExamGuideView.setSubjectListener(mSubjectChangeListener);
        }
    }

    private void loadData() {

        // This fixed text is visible under the loading state and is replaced only when
        // onQueryIntroductionSuccess delivers the fetched string.
        mIntroductionView.setIntroText("你本次考试击败了班级85%的小伙伴，表现不俗！不过先别骄傲，还得看看年级排名情况如何。物理学科明显薄弱，要注意查看学科报告中给出的原因分析与学习建议。比如物理学科上，你和前面一名的分差只有几分，中间段成绩比较密集，作为突破学科来拉动成绩提高还是很合适的。更多分析请参考总报告和各门学科的单科报告。");

        ExamReport report = ExamReport.createSampleReport();
        mExamOutlineView.setReport(report, mType, false);
        // Registering this fragment lets either view's retry action reach onLoadRetryData with its
        // own ExamReportType.
        mExamOutlineView.setILoadRetryExamReportDataListener(this);
        mIntroductionView.setILoadRetryExamReportDataListener(this);
        mExamOutlineView.showExamReportLoading();
        mIntroductionView.showExamReportLoading();
        // Both queries use the same exam id and report through separate callbacks, so either may
        // finish first.
        ExamReportModel.getInstance().queryIntroduction(mExam.getExamId(), FreeAllSubjectExamReportFragment.this);
        ExamReportModel.getInstance().queryExamOutline(mExam.getExamId(), this);
    }

    @Override
    public void onQueryExamOutlineSuccess(ExamReport report) {
        mExamOutlineView.LoadDataSuccesss();
        mExamOutlineView.setReport(report, mType, false);
    }

    @Override
    public void onQueryExamOutlineFailed(int errorCode, String message) {
        // The sample report set in loadData stays in the view behind the failure state.
        mExamOutlineView.LoadDataFail();
    }

    @Override
    public void onLoadRetryData(ExamReportType type) {
        // Types other than ExamOutline and ExamIntroduction fall through without a request.
        switch (type) {
            case ExamOutline:
                ExamReportModel.getInstance().queryExamOutline(mExam.getExamId(), FreeAllSubjectExamReportFragment.this);
                break;
            case ExamIntroduction:
                ExamReportModel.getInstance().queryIntroduction(mExam.getExamId(), FreeAllSubjectExamReportFragment.this);
                break;
        }
    }

    @Override
    public void onQueryIntroductionSuccess(String reportUrl) {
        // The received string is shown directly as the introduction text.
        mIntroductionView.setIntroText(reportUrl);
        mIntroductionView.LoadDataSuccesss();
    }

    @Override
    public void onQueryIntroductionFailed(int errorCode, String message) {
        mIntroductionView.LoadDataFail();
    }

}
