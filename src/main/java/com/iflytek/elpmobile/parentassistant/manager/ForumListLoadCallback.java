/*
 * Bridges the response for the hot post list to an ObjectCallback. A true boolean result calls
 * manager.requestHotThreads with the result string, the stored arg1 and the same callback. A
 * string result is parsed as a JSON array of posts and delivered through onSuccess, and errors
 * pass straight through to onFailure.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectCallback;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.PostInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 热门帖子列表异步回调
 */
class ForumListLoadCallback extends AsyncResponseHandler {

	/**
	 * Loads the hot post list; on a successful boolean result it re-issues requestHotThreads.
	 */
	final NetworkManager manager;
	final String arg1;
	final ObjectCallback callback;

	ForumListLoadCallback(NetworkManager manager, String arg1, ObjectCallback callback) {
		this.manager = manager;
		this.arg1 = arg1;
		this.callback = callback;
	}

	@Override
	public void onResult(boolean success, String result) {
		if (success) {
			// The result string goes first and the stored arg1 second; a false result notifies no
			// one.
			manager.requestHotThreads(result, arg1, callback);
		}
	}

	@Override
	public void onResult(String arg1) {
		try {
			JSONArray dataList = new JSONArray(arg1);
			List<PostInfo> postList = new ArrayList<PostInfo>();
			for (int i = 0, leng = dataList.length(); i < leng; i++) {
				// The bare array carries no time field, so each post is parsed against 0L rather
				// than a server time.
				PostInfo post = JsonParser.parsePost(dataList.getJSONObject(i), 0L);
				postList.add(post);
			}

			callback.onSuccess(postList);

		} catch (Exception e) {
			// A body that is not an array, or an element that is not an object, is reported as
			// code 1 with the message AppErrorConstants gives for -1.
			callback.onFailure(1, AppErrorConstants.get(-1));
		}
	}

	@Override
	public void onError(int arg1, String arg2) {
		callback.onFailure(arg1, arg2);
	}
}
