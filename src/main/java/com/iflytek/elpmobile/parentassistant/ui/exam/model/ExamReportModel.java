/*
 * Supplies exam-report data to the parent-facing screens through one shared instance and a set of
 * listener interfaces, each with a success/failure pair. Most query methods first build a cache
 * key from the current child id and the request arguments, then look it up in CacheManager. On a
 * hit, the cached value goes to the listener at once, on the caller's thread. On a miss, a request
 * goes out through the NetworkManager from ManagerRegistry, with a callback object that receives
 * this model, the listener, the key and the original arguments. A few calls skip the cache
 * entirely, and some methods only build fixed sample data from JSON literals.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.exam.ExamFeedbackView;
import com.iflytek.elpmobile.parentassistant.ui.home.model.SignContent;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;
import com.iflytek.elpmobile.parentassistant.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试报告获取数据类
 */
public class ExamReportModel {

	/**
	 * Used only by the debug log in queryExamPaperList.
	 */
	private static final String TAG = "ExamReportData";

	/**
	 * Receives the outcome of loadExamData; on failure the callback reports a result code and a
	 * reason text instead of a list.
	 */
	public interface ExamDataListener {
		public void onQueryExamDataSuccess(List<TSubjectInfor> subjects);

		public void onQueryExamDataFailed(int resCode, String failReason);
	}

	public interface SubjectInfoListener {
		public void onSuccess(List<TSubjectInfor> suInfors);

		public void onFailure(int resCode, String failReason);
	}

	/**
	 * 对应考试知识点掌握情况接口的监听器
	 */
	public interface MissionListListener {
		public void onSuccess(SubjectMission subjectMission);

		public void onFailure(int resCode, String failReason);
	}

	public interface ExamAnalysisListener {
		public void onSuccess(TopicRatioData topicAnalysisData);

		public void onFailure(int resCode, String failReason);
	}

	public interface ExamTopicsListener {
		public void onQueryExamTopicsSuccess(List<TopicAnalysis> topics);

		public void onQueryExamTopicsFailed(int resCode, String failReason);
	}

	/**
	 * Paired with submitExamTopic, which hands this listener and the submitted topic to the same
	 * callback object.
	 */
	public interface ExamTopicSubmitListener {
		public void onSuccess(TopicAnalysis topic);

		public void onFailure(int resCode, String failReason);
	}

	/**
	 * Receives the outcome of queryExamFeedbackData: the kind of feedback plus its text, or a code
	 * and reason on failure.
	 */
	public interface ExamFeedbackListener {
		public void onQueryExamFeedbackDataSuccess(
				ExamFeedbackView.ExamFeedbackType feedbackType,
				String feedbackContent);

		public void onQueryExamFeedbackDataFailed(int resCode, String failReason);
	}

	/**
	 * Receives the outcome of queryExamOutline, from the cache or from the network.
	 */
	public interface ExamOutlineListener {
		public void onQueryExamOutlineSuccess(ExamReport exam);
		public void onQueryExamOutlineFailed(int code, String message);
	}

	/**
	 * Receives the outcome of queryPaperExamOutline, which keeps its own cache entries apart from
	 * queryExamOutline.
	 */
	public interface PaperExamOutlineListener {
		public void onQueryPaperExamOutlineSuccess(ExamReport exam);
		public void onQueryPaperExamOutlineFailed(int code, String message);
	}

	/**
	 * The success map is what queryExamPaperList reads back from the cache under its key, so any
	 * cached entry for that key must be a HashMap of strings.
	 */
	public interface PaperListListener {
		public void onQueryExamPaperListSuccess(HashMap<String, String> subjectPaperList);
		public void onQueryExamPaperListFailed(int code, String message);
	}

	public interface RankHistoryListener {
		public void onQueryExamRankHistorySuccess(ExamRankHistory rankHistory);
		public void onQueryExamRankHistoryFailed(int code, String message);
	}

	public interface SubjectRankHistoryListener {
		public void onQueryExamSubjectRankHistorySuccess(ExamRankHistory rankHistory);
		public void onQueryExamSubjectRankHistoryFailed(int code, String message);
	}

	public interface SubjectSummaryListener {
		public void onQueryExamSubjectSummarySuccess(ExamSection examSection);
		public void onQueryExamSubjectSummaryFailed(int code, String message);
	}

	public interface IntroductionListener {
		public void onQueryIntroductionSuccess(String introduction);
		public void onQueryIntroductionFailed(int code, String message);
	}

	public interface SubjectKnowledgeInfoListener {
		public void onQuerySubjectKnowledgeInfoSuccess(KnowledgeAnalysis knowledgeAnalysis);
		public void onQuerySubjectKnowledgeInfoFailed(int code, String message);
	}

	public interface ExamDifficultyListener {
		public void onQueryExamDifficultySuccess(ExamDifficulty examDifficulty);
		public void onQueryExamDifficultyFailed(int code, String message);
	}

	public interface TopTenListener {
		public void onTopTenSuccess(List<ExamAnswerBlock> examAnswer);
		public void onTopTenFailed(int code, String message);
	}

	/**
	 * Both callbacks carry the signId, so one listener can tell which sign action a response
	 * belongs to.
	 */
	public interface SignListener {
		public void onSignSuccess(String signId);
		public void onSignFailed(String signId, int code, String message);
	}

	/**
	 * Both callbacks carry the examId; on a cache hit queryExamSignContent passes back the examId
	 * it was called with.
	 */
	public interface SignContentListener {
		public void onQueryExamSignContentSuccess(SignContent signContent, String examId);
		public void onQueryExamSignContentFailed(String examId, int code, String message);
	}

	public interface KnowledgePointStudyListener {
		public void onQueryKonwledgePointStudySuccess(KnowledgeDetail knowledgeDetail);
		public void onQueryKonwledgePointStudyFailed(int code, String message);
	}

	public interface ScorePhaseListener {
		public void onQueryExamScorePhaseSuccess(ScorePhaseInfo phaseInfo);
		public void onQueryExamScorePhaseFailed(int code, String message);
	}

	/**
	 * Any of the three arguments can be null: a cache hit in queryLostScoreInfo fills only the
	 * difficulty data and passes null for the other two.
	 */
	public interface LostScoreInfoListener {
		public void onQueryLostScoreInfoSuccess(
				LoseScoreDifficultyData loseScoreDifficultyData,
				LoseScoreQuestionTypeData loseScoreQuestionTypeData,
				LoseScoreReasonData loseScoreReasonData);
		public void onQueryLostScoreInfoFailed(int code, String message);
	}

	/**
	 * Created eagerly when the class loads. Because the constructor is private, this is the only
	 * instance, and it is the object handed to every callback as ExamReportModel.this.
	 */
	private static ExamReportModel INSTANCE = new ExamReportModel();

	/**
	 * 获取实例
	 * @return 实例
	 */
	public static ExamReportModel getInstance() {
		return INSTANCE;
	}

	/**
	 * Private so that callers must go through getInstance and share the single instance.
	 */
	private ExamReportModel() {
	}

    /**
     * Reads no cache, so each call sends a fresh request; the result or failure reaches the
     * listener only through ExamListCallback.
     */
    public void loadExamData(final ExamDataListener listener) {

		// The child id is read once here and reused for the request below.
		final String currChildId = GlobalVariables.getUserInfo().getCurrChildId();

			final ManagerRegistry registry = ManagerRegistry.getInstance();
			// The two numeric arguments are passed as 1 and Integer.MAX_VALUE, with no limit set
			// by the caller.
			registry.getNetworkManager().queryExamList(GlobalVariables.getUserInfo().getToken(),
					currChildId, 1, Integer.MAX_VALUE, new ExamListCallback
					(ExamReportModel.this, listener));
	}

	/**
	 * Looks up lost-score data for one paper of an exam. A cache hit is parsed from a raw JSON
	 * string into difficulty data only; a miss asks the network for the "difficulty" dimension,
	 * passing the subjectId and cache key on to the callback.
	 */
	public void queryLostScoreInfo(final String examId, final String paperId, final String subjectId, final LostScoreInfoListener listener) {
		final String childId = GlobalVariables.getUserInfo().getCurrChildId();

		// The key joins child, exam and paper with dashes. For example, child "c1", exam "e9" and
		// paper "p3" give "c1-e9-p3-lostScoreInfo".
		String cacheKey = childId + "-" + examId + "-" + paperId + "-lostScoreInfo";
		Object obj = CacheManager.getInstance().get(cacheKey);

		// The entry under this key must be a String or absent; any other type stored there makes
		// this cast throw ClassCastException.
		String cacheData = (String) obj;
		if (cacheData != null) {
			if(listener != null) {
				// Only the difficulty part is rebuilt from the cached string, so the listener gets
				// null for question-type and reason data on this path.
				listener.onQueryLostScoreInfoSuccess(LoseScoreDifficultyData.parse(cacheData), null, null);
			}
		} else {
			ManagerRegistry registry = ManagerRegistry.getInstance();
			// The request names the "difficulty" dimension. The child id is read from
			// GlobalVariables again here, which gives the same value as childId above within one
			// call.
			registry.getNetworkManager().queryPaperLostScoreInfo(
					GlobalVariables.getUserInfo().getToken(),
					GlobalVariables.getUserInfo().getCurrChildId(), examId, paperId, "difficulty",
					new PaperLostScoreCallbackAdapter(ExamReportModel.this, examId, paperId, subjectId, listener, cacheKey));
		}
	}

	/**
	 * Builds the three lost-score parts locally from defaults and literal JSON and reports them at
	 * once. No cache or network is involved, and nothing happens when listener is null.
	 */
	public void queryLostScoreInfoSample(final String examId, final LostScoreInfoListener listener) {

		if(listener != null) {
			// The difficulty part comes from the class's own default rather than from the JSON
			// literals below.
			LoseScoreDifficultyData difficultyData = LoseScoreDifficultyData.createDefault();
			// The question-type data is created from the literal JSON plus the examId argument,
			// the only place examId is used in this method.
			LoseScoreQuestionTypeData topicTypeData = LoseScoreQuestionTypeData.create("{\"knowledgeTipDesc\":\"knowledgeTipDesc\",\"lostScoreOfDifficulty\":[{\"lostScoreTypeRatio\":42,\"lostScoreTypeName\":\"难题\",\"lostScoreTotalRatio\":82,\"totalScoreValue\":150,\"lostScoreType\":\"\",\"lostScoreValue\":60},{\"lostScoreTypeRatio\":13,\"lostScoreTypeName\":\"中等题\",\"lostScoreTotalRatio\":6,\"totalScoreValue\":375,\"lostScoreType\":\"\",\"lostScoreValue\":80},{\"lostScoreTypeRatio\":7,\"lostScoreTypeName\":\"简单题\",\"lostScoreTotalRatio\":13,\"totalScoreValue\":225,\"lostScoreType\":\"\",\"lostScoreValue\":27}],\"lostScoreOfTopicType\":[{\"lostScoreTypeRatio\":0,\"lostScoreTypeName\":\"计算应用类题目\",\"lostScoreTotalRatio\":0,\"totalScoreValue\":0,\"lostScoreType\":\"\",\"lostScoreValue\":0},{\"lostScoreTypeRatio\":0,\"lostScoreTypeName\":\"实验探究类题目\",\"lostScoreTotalRatio\":0,\"totalScoreValue\":0,\"lostScoreType\":\"\",\"lostScoreValue\":0},{\"lostScoreTypeRatio\":0,\"lostScoreTypeName\":\"分析解答类题目\",\"lostScoreTotalRatio\":0,\"totalScoreValue\":0,\"lostScoreType\":\"\",\"lostScoreValue\":0},{\"lostScoreTypeRatio\":0,\"lostScoreTypeName\":\"基础识记类题目\",\"lostScoreTotalRatio\":0,\"totalScoreValue\":0,\"lostScoreType\":\"\",\"lostScoreValue\":0},{\"lostScoreTypeRatio\":0,\"lostScoreTypeName\":\"其他题目\",\"lostScoreTotalRatio\":0,\"totalScoreValue\":0,\"lostScoreType\":\"\",\"lostScoreValue\":0}],\"lostScoreOfKnowledge\":[{\"lostScoreTypeRatio\":20,\"lostScoreTypeName\":\"知识点不会\",\"lostScoreTotalRatio\":30,\"totalScoreValue\":39,\"lostScoreType\":\"\",\"lostScoreValue\":34},{\"lostScoreTypeRatio\":0,\"lostScoreTypeName\":\"知识点不熟\",\"lostScoreTotalRatio\":0,\"totalScoreValue\":0,\"lostScoreType\":\"\",\"lostScoreValue\":0},{\"lostScoreTypeRatio\":27,\"lostScoreTypeName\":\"粗心\",\"lostScoreTotalRatio\":0,\"totalScoreValue\":0,\"lostScoreType\":\"\",\"lostScoreValue\":0},{\"lostScoreTypeRatio\":100,\"lostScoreTypeName\":\"其他\",\"lostScoreTotalRatio\":70,\"totalScoreValue\":91,\"lostScoreType\":\"\",\"lostScoreValue\":91}],\"topicTypeTipDesc\":\"topicTypeTipDesc\",\"difficultyTipDesc\":[\"中等题丢分最多，要全方位掌握知识，强化运用。\",\"知识基本掌握了，但要注意易混内容，扫清死角。\"]}", examId);
			// Built from a JSON literal with the same content as the one above, so question-type
			// and reason data come from the same document.
			LoseScoreReasonData reasonData = LoseScoreReasonData.create("{\"knowledgeTipDesc\":\"knowledgeTipDesc\",\"lostScoreOfDifficulty\":[{\"lostScoreTypeRatio\":42,\"lostScoreTypeName\":\"难题\",\"lostScoreTotalRatio\":82,\"totalScoreValue\":150,\"lostScoreType\":\"\",\"lostScoreValue\":60},{\"lostScoreTypeRatio\":13,\"lostScoreTypeName\":\"中等题\",\"lostScoreTotalRatio\":6,\"totalScoreValue\":375,\"lostScoreType\":\"\",\"lostScoreValue\":80},{\"lostScoreTypeRatio\":7,\"lostScoreTypeName\":\"简单题\",\"lostScoreTotalRatio\":13,\"totalScoreValue\":225,\"lostScoreType\":\"\",\"lostScoreValue\":27}],\"lostScoreOfTopicType\":[{\"lostScoreTypeRatio\":0,\"lostScoreTypeName\":\"计算应用类题目\",\"lostScoreTotalRatio\":0,\"totalScoreValue\":0,\"lostScoreType\":\"\",\"lostScoreValue\":0},{\"lostScoreTypeRatio\":0,\"lostScoreTypeName\":\"实验探究类题目\",\"lostScoreTotalRatio\":0,\"totalScoreValue\":0,\"lostScoreType\":\"\",\"lostScoreValue\":0},{\"lostScoreTypeRatio\":0,\"lostScoreTypeName\":\"分析解答类题目\",\"lostScoreTotalRatio\":0,\"totalScoreValue\":0,\"lostScoreType\":\"\",\"lostScoreValue\":0},{\"lostScoreTypeRatio\":0,\"lostScoreTypeName\":\"基础识记类题目\",\"lostScoreTotalRatio\":0,\"totalScoreValue\":0,\"lostScoreType\":\"\",\"lostScoreValue\":0},{\"lostScoreTypeRatio\":0,\"lostScoreTypeName\":\"其他题目\",\"lostScoreTotalRatio\":0,\"totalScoreValue\":0,\"lostScoreType\":\"\",\"lostScoreValue\":0}],\"lostScoreOfKnowledge\":[{\"lostScoreTypeRatio\":20,\"lostScoreTypeName\":\"知识点不会\",\"lostScoreTotalRatio\":30,\"totalScoreValue\":39,\"lostScoreType\":\"\",\"lostScoreValue\":34},{\"lostScoreTypeRatio\":0,\"lostScoreTypeName\":\"知识点不熟\",\"lostScoreTotalRatio\":0,\"totalScoreValue\":0,\"lostScoreType\":\"\",\"lostScoreValue\":0},{\"lostScoreTypeRatio\":27,\"lostScoreTypeName\":\"粗心\",\"lostScoreTotalRatio\":0,\"totalScoreValue\":0,\"lostScoreType\":\"\",\"lostScoreValue\":0},{\"lostScoreTypeRatio\":100,\"lostScoreTypeName\":\"其他\",\"lostScoreTotalRatio\":70,\"totalScoreValue\":91,\"lostScoreType\":\"\",\"lostScoreValue\":91}],\"topicTypeTipDesc\":\"topicTypeTipDesc\",\"difficultyTipDesc\":[\"中等题丢分最多，要全方位掌握知识，强化运用。\",\"知识基本掌握了，但要注意易混内容，扫清死角。\"]}");

			listener.onQueryLostScoreInfoSuccess(difficultyData, topicTypeData, reasonData);
		}
	}

	/**
	 * Fetches all lost-score dimensions for an exam. Unlike queryLostScoreInfo, a cache hit
	 * rebuilds all three parts from one cached string, with subjectId choosing the question-type
	 * view.
	 */
	public void queryLostScoreInfoDetail(final String examId, final String subjectId, final LostScoreInfoListener listener) {
		final String childId = GlobalVariables.getUserInfo().getCurrChildId();

		// The key has no paper segment. For example, child "c1" and exam "e9" give
		// "c1-e9-lostScoreInfo", which differs from the per-paper key in queryLostScoreInfo.
		String cacheKey = childId + "-" + examId + "-lostScoreInfo";
		Object obj = CacheManager.getInstance().get(cacheKey);

		String cacheData = (String) obj;
		if (cacheData != null) {
			if(listener != null) {
				// The same cached JSON string is parsed three times, once per part, and only the
				// question-type parse takes subjectId.
				listener.onQueryLostScoreInfoSuccess(LoseScoreDifficultyData.parse(cacheData), LoseScoreQuestionTypeData.create(cacheData, subjectId), LoseScoreReasonData.create(cacheData));
			}
		} else {
			ManagerRegistry registry = ManagerRegistry.getInstance();
			// The request asks for the "all" dimension, so one response can feed all three parsers
			// on later cache hits.
			registry.getNetworkManager().queryLostScoreInfo(
					GlobalVariables.getUserInfo().getToken(),
					GlobalVariables.getUserInfo().getCurrChildId(), examId, "all",
					new LostScoreInfoCallbackAdapter(ExamReportModel.this, examId, subjectId, listener, cacheKey));
		}
	}

	/**
	 * No cache lookup is made, so each call reaches the network; examId is handed to the callback
	 * along with the listener.
	 */
	public void queryExamFeedbackData(final String examId, final ExamFeedbackListener listener) {
		final ManagerRegistry registry = ManagerRegistry.getInstance();
		registry.getNetworkManager().queryExamFeedback(GlobalVariables.getUserInfo().getToken(),
				GlobalVariables.getUserInfo().getCurrChildId(), examId, new FeedbackCallbackAdapter(ExamReportModel.this, examId, listener));
	}

	/**
	 * Accepts no listener, so the caller learns nothing about success or failure; the request's
	 * callback gets only this model.
	 */
	public void submitExamFeedback(String examId, String recommendOrder, String suggestion,
								   ExamFeedbackView.ExamFeedbackType feedbackType) {
		final ManagerRegistry registry = ManagerRegistry.getInstance();
		registry.getNetworkManager().submitExamFeedback(GlobalVariables.getUserInfo().getToken(),
				GlobalVariables.getUserInfo().getCurrChildId(), examId, recommendOrder, suggestion,
				feedbackType, new NoOpCallbackAdapter(ExamReportModel.this));
	}

	/**
	 * Returns the topic list for an exam, from the cache when present and otherwise from the
	 * network.
	 */
	public void queryExamTopics(final String examId, final ExamTopicsListener listener) {
		final String childId = GlobalVariables.getUserInfo().getCurrChildId();

		// For example, child "c1" and exam "e9" give "getExamTopics&c1&e9".
		String cacheKey = "getExamTopics&" + childId + "&" + examId;
		Object obj = CacheManager.getInstance().get(cacheKey);

		// Unchecked cast: the entry under this key must be a List of TopicAnalysis, or an element
		// access later can fail with ClassCastException.
		final List<TopicAnalysis> cacheTopics = (List<TopicAnalysis>) obj;

		if (cacheTopics != null) {
			if(listener != null) {
				listener.onQueryExamTopicsSuccess(cacheTopics);
			}
		}
		else {
			final ManagerRegistry registry = ManagerRegistry.getInstance();
			// The argument order here is token, examId, childId, unlike most requests in this
			// class, which pass the child id before the exam id.
			registry.getNetworkManager().queryExamTopics(GlobalVariables.getUserInfo().getToken(), examId,
					GlobalVariables.getUserInfo().getCurrChildId(), new TopicsCallbackAdapter(ExamReportModel.this, cacheKey, listener, examId));
		}
	}

	/**
	 * Sends one topic's number and score gap for an exam. The topic object and the listener go to
	 * the callback, and no cache is read.
	 */
	public void submitExamTopic(final TopicAnalysis topic, final String examId, final ExamTopicSubmitListener listener) {
		final ManagerRegistry registry = ManagerRegistry.getInstance();
		registry.getNetworkManager().submitExamTopic(GlobalVariables.getUserInfo().getToken(),
				GlobalVariables.getUserInfo().getCurrChildId(), examId, Integer.valueOf(topic.getTopicNumber()),
				topic.getScoreGap(), new ImproveRankCallbackAdapter(ExamReportModel.this, topic, listener, examId));
	}

	/**
	 * Reads no cache but builds the same key that queryExamSignContent reads, so the sign callback
	 * is given the key of the sign-content entry for this child and exam. It also sends the
	 * current child's class id and name.
	 */
	public void signExam(String examId, String signId, SignListener listener) {
		final String cacheKey = "getSignContent&" + GlobalVariables.getUserInfo().getCurrChildId() + "&" + examId;
		final ManagerRegistry registry = ManagerRegistry.getInstance();
		registry.getNetworkManager().signExam(GlobalVariables.getUserInfo().getToken(),
				GlobalVariables.getUserInfo().getCurrChildId(), examId, GlobalVariables.getUserInfo().getCurrChild().getClassId(),
				GlobalVariables.getUserInfo().getCurrChildName(), signId, new SignCallbackAdapter(ExamReportModel.this, signId, cacheKey, listener, examId));
	}

	/**
	 * Returns sign content for an exam, from the cache when a SignContent is stored under the key,
	 * otherwise from the network.
	 */
	public void queryExamSignContent(String examId, SignContentListener listener) {
		// Must stay identical to the key built in signExam, since both refer to one entry. For
		// example, child "c1" and exam "e9" give "getSignContent&c1&e9".
		final String cacheKey = "getSignContent&" + GlobalVariables.getUserInfo().getCurrChildId() + "&" + examId;
		SignContent signContent = (SignContent) CacheManager.getInstance().get(cacheKey);

		if (signContent != null) {
			if(listener != null) {
				listener.onQueryExamSignContentSuccess(signContent, examId);
			}
		}
		else {

			final ManagerRegistry registry = ManagerRegistry.getInstance();
			registry.getNetworkManager().queryExamSignContent(GlobalVariables.getUserInfo().getToken(), GlobalVariables.getUserInfo().getCurrChildId(),
					examId, new SignContentCallbackAdapter(ExamReportModel.this, cacheKey, listener, examId));
		}
	}

    ///////////////////////////////////////////////////////////////////////////
    // 考试总览
    ///////////////////////////////////////////////////////////////////////////

	/**
     * 考试总览
     * @param examId 考试ID
     * @param listener 监听器
     */
    public void queryExamOutline(final String examId, final ExamOutlineListener listener) {
        // Outline lookups are per child and exam.
        final String childId = GlobalVariables.getUserInfo().getCurrChildId();

        // For example, child "c1" and exam "e9" give "getExamOutline&c1&e9".
        String cacheKey = "getExamOutline&" + childId + "&" + examId;
        ExamReport examReport = (ExamReport) CacheManager.getInstance().get(cacheKey);

        if (examReport != null){
            if (listener != null){
                listener.onQueryExamOutlineSuccess(examReport);
            }
        }else {
            final ManagerRegistry registry = ManagerRegistry.getInstance();
            registry.getNetworkManager().queryExamOutline(GlobalVariables.getUserInfo().getToken(), GlobalVariables.getUserInfo().getCurrChildId(), examId,
                    new OutlineCallbackAdapter(ExamReportModel.this, cacheKey, listener, examId));
        }
    }

    /**
     * 试卷考试总览
     * @param examId 考试ID
     * @param listener 监听器
     */
    public void queryPaperExamOutline(final String examId, final PaperExamOutlineListener listener) {
        final String childId = GlobalVariables.getUserInfo().getCurrChildId();

        // The prefix differs from queryExamOutline, so the two outlines of one exam sit in
        // separate cache entries even though both hold an ExamReport.
        String cacheKey = "getPaperExamOutline&" + childId + "&" + examId;
        ExamReport examReport = (ExamReport) CacheManager.getInstance().get(cacheKey);

		if (examReport != null){
            if (listener != null){
                listener.onQueryPaperExamOutlineSuccess(examReport);
            }
        }else {
            final ManagerRegistry registry = ManagerRegistry.getInstance();
            registry.getNetworkManager().queryPaperExamOutline(GlobalVariables.getUserInfo().getToken(), GlobalVariables.getUserInfo().getCurrChildId(), examId,
                    new PaperOutlineCallback(ExamReportModel.this, cacheKey, listener, examId));
        }
    }

	/**
	 * Returns a map of string pairs for the exam's papers, cached per child and exam.
	 */
	public void queryExamPaperList(final String examId, final PaperListListener listener) {
		final String childId = GlobalVariables.getUserInfo().getCurrChildId();

		String cacheKey = "getExamPaperList&" + childId + "&" + examId;
		// Logs the key at debug level, which helps match a cache miss to the entry expected.
		LogUtils.logDebug(TAG, "getExamPaperList key = " + cacheKey);

		// Unchecked cast: the cached value must be a HashMap (not just any Map), or this line
		// throws ClassCastException.
		HashMap<String, String> scorMap = (HashMap<String, String>) CacheManager.getInstance().get(cacheKey);

		if (scorMap != null){
			if (listener != null){
				listener.onQueryExamPaperListSuccess(scorMap);
			}
		} else {
			final ManagerRegistry registry = ManagerRegistry.getInstance();
			// The argument order here is token, examId, childId.
			registry.getNetworkManager().queryExamPaperList(GlobalVariables.getUserInfo().getToken(), examId, GlobalVariables.getUserInfo().getCurrChildId(),
					new PaperListCallback(ExamReportModel.this, cacheKey, listener, examId));
		}
	}

	/**
	 * Overall rank history is cached per child and exam; the subject version below adds the
	 * subject to its key.
	 */
	public void queryExamRankHistory(final String examId, final RankHistoryListener listener) {
		final String childId = GlobalVariables.getUserInfo().getCurrChildId();

		String cacheKey = "getExamRankHistory&" + childId + "&" + examId;
		ExamRankHistory rankHistory = (ExamRankHistory) CacheManager.getInstance().get(cacheKey);

		if (rankHistory != null){
			if (listener != null){
				listener.onQueryExamRankHistorySuccess(rankHistory);
			}
		} else {
			final ManagerRegistry registry = ManagerRegistry.getInstance();
			registry.getNetworkManager().queryExamRankHistory(GlobalVariables.getUserInfo().getToken(), GlobalVariables.getUserInfo().getCurrChildId(),
					examId, new RankHistoryCallback(ExamReportModel.this, cacheKey, listener, examId));
		}
	}

	/**
	 * For example, child "c1", exam "e9" and subject "s2" give
	 * "getExamSubjectRankHistory&c1&e9&s2", so each subject has its own entry.
	 */
	public void queryExamSubjectRankHistory(String examId, String subjectId, final SubjectRankHistoryListener listener) {
		final String childId = GlobalVariables.getUserInfo().getCurrChildId();

		String cacheKey = "getExamSubjectRankHistory&" + childId + "&" + examId + "&" + subjectId;
		ExamRankHistory rankHistory = (ExamRankHistory) CacheManager.getInstance().get(cacheKey);

		if (rankHistory != null){
			if (listener != null){
				listener.onQueryExamSubjectRankHistorySuccess(rankHistory);
			}
		} else {
			final ManagerRegistry registry = ManagerRegistry.getInstance();
			registry.getNetworkManager().queryExamSubjectRankHistory(GlobalVariables.getUserInfo().getToken(), GlobalVariables.getUserInfo().getCurrChildId(),
					examId, subjectId, new RankHistoryCallbackAdapter(ExamReportModel.this, cacheKey, listener, examId, subjectId));
		}
	}

	/**
	 * The cache key covers only child and exam. The subjects array, paperId, subjectId, addList
	 * and reCal affect only the network request and are also handed to the callback, so a cached
	 * section is returned whatever those arguments are.
	 */
	public void queryExamSubjectSummary(final String examId, String[] subjects, String paperId, String subjectId,
										boolean addList, boolean reCal, final SubjectSummaryListener
												listener) {
		final String childId = GlobalVariables.getUserInfo().getCurrChildId();

		// For example, child "c1" and exam "e9" give "getExamSubjectSummary&c1&e9".
		String cacheKey = "getExamSubjectSummary&" + childId + "&" + examId;
		ExamSection examSection = (ExamSection) CacheManager.getInstance().get(cacheKey);

		if (examSection != null){
			if (listener != null){
				listener.onQueryExamSubjectSummarySuccess(examSection);
			}
		} else {
			final ManagerRegistry registry = ManagerRegistry.getInstance();
			registry.getNetworkManager().queryExamSubjectSummary(GlobalVariables.getUserInfo().getToken(),GlobalVariables.getUserInfo().getCurrChildId(),
					examId, subjects, paperId, subjectId, addList, reCal, new SubjectSummaryCallbackAdapter(
							ExamReportModel.this, cacheKey, listener, examId, subjects, paperId, subjectId, addList, reCal));
		}
	}

	/**
	 * The examId is sent with the request and handed to the callback.
	 */
	public void queryExamDifficulty(final String examId, final String subjectId, final ExamDifficultyListener listener) {
		final String childId = GlobalVariables.getUserInfo().getCurrChildId();

		// The key holds only the child and subject ids. For example, child "c1" and subject "s2"
		// give "getExamDifficulty&c1&s2" for any examId.
		String cacheKey = "getExamDifficulty&" + childId + "&" + subjectId;
		ExamDifficulty examDifficulty = (ExamDifficulty) CacheManager.getInstance().get(cacheKey);

		if (examDifficulty != null){
			if (listener != null){
				listener.onQueryExamDifficultySuccess(examDifficulty);
			}
		} else {
			final ManagerRegistry registry = ManagerRegistry.getInstance();
			registry.getNetworkManager().queryExamDifficulty(GlobalVariables.getUserInfo().getToken(), GlobalVariables.getUserInfo().getCurrChildId(),
					examId, subjectId, new DifficultyCallbackAdapter(ExamReportModel.this, cacheKey, listener, examId, subjectId));
		}
	}

	/**
	 * Returns an introduction text cached per child and exam; the cached value must be a String.
	 */
	public void queryIntroduction(final String examId, final IntroductionListener listener) {
		final String childId = GlobalVariables.getUserInfo().getCurrChildId();

		String cacheKey = "getIntroduction&" + childId + "&" + examId;
		String introduction = (String) CacheManager.getInstance().get(cacheKey);

		if (introduction != null){
			if (listener != null){
				listener.onQueryIntroductionSuccess(introduction);
			}
		} else {
			final ManagerRegistry registry = ManagerRegistry.getInstance();
			registry.getNetworkManager().queryIntroduction(GlobalVariables.getUserInfo().getToken(), GlobalVariables.getUserInfo().getCurrChildId(),
					examId, new IntroductionCallbackAdapter(ExamReportModel.this, examId, listener, cacheKey));
		}
	}

    /**
     * 客户端直接生成一份KnowledgeAnalysis示例数据
     */
    public KnowledgeAnalysis createSampleKnowledgeAnalysis() {

        // Fifteen knowledge entries, each with a score, its own ratio, a city ratio and a total
        // score, in the format KnowledgeAnalysis.parse reads.
        String sampleDataString = "{\"knowledgeInfo\": [" +
                "{\"knowledgeCode\": \"0\",\"knowledgeName\": \"二次根式的概念\",\"score\": 5.0,\"scoreRatio\": 100,\"cityScoreRatio\": 100,\"totalScore\": 5.0}," +
                "{\"knowledgeCode\": \"0\",\"knowledgeName\": \"二次根式的乘除\",\"score\": 5.0,\"scoreRatio\": 100,\"cityScoreRatio\": 10,\"totalScore\": 5.0}," +
                "{\"knowledgeCode\": \"0\",\"knowledgeName\": \"同类二次根式\",\"score\": 5.0,\"scoreRatio\": 100,\"cityScoreRatio\": 20,\"totalScore\": 5.0}," +
                "{\"knowledgeCode\": \"0\",\"knowledgeName\": \"二次根式的加减\",\"score\": 5.0,\"scoreRatio\": 100,\"cityScoreRatio\": 50,\"totalScore\": 5.0}," +
                "{\"knowledgeCode\": \"0\",\"knowledgeName\": \"二次根式的混合运算\",\"score\": 5.0,\"scoreRatio\": 100,\"cityScoreRatio\": 0,\"totalScore\": 5.0}," +
                "{\"knowledgeCode\": \"0\",\"knowledgeName\": \"最简二次根式\",\"score\": 3.2,\"scoreRatio\": 80,\"cityScoreRatio\": 80,\"totalScore\": 4.0}," +
                "{\"knowledgeCode\": \"0\",\"knowledgeName\": \"二次根式的化简求值\",\"score\": 4.8,\"scoreRatio\": 60,\"cityScoreRatio\": 30,\"totalScore\": 8.0}," +
                "{\"knowledgeCode\": \"0\",\"knowledgeName\": \"勾股定理\",\"score\": 10.8,\"scoreRatio\": 60,\"cityScoreRatio\": 30,\"totalScore\": 18.0}," +
                "{\"knowledgeCode\": \"0\",\"knowledgeName\": \"勾股定理的逆定理\",\"score\": 3.2,\"scoreRatio\": 40,\"cityScoreRatio\": 30,\"totalScore\": 8.0}," +
                "{\"knowledgeCode\": \"0\",\"knowledgeName\": \"平行四边形的性质\",\"score\": 5.0,\"scoreRatio\": 50,\"cityScoreRatio\": 30,\"totalScore\": 10.0}," +
                "{\"knowledgeCode\": \"0\",\"knowledgeName\": \"平行四边形的判定\",\"score\": 1.2,\"scoreRatio\": 20,\"cityScoreRatio\": 30,\"totalScore\": 6.0}," +
                "{\"knowledgeCode\": \"0\",\"knowledgeName\": \"菱形的性质\",\"score\": 1.2,\"scoreRatio\": 10,\"cityScoreRatio\": 30,\"totalScore\": 12.0}," +
                "{\"knowledgeCode\": \"0\",\"knowledgeName\": \"菱形的判定\",\"score\": 0.8,\"scoreRatio\": 10,\"cityScoreRatio\": 100,\"totalScore\": 8.0}," +
                "{\"knowledgeCode\": \"0\",\"knowledgeName\": \"方差和标准差\",\"score\": 2.4,\"scoreRatio\": 30,\"cityScoreRatio\": 30,\"totalScore\": 8.0}," +
                "{\"knowledgeCode\": \"0\",\"knowledgeName\": \"统计量的选择\",\"score\": 2.4,\"scoreRatio\": 30,\"cityScoreRatio\": 30,\"totalScore\": 6.0}" +
                "]}";
        // Stays null if parsing throws, so callers must handle a null result.
        KnowledgeAnalysis knowledgeAnalysis = null;
        try {
            knowledgeAnalysis = KnowledgeAnalysis.parse(sampleDataString);
        }
        catch (JSONException e) {

        }
        return knowledgeAnalysis;
    }

    /**
     * The cache stores raw JSON rather than a parsed object, so every cache hit re-parses it. A
     * cache value that fails to parse falls through to a network request instead of reporting a
     * failure.
     */
    public void querySubjectKnowledgeInfo(final String examId, final SubjectKnowledgeInfoListener listener) {

        final String childId = GlobalVariables.getUserInfo().getCurrChildId();

        String cacheKey = "getSubjectKnowledgeInfo&" + childId + "&" + examId;
        // For example, child "c1" and exam "e9" give "getSubjectKnowledgeInfo&c1&e9".
        String cacheData = (String) CacheManager.getInstance().get(cacheKey);

        // Starts true so a cache miss goes straight to the request below.
        boolean needRequest = true;

        if (cacheData != null) {

            try {
                // Cleared before parsing so that only a JSONException from the parse, which sets
                // it back, can still trigger a request.
                needRequest = false;
                KnowledgeAnalysis knowledgeAnalysis = KnowledgeAnalysis.parse(cacheData);
                listener.onQuerySubjectKnowledgeInfoSuccess(knowledgeAnalysis);
            }
            catch (JSONException e) {
                // A malformed cached string is treated like a miss: no failure is reported, and
                // the network is asked instead.
                needRequest = true;
            }
        }

        if (needRequest){
            final ManagerRegistry registry = ManagerRegistry.getInstance();
            // The argument order here is token, examId, childId; the callback receives the key, so
            // the result can be tied to this entry.
            registry.getNetworkManager().querySubjectKnowledgeInfo(GlobalVariables.getUserInfo().getToken(), examId, GlobalVariables.getUserInfo().getCurrChildId(),
                    new SubjectKnowledgeCallbackAdapter(ExamReportModel.this, examId, listener, cacheKey));
        }
    }

    /**
     * 客户端直接生成一份ScorePhaseInfo示例数据
     */
    public ScorePhaseInfo createSamplePhaseInfo() {

        // A title, a description and two lists of ten score bands each, in 15-point steps from 0
        // to 150, for school and class, each band with a count and rate.
        String sampleDataString = "{\"scoreOfPhaseTitle\": \"2、15题很少人做对，你就是其中之一噢！你的学霸之气又显露出来了。\"," +
                "\"scoreOfPhaseDesc\": \"你在中档题失分比较多，说明你对知识点的基本知识、难点都掌握得比较好，但个别易错点、易混淆点还存在误区。而且，你也不够细心哦。\"," +
                "\"scoreSchoolSections\": [{\"minScore\": \"0\",\"maxScore\": \"15\",\"count\": 0,\"rate\": 0}," +
                "{\"minScore\": \"15\",\"maxScore\": \"30\",\"count\": 1,\"rate\": 0.0294},{\"minScore\": \"30\",\"maxScore\": \"45\",\"count\": 1,\"rate\": 0.0294}," +
                "{\"minScore\": \"45\",\"maxScore\": \"60\",\"count\": 2,\"rate\": 0.0588},{\"minScore\": \"60\",\"maxScore\": \"75\",\"count\": 2,\"rate\": 0.0588}," +
                "{\"minScore\": \"75\",\"maxScore\": \"90\",\"count\": 1,\"rate\": 0.0294},{\"minScore\": \"90\",\"maxScore\": \"105\",\"count\": 0,\"rate\": 0}," +
                "{\"minScore\": \"105\",\"maxScore\": \"120\",\"count\": 0,\"rate\": 0},{\"minScore\": \"120\",\"maxScore\": \"135\",\"count\": 0,\"rate\": 0.0294}," +
                "{\"minScore\": \"135\",\"maxScore\": \"150\",\"count\": 0,\"rate\": 0}]," +
                "\"scoreClassSections\": [{\"minScore\": \"0\",\"maxScore\": \"15\",\"count\": 0,\"rate\": 0},{\"minScore\": \"15\",\"maxScore\": \"30\",\"count\": 1,\"rate\": 0.0294}," +
                "{\"minScore\": \"30\",\"maxScore\": \"45\",\"count\": 0,\"rate\": 0.0294},{\"minScore\": \"45\",\"maxScore\": \"60\",\"count\": 1,\"rate\": 0.0588}," +
                "{\"minScore\": \"60\",\"maxScore\": \"75\",\"count\": 2,\"rate\": 0.0588},{\"minScore\": \"75\",\"maxScore\": \"90\",\"count\": 0,\"rate\": 0.0294}," +
                "{\"minScore\": \"90\",\"maxScore\": \"105\",\"count\": 3,\"rate\": 0},{\"minScore\": \"105\",\"maxScore\": \"120\",\"count\": 0,\"rate\": 0}," +
                "{\"minScore\": \"120\",\"maxScore\": \"135\",\"count\": 5,\"rate\": 0.0294},{\"minScore\": \"135\",\"maxScore\": \"150\",\"count\": 0,\"rate\": 0}]}";
        ScorePhaseInfo knowledgeAnalysis = null;
        try {
            knowledgeAnalysis = ScorePhaseInfo.createFromJson(sampleDataString);
        }
        catch (JSONException e) {

        }
        // Null when createFromJson throws, since the exception is swallowed above.
        return knowledgeAnalysis;
    }

    /**
     * Same cache-then-network pattern as querySubjectKnowledgeInfo: the cache holds the JSON
     * string, which is parsed on each hit, and a parse failure falls back to the network.
     */
    public void queryExamScorePhase(final String examId, final ScorePhaseListener listener) {

        final String childId = GlobalVariables.getUserInfo().getCurrChildId();

        // For example, child "c1" and exam "e9" give "getScorePhaseData&c1&e9".
        String cacheKey = "getScorePhaseData&" + childId + "&" + examId;
        String cacheData = (String) CacheManager.getInstance().get(cacheKey);

        boolean needRequest = true;

        if (cacheData != null) {

            try {
                // Cleared before parsing so that only a failed parse sends a request.
                needRequest = false;
                ScorePhaseInfo phaseInfo = ScorePhaseInfo.createFromJson(cacheData);
                listener.onQueryExamScorePhaseSuccess(phaseInfo);
            }
            catch (JSONException e) {
                // A cached string that does not parse triggers a fresh request rather than a
                // failure callback.
                needRequest = true;
            }
        }

        if (needRequest){
            final ManagerRegistry registry = ManagerRegistry.getInstance();
            registry.getNetworkManager().queryExamScorePhase(GlobalVariables.getUserInfo().getToken(), GlobalVariables.getUserInfo().getCurrChildId(),
                    examId, new ScorePhaseCallbackAdapter(ExamReportModel.this, examId, listener, cacheKey));
        }
    }

    /**
     * 客户端直接生成一份KnowledgeDetail示例数据
     */
    public KnowledgeDetail createSampleKnowledgeDetail() {

        // Two lists of code/name pairs under knowledgeGetDetail plus a description, in the format
        // KnowledgeDetail.createFromJson reads.
        String sampleDataString = "{\"knowledgeGetDetail\":{\"free2learn\": [" +
                "{\"code\": \"010549000004000\",\"name\": \"基础知识及语言表达>>辨析并修改病句>>病句——搭配不当\"}," +
                "{\"code\": \"010549000004003\",\"name\": \"基础知识及语言表达>>辨析并修改病句>>病句——结构混乱\"}," +
                "{\"code\": \"010549000004005\",\"name\": \"基础知识及语言表达>>辨析并修改病句>>病句——表意不明\"}" +
                "],\"easy2learn\": [" +
                "{\"code\": \"010549000000\",\"name\": \"基础知识及语言表达>>字音\"}," +
                "{\"code\": \"010549000002\",\"name\": \"基础知识及语言表达>>标点符号\"}," +
                "{\"code\": \"010549000003\",\"name\": \"基础知识及语言表达>>词语（包括熟语）\"}" +
                "]},\"knowledgeDetailDesc\": \"这些知识点很容易就能掌握，不需要花费太多时间。能够迅速帮助孩子获得成就感。" +
                "推荐优先学习。以下内容建议有余力的时候再学，或者假期集中补习。因为这部分的学习内容都已经告一段落，对下一阶段学习没什么影响，也不" +
                "属于下一阶段的考查重点。学会合理分配学习时间和学习精力也是提高成绩的重要保证。\"}";
        KnowledgeDetail knowledgeDetail = null;
        try {
            knowledgeDetail = KnowledgeDetail.createFromJson(sampleDataString);
        }
        catch (JSONException e) {

        }
        // Null when createFromJson throws, since the exception is swallowed above.
        return knowledgeDetail;
    }

    /**
     * Same cache-then-network pattern as queryExamScorePhase, with the cache holding a JSON string
     * for KnowledgeDetail.
     */
    public void queryKonwledgePointStudy(final String examId, final KnowledgePointStudyListener listener) {

        final String childId = GlobalVariables.getUserInfo().getCurrChildId();

        // The prefix "getKnowledgeDetail" matches the network call below. For example, child "c1"
        // and exam "e9" give "getKnowledgeDetail&c1&e9".
        String cacheKey = "getKnowledgeDetail&" + childId + "&" + examId;
        String cacheData = (String) CacheManager.getInstance().get(cacheKey);

        boolean needRequest = true;

        if (cacheData != null) {

            try {
                needRequest = false;
                // A JSONException here sends the code down the request path below instead of
                // reaching the listener.
                KnowledgeDetail knowledgeDetail = KnowledgeDetail.createFromJson(cacheData);
                listener.onQueryKonwledgePointStudySuccess(knowledgeDetail);
            }
            catch (JSONException e) {
                needRequest = true;
            }
        }

        if (needRequest){
            final ManagerRegistry registry = ManagerRegistry.getInstance();
            // The callback takes the listener before the examId, unlike most other callbacks here.
            registry.getNetworkManager().queryKnowledgeDetail(GlobalVariables.getUserInfo().getToken(), GlobalVariables.getUserInfo().getCurrChildId(),
                    examId, new KnowledgePointStudyCallbackAdapter(ExamReportModel.this, listener, examId, cacheKey));
        }
    }

    /**
     * Builds a sample LearnKnowledgeInfo from two JSON literals: one for the knowledge groups and
     * one for the subject's missions, which is attached through setSubject.
     */
    public LearnKnowledgeInfo createSampleKnowledgeGuide() {

        // Four groups of code/name pairs under knowledgeGetDetail, in the format
        // LearnKnowledgeInfo.parse reads.
        String sampleDataString = "{\"knowledgeGetDetail\":{" +
                "\"free2learn\":[{\"code\":\"0\",\"name\":\"二次函数\"},{\"code\":\"0\",\"name\":\"圆\"},{\"code\":\"0\",\"name\":\"概率初步\"}]," +
                "\"next2learn\":[{\"code\":\"0\",\"name\":\"平行四边形的性质和判定\"},{\"code\":\"0\",\"name\":\"勾股定理及逆定理\"}]," +
                "\"easy2learn\":[{\"code\":\"0\",\"name\":\"最简二次根式\"},{\"code\":\"0\",\"name\":\"二次根式的化简求值\"}]," +
                "\"end2learn\":[{\"code\":\"0\",\"name\":\"数据的波动程度\"},{\"code\":\"0\",\"name\":\"数据的集中趋势\"}]}" +
                "}}";

        LearnKnowledgeInfo learnKnowledgeInfo = null;
        try {
            learnKnowledgeInfo = LearnKnowledgeInfo.parse(sampleDataString);

            // A mission list plus paper id, subject name and subject code, in the format
            // SubjectMission.parseSubjectMission reads.
            String missionString = "{\"missions\":[{\"missionId\":\"73a7fb64-ff4a-4df8-9507-d2780171ee9a\",\"scoredOne\":false,\"createTime\":\"2015-09-16" +
                    "00:00:00\",\"passTimes\":0,\"knowledge\":{\"totalScore\":6,\"knowledgeCode\":\"030449000004\",\"avgScore\":null,\"avgScoreRatio\":66" +
                    ".66667,\"score\":0,\"knowledgeName\":\"词法>>动词时态\",\"defeatCount\":null,\"scoreRatio\":0},\"updateTime\":\"2015-09-16" +
                    " 00:00:00\",\"scoredTwo\":false,\"scoredThree\":false,\"locked\":false,\"unlockTime\":\"2015-09-16" +
                    " 00:00:00\",\"playTimes\":0,\"sortNum\":1},{\"missionId\":\"ec3d694b-ed29-4ca9-8310-17aa6c28cdfc\",\"scoredOne\":false,\"createTime\":\"2015-09-16" +
                    " 00:00:00\",\"passTimes\":0,\"knowledge\":{\"totalScore\":1,\"knowledgeCode\":\"030449000006\",\"avgScore\":null,\"avgScoreRatio\":83.33333" +
                    ",\"score\":0,\"knowledgeName\":\"词法>>非谓语动词\",\"defeatCount\":null,\"scoreRatio\":0},\"updateTime\":\"2015-09-16" +
                    " 00:00:00\",\"scoredTwo\":false,\"scoredThree\":false,\"locked\":true,\"unlockTime\":null,\"playTimes\":0,\"sortNum\":2}," +
                    "{\"missionId\":\"c9aacc19-896c-41e2-93bc-02a82a49e2b6\",\"scoredOne\":false,\"createTime\":\"2015-09-16" +
                    " 00:00:00\",\"passTimes\":0,\"knowledge\":{\"totalScore\":4,\"knowledgeCode\":\"030449008002\",\"avgScore\":null,\"avgScoreRatio\":33.33" +
                    "3336,\"score\":0,\"knowledgeName\":\"其他>>选词填空\",\"defeatCount\":null,\"scoreRatio\":0},\"updateTime\":\"2015-09-16" +
                    " 00:00:00\",\"scoredTwo\":false,\"scoredThree\":false,\"locked\":true,\"unlockTime\":null,\"playTimes\":0,\"sortNum\":3}]," +
                    "\"paperId\":\"34d178a5-c4f9-4cc3-8584-9e72381e128f\",\"subjectName\":\"英语\",\"subjectCode\":\"03\"}";

            // Runs only if the first parse succeeded, so learnKnowledgeInfo is non-null when
            // setSubject is called.
            SubjectMission subjectMission = SubjectMission.parseSubjectMission(new JSONObject(missionString));
            learnKnowledgeInfo.setSubject(subjectMission);
        }
        catch (JSONException e) {
            // A failure in either parse discards any partly built result, so the method returns
            // either a complete object with its subject attached or null.
            learnKnowledgeInfo = null;
        }
        return learnKnowledgeInfo;
    }

	/**
	 * Returns a list of answer blocks for an exam, cached per exam, child and user; the network
	 * request uses token, examId and child id.
	 */
	public void queryTopTen(final String examId, final TopTenListener listener) {
		final ManagerRegistry registry = ManagerRegistry.getInstance();

		// The key adds the user id and has a space before its last separator. For example, exam
		// "e9", child "c1" and user "u5" give "paperId&e9&childId&c1 &u5", so any code that writes
		// this entry must build the key the same way.
		String cacheKey = "paperId&" + examId + "&childId&" + GlobalVariables.getUserInfo().getCurrChildId() +" &" + GlobalVariables.getUserInfo().getUserId();
		// Unchecked cast: the cached value must be an ArrayList of ExamAnswerBlock, or this line
		// throws ClassCastException.
		ArrayList<ExamAnswerBlock> result = (ArrayList<ExamAnswerBlock>) CacheManager.getInstance().get(cacheKey);

		if (result != null) {
			if (listener != null) {
				listener.onTopTenSuccess(result);
			}
		} else {

			// On a miss the listener, examId and key all go to the callback, and nothing is
			// reported here even when listener is null.
			registry.getNetworkManager().queryTopTen(GlobalVariables.getUserInfo().getToken(),
					examId, GlobalVariables.getUserInfo().getCurrChildId(), new TopTenCallbackAdapter(ExamReportModel.this,
							 listener, examId, cacheKey));
		}
	}
}
