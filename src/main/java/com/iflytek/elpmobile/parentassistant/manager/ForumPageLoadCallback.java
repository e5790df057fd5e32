/*
 * Handles the response for one page of posts, chosen by two string arguments, and delivers it to a
 * PostsCallback. A true boolean result calls manager.getPagedItems with the result string, both
 * stored strings, the page number, the page size and the same callback. A string result must be a
 * JSON object that holds a ringRecords array, an optional time and an optional newReplyCount.
 * These become the post list, reply count and server time passed to onPostsLoaded.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.PostsCallback;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.PostInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据条件加载帖子列表异步回调
 */
class ForumPageLoadCallback extends AsyncResponseHandler {

	/**
	 * Loads a page of posts; on a successful boolean result it requests the same page again.
	 */
	final NetworkManager manager;
	final String arg1;
	final String arg2;
	final int pageNo;
	final int pageSize;
	final PostsCallback callback;

	ForumPageLoadCallback(NetworkManager manager, String arg1, String arg2, int pageNo, int pageSize,
						  PostsCallback callback) {
		this.manager = manager;
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.callback = callback;
	}

	@Override
	public void onResult(boolean success, String result) {
		if (success) {
			manager.getPagedItems(result, arg1, arg2, pageNo, pageSize, callback);
		}
	}

	@Override
	public void onResult(String arg1) {
		try {
			Log.i("demo_user", "response==" + arg1);
			JSONObject data = JsonParser.parseJsonObject(arg1);

			// optLong yields 0 when time is absent, and the posts are then parsed against 0.
			long serverTime = data.optLong("time");
			// getJSONArray throws when ringRecords is missing, so the catch fails the whole page
			// instead of delivering an empty list.
			JSONArray ringRecords = data.getJSONArray("ringRecords");
			List<PostInfo> postList = new ArrayList<PostInfo>();
			for (int i = 0, leng = ringRecords.length(); i < leng; i++) {
				PostInfo post = JsonParser.parsePost(ringRecords.getJSONObject(i), serverTime);
				postList.add(post);
			}

			// A missing newReplyCount becomes 0.
			int newReplyCount = data.optInt("newReplyCount");

			callback.onPostsLoaded(postList, newReplyCount, serverTime);

		} catch (Exception e) {
			// Any parse failure reports code 1 with the message for -1.
			callback.onFailure(1, AppErrorConstants.get(-1));
		}
	}

	@Override
	public void onError(int arg1, String arg2) {
		callback.onFailure(arg1, arg2);
	}
	
}
