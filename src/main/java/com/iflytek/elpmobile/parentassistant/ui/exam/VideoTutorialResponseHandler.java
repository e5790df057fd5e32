/*
 * Network callback for one video query. It parses the response with the repository's parseVideos,
 * caches and delivers non-empty results, and reports anything else as a failure. A retry request
 * runs the whole load again through the repository, which checks the cache first.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.LeleVideoDetailInfo;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;

import java.util.List;

class VideoTutorialResponseHandler implements Callbacks.ObjectStatusCallback {

	final VideoTutorialRepository loader;
	
    final String cacheKey;
    
    final VideoTutorialRepository.VideoTutorialCallback callback;

    final String knowledgeID;

    /**
     * Holds the topicId the query was made with, despite its name.
     */
    final String subject;
    
    VideoTutorialResponseHandler(VideoTutorialRepository loader,
    				String cacheKey, VideoTutorialRepository.VideoTutorialCallback callback, String knowledgeID, String subject) {
    	this.loader = loader;
    	this.cacheKey = cacheKey;
    	this.callback = callback;
    	this.knowledgeID = knowledgeID;
    	this.subject = subject;
    }

	@Override
	public void onSuccess(Object jasonObject) {
		Log.i("MissionStudyData", "getLeleVideosTutorial success | json=" + jasonObject);
		final String json = (String) jasonObject;
		
		List<LeleVideoDetailInfo> infos = loader.parseVideos(json);
		// Only a parsed, non-empty list is cached, so an empty or unparsable response means the
		// next load queries the network again.
		if (null != infos && 0 != infos.size()) {
			// 缓存数据
			CacheManager.getInstance().put(cacheKey, json);

			// 回调数据
			if (null != callback) {
				callback.onQueryLeleVideosTutorialSuccess(infos, knowledgeID);
			}
		} else {
			// 解析失败或无视频
			onFailure(7340033, "");
		}
	}
	
	@Override
	public void onFailure(int errorCode, String message) {
		// 回调错误
		if (null != callback) {
			callback.onQueryLeleVideosTutorialFailed(errorCode, message);
		}
	}

	@Override
	public void onResult(boolean doAgain, String reason) {
		if (doAgain) {
			// subject carries the original topicId, so the retry repeats the same query.
			loader.loadLeleVideosTutorial(subject, knowledgeID, callback);
		}
	}

}
