/*
 * Builds the free single-subject exam report page: loadDataBeforeView reads the subject, the
 * subject list and the exam from the fragment arguments, then loadContentView stacks a score
 * summary, an outline view, a title, pay-to-unlock mask views and a topic-analysis view into one
 * vertical container. The outline and topic views first show sample data in a loading state and
 * are then filled by asynchronous callbacks from the ExamReportModel singleton. The outline needs
 * two requests in order: the paper list maps subject ids to paper ids, and the paper id found
 * there is used to query the outline. Retries pick up at whichever of these steps is still
 * missing.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.model.SubjectInfo;
import com.iflytek.elpmobile.parentassistant.ui.exam.FreeReportMaskView.MaskType;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReport;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportModel;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportType;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.TSubjectInfor;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.TopicAnalysis;
import com.iflytek.elpmobile.parentassistant.utils.DensityUtil2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Free single-subject report fragment; it is its own retry listener and receives every
 * ExamReportModel callback for the paper list, the topics and the outline.
 */
public class FreeSingleSubjectsExamReportFragment extends
		ExamReportBaseFragment implements RetryLoadListener,
		ExamReportModel.PaperListListener, ExamReportModel.ExamTopicsListener, ExamReportModel.PaperExamOutlineListener {
	private List<SubjectInfo> mSubjectInfoList ;
	private SubjectInfo mSubjectInfo;
	/**
	 * Exam whose name goes on the summary header and whose id drives the paper-list query.
	 */
	private TSubjectInfor mExam;
	private LinearLayout mContainer;
	private ExamOutlineView mExamOutlineView;
	private ExamParseView mExamParseView;
	/**
	 * Paper id looked up in the paper-list response; it stays null until the current subject's id
	 * is found there, and onLoadRetryData uses that null to decide which request to repeat.
	 */
	private String mPaperId;
	private ExamGuideView mExamGuideView ;
	//设置切换科目监听
	private SubjectChangeListener mSubjectChangeListener;
	/**充值VIP按钮*/
	private View.OnClickListener mOnToPayButtonClickListener = new FreeSingleSubjectsVipClickListener(this);

	//按顺序的遮罩层
	private static final List<MaskType> sMaskTypes = Arrays.asList(MaskType.SINGLE_IMPROVED, MaskType.SINGLE_EXAM_DIFFICULTY, MaskType.SINGLE_LOSE_DIFFICULTY, MaskType.SINGLE_KNOWLEDGE, MaskType.SINGLE_HOW_TO_DO);

	@Override
	protected void loadDataBeforeView() {
		super.loadDataBeforeView() ;
		// mType is passed to every setReport call on the outline view, so it must be set before
		// loadContentView runs.
		mType = REPORT_TYPE.single ;
		// Dimensions are initialised here, before loadContentView creates any exam views.
		ExamLayoutDimens.initDimens(mActivity);
		Bundle bundle = getArguments() ;
			// loadContentView reads all three values without null checks, so the arguments must
			// carry every key.
			if(bundle!=null){
				mSubjectInfo = (SubjectInfo) bundle.getSerializable("subject_infor");
				// The size of this list later decides whether the subject switcher is shown.
				mSubjectInfoList = (List<SubjectInfo>) bundle.getSerializable("subject_info_list_key") ;
				mExam = (TSubjectInfor) bundle.getSerializable("exam") ;
			}
	}

	@Override
	protected void loadContentView() {
		mContainer = new LinearLayout(mActivity) ;
		mContainer.setOrientation(LinearLayout.VERTICAL);
		// The container only wraps its content in height, so the page grows with the views added
		// below.
		mFrameLayout.addView(mContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) ;
		ScoreSummaryView mScoreSummeryView = new ScoreSummaryView(mActivity) ;//成绩
		mScoreSummeryView.setSummary(mSubjectInfo.getName() + "成绩报告", mExam.getExamName());
		mScoreSummeryView.setBackgroundResource(R.drawable.exam_report_all_introduce_bg);
		mContainer.addView(mScoreSummeryView, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px198)) ;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT) ;
		// This single LayoutParams instance, with a 20dp top margin, is shared by the outline,
		// mask and topic-analysis views.
		layoutParams.topMargin = DensityUtil2.dip2px(mActivity, 20) ;
		mExamOutlineView = new ExamOutlineView(mActivity) ;
		mExamOutlineView.hideDivider();
		mContainer.addView(mExamOutlineView, layoutParams) ;
		//成绩反映的问题
		ExamFreeReportTitleView title = new ExamFreeReportTitleView(mActivity) ;
		// The child's name comes from the global user info, as it does for every mask below.
		title.setText(GlobalVariables.getUserInfo().getCurrChildName() + "同学的成绩问题深入分析");
		mContainer.addView(title,ExamFreeReportTitleView.createTitleParams(mActivity)) ;

		FreeReportMaskView mask = new FreeReportMaskView(mActivity);
		// The score-phase mask is added apart from the list so that it sits above the topic
		// analysis; the masks after it come later.
		mask.bind(MaskType.SINGLE_SCORE_PHASE, GlobalVariables.getUserInfo().getCurrChildName(), mSubjectInfo.getName(), mOnToPayButtonClickListener );
		mContainer.addView(mask, layoutParams);

		//试题分析
		mExamParseView = new ExamParseView(mActivity);
		mContainer.addView(mExamParseView, layoutParams);

		// Masks are added in the order of sMaskTypes, which fixes their order on screen; each one
		// routes its pay button to the same VIP click listener.
		for (MaskType maskType : sMaskTypes) {
			final FreeReportMaskView v = new FreeReportMaskView(mActivity);
			v.bind(maskType, GlobalVariables.getUserInfo().getCurrChildName(), mSubjectInfo.getName(), mOnToPayButtonClickListener );
			mContainer.addView(v, layoutParams);
		}


		//体验科目选择view
		if(mSubjectInfoList.size()>1){
			// The switcher is only shown when there is more than one subject to switch to; the
			// listener may still be null here, and setOnSubjectChangeListener forwards it later.
			mExamGuideView = new ExamGuideView(mActivity);
			mExamGuideView.setSubjectListener(mSubjectChangeListener);
			mExamGuideView.setSubjects(mSubjectInfoList,mSubjectInfo.getName());
			mContainer.addView(mExamGuideView);

			//加个占位的白色的高的view
			View blank = new View(mActivity);
			// A white spacer px100 tall is placed after the switcher.
			blank.setBackgroundColor(Color.WHITE);
			mContainer.addView(blank, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					(int)getResources().getDimension(R.dimen.px100)));
		}

		// loadData runs last because it uses mExamOutlineView and mExamParseView, which only exist
		// after the code above.
		loadData();
	}

	//自定义的分享中不允许分享
	@Override public void goToShare() {}

	/**
	 * Stores the listener and, if the switcher already exists, passes it on; if this is called
	 * before loadContentView, the stored value is used when the switcher is built.
	 */
	@Override public void setOnSubjectChangeListener(SubjectChangeListener listener) {
		mSubjectChangeListener = listener;
		if(mExamGuideView != null) {
			mExamGuideView.setSubjectListener(listener);
		}
	}

	private void loadData() {
		// Sample report and sample topic list act as placeholders under the loading state until
		// the real data arrives.
		ExamReport examReport = ExamReport.createSingleSampleReport();//成绩
		mExamOutlineView.setReport(examReport, mType, false);
		mExamOutlineView.setILoadRetryExamReportDataListener(this);
		mExamOutlineView.showExamReportLoading();

		mExamParseView.setData(TopicAnalysis.createSampleList(),mSubjectInfo.getPaperId(),false);
		mExamParseView.setILoadRetryExamReportDataListener(this);
		mExamParseView.showExamReportLoading();

		// The paper-list query and the topics query are sent one after the other without waiting,
		// and their callbacks update separate views.
		ExamReportModel.getInstance().queryExamPaperList(mExam.getExamId(), this);
		ExamReportModel.getInstance().queryExamTopics(mSubjectInfo.getPaperId(), this);
	}

	/**
	 * The map is keyed by subject id with paper ids as values; a null map or a missing id ends the
	 * outline load as failed without querying the outline.
	 */
	@Override public void onQueryExamPaperListSuccess(HashMap<String, String> map) {
		if(map==null){
			mExamOutlineView.LoadDataFail();
		}else{
			if(map.containsKey(mSubjectInfo.getId())){
				mPaperId=map.get(mSubjectInfo.getId());
				ExamReportModel.getInstance().queryPaperExamOutline(mPaperId,this);
			}else{
				mExamOutlineView.LoadDataFail();
			}
		}
	}

	@Override public void onQueryExamPaperListFailed(int error, String msg) {
		mExamOutlineView.LoadDataFail();
	}

	/**
	 * A null report is handled as a failure, so the outline keeps its retry state instead of
	 * showing the sample data.
	 */
	@Override public void onQueryPaperExamOutlineSuccess(ExamReport examReport) {
		if(examReport==null){
			mExamOutlineView.LoadDataFail();
		}else{
			mExamOutlineView.setReport(examReport, mType, false);
			mExamOutlineView.LoadDataSuccesss();
		}
	}

	@Override public void onQueryPaperExamOutlineFailed(int error, String msg) {
		mExamOutlineView.LoadDataFail();
	}

	/**
	 * A null or empty topic list is not retryable: the view is marked failed and then hidden
	 * completely.
	 */
	@Override public void onQueryExamTopicsSuccess(List<TopicAnalysis> topicAnalyses) {
		if(topicAnalyses!=null&&!topicAnalyses.isEmpty()){
			mExamParseView.LoadDataSuccesss();
			mExamParseView.setData(topicAnalyses,mSubjectInfo.getPaperId(),false);
		}else{
			mExamParseView.LoadDataFail();
			mExamParseView.setVisibility(View.GONE);
		}
	}

	/**
	 * On a request failure the view stays visible, so it can still ask for a retry.
	 */
	@Override public void onQueryExamTopicsFailed(int error, String msg) {
		mExamParseView.LoadDataFail();
	}

	/**
	 * For ExamOutline, a null mPaperId means the paper list never resolved, so both steps run
	 * again; otherwise only the outline is queried again. ExamParse repeats the topics query, and
	 * any other type is ignored.
	 */
	@Override public void onLoadRetryData(ExamReportType type) {
		switch (type){
			case ExamOutline:
				if(mPaperId==null){
					ExamReportModel.getInstance().queryExamPaperList(mExam.getExamId(), this);
				}else{
					ExamReportModel.getInstance().queryPaperExamOutline(mPaperId, this);
				}
				break;
			case ExamParse:
				ExamReportModel.getInstance().queryExamTopics(mSubjectInfo.getPaperId(), this);
		}
	}
}
