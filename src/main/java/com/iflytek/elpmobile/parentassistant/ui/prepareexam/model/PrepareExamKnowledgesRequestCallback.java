/*
 * Receives the network reply for a knowledge request that
 * PrepareExamReportLoader.loadPrepareExamKnowledges started. It parses the reply and, if parsing
 * succeeds, caches the report under the key the loader built. Success or failure then goes to the
 * caller's callback, which may be null.
 */
package com.iflytek.elpmobile.parentassistant.ui.prepareexam.model;

import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;

final class PrepareExamKnowledgesRequestCallback implements Callbacks.ObjectStatusCallback {

	final String subjectCode;

	final PrepareExamReportLoader.PrepareExamKnowledgesCallback callback;

	final String cacheKey;
	
	PrepareExamKnowledgesRequestCallback(String subjectCode, PrepareExamReportLoader.PrepareExamKnowledgesCallback callback, String cacheKey) {
		this.subjectCode = subjectCode;
		this.callback = callback;
		this.cacheKey = cacheKey;
	}

	/**
	 * After a successful login the whole load runs again through the loader, which checks the
	 * cache and rereads the token. A failed login reports nothing to the callback.
	 */
	@Override
	public void onResult(boolean isLoginSuccess, String token) {
		if (isLoginSuccess) {
			PrepareExamReportLoader.loadPrepareExamKnowledges(subjectCode, callback);
		}
	}

	@Override
	public void onSuccess(Object data) {
		// A null result means parsing failed. It is not cached and is reported with code 7340033
		// and an empty message.
		PrepareExamKnowledges knowledges = PrepareExamKnowledges.parse(data.toString());
		if (knowledges != null) {
			CacheManager.getInstance().put(cacheKey, knowledges);
			if (callback != null) {
				callback.onQueryKnowledgesSuccess(knowledges);
			}
		} else if (callback != null) {
			callback.onQueryKnowledgesFailed(7340033, "");
		}
	}

	@Override
	public void onFailure(int errorCode, String msg)
	{
		if (callback != null) {
			callback.onQueryKnowledgesFailed(errorCode, msg);
		}
	}
}
