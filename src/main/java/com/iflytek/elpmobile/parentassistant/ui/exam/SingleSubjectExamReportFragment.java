/*
 * Builds a single-subject exam report screen as a vertical stack of module views, each filled
 * first with sample content and then with server data. The arguments supply the exam, the subject
 * and the exam's subject list, and loadContentView creates every module, shows the sample data and
 * starts the real queries. The paper-list response maps the subject id to mPaperId, which then
 * keys most later queries, while exam topics use the subject's own paper id. Some query callbacks
 * update views directly and others pass results to mHandler as message codes. Each module's retry
 * request returns through onLoadRetryData.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.SubjectInfo;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamAnswerBlock;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamDifficulty;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReport;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportModel;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportType;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamRankHistory;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.KnowledgeAnalysis;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.KnowledgeDetail;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.LeleVideoDetailInfo;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.LoseScoreDifficultyData;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.LoseScoreQuestionTypeData;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.LoseScoreReasonData;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ScorePhaseInfo;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.TSubjectInfor;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.TopicAnalysis;
import com.iflytek.elpmobile.parentassistant.ui.home.view.ScorePhaseView;
import com.iflytek.elpmobile.parentassistant.utils.DensityUtil2;
import com.iflytek.elpmobile.parentassistant.utils.EventPlatformLogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 单科考试的成绩报告界面
 */
public class SingleSubjectExamReportFragment extends ExamReportBaseFragment implements
        ExamFeedbackView.FeedbackListener, RetryLoadListener, VideoTutorialRepository.VideoTutorialCallback,
        ExamReportModel.ExamDifficultyListener, ExamReportModel.ExamFeedbackListener, ExamReportModel.PaperListListener,
        ExamReportModel.ScorePhaseListener, ExamReportModel.SubjectRankHistoryListener,
        ExamReportModel.ExamTopicsListener, ExamReportModel.KnowledgePointStudyListener,
        ExamReportModel.LostScoreInfoListener, ExamReportModel.PaperExamOutlineListener,
        ExamReportModel.SubjectKnowledgeInfoListener, ExamReportModel.TopTenListener {
    /**
     * Receives the MSG_QUERY_* codes posted by several query callbacks, with the result object in
     * the message's obj for success codes; it is built around this fragment, and its queued
     * messages are cleared in onDestroy.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new ReportMessageHandler(this);

    /**
     * Log tag, used when the lost-score query fails.
     */
    private static final String TAG = "SingleSubjectExamReportFragment";

    /**
     * Root vertical column placed in the base fragment's mFrameLayout; every report module is a
     * child of it, and the sample knowledge updaters are posted to it.
     */
    LinearLayout mContainer;

    // 考试
    private TSubjectInfor mExam;

    // 学科
    private SubjectInfo mSubjectInfo;

    // 考试包含的学科列表
    private List<SubjectInfo> mSubjectInfoList;

    // 考情总览
    ExamOutlineView mExamOutlineView;

    // 考试梯度
    private ExamDifficultyView mExamDifficultyView;

    // 优势知识点
    KnowledgePointGoodView mKnowledgePointGoodView;

    // 学科反馈
    private ExamFeedbackView mExamFeedbackView;

    // 扣分难度
    private LoseScoreDifficultyView mLoseScoreDifficultyView;

    // 试卷解析
    private ExamParseView mExamParseView;

    // 成绩趋势
    ExamTrendView mExamTrendView;

    // 考试指导
    private ExamGuideView mExamGuideView;

    // 各分数段人数
    ScorePhaseView mScorePhaseView;

    // 暂未掌握的知识点比例
    KnowledgePointBadView mKnowledgePointBadView;

    // 暂未掌握的知识点详情
    KnowledgePointBadDetailView mKnowledgePointBadDetailView;

    // 学习指导视频
    private VideoTutorialView mVideoTutorialView;

    // TOP10
    private KnowledgeTopTenView mKnowledgeTopTenView;

    // 试卷列表中本学科的试卷id
    private String mPaperId;

    // 学科切换监听
    private SubjectChangeListener mSubjectChangeListener;

    /**
     * Message codes for mHandler come in pairs: an even SUCCESS code whose obj holds the result,
     * and the next odd FAILED code with no payload. The values 0 to 9 must stay distinct for the
     * handler to tell them apart.
     */
    private static final int MSG_QUERY_EXAMOUTLINE_SUCCESS = 0;

    private static final int MSG_QUERY_EXAMOUTLINE_FAILED = 1;

    private static final int MSG_QUERY_SUBJECTKNOWLEDGEINFO_SUCCESS = 2;

    private static final int MSG_QUERY_SUBJECTKNOWLEDGEINFO_FAILED = 3;

    private static final int MSG_QUERY_EXAMSUBJECTRANKHISTORY_SUCCESS = 4;

    private static final int MSG_QUERY_EXAMSUBJECTRANKHISTORY_FAILED = 5;

    private static final int MSG_QUERY_EXAMSCOREPHASE_SUCCESS = 6;

    private static final int MSG_QUERY_EXAMSCOREPHASE_FAILED = 7;

    private static final int MSG_QUERY_KONWLEDGEPOINTSTUDY_SUCCESS = 8;

    private static final int MSG_QUERY_KONWLEDGEPOINTSTUDY_FAILED = 9;

    @Override
    protected void loadDataBeforeView() {
        super.loadDataBeforeView();
        // mType is later passed to the outline view's setReport, so it must be set before
        // loadContentView runs.
        mType = REPORT_TYPE.single;
        // Layout dimensions are initialised from the activity before any module is built.
        ExamLayoutDimens.initDimens(mActivity);
        Bundle bundle = getArguments();
        // Without arguments these three fields stay null, and loadContentView then fails on its
        // first use of mSubjectInfo, mExam or mSubjectInfoList, so callers must supply all three
        // keys.
        if (bundle != null) {
            mSubjectInfo = (SubjectInfo) bundle.getSerializable("subject_infor");
            mSubjectInfoList = (List<SubjectInfo>) bundle.getSerializable("subject_info_list_key");
            mExam = (TSubjectInfor) bundle.getSerializable("exam");
        }
    }

    /**
     * Modules are added top to bottom, so the order of the addView calls is the order on screen.
     * Sample data and the real queries start only after every module exists, because both write
     * into these views.
     */
    @Override
    protected void loadContentView() {
        // 根布局
        mContainer = new LinearLayout(mActivity);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setBackgroundColor(Color.WHITE);
        // The height wraps its content, so the root grows with the modules stacked inside it.
        mFrameLayout.addView(mContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 顶部考情总览
        ScoreSummaryView scoreSummaryView = new ScoreSummaryView(mActivity);
        // The title is the subject name followed by the fixed report suffix, and the exam name is
        // passed as the second text.
        scoreSummaryView.setSummary(mSubjectInfo.getName() + "成绩报告", mExam.getExamName());
        scoreSummaryView.setBackgroundResource(R.drawable.exam_report_all_introduce_bg);
        mContainer.addView(scoreSummaryView, LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.px198));

        // 每个模块间间隔22dp
        LinearLayout.LayoutParams marginTopParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A single params object, with a 22dp top margin converted to pixels, is shared by every
        // module added with it, so editing it later would move all of those modules.
        marginTopParams.topMargin = DensityUtil2.dip2px(mActivity, 22);
        mExamOutlineView = new ExamOutlineView(mActivity);
        mContainer.addView(mExamOutlineView, marginTopParams);

        // 试卷解析
        mExamParseView = new ExamParseView(mActivity);
        mContainer.addView(mExamParseView, marginTopParams);

        // 成绩趋势
        mExamTrendView = new ExamTrendView(mActivity);
        // The trend module shows demo content until the rank-history response arrives.
        mExamTrendView.showDemoData();
        mContainer.addView(mExamTrendView, marginTopParams);

        // 考试梯度
        mExamDifficultyView = new ExamDifficultyView(mActivity);
        mContainer.addView(mExamDifficultyView, marginTopParams);

        // 各分数段人数
        mScorePhaseView = new ScorePhaseView(mActivity);
        mScorePhaseView.setTitle("各分数段人数");
        mContainer.addView(mScorePhaseView, marginTopParams);

        // 扣分难度比例
        mLoseScoreDifficultyView = new LoseScoreDifficultyView(mActivity);
        mContainer.addView(mLoseScoreDifficultyView, marginTopParams);

        LinearLayout.LayoutParams whereverParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A second shared params object with a larger 28dp gap, used for the strong-knowledge and
        // top-ten modules.
        whereverParams.topMargin = DensityUtil2.dip2px(mActivity, 28);
        mKnowledgePointGoodView = new KnowledgePointGoodView(mActivity);
        mContainer.addView(mKnowledgePointGoodView, whereverParams);

        mKnowledgePointBadDetailView = new KnowledgePointBadDetailView(mActivity);
        mKnowledgePointBadDetailView.setVisibility(View.VISIBLE);
        // This is added without params, so it gets LinearLayout's default size for a vertical
        // child and has no top gap.
        mContainer.addView(mKnowledgePointBadDetailView);

        mVideoTutorialView = new VideoTutorialView(mActivity);
        // The video module starts hidden and becomes visible only after a video query succeeds.
        mVideoTutorialView.setVisibility(View.GONE);
        mContainer.addView(mVideoTutorialView, marginTopParams);

        mKnowledgeTopTenView = new KnowledgeTopTenView(mActivity);
        mContainer.addView(mKnowledgeTopTenView, whereverParams);

        mKnowledgePointBadView = new KnowledgePointBadView(mActivity);
        mKnowledgePointBadView.setVisibility(View.VISIBLE);
        mContainer.addView(mKnowledgePointBadView, marginTopParams);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil2.dip2px(mActivity, 800));
        titleParams.topMargin = DensityUtil2.dip2px(mActivity, 22);

        // 学科指导
        if (mSubjectInfoList.size() > 1) {
            mExamGuideView = new ExamGuideView(mActivity);
            // mSubjectChangeListener is already set here if setOnSubjectChangeListener ran before
            // the view was built; otherwise that method forwards it later.
            mExamGuideView.setSubjectListener(mSubjectChangeListener);
            LinearLayout.LayoutParams guideParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil2.dip2px(mActivity, 150));
            mContainer.addView(mExamGuideView, guideParams);
        }

        // 学科反馈
        mExamFeedbackView = new ExamFeedbackView(mActivity);
        mContainer.addView(mExamFeedbackView);

        // Sample content goes in first, then loadData switches modules to their loading state and
        // starts the queries.
        loadExampleData();
        loadData();
    }

    /**
     * Fills the modules with locally built sample objects so each has content before any response
     * arrives; none of these steps depend on mPaperId. The lost-score sample reports back through
     * this fragment's lost-score callbacks.
     */
    private void loadExampleData() {
        // 考情总览
        ExamReport report = ExamReport.createSingleSampleReport();
        mExamOutlineView.setReport(report, mType, true);

        // 考试梯度
        ExamDifficulty examDifficulty = ExamDifficulty.createSameDifficulty();
        mExamDifficultyView.bindDifficulty(examDifficulty);

        // 优势知识点
        KnowledgeAnalysis knowledgeAnalysis = ExamReportModel.getInstance().createSampleKnowledgeAnalysis();
        if (knowledgeAnalysis != null) {
            KnowledgePointGoodUpdater goodPointUpdater = new KnowledgePointGoodUpdater(
                    SingleSubjectExamReportFragment.this, knowledgeAnalysis);
            // The updater is a Runnable posted to the container, so it runs later from the UI
            // thread's queue rather than inside this layout pass.
            mContainer.post(goodPointUpdater);
        }

        // 扣分难度
        ExamReportModel.getInstance().queryLostScoreInfoSample("高考", this);

        // 学科指导
        if (mExamGuideView != null) {
            mExamGuideView.setSubjects(mSubjectInfoList, mSubjectInfo.getName());
        }

        // 试卷解析
        mExamParseView.setData(TopicAnalysis.createSampleList(), mSubjectInfo.getPaperId(), true);

        ScorePhaseInfo phaseInfo = ExamReportModel.getInstance().createSamplePhaseInfo();
        // A null sample leaves the score-phase module untouched; the chart and its two summary
        // lines both come from the same object.
        if (phaseInfo != null) {
            mScorePhaseView.setScoreInfo(phaseInfo);
            mScorePhaseView.setSummary(phaseInfo.getTextFirst(), phaseInfo.getTextSecond());
        }

        // 暂未掌握的知识点,后面才加载
        KnowledgeDetail detail = ExamReportModel.getInstance().createSampleKnowledgeDetail();
        if (detail != null) {
            KnowledgePointBadUpdater badPointUpdater = new KnowledgePointBadUpdater(
                    SingleSubjectExamReportFragment.this, detail);
            // Posted the same way as the strong-point updater, so it runs after the tasks already
            // queued on the container.
            mContainer.post(badPointUpdater);

        }

    }

    /**
     * 加载数据函数
     */
    private void loadData() {
        // Every module except the video and guide modules enters its loading state, and this
        // fragment becomes each one's retry listener so a failed module can call onLoadRetryData.
        // Only two queries start here: the paper list, whose response triggers the queries that
        // need mPaperId, and the exam topics, which use the subject's own paper id and so need not
        // wait for it.
        if (mSubjectInfo != null) {
            // 显示等待样式
            mExamOutlineView.showExamReportLoading();
            mExamDifficultyView.showExamReportLoading();
            mKnowledgePointGoodView.showExamReportLoading();
            mKnowledgePointBadDetailView.showExamReportLoading();
            mKnowledgeTopTenView.showExamReportLoading();
            mKnowledgePointBadView.showExamReportLoading();
            mScorePhaseView.showExamReportLoading();
            mExamTrendView.showExamReportLoading();
            mExamParseView.setILoadRetryExamReportDataListener(this);
            mExamParseView.showExamReportLoading();
            mLoseScoreDifficultyView.showExamReportLoading();
            mExamFeedbackView.showExamReportLoading();

            // 设置监听器
            mExamOutlineView.setILoadRetryExamReportDataListener(this);
            mExamDifficultyView.setILoadRetryExamReportDataListener(this);
            mKnowledgeTopTenView.setILoadRetryExamReportDataListener(this);
            mKnowledgePointGoodView.setILoadRetryExamReportDataListener(this);
            mKnowledgePointBadDetailView.setILoadRetryExamReportDataListener(this);
            mKnowledgePointBadView.setILoadRetryExamReportDataListener(this);
            mScorePhaseView.setILoadRetryExamReportDataListener(this);
            mExamTrendView.setILoadRetryExamReportDataListener(this);
            mLoseScoreDifficultyView.setILoadRetryExamReportDataListener(this);
            mExamFeedbackView.setILoadRetryExamReportDataListener(this);
            // Feedback taps on this module come back through onFeedbackClick.
            mExamFeedbackView.setFeedbackListener(this);

            // 试卷列表
            ExamReportModel.getInstance().queryExamPaperList(mExam.getExamId(), this);

            // 试卷解析
            ExamReportModel.getInstance().queryExamTopics(mSubjectInfo.getPaperId(), this);
        }
    }

    /*
     * 各个请求消息回调
     */
    @Override
    public void onQueryPaperExamOutlineSuccess(ExamReport report) {
        // A null report counts as a failure and fails every paper-dependent module at once,
        // handled directly instead of through mHandler. A real report goes to mHandler with
        // MSG_QUERY_EXAMOUTLINE_SUCCESS.
        if (report == null) {
            handleQueryExamoutlineFailed();
        } else {
            Message msg = Message.obtain(mHandler, MSG_QUERY_EXAMOUTLINE_SUCCESS, report);
            msg.sendToTarget();
        }
    }

    @Override
    public void onQueryPaperExamOutlineFailed(int errCode, String msg) {
        // The error code and text are dropped; only the failure code reaches mHandler.
        Message msgF = Message.obtain(mHandler, MSG_QUERY_EXAMOUTLINE_FAILED);
        msgF.sendToTarget();
    }

    @Override
    public void onQuerySubjectKnowledgeInfoSuccess(KnowledgeAnalysis knowledgeAnalysis) {
        // A null analysis fails both knowledge modules, the strong points and the weak-point
        // detail, because the two share this one query.
        if (knowledgeAnalysis == null) {
            handleQuerySubjectKnowledgeInfoFailed();
        } else {
            Message msg = Message.obtain(mHandler, MSG_QUERY_SUBJECTKNOWLEDGEINFO_SUCCESS, knowledgeAnalysis);
            msg.sendToTarget();
        }
    }

    @Override
    public void onQuerySubjectKnowledgeInfoFailed(int errCode, String msg) {
        Message msgF = Message.obtain(mHandler, MSG_QUERY_SUBJECTKNOWLEDGEINFO_FAILED);
        msgF.sendToTarget();
    }

    @Override
    public void onQueryExamSubjectRankHistorySuccess(ExamRankHistory rankHistory) {
        // A null history both marks the trend module failed and hides it, whereas the failure
        // callback only posts MSG_QUERY_EXAMSUBJECTRANKHISTORY_FAILED.
        if (rankHistory == null) {
            handleQuerySubjectRankHistoryFailed();
            mExamTrendView.setVisibility(View.GONE);
        } else {
            Message msg = Message.obtain(mHandler, MSG_QUERY_EXAMSUBJECTRANKHISTORY_SUCCESS, rankHistory);
            msg.sendToTarget();
        }
    }

    @Override
    public void onQueryExamSubjectRankHistoryFailed(int errCode, String msg) {
        Message msgF = Message.obtain(mHandler, MSG_QUERY_EXAMSUBJECTRANKHISTORY_FAILED);
        msgF.sendToTarget();
    }

    /**
     * Fails the nine modules whose data depends on a paper id or the outline. It is used when the
     * paper list or the outline yields nothing usable; the top-ten, exam-topic, video and guide
     * modules are left as they are.
     */
    final void handleQueryExamoutlineFailed() {
        mExamOutlineView.LoadDataFail();
        mExamDifficultyView.LoadDataFail();
        mKnowledgePointGoodView.LoadDataFail();
        mKnowledgePointBadDetailView.LoadDataFail();
        mLoseScoreDifficultyView.LoadDataFail();
        mExamFeedbackView.LoadDataFail();
        mScorePhaseView.LoadDataFail();
        mExamTrendView.LoadDataFail();
        mKnowledgePointBadView.LoadDataFail();
    }

    final void handleQuerySubjectKnowledgeInfoFailed() {
        mKnowledgePointGoodView.LoadDataFail();
        mKnowledgePointBadDetailView.LoadDataFail();
    }

    final void handleQueryScorePhaseInfoFailed() {
        mScorePhaseView.LoadDataFail();
    }

    final void handleQueryKonwledgePointStudyFailed() {
        mKnowledgePointBadView.LoadDataFail();
    }

    final void handleQuerySubjectRankHistoryFailed() {
        mExamTrendView.LoadDataFail();
    }

    /**
     * The page start and resume here pair with the page end and pause in onPause under the same
     * page name, so analytics counts the page while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 友盟页面统计调用埋点
        MobclickAgent.onPageStart("SingleSubjectExamReportFragment");
        // 友盟页面统计调用埋点
        MobclickAgent.onResume(mActivity);

    }

    /**
     * This must use the same page name as onResume so analytics can match the pair.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 友盟页面统计调用埋点
        MobclickAgent.onPageEnd("SingleSubjectExamReportFragment");
        // 友盟页面统计调用埋点
        MobclickAgent.onPause(mActivity);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops query messages still queued on mHandler so they are not handled after the fragment
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Modules keyed by paper id retry their own query only when mPaperId is known. Otherwise they
     * request the paper list again, and its success reissues all of those queries together. For
     * example, retrying the trend module before any paper list has arrived calls
     * queryExamPaperList instead of the rank-history query.
     */
    @Override
    public void onLoadRetryData(ExamReportType type) {
        switch (type) {
            case ExamOutline:
                if (mPaperId == null) {
                    ExamReportModel.getInstance().queryExamPaperList(mExam.getExamId(), this);
                } else {
                    ExamReportModel.getInstance().queryPaperExamOutline(mPaperId, this);
                }
                break;
            case ScorePhase:
                if (mPaperId == null) {
                    ExamReportModel.getInstance().queryExamPaperList(mExam.getExamId(), this);
                } else {
                    ExamReportModel.getInstance().queryExamScorePhase(mPaperId, this);
                }
                break;
            case ExamScoreTrend:
                if (mPaperId == null) {
                    ExamReportModel.getInstance().queryExamPaperList(mExam.getExamId(), this);
                } else {
                    ExamReportModel.getInstance().queryExamSubjectRankHistory(mExam.getExamId(), mPaperId, this);
                }
                break;
            case LoseScoreDifficulty:
                if (mPaperId == null) {
                    ExamReportModel.getInstance().queryExamPaperList(mExam.getExamId(), this);
                } else {
                    ExamReportModel.getInstance().queryLostScoreInfo(mExam.getExamId(), mPaperId, mExam.getExamName(),
                            this);
                }
                break;
            case ExamDifficulty:
                if (mPaperId == null) {
                    ExamReportModel.getInstance().queryExamPaperList(mExam.getExamId(), this);
                } else {
                    ExamReportModel.getInstance().queryExamDifficulty(mExam.getExamId(), mPaperId, this);
                }
                break;
            case KnowledgePointGood:
            // Both knowledge modules share one query, so retrying either one refreshes both.
            case KnowledgePointBadDetail:
                if (mPaperId == null) {
                    ExamReportModel.getInstance().queryExamPaperList(mExam.getExamId(), this);
                } else {
                    ExamReportModel.getInstance().querySubjectKnowledgeInfo(mPaperId, this);
                }
                break;
            case KnowledgePointBad:
                if (mPaperId == null) {
                    ExamReportModel.getInstance().queryExamPaperList(mExam.getExamId(), this);
                } else {
                    ExamReportModel.getInstance().queryKonwledgePointStudy(mPaperId, this);
                }
                break;
            case TopTen:
                // Unlike the cases above, this does not fall back to the paper list when mPaperId
                // is null.
                ExamReportModel.getInstance().queryTopTen(mPaperId, this);
                break;
            case ExamParse:
                // Exam topics use the subject's own paper id, the same as the first topic query in
                // loadData.
                ExamReportModel.getInstance().queryExamTopics(mSubjectInfo.getPaperId(), this);
                break;
            case ExamFeedback:
                // Feedback is keyed by exam id only, so it needs no paper id.
                ExamReportModel.getInstance().queryExamFeedbackData(mExam.getExamId(), this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollToEnd() {
    }

    public void goToParse(long paperId) {
    }

    @Override
    public void goToShare() {

    }

    @Override
    public void setOnSubjectChangeListener(SubjectChangeListener listener) {
        // Stores the listener so that a guide built later in loadContentView receives it, and
        // forwards it now if the guide already exists.
        mSubjectChangeListener = listener;
        if (mExamGuideView != null) {
            mExamGuideView.setSubjectListener(mSubjectChangeListener);
        }
    }

    @Override
    public void onQueryLostScoreInfoSuccess(LoseScoreDifficultyData difficultyData,
            LoseScoreQuestionTypeData loseScoreQuestionTypeData, LoseScoreReasonData loseScoreReasonData) {
        // Both the sample query and the real lost-score query report here; only the difficulty
        // breakdown reaches the view.
        mLoseScoreDifficultyView.LoadDataSuccesss();
        mLoseScoreDifficultyView.bindData(difficultyData);
    }

    @Override
    public void onQueryLostScoreInfoFailed(int errCode, String errStr) {
        mLoseScoreDifficultyView.LoadDataFail();
        Log.e(TAG, "getLostScoreInfo failed | errCode=" + errCode + " error: " + errStr);
    }

    @Override
    public void onQueryExamPaperListSuccess(HashMap<String, String> map) {
        // A null map leaves every paper-dependent module without input, so all of them fail.
        if (map == null) {
            handleQueryExamoutlineFailed();
        } else {
            // The map is keyed by subject id with paper ids as values. A hit stores mPaperId and
            // starts eight queries, whose results arrive independently through this fragment's
            // callbacks. For example, an entry linking this subject's id to paper p1 sets mPaperId
            // to p1, and every query below uses p1.
            if (map.containsKey(mSubjectInfo.getId())) {
                mPaperId = map.get(mSubjectInfo.getId());

                // 考情总览
                ExamReportModel.getInstance().queryPaperExamOutline(mPaperId, this);
                // 考试梯度
                ExamReportModel.getInstance().queryExamDifficulty(mExam.getExamId(), mPaperId, this);
                // 优势知识点
                ExamReportModel.getInstance().querySubjectKnowledgeInfo(mPaperId, this);
                // 各分数段人数
                ExamReportModel.getInstance().queryExamScorePhase(mPaperId, this);
                // 成绩趋势
                ExamReportModel.getInstance().queryExamSubjectRankHistory(mExam.getExamId(), mPaperId, this);
                // 扣分难度
                ExamReportModel.getInstance().queryLostScoreInfo(mExam.getExamId(), mPaperId, mExam.getExamName(), this);
                // 主观反馈
                ExamReportModel.getInstance().queryExamFeedbackData(mExam.getExamId(), this);
                // 暂未掌握的知识点
                ExamReportModel.getInstance().queryKonwledgePointStudy(mPaperId, this);
            } else {
                // Without a paper for this subject, the nine paper-dependent modules fail. The
                // top-ten query after this if/else runs in both branches, using mPaperId as set by
                // this response or an earlier one.
                handleQueryExamoutlineFailed();
            }
            // Top10
            ExamReportModel.getInstance().queryTopTen(mPaperId, this);
        }
    }

    @Override
    public void onQueryExamPaperListFailed(int errCode, String msg) {
        // A failed paper list leaves every paper-keyed module without input, so all of them are
        // marked failed.
        handleQueryExamoutlineFailed();
    }

    @Override
    public void onQueryExamFeedbackDataSuccess(ExamFeedbackView.ExamFeedbackType type, String url) {
        // Marks the module loaded, then applies the returned selection and feedback link.
        mExamFeedbackView.LoadDataSuccesss();
        mExamFeedbackView.setSelectedFeedback(type);
        mExamFeedbackView.setFeedbackUrl(url);
    }

    @Override
    public void onQueryExamFeedbackDataFailed(int errCode, String msg) {
        mExamFeedbackView.LoadDataFail();
    }

    @Override
    public void onFeedbackClick(ExamFeedbackView.ExamFeedbackType type) {
        // The choice is submitted and shown as selected straight away; no callback is registered
        // for the submission, so the view does not wait on its outcome.
        ExamReportModel.getInstance().submitExamFeedback(mExam.getExamId(), mSubjectInfo.getId(),
                mSubjectInfo.getName(), type);
        mExamFeedbackView.setSelectedFeedback(type);
    }

    @Override
    public void onQueryExamScorePhaseSuccess(ScorePhaseInfo phaseInfo) {
        // Null score-phase info fails only this module, and it does so directly rather than
        // through mHandler.
        if (phaseInfo == null) {
            handleQueryScorePhaseInfoFailed();
        } else {
            Message msg = Message.obtain(mHandler, MSG_QUERY_EXAMSCOREPHASE_SUCCESS, phaseInfo);
            msg.sendToTarget();
        }
    }

    @Override
    public void onQueryExamScorePhaseFailed(int errCode, String msg) {
        Message msgF = Message.obtain(mHandler, MSG_QUERY_EXAMSCOREPHASE_FAILED);
        msgF.sendToTarget();
    }

    @Override
    public void onQueryExamDifficultySuccess(ExamDifficulty examDifficulty) {
        // Difficulty results are applied directly in the callback, unlike the outline and
        // score-phase results that go through mHandler.
        mExamDifficultyView.LoadDataSuccesss();
        mExamDifficultyView.bindDifficulty(examDifficulty);
    }

    @Override
    public void onQueryExamDifficultyFailed(int errCode, String msg) {
        mExamDifficultyView.LoadDataFail();
    }

    @Override
    public void onQueryKonwledgePointStudySuccess(KnowledgeDetail knowledgeDetail) {
        // A null detail fails only the weak-knowledge proportion module.
        if (knowledgeDetail == null) {
            handleQueryKonwledgePointStudyFailed();
        } else {
            Message msg = Message.obtain(mHandler, MSG_QUERY_KONWLEDGEPOINTSTUDY_SUCCESS, knowledgeDetail);
            msg.sendToTarget();
        }
    }

    @Override
    public void onQueryKonwledgePointStudyFailed(int errCode, String msg) {
        Message msgF = Message.obtain(mHandler, MSG_QUERY_KONWLEDGEPOINTSTUDY_FAILED);
        msgF.sendToTarget();
    }

    @Override
    public void onQueryExamTopicsSuccess(List<TopicAnalysis> topics) {
        // Null or empty topics hide the parse module entirely, while a query failure leaves it
        // visible in its failed state, where its retry listener can still be used.
        if (topics == null || topics.isEmpty()) {
            mExamParseView.LoadDataFail();
            mExamParseView.setVisibility(View.GONE);
        } else {
            mExamParseView.LoadDataSuccesss();
            mExamParseView.setData(topics, mSubjectInfo.getPaperId(), true);
        }
    }

    @Override
    public void onQueryExamTopicsFailed(int errCode, String msg) {
        mExamParseView.LoadDataFail();
    }

    /**
     * Sorts a copy of the knowledge points with KnowledgeScoreComparator and requests tutorial
     * videos for at most the first six; each reply arrives through
     * onQueryLeleVideosTutorialSuccess. The argument must be an ArrayList because the copy comes
     * from its clone, which also leaves the caller's list order unchanged. For example, nine
     * points produce six requests and four points produce four.
     */
    final void videoKonwlegdgeSort(List<KnowledgeAnalysis.KnowledgePoint> list) {
        KnowledgeScoreComparator comparator = new KnowledgeScoreComparator(this);
        List<KnowledgeAnalysis.KnowledgePoint> redList = (List<KnowledgeAnalysis.KnowledgePoint>) ((ArrayList<KnowledgeAnalysis.KnowledgePoint>) list)
                .clone();
        Collections.sort(redList, comparator);

        // 最多请求排序后前6个知识点的视频
        if (redList.size() >= 6) {
            for (int i = 0; i < 6; i++) {
                VideoTutorialRepository.getInstance().loadLeleVideosTutorial(redList.get(i).getKnowledgeId(),
                        redList.get(i).getKnowledgeName(), SingleSubjectExamReportFragment.this);
            }
        } else {
            for (int i = 0; i < redList.size(); i++) {
                VideoTutorialRepository.getInstance().loadLeleVideosTutorial(redList.get(i).getKnowledgeId(),
                        redList.get(i).getKnowledgeName(), SingleSubjectExamReportFragment.this);
            }
        }
    }

    @Override
    public void onQueryLeleVideosTutorialSuccess(List<LeleVideoDetailInfo> videoInfo, String name) {
        // Each successful batch is passed to showVideos. The module becomes visible, and the
        // view-rate event is logged, only while it is still GONE, so both happen once, on the
        // first success.
        if (videoInfo != null) {
            mVideoTutorialView.showVideos(videoInfo, mSubjectInfo, name);
            if (mVideoTutorialView.getVisibility() == View.GONE) {
                mVideoTutorialView.setVisibility(View.VISIBLE);
                // 视频报告查看率
                EventPlatformLogUtil.logVideoTutorialShown(getActivity(), mSubjectInfo.getName());
            }
        }
    }

    @Override
    public void onQueryLeleVideosTutorialFailed(int errCode, String msg) {

    }

    @Override
    public void onTopTenSuccess(List<ExamAnswerBlock> items) {
        // Null or empty items hide the top-ten module, and a failed query does the same, so the
        // module disappears whenever there is no data.
        if (items == null || items.isEmpty()) {
            mKnowledgeTopTenView.LoadDataFail();
            mKnowledgeTopTenView.setVisibility(View.GONE);
        } else {
            mKnowledgeTopTenView.LoadDataSuccesss();
            mKnowledgeTopTenView.setItems(items);
        }
    }

    @Override
    public void onTopTenFailed(int errCode, String msg) {
        mKnowledgeTopTenView.LoadDataFail();
        mKnowledgeTopTenView.setVisibility(View.GONE);
    }

}
