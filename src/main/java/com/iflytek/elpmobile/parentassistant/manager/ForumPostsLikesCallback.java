/*
 * Turns the response for a page of thread replies into ForumReply and ForumReplyInfo lists for a
 * ForumDataCallback. A true boolean result calls manager.getThreadReplies with the result string,
 * both stored strings, the page number, the page size and the callback. A string result must be a
 * JSON object whose ringRecords array holds replies and whose ringLikes array holds like entries.
 * Both lists and the server time go to onRepliesLoaded in a single call, and errors are passed
 * through unchanged.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.AsyncResponseHandler;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ForumDataCallback;
import com.iflytek.elpmobile.parentassistant.net.JsonParser;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.ForumReply;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.ForumReplyInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帖子详情分页回调
 */
class ForumPostsLikesCallback extends AsyncResponseHandler {

	/**
	 * Loads a page of replies plus the list of likes; on a successful boolean result it re-issues
	 * the same page number.
	 */
	final NetworkManager manager;
	final String arg1;
	final String arg2;
	final int pageNo;
	final int pageSize;
	final ForumDataCallback callback;

	ForumPostsLikesCallback(NetworkManager manager, String arg1, String arg2, int pageNo, int pageSize, ForumDataCallback callback) {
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
			manager.getThreadReplies(result, arg1, arg2, pageNo, pageSize, callback);
		}
	}

	@Override
	public void onResult(String arg1) {
		try {
			JSONObject data = JsonParser.parseJsonObject(arg1);

			long serverTime = data.optLong("time");
			JSONArray ringRecords = data.getJSONArray("ringRecords");
			List<ForumReply> postReplyList = new ArrayList<ForumReply>();
			for (int i = 0, leng = ringRecords.length(); i < leng; i++) {
				// Each reply is parsed against the response's time field, which is 0 when absent.
				ForumReply postReply = JsonParser.parseForumReply(ringRecords.getJSONObject(i), serverTime);
				postReplyList.add(postReply);
			}

			// ringLikes is required as well, so if either array is missing getJSONArray throws and
			// no partial lists are delivered.
			JSONArray ringLikes = data.getJSONArray("ringLikes");
			List<ForumReplyInfo> replyInfoList = new ArrayList<ForumReplyInfo>();
			for (int i = 0; i < ringLikes.length(); i++) {

				JSONObject jsonObject = ringLikes.getJSONObject(i);
				ForumReplyInfo replyInfo = new ForumReplyInfo();
				// Missing fields fall back to false and empty strings, so an incomplete like entry
				// still yields a ForumReplyInfo instead of failing the page.
				replyInfo.setLike(jsonObject.optBoolean("like", false));
				replyInfo.setPostId(jsonObject.optString("postId", ""));
				replyInfo.setUserId(jsonObject.optString("userId", ""));
				replyInfo.setUserName(jsonObject.optString("userName", ""));
				replyInfoList.add(replyInfo);
			}

			callback.onRepliesLoaded(postReplyList, replyInfoList, serverTime);

		} catch (Exception e) {
			// Parse errors report code 1 with the message for -1.
			callback.onFailure(1, AppErrorConstants.get(-1));
		}
	}

	@Override
	public void onError(int arg1, String arg2) {
		callback.onFailure(arg1, arg2);
	}
}
