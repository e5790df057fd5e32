/*
 * Loads the subject list and the per-subject knowledge report for the current child. Each lookup
 * is answered from CacheManager when an entry exists. Otherwise it asks the network manager and
 * passes a request callback that fills the cache and notifies the caller. Both request callbacks
 * call back into these methods after a successful login, so a retried load checks the cache again.
 */
package com.iflytek.elpmobile.parentassistant.ui.prepareexam.model;

import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.model.SubjectInfo;
import com.iflytek.elpmobile.parentassistant.utils.CacheManager;

import java.util.List;

public class PrepareExamReportLoader {
	
	public static void loadPrepareExamSubjects(PrepareExamSubjectsCallback callback) {
	
		// The key ties the cached list to the current child, for example child id "42" gives
		// "getPrepareExamReportSubjects42". Switching child therefore misses the cache and
		// requests again.
		String cacheKey = "getPrepareExamReportSubjects"+GlobalVariables.getUserInfo().getCurrChildId();
		@SuppressWarnings("unchecked")
		List<SubjectInfo> subjectList = (List<SubjectInfo>)CacheManager.getInstance().get(cacheKey);
		
		// A hit calls back synchronously on the caller's thread. A miss reports later through
		// PrepareExamSubjectsRequestCallback.
		if(subjectList!=null){
			if (callback != null) {
				callback.onQuerySubjectsSuccess(subjectList);
			}
		}else{
			PrepareExamSubjectsRequestCallback requestCallback = new PrepareExamSubjectsRequestCallback(callback, cacheKey);
			ManagerRegistry.getInstance().getNetworkManager().getPrepareExamReportSubjects(GlobalVariables.getUserInfo().getToken(), GlobalVariables.getUserInfo().getCurrChildId(), requestCallback);
		}
	}

	public static void loadPrepareExamKnowledges(String subjectCode, PrepareExamKnowledgesCallback callback) {
	
		// The key joins the prefix, the subject code and the child id with no separator, for
		// example "math" and "42" give "getPrepareExamReportKnowledgesmath42".
		String cacheKey = "getPrepareExamReportKnowledges"+subjectCode+GlobalVariables.getUserInfo().getCurrChildId();
		PrepareExamKnowledges prepareExamKnowledges = (PrepareExamKnowledges)CacheManager.getInstance().get(cacheKey);
		
		if(prepareExamKnowledges!=null){
			if (callback != null) {
				callback.onQueryKnowledgesSuccess(prepareExamKnowledges);
			}		
		}else{
			PrepareExamKnowledgesRequestCallback requestCallback = new PrepareExamKnowledgesRequestCallback(subjectCode, callback, cacheKey);
			ManagerRegistry.getInstance().getNetworkManager().getPrepareExamReportKnowledges(GlobalVariables.getUserInfo().getToken(), GlobalVariables.getUserInfo().getCurrChildId(), subjectCode, requestCallback);
		}
	}

	/**
	 * The loader and the request callback both accept a null instance and check it before each
	 * call.
	 */
	public interface PrepareExamSubjectsCallback {

		void onQuerySubjectsSuccess(List<SubjectInfo> subjects);

		void onQuerySubjectsFailed(int errorCode, String message);
	}

	/**
	 * onQueryKnowledgesFailed receives either the network's error code and message, or 7340033
	 * with an empty message when the reply could not be parsed.
	 */
	public interface PrepareExamKnowledgesCallback {

		void onQueryKnowledgesSuccess(PrepareExamKnowledges knowledges);

		void onQueryKnowledgesFailed(int errorCode, String message);
	}
}
