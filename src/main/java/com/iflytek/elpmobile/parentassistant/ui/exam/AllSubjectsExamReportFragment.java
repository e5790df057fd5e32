/*
 * Builds a vertically stacked report covering every subject of one exam, then fills each section
 * in two passes: hard-coded sample content first, then the results of asynchronous queries on the
 * shared ExamReportModel instance. The fragment itself is the listener for each query, so a
 * success callback marks its views as loaded and binds data, and a failure callback switches them
 * to a failed state. Views ask for a reload through onLoadRetryData, which re-issues only the
 * query that feeds that section. Arguments are read in loadDataBeforeView before loadContentView
 * builds the views, and the exam taken from them supplies the id used by the queries.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.SubjectInfo;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamRankHistory;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReport;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportModel;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportType;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamSection;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.LoseScoreDifficultyData;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.LoseScoreQuestionTypeData;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.LoseScoreReasonData;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ScoreItem;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.TSubjectInfor;
import com.iflytek.elpmobile.parentassistant.utils.DensityUtil2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AllSubjectsExamReportFragment extends ExamReportBaseFragment
		implements ExamFeedbackView.FeedbackListener, RetryLoadListener,
		ExamReportModel.ExamFeedbackListener,
		ExamReportModel.ExamOutlineListener,
		ExamReportModel.RankHistoryListener,
		ExamReportModel.SubjectSummaryListener,
		ExamReportModel.IntroductionListener,
		ExamReportModel.LostScoreInfoListener {

	/**
	 * Log tag, used for the lost-score failure message.
	 */
	private final static String TAG = "AllSubjectsExamReportFragment";

	private LinearLayout mContainer;
	private ScoreSummaryView mCoverView;
	private ExamTrendView mExamTrendView;
	private ExamHowToDoView mExamHowtodoView;
	private ExamIntroductionView mIntroductionView;
	private ExamOutlineView mExamOutlineView;
	ExamScoreView mScoreView;
	ClassSubjectsScoreView mClassSubjectsScoreView;
	SubjectsPositionPercentView mSubjectsPositionPercentView;
	private ExamRadarView mExamRadarView;
	private ExamGuideView mExamGuideView;
	/**
	 * Its entrance tab is revealed only when the outline report has nearby scores.
	 */
	private ExamDataTypeSwitcher dataTypeSwitcher;
	private ExamFeedbackView mExamFeedbackView;

	private LoseScoreDifficultyView mLoseScoreDifficultyView;

	/**
	 * May arrive before or after the views exist; setOnSubjectChangeListener covers both orders.
	 */
	private SubjectChangeListener mSubjectChangeListener;

	/**
	 * Null when the arguments lack the list, in which case the guide view is given no subjects.
	 */
	private List<SubjectInfo> mSubjectInfoList;

	/**
	 * Supplies the exam id and name for the queries and the cover title; loadData reads it
	 * directly, so the fragment must be created with the "exam" argument.
	 */
	private TSubjectInfor mExam;

	@Override
	protected void loadDataBeforeView() {
		super.loadDataBeforeView();
		mType = REPORT_TYPE.all;
		ExamLayoutDimens.initDimens(mActivity);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// A missing key yields null rather than an exception.
			mSubjectInfoList = (List<SubjectInfo>) bundle
					.getSerializable("subject_info_list_key");
			mExam = (TSubjectInfor) bundle.getSerializable("exam");
		}
	}

	@Override
	protected void loadContentView() {
		// Sections are added top to bottom in display order; loadData runs last because it touches
		// every view created here.
		mContainer = new LinearLayout(mActivity);
		mContainer.setOrientation(LinearLayout.VERTICAL);

		mFrameLayout.addView(mContainer, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		mCoverView = new ScoreSummaryView(mActivity);
		mCoverView
				.setBackgroundResource(R.drawable.exam_report_cover_bg);
		mContainer.addView(mCoverView, LinearLayout.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(
						R.dimen.px198));

		mIntroductionView = new ExamIntroductionView(mActivity);
		mIntroductionView
				.setBackgroundResource(R.drawable.exam_report_all_introduce_bg);
		mContainer.addView(mIntroductionView);

		// One params object is shared by most sections, so changing its margin moves all of them
		// at once.
		LinearLayout.LayoutParams wrapContent = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 20 dp converted to pixels for the device density.
		wrapContent.topMargin = DensityUtil2.dip2px(mActivity, 20);

		mExamOutlineView = new ExamOutlineView(mActivity);
		mContainer.addView(mExamOutlineView, wrapContent);

		dataTypeSwitcher = new ExamDataTypeSwitcher(mActivity);
		// mTopSwitchListener is set by a field initializer when the fragment is constructed, so it
		// is already non-null here.
		dataTypeSwitcher.setListener(mTopSwitchListener);
		mContainer.addView(dataTypeSwitcher, wrapContent);

		LinearLayout.LayoutParams scoreWrapContent = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		scoreWrapContent.topMargin = DensityUtil2.dip2px(mActivity, 16);

		mScoreView = new ExamScoreView(mActivity);
		mContainer.addView(mScoreView, scoreWrapContent);

		mSubjectsPositionPercentView = new SubjectsPositionPercentView(
				mActivity);
		mContainer.addView(mSubjectsPositionPercentView, wrapContent);

		mClassSubjectsScoreView = new ClassSubjectsScoreView(mActivity);
		mContainer.addView(mClassSubjectsScoreView, wrapContent);

		mExamTrendView = new ExamTrendView(mActivity);
		//改变走势图数据开关
		mExamTrendView.showDemoData();
		mContainer.addView(mExamTrendView, wrapContent);

		mExamRadarView = new ExamRadarView(mActivity);
		mContainer.addView(mExamRadarView, wrapContent);
		mLoseScoreDifficultyView = new LoseScoreDifficultyView(mActivity);
		mContainer.addView(mLoseScoreDifficultyView, wrapContent);

		mExamHowtodoView = new ExamHowToDoView(mActivity);
		// Receives the listener as it stands now; if it is set later, setOnSubjectChangeListener
		// forwards it.
		mExamHowtodoView.setSubjects(mSubjectInfoList);
		mExamHowtodoView.setSubjectListener(mSubjectChangeListener);
		mContainer.addView(mExamHowtodoView, wrapContent);
		// Fixed height instead of wrap content, unlike the sections above.
		LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ExamLayoutDimens.getDp180());
		mExamGuideView = new ExamGuideView(mActivity);
		mExamGuideView.setSubjectListener(mSubjectChangeListener);
		mExamGuideView
				.setBackgroundResource(R.drawable.exam_report_guide_bg);
		mContainer.addView(mExamGuideView, bottomLayoutParams);

		mExamFeedbackView = new ExamFeedbackView(mActivity);
		mContainer.addView(mExamFeedbackView);

		loadData();

	}

	@Override
	public void goToShare() {

	}

	/**
	 * Created with this fragment as its argument during construction, before any view exists.
	 */
	private ExamDataTypeSwitcher.SwitchListener mTopSwitchListener = new AllSubjectsDataTypeListener(
			this);

	// Sample content shown until the subject summary query returns
	private ExamSection initExamHowToDoData() {
		List<ScoreItem> scoreData = new ArrayList<ScoreItem>();

		ScoreItem scoreItem = new ScoreItem();
		scoreItem.setScore(104);
		scoreItem.setCode("，这次考试不错,孩子在知识的记忆背诵方面功夫不够，建议在这方面多努力。");
		scoreItem.setName("英语");
		scoreData.add(scoreItem);

		scoreItem = new ScoreItem();
		scoreItem.setScore(67);
		scoreItem.setName("物理");
		scoreItem.setCode("，这科成绩不行,孩子在知识的记忆背诵方面功夫不够，建议在这方面多努力。");
		scoreData.add(scoreItem);

		ExamSection examSection = new ExamSection();
		examSection.setItems(scoreData);
		examSection
				.setTitle("在中等题上丢分最多。中等题主要考查知识的全面性，理科方面主要是易混概念、巧妙解法等，文科方面主要是材料简单分析和论述等，理科多做经典类型题，提高熟练度，文科多了解下答题套路。是比较有帮助的。");
		return examSection;

	}

	private void loadData() {
		// Placeholder text that onQueryIntroductionSuccess replaces; if that query fails, this
		// text is not replaced.
		String introTxt = "你本次考试击败了班级85%的小伙伴，表现不俗！不过先别骄傲，还得看看年级排名情况如何。物理学科明显薄弱，要注意查看学科报告中给出的原因分析与学习建议。比如物理学科上，你和前面一名的分差只有几分，中间段成绩比较密集，作为突破学科来拉动成绩提高还是很合适的。更多分析请参考总报告和各门学科的单科报告。";
		mIntroductionView.setIntroText(introTxt);

		// Fill the views with sample data before the real queries return
		ExamReport report = ExamReport.createSampleReport();
		// The sample report fills the same five views as onQueryExamOutlineSuccess, but here the
		// radar is given data without the four-subject check.
		mExamOutlineView.setReport(report, mType, true);
		mScoreView.setExamScores(report.getSubjects());
		mExamRadarView.setData(report);
		mSubjectsPositionPercentView.setScoreData(report);
		mClassSubjectsScoreView.setReport(report);

		ExamSection examHowToDoData = initExamHowToDoData();
		mExamHowtodoView.setModel(examHowToDoData);

		// The lost-score view is first filled through the sample query. A retry for it goes
		// through queryLostScoreInfoDetail with the exam id and name instead.
		ExamReportModel.getInstance().queryLostScoreInfoSample(
				"高考", this);

		// Skipped when the subject list argument was absent.
		if (mSubjectInfoList != null) {
			mExamGuideView.setSubjects(mSubjectInfoList, "全科");
		}

		mCoverView.setSummary("全学科成绩报告", mExam.getExamName());

		// Each view below gets this fragment as its retry listener; the cover, switcher and guide
		// views get none.
		mIntroductionView
				.setILoadRetryExamReportDataListener(this);
		mExamOutlineView
				.setILoadRetryExamReportDataListener(this);
		mScoreView
				.setILoadRetryExamReportDataListener(this);
		mExamRadarView
				.setILoadRetryExamReportDataListener(this);
		mClassSubjectsScoreView
				.setILoadRetryExamReportDataListener(this);
		mSubjectsPositionPercentView
				.setILoadRetryExamReportDataListener(this);
		mExamTrendView
				.setILoadRetryExamReportDataListener(this);
		mLoseScoreDifficultyView
				.setILoadRetryExamReportDataListener(this);
		mExamHowtodoView
				.setILoadRetryExamReportDataListener(this);
		mExamFeedbackView
				.setILoadRetryExamReportDataListener(this);
		mExamFeedbackView.setFeedbackListener(this);

		// The loading state is set before the queries are issued, so a callback that arrives
		// afterwards replaces it instead of being covered by it.
		mIntroductionView.showExamReportLoading();
		mExamOutlineView.showExamReportLoading();
		mScoreView.showExamReportLoading();
		mExamRadarView.showExamReportLoading();
		mClassSubjectsScoreView.showExamReportLoading();
		mSubjectsPositionPercentView.showExamReportLoading();
		mExamTrendView.showExamReportLoading();
		mLoseScoreDifficultyView.showExamReportLoading();
		mExamHowtodoView.showExamReportLoading();
		mExamFeedbackView.showExamReportLoading();

		// Each query below feeds its own group of views, so their callbacks can arrive in any
		// order.
		ExamReportModel.getInstance().queryIntroduction(
				mExam.getExamId(), this);

		ExamReportModel.getInstance().queryExamOutline(
				mExam.getExamId(), this);

		ExamReportModel.getInstance().queryExamRankHistory(
				mExam.getExamId(), this);

		ExamReportModel.getInstance().queryLostScoreInfoDetail(
				mExam.getExamId(), mExam.getExamName(), this);

		// Same arguments as the ExamHowToDo retry, so a retry repeats this exact request.
		ExamReportModel.getInstance().queryExamSubjectSummary(
				mExam.getExamId(), null, null, null, true, true,
				this);
		
		ExamReportModel.getInstance().queryExamFeedbackData(
				mExam.getExamId(), this);

	}

	@Override
	public void onQueryIntroductionSuccess(String content) {
		// Replaces the placeholder set in loadData.
		mIntroductionView.setIntroText(content);
		mIntroductionView.LoadDataSuccesss();
	}

	@Override
	public void onQueryIntroductionFailed(int errorCode, String message) {
		mIntroductionView.LoadDataFail();
	}

	@Override
	public void onQueryExamRankHistorySuccess(ExamRankHistory examRankHistory) {
		Log.e("lihua", "rankHistory: " + examRankHistory);
		mExamTrendView.LoadDataSuccesss();
		mExamTrendView.bindTrendData(examRankHistory);
	}

	@Override
	public void onQueryExamRankHistoryFailed(int errorCode, String message) {
		mExamTrendView.LoadDataFail();
	}

	@Override
	public void onQueryExamOutlineSuccess(ExamReport report) {
		// One outline report feeds five views, so success and failure switch all five together.
		mExamOutlineView.LoadDataSuccesss();
		mScoreView.LoadDataSuccesss();
		mExamRadarView.LoadDataSuccesss();
		mClassSubjectsScoreView.LoadDataSuccesss();
		mSubjectsPositionPercentView.LoadDataSuccesss();

		mExamOutlineView.setReport(report, mType, true);
		mScoreView.setExamScores(report.getSubjects());

		// The radar chart needs at least four subjects
		if (report.getSubjects().size() >= 4) {
			mExamRadarView.setVisibility(View.VISIBLE);
			mExamRadarView.setData(report);
		} else {
			mExamRadarView.setVisibility(View.GONE);
		}

		mClassSubjectsScoreView.setReport(report);
		mSubjectsPositionPercentView.setScoreData(report);

		// The tab is only ever shown here, never hidden, so a later report without nearby scores
		// leaves it visible.
		if (report.hasNearbyScores()) {
			dataTypeSwitcher.showEntranceTab();
		}
	}

	@Override
	public void onQueryExamOutlineFailed(int errorCode, String message) {
		mExamOutlineView.LoadDataFail();
		mScoreView.LoadDataFail();
		mExamRadarView.LoadDataFail();
		mClassSubjectsScoreView.LoadDataFail();
		mSubjectsPositionPercentView.LoadDataFail();
	}

	@Override
	public void onQueryLostScoreInfoSuccess(
			LoseScoreDifficultyData difficultyData,
			LoseScoreQuestionTypeData questionTypeData,
			LoseScoreReasonData reasonData) {
		mLoseScoreDifficultyView.LoadDataSuccesss();
		mLoseScoreDifficultyView.bindData(difficultyData);
	}

	@Override
	public void onQueryLostScoreInfoFailed(int errorCode, String message) {
		mLoseScoreDifficultyView.LoadDataFail();
		Log.e(TAG, "getLostScoreInfo failed | errCode=" + errorCode + " error: "
				+ message);
	}

	@Override
	public void onLoadRetryData(ExamReportType dataType) {
		switch (dataType) {
		case ExamIntroduction:
			ExamReportModel.getInstance().queryIntroduction(
					mExam.getExamId(), this);
			break;
		case ExamOutline:
		case ExamRadar:
		case ExamScore:
		case ClassSubjectsScore:
		case SubjectsPositionPercent:
			ExamReportModel.getInstance().queryExamOutline(
					mExam.getExamId(), this);
			break;
		case ExamScoreTrend:
			ExamReportModel.getInstance().queryExamRankHistory(
					mExam.getExamId(), this);
			break;
		case LoseScoreDifficulty:
			ExamReportModel.getInstance().queryLostScoreInfoDetail(
					mExam.getExamId(), mExam.getExamName(), this);
			break;
		case ExamHowToDo:
			ExamReportModel.getInstance().queryExamSubjectSummary(
					mExam.getExamId(), null, null, null, true, true,
					this);
			break;
		case ExamFeedback:
			ExamReportModel.getInstance().queryExamFeedbackData(
					mExam.getExamId(), this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onQueryExamSubjectSummarySuccess(ExamSection examSection) {
		// The server summary replaces the sample section set in loadData.
		mExamHowtodoView.LoadDataSuccesss();
		mExamHowtodoView.setModel(examSection);
	}

	@Override
	public void onQueryExamSubjectSummaryFailed(int errorCode, String message) {
		mExamHowtodoView.LoadDataFail();
	}

	@Override
	public void onScrollToEnd() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause for the visit to be
		// paired.
		MobclickAgent.onPageStart("AllSubjectsExamReportFragment");
		MobclickAgent.onResume(mActivity);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AllSubjectsExamReportFragment");
		MobclickAgent.onPause(mActivity);
	}

	@Override
	public void setOnSubjectChangeListener(SubjectChangeListener subjectListener) {
		mSubjectChangeListener = subjectListener;
		if (mExamHowtodoView != null) {
			mExamHowtodoView.setSubjectListener(mSubjectChangeListener);
		}
		if (mExamGuideView != null) {
			mExamGuideView.setSubjectListener(mSubjectChangeListener);
		}
	}

	@Override
	public void onQueryExamFeedbackDataSuccess(
			ExamFeedbackView.ExamFeedbackType feedbackType, String feedbackUrl) {
		mExamFeedbackView.LoadDataSuccesss();
		// The choice returned by the server is preselected before the link is set.
		mExamFeedbackView.setSelectedFeedback(feedbackType);
		mExamFeedbackView.setFeedbackUrl(feedbackUrl);
	}

	@Override
	public void onQueryExamFeedbackDataFailed(int errorCode, String message) {
		mExamFeedbackView.LoadDataFail();
	}

	@Override
	public void onFeedbackClick(ExamFeedbackView.ExamFeedbackType feedbackType) {
		// Sends the exam id with fixed values and the chosen type; the selection is shown right
		// after the call, without waiting for a result callback.
		ExamReportModel.getInstance().submitExamFeedback(
				mExam.getExamId(),
				"00", 
				"All",
				feedbackType);
		mExamFeedbackView.setSelectedFeedback(feedbackType);
	}

}
