/*
 * Receives the network reply for the subject list requested by
 * PrepareExamReportLoader.loadPrepareExamSubjects. A non-empty parsed list is cached under the
 * loader's key and passed to the caller's callback. Anything else is reported as a failure. After
 * a successful login the load restarts through the loader.
 */
package com.iflytek.elpmobile.parentassistant.ui.prepareexam.model;

import com.iflytek.elpmobile.parentassistant.model.SubjectInfo;
import com.iflytek.elpmobile.parentassistant.net.Callbacks;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;

import java.util.List;

final class PrepareExamSubjectsRequestCallback implements Callbacks.ObjectStatusCallback {

	final PrepareExamReportLoader.PrepareExamSubjectsCallback callback;

	final String cacheKey;
	
	PrepareExamSubjectsRequestCallback(PrepareExamReportLoader.PrepareExamSubjectsCallback callback, String cacheKey) {
		this.callback = callback;
		this.cacheKey = cacheKey;
	}

	/**
	 * A failed login leaves the callback uncalled. A successful one reruns the load, which reads
	 * the cache and token again.
	 */
	@Override
	public void onResult(boolean isLoginSuccess, String token) {
		if (isLoginSuccess) {
			PrepareExamReportLoader.loadPrepareExamSubjects(callback);
		}
	}

	@Override
	public void onSuccess(Object data) {
		List<SubjectInfo> subjectList = SubjectInfo.parsePreReportSubjects(data.toString());
		// A null or empty list counts as failure: it is never cached, and the callback gets code
		// 200 with an empty message.
		if (subjectList != null && subjectList.size() > 0) {
			
			CacheManager.getInstance().put(cacheKey, subjectList);
			// The callback is checked for null here, as in onFailure.
			if (callback != null) {
				callback.onQuerySubjectsSuccess(subjectList);
			}
		} else if (callback != null) {
			callback.onQuerySubjectsFailed(200, "");
		}

	}

	@Override
	public void onFailure(int errorCode, String msg) {
		if (callback != null) {
			callback.onQuerySubjectsFailed(errorCode, msg);
		}
	}
}
