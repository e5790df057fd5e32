/*
 * Loads the video list for a knowledge point. It serves a cached response from CacheManager when
 * there is one and otherwise queries the network manager with the user's token. The raw JSON
 * string is what gets cached. parseVideos turns it into LeleVideoDetailInfo objects for cache
 * hits, and for fresh responses through VideoTutorialResponseHandler, which also writes the cache.
 * Results and errors reach the caller only through VideoTutorialCallback.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.text.TextUtils;

import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.LeleVideoDetailInfo;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 知识点视频辅导数据仓库
 * 根据知识点ID查询相应的乐乐课堂视频，查询结果按缓存KEY缓存
 */
public class VideoTutorialRepository {
	private static 	final 	String			LOG_TAG  				= "MissionStudyData";		
	/**
	 * Single instance created eagerly; the private constructor leaves getInstance as the only way
	 * to reach it.
	 */
	private static 			VideoTutorialRepository INSTANCE 		= new VideoTutorialRepository();

	public static VideoTutorialRepository getInstance() {
		return INSTANCE;
	}

	private VideoTutorialRepository() {
	}

	/**
	 *	知识点相关视频数据加载回调器
	 */
	public static interface VideoTutorialCallback {
		public void onQueryLeleVideosTutorialSuccess(List<LeleVideoDetailInfo> videoInfos, String knowledgeID);
		public void onQueryLeleVideosTutorialFailed(int errorCode, String message);
	}

	/**
   	 *  知识点相关视频数据查询
   	 *  
   	 *  @param topicId 请求视频所用的ID
   	 *  @param knowledgeID 知识点ID
   	 *  @param callback 视频详情数据加载回调
   	 */
    public void loadLeleVideosTutorial(String topicId, String knowledgeID, VideoTutorialCallback callback) {
    	//缓存KEY
    	String cacheKey = "getLeleVideosTutorial" + "-" + topicId + knowledgeID;
    	//查询缓存
    	String cache = (String) CacheManager.getInstance().get(cacheKey);
    	//有缓存则直接回调，无缓存则请求
    	if (cache != null){
    		// A null callback skips delivery, and a cached string that fails to parse is delivered
    		// as a null list.
    		if (callback != null)
    			callback.onQueryLeleVideosTutorialSuccess(parseVideos(cache), knowledgeID);
    	}else{
    		// The cache key goes along with the handler so that a successful response is stored
    		// under the key checked here; topicId "12" with knowledgeID "3" gives
    		// "getLeleVideosTutorial-123". topicId is also the handler's last argument, so a retry
    		// can repeat the same query.
    		ManagerRegistry.getInstance().getNetworkManager().queryLeleVideosTutorial(GlobalVariables.getUserInfo().getToken(), topicId, new VideoTutorialResponseHandler(this, cacheKey, callback, knowledgeID, topicId));
    	}

    }
    
    final List<LeleVideoDetailInfo> parseVideos(String json) {
    	// Null or empty input returns null, and so does any exception during parsing, including a
    	// missing "videos" key; an empty array returns an empty list.
    	if (TextUtils.isEmpty(json)) {
    		return null;
    	}
    	List<LeleVideoDetailInfo> videos = new ArrayList<LeleVideoDetailInfo>();
    	try {
    		JSONObject obj = new JSONObject(json);
    		JSONArray videosArr = obj.getJSONArray("videos");
    		if(videosArr == null || videosArr.length() == 0){
    			return videos;
    		}
    		for (int i = 0; i < videosArr.length(); i++) {
    			JSONObject jsonObj = videosArr.getJSONObject(i);
    			LeleVideoDetailInfo video = new LeleVideoDetailInfo();
    			// The opt getters fill in defaults for missing fields: strings become "", ints
    			// become 0 and the score becomes NaN.
    			video.setId(jsonObj.optString("id"));
    			video.setUserId(jsonObj.optString("userId"));
    			video.setTopicId(jsonObj.optString("topicId"));
    			video.setTitle(jsonObj.optString("title"));
    			video.setGrade(jsonObj.optString("grade"));
    			video.setSubject(jsonObj.optString("subject"));
    			video.setKnowledgeId(jsonObj.optString("knowledgeId"));
    			video.setVideoUrl(jsonObj.optString("url"));
    			video.setThumbnailUrl(jsonObj.optString("thumbnail"));
    			video.setUserName(jsonObj.optString("userName"));
    			video.setLength(jsonObj.optInt("length"));
    			video.setScore(jsonObj.optDouble("score"));
    			video.setScoreNum(jsonObj.optInt("scoreNum"));
    			video.setWatchNum(jsonObj.optInt("watchNum"));
    			video.setCreateTime(jsonObj.optString("createTime"));
    			video.setUpdateTime(jsonObj.optString("updateTime"));
    			video.setJudgement(jsonObj.optString("judgement"));

    			videos.add(video);
    		}
    	} catch (Exception e) {
    		return null;
    	}
    	return videos;
    }

}
