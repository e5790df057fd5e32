package com.iflytek.elpmobile.parentassistant.net;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 请求URL地址构造器
 * 此类定义了所有请求地址的构造方法
 *
 */
public class UrlBuilder {
	// 不同参数之间的分隔符
	private static final String PARAM_SEPARATOR = "&";
	// 参数与其值之间的分隔符
	private static final String KEY_VALUE_SEPARATOR = "=";
	
	/**
	 * 将参数名和参数值用指定的分隔符拼装成参数串
	 * @param paramKey 参数名称
	 * @param paramValue 参数值
	 * @return 拼装后的参数串，参数名或参数值为空时返回空串
	 */
	private static String appendParam(String paramKey, String paramValue) {
		String url = "";
		// A null or empty key or value drops the whole pair and returns "", so nothing is sent as
		// "key=" with no value.
		if (TextUtils.isEmpty(paramKey)
				|| TextUtils.isEmpty(paramValue)) {
			return url;
		}
		// The result begins with "&", so it can only follow a query that already holds
		// "?key=value"; appendParam("pageSize", "20") yields "&pageSize=20".
		url += PARAM_SEPARATOR;
		url += paramKey;
		url += KEY_VALUE_SEPARATOR;
		url += paramValue;
		return url;
	}
	
	/**
	 * 获取登录请求的地址
	 * @param loginName 登录名
	 * @param password 登录密码
	 * @return 请求URL地址
	 */
	public static String getLoginUrl(String loginName, String password) {
		String url = "http://app.school-report.example/appparent/home/login";
		// Login name and password are free text and may hold '&', '=', spaces or non-ASCII
		// characters. Uri.encode keeps them from splitting into extra query parameters.
		url += "?loginName=" + Uri.encode(loginName);
		url += "&password=" + Uri.encode(password);
		return url;
	}
	
	/**
	 * 获取回复消息列表请求的地址
	 * @param token 用户登录成功的令牌
	 * @param userId 用户ID
	 * @param pageIndex 翻页索引
	 * @param pageSize 每页记录数
	 * @return 请求URL地址
	 */
	public static String getNewRepliesUrl(String token, String userId,
			int pageIndex, int pageSize) {
		String url = "http://app.school-report.example/appparent/social/getNewReplys/";
		// Token and user ID are concatenated as given. Java string concatenation turns a null
		// token or userId into the literal text "null" rather than failing.
		url += "?token=" + token;
		url += "&userId=" + userId;
		// Page values are written in decimal with no range check. Zero or negative numbers go out
		// unchanged, e.g. pageIndex 2 and pageSize 20 give "&pageIndex=2&pageSize=20".
		url += "&pageIndex=" + String.valueOf(pageIndex);
		url += "&pageSize=" + String.valueOf(pageSize);
		return url;
	}
	
	/**
	 * 获取致历列表请求的地址
	 * @param token 用户登录成功的令牌
	 * @param userId 用户ID
	 * @param type 致历类型
	 * @param pageIndex 翻页索引
	 * @param pageSize 每页记录数
	 * @return 请求URL地址
	 */
	public static String getRingRecordsUrl(String token, String userId, String type,
			int pageIndex, int pageSize) {
		String url = "http://app.school-report.example/appparent/social/getRingRecords/";
		// Here userId comes first and token last. Every parameter is still written exactly once,
		// so each one arrives as a separate key.
		url += "?userId=" + userId;
		// type is appended without encoding, so it must be a value that needs no escaping.
		url += "&type=" + type;
		url += "&pageIndex=" + String.valueOf(pageIndex);
		url += "&pageSize=" + String.valueOf(pageSize);
		url += "&token=" + token;
		return url;
	}
	
	/**
	 * 获取致历点赞请求的地址
	 * @param token 用户登录成功的令牌
	 * @param userId 用户ID
	 * @param ringId 致历ID
	 * @return 请求URL地址
	 */
	public static String sendRingLikeUrl(String token, String userId, String ringId) {
		String url = "http://app.school-report.example/appparent/social/sendRingLike/";
		url += "?token=" + token;
		url += "&userId=" + userId;
		// ringId is appended raw, like the other IDs, and a null becomes the text "null".
		url += "&ringId=" + ringId;
		return url;
	}
	
	/**
	 * 获取致历评论列表请求的地址
	 * @param token 用户登录成功的令牌
	 * @param userId 用户ID
	 * @param ringId 致历ID
	 * @param pageIndex 翻页索引
	 * @param pageSize 每页记录数
	 * @return 请求URL地址
	 */
	public static String getReplysByRingUrl(String token, String userId,
			String ringId, int pageIndex, int pageSize) {
		String url = "http://app.school-report.example/appparent/social/getReplysByRing/";
		url += "?token=" + token;
		url += "&ringId=" + ringId;
		url += "&pageIndex=" + String.valueOf(pageIndex);
		url += "&pageSize=" + String.valueOf(pageSize);
		url += "&userId=" + userId;
		return url;
	}
	
	/**
	 * 获取用户考试档案请求的地址
	 * @param token 用户登录成功的令牌
	 * @param userId 用户ID
	 * @param examId 考试ID
	 * @return 请求URL地址
	 */
	public static String getUserExamArchiveUrl(String token, String userId, String examId) {
		String url = "http://app.school-report.example/appparent/notice/getUserExamArchive/";
		url += "?userId=" + userId;
		url += "&examId=" + examId;
		url += "&token=" + token;
		return url;
	}
	
	/**
	 * 获取通知列表请求的地址
	 * @param token 用户登录成功的令牌
	 * @param userId 用户ID
	 * @param pageIdex 翻页索引
	 * @param pageSize 每页记录数
	 * @return 请求URL地址
	 */
	public static String getNoticeIndexUrl(String token, String userId, int pageIdex, int pageSize) {
		String url = "http://app.school-report.example/appparent/notice/index/";
		url += "?userId=" + userId;
		url += "&token=" + token;
		url += "&pageIndex=" + String.valueOf(pageIdex);
		url += "&pageSize=" + String.valueOf(pageSize);
		return url;
	}
	
	/**
	 * 获取推荐列表请求的地址
	 * @param token 用户登录成功的令牌
	 * @param pageIndex 翻页索引
	 * @param pageSize 每页记录数
	 * @return 请求URL地址
	 */
	public static String getRecommendUrl(String token, int pageIndex, int pageSize) {
		String url = "http://app.school-report.example/appparent/notice/getRecommend/";
		url += "?pageIndex=" + String.valueOf(pageIndex);
		url += "&token=" + token;
		url += "&pageSize=" + String.valueOf(pageSize);
		return url;
	}
	
	/**
	 * 获取我的消息列表请求的地址
	 * @param token 用户登录成功的令牌
	 * @param userId 用户ID
	 * @param pageIndex 翻页索引
	 * @param pageSize 每页记录数
	 * @return 请求URL地址
	 */
	public static String getNoticesUrl(String token, String userId, int pageIndex, int pageSize) {
		String url = "http://app.school-report.example/appparent/notice/getNotics/";
		url += "?userId=" + userId;
		url += "&token=" + token;
		url += "&pageIndex=" + String.valueOf(pageIndex);
		url += "&pageSize=" + String.valueOf(pageSize);
		return url;
	}
	
	/**
	 * 获取消息提醒请求的地址
	 * @param token 用户登录成功的令牌
	 * @param userId 用户ID
	 * @return 请求URL地址
	 */
	public static String getRemindUrl(String token, String userId) {
		String url = "http://app.school-report.example/appparent/notice/getRemind/";
		url += "?userId=" + userId;
		url += "&token=" + token;
		return url;
	}
	
	/**
	 * 获取添加回复请求的地址
	 * @param token 用户登录成功的令牌
	 * @param userId 用户ID
	 * @param informContentId 消息内容ID
	 * @param sendUserId 消息发送人ID
	 * @param createTime 回复时间
	 * @param flag 标志
	 * @return 请求URL地址
	 */
	public static String addReplyUrl(String token, String userId,
			String informContentId, String sendUserId, String createTime, Boolean flag) {
		String url = "http://app.school-report.example/appparent/notice/addReply/";
		url += "?userId=" + userId;
		url += "&token=" + token;
		url += "&sendUserId=" + sendUserId;
		// createTime is appended without encoding, so a value containing spaces or '+' would reach
		// the server altered. Only formats free of such characters can pass through unchanged.
		url += "&createTime=" + createTime;
		url += "&informContentId=" + informContentId;
		// flag is a boxed Boolean, so the query gets "true", "false", or the text "null" when no
		// value is supplied.
		url += "&flag=" + flag;
		return url;
	}
	
	/**
	 * 获取同意(感谢)请求的地址
	 * @param token 用户登录成功的令牌
	 * @param userId 用户ID
	 * @param informContentId 消息内容ID
	 * @return 请求URL地址
	 */
	public static String addThanksUrl(String token, String userId, String informContentId) {
		String url = "http://app.school-report.example/appparent/notice/addThanks/";
		url += "?userId=" + userId;
		url += "&token=" + token;
		url += "&informContentId=" + informContentId;
		return url;
	}
	
	/**
	 * 获取周记录请求的地址
	 * @param token 用户登录成功的令牌
	 * @param userId 用户ID
	 * @return 请求URL地址
	 */
	public static String getWeekRecordUrl(String token, String userId) {
		String url = "http://app.school-report.example/appparent/notice/getWeekRecord/";
		url += "?userId=" + userId;
		url += "&token=" + token;
		return url;
	}
	
	/**
	 * 获取签名请求的地址
	 * @param token 用户登录成功的令牌
	 * @param userId 用户ID
	 * @param examId 考试ID
	 * @param classId 班级ID
	 * @param userName 用户名
	 * @param content 签名内容
	 * @return 请求URL地址
	 */
	public static String setSignUrl(String token, String userId,
			String examId, String classId, String userName, String content) {
		String url = "http://app.school-report.example/appparent/notice/setSign/";
		url += "?userId=" + userId;
		url += "&token=" + token;
		url += "&examId=" + examId;
		url += "&classId=" + classId;
		// User name and signature content are free text, so they are percent-encoded. The ID
		// fields above them are appended exactly as passed, so they must already be safe in a
		// query string.
		url += "&userName=" + Uri.encode(userName);
		url += "&content=" + Uri.encode(content);
		return url;
	}
	
	/**
	 * 获取反馈请求的地址
	 * @param token 用户登录成功的令牌
	 * @param userId 用户ID
	 * @param informContentId 反馈对象ID
	 * @param classId 班级ID
	 * @param content 反馈内容
	 * @return 请求URL地址
	 */
	public static String feedBackUrl(String token, String userId, String informContentId,
			String classId, String content) {
		String url = "http://app.school-report.example/appparent/notice/feedBack/";
		url += "?userId=" + userId;
		url += "&token=" + token;
		url += "&informContentId=" + informContentId;
		url += "&classId=" + classId;
		// Only the feedback content is encoded. informContentId and classId go in unchanged and
		// must not contain '&', '=' or spaces.
		url += "&content=" + Uri.encode(content);
		return url;
	}
	
	/**********************************分析报告请模块*******************************************/
	
	/**
	 * 获取考试分数与排名的请求地址
	 * @param token 用户登录成功的令牌
	 * @param childrenId 孩子ID
	 * @param examId 考试ID
	 * @return
	 */
	public static String getExamScoreAndRankUrl(String token, String childrenId, String examId) {
		String url = "http://app.school-report.example/appparent/report/exam/getScoreAndRank/";
		url += "?childrenId=" + childrenId;
		url += "&token=" + token;
		url += "&examId=" + examId;
		return url;
	}
	
	/**
	 * 获取考试科目分数与排名的请求地址
	 * @param token 用户登录成功的令牌
	 * @param childrenId 孩子ID
	 * @param paperId 考试科目ID
	 * @return
	 */
	public static String getPaperScoreAndRankUrl(String token, String childrenId, String paperId) {
		String url = "http://app.school-report.example/appparent/report/paper/getScoreAndRank/";
		url += "?childrenId=" + childrenId;
		url += "&token=" + token;
		url += "&paperId=" + paperId;
		return url;
	}
	
	/**
	 * 获取个人考试分数等级的请求地址
	 * @param token 用户登录成功的令牌
	 * @param childrenId 孩子ID
	 * @param examId 考试ID
	 * @return
	 */
	public static String getExamScoreLevelUrl(String token, String childrenId, String examId) {
		String url = "http://app.school-report.example/appparent/report/exam/getScoreLevel/";
		url += "?childrenId=" + childrenId;
		url += "&token=" + token;
		url += "&examId=" + examId;
		return url;
	}
	
	/**
	 * 获取提分信息的请求地址
	 * @param token 用户登录成功的令牌
	 * @param childrenId 孩子ID
	 * @param examId 考试ID
	 * @param isGetThisInfo 是否获取本次信息
	 * @return
	 */
	public static String getScoreImproveInfoUrl(String token, String childrenId, String examId, boolean isGetThisInfo) {
		String url = "http://app.school-report.example/appparent/report/exam/getScoreImproveInfo/";
		url += "?childrenId=" + childrenId;
		url += "&token=" + token;
		url += "&examId=" + examId;
		// A primitive boolean always renders as "true" or "false", for example
		// "&isGetThisInfo=false".
		url += "&isGetThisInfo=" + isGetThisInfo;
		return url;
	}
	
	/**
	 * 获取失分信息的请求地址
	 * @param token 用户登录成功的令牌
	 * @param childrenId 孩子ID
	 * @param examId 考试ID
	 * @param type 类型
	 * @return
	 */
	public static String getLostScoreInfoUrl(String token, String childrenId, String examId, String type) {
		String url = "http://app.school-report.example/appparent/report/exam/getLostScoreInfo/";
		url += "?childrenId=" + childrenId;
		url += "&token=" + token;
		url += "&examId=" + examId;
		// type is appended raw and must contain no reserved query characters.
		url += "&type=" + type;
		return url;
	}
	
	/**
	 * 获取考试概述信息的请求地址，不附带任何参数
	 * @param token 用户登录成功的令牌
	 * @param childrenId 孩子ID
	 * @param examId 考试ID
	 * @return
	 */
	public static String getExamSummaryUrl(String token, String childrenId, String examId) {
		String url = "http://app.school-report.example/appparent/report/exam/getSummary/";
		url += "?";
		return url;
	}
	
	/**
	 * 获取考试排名历史记录的请求地址
	 * @param token 用户登录成功的令牌
	 * @param childrenId 孩子ID
	 * @param examId 考试ID
	 * @param pageIndex 翻页所在页面索引
	 * @param pageSize 每页包含记录数
	 * @return
	 */
	public static String getRankHistoryUrl(String token, String childrenId, String examId, int pageIndex, int pageSize) {
		String url = "http://app.school-report.example/appparent/report/exam/getRankHistory/";
		url += "?childrenId=" + childrenId;
		url += "&token=" + token;
		url += "&examId=" + examId;
		// Concatenating the int directly gives the same decimal text as String.valueOf used in the
		// other builders.
		url += "&pageIndex=" + pageIndex;
		url += "&pageSize=" + pageSize;
		return url;
	}
	
	/**
	 * 获取科目排名历史的请求地址
	 * @param token 用户登录成功的令牌
	 * @param childrenId 孩子ID
	 * @param paperId 考试科目ID 
	 * @param pageIndex 翻页所在页面索引
	 * @param pageSize 每页包含记录数
	 * @return
	 */
	public static String getSubjectRankHistoryUrl(String token, String childrenId, String paperId,
			int pageIndex, int pageSize) {
		String url = "http://app.school-report.example/appparent/report/paper/getSubjectRankHistory/";
		url += "?childrenId=" + childrenId;
		url += "&token=" + token;
		url += "&paperId=" + paperId;
		url += "&pageIndex=" + pageIndex;
		url += "&pageSize=" + pageSize;
		return url;
	}
	
	/**
	 * 获取难度信息的请求地址
	 * @param token
	 * @param childrenId
	 * @param paperId
	 * @param examId
	 * @return
	 */
	public static String getSummaryOfDifficultyUrl(String token, String childrenId, String paperId, String examId) {
		// Unlike the other report endpoints, this path sits under /study/report rather than
		// /appparent/report. A change to the shared host or prefix must cover it separately.
		String url = "http://app.school-report.example/study/report/paper/getSummaryOfDifficulty/";
		url += "?childrenId=" + childrenId;
		url += "&token=" + token;
		url += "&paperId=" + paperId;
		url += "&examId=" + examId;
		return url;
	}
	
	/**
	 * 获取科目分数段概况的请求地址
	 * @param token 用户登录成功的令牌
	 * @param childrenId 孩子ID
	 * @param paperId 科目ID
	 * @return
	 */
	public static String getSummaryOfScorePhaseUrl(String token, String childrenId, String paperId) {
		// This path also sits under /study/report, not /appparent/report.
		String url = "http://app.school-report.example/study/report/paper/getSummaryOfScorePhase/";
		url += "?childrenId=" + childrenId;
		url += "&token=" + token;
		url += "&paperId=" + paperId;
		return url;
	}
	
	/**
	 * 获取知识点分析的请求地址
	 * @param token 用户登录成功的令牌
	 * @param childrenId 孩子ID
	 * @param paperId 科目ID
	 * @return
	 */
	public static String getSummaryOfKnowledgeUrl(String token, String childrenId, String paperId) {
		String url = "http://app.school-report.example/appparent/report/paper/getSummaryOfKnowledge/";
		url += "?childrenId=" + childrenId;
		url += "&token=" + token;
		url += "&paperId=" + paperId;
		return url;
	}
	
	/**
	 * 获取考试简介信息的请求地址
	 * @param token 用户登录成功的令牌
	 * @param childrenId 孩子ID
	 * @param examId 考试ID
	 * @return
	 */
	public static String getIntroductionNewUrl(String token, String childrenId, String examId) {
		String url = "http://app.school-report.example/appparent/report/exam/getIntroductionNew/";
		url += "?childrenId=" + childrenId;
		url += "&token=" + token;
		url += "&examId=" + examId;
		return url;
	}
	
	/**
	 * 获取学习动态信息的请求地址
	 * @param token 用户登录成功的令牌
	 * @param childrenId 孩子ID
	 * @param id
	 * @param pageIndex 翻页所在页面索引
	 * @param pageSize 每页包含记录数
	 * @return
	 */
	public static String getLearningDynamicUrl(String token, String childrenId, String id,
			int pageIndex, int pageSize) {
		// This path has no trailing slash, so the query starts right after "getLearningDynamic".
		String url = "http://app.school-report.example/appparent/notice/getLearningDynamic";
		url += "?childrenId=" + childrenId;
		url += "&token=" + token;
		// id is appended without encoding, and a null becomes the text "null".
		url += "&id=" + id;
		url += "&pageIndex=" + pageIndex;
		url += "&pageSize=" + pageSize;
		return url;
	}
	
	/**
	 * 获取最新考试的请求地址
	 * @param token 用户登录成功的令牌
	 * @param childrenId 孩子ID
	 * @return
	 */
	public static String getLastExamUrl(String token, String childrenId) {
		// This path has no trailing slash before "?".
		String url = "http://app.school-report.example/appparent/report/getLastexam";
		url += "?childrenId=" + childrenId;
		url += "&token=" + token;
		return url;
	}
	
	/**
	 * 获取学科任务列表的请求地址
	 * @param token 用户登录成功的令牌
	 * @param childrenId 孩子ID
	 * @param examId 考试ID
	 * @param paperId 科目ID
	 * @return
	 */
	public static String getSubjectStudyMissionListUrl(String token, String childrenId,
			String examId, String paperId) {
		String url = "http://app.school-report.example/appparent/report/mission/getSubjectStudyMissionList";
		url += "?childrenId=" + childrenId;
		url += "&token=" + token;
		url += "&examId=" + examId;
		url += "&paperId=" + paperId;
		return url;
	}
	
	/**
	 * 获取签名信息的请求地址
	 * @param token 用户登录成功的令牌
	 * @param userId 用户ID
	 * @param examId 考试ID
	 * @return
	 */
	public static String getSignUrl(String token, String userId, String examId) {
		String url = "http://app.school-report.example/appparent/notice/getSign";
		url += "?userId=" + userId;
		url += "&token=" + token;
		url += "&examId=" + examId;
		return url;
	}
	
	/**
	 * 获取科目失分详情的请求地址
	 * @param token
	 * @param childrenId
	 * @param examId
	 * @param paperId
	 * @param subjectCode
	 * @param type
	 * @return
	 */
	public static String getPaperLostScoreInfoUrl(String token, String childrenId, String examId, 
			String paperId, String subjectCode, String type) {
		String url = "http://app.school-report.example/appparent/report/paper/getLostScoreInfo/";
		url += "?childrenId=" + childrenId;
		url += "&token=" + token;
		url += "&examId=" + examId;
		url += "&paperId=" + paperId;
		// subjectCode and type are appended without encoding, like the IDs before them.
		url += "&subjectCode=" + subjectCode;
		url += "&type=" + type;
		return url;
	}
	
	/**
	 * 获取失分详情的请求地址
	 * @param token 
	 * @param childrenId 
	 * @param examId 
	 * @param type 
	 * @return
	 */
	public static String getLostScoreInfoNewUrl(String token, String childrenId, String examId, String type) {
		String url = "http://app.school-report.example/appparent/report/exam/getLostScoreInfoNew/";
		url += "?childrenId=" + childrenId;
		url += "&token=" + token;
		url += "&examId=" + examId;
		url += "&type=" + type;
		return url;
	}
	
	/**
	 * 查看答题卡的请求地址
	 * @param token
	 * @param userId
	 * @param topicSetId
	 * @return
	 */
	public static String checkSheetUrl(String token, String userId, String topicSetId) {
		String url = "http://app.school-report.example/appparent/notice/checkSheet";
		url += "?userId=" + userId;
		url += "&token=" + token;
		// topicSetId is appended raw, so it must need no escaping.
		url += "&topicSetId=" + topicSetId;
		return url;
	}
    
    /**
     * 获取启动页资源的请求地址
     * @return
     */
    public static String getStartPageUrl() {
        // This address has no query string, so no token or user ID is sent with it.
        String url = "http://app.school-report.example/appparent/home/getStartPage";
        return url;
    }
}
