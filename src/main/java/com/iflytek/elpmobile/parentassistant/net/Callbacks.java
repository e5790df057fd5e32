/*
 * Groups the callback interfaces handed to network calls. Each one pairs a success method,
 * carrying a parsed object, model lists or lists plus the server time, with the same
 * onFailure(errorCode, errorMsg). ObjectStatusCallback adds onResult(authorized, token) for the
 * re-login outcome, and it is the interface AsyncResponseHandler implements.
 */
package com.iflytek.elpmobile.parentassistant.net;

import java.util.List;

import com.iflytek.elpmobile.parentassistant.ui.forum.model.ForumReply;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.ForumReplyInfo;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.NewReplysInfo;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.PostInfo;

/**
 * 网络请求结果的回调接口
 */
public class Callbacks {

    /**
     * 请求结果回调：成功时带解析后的对象，失败时带错误码和提示
     */
    public interface ObjectCallback {
        /**
         * Callers cast or convert result themselves; UserConfig.load, for example, passes its
         * toString() to Gson.
         */
        void onSuccess(Object result);

        void onFailure(int errorCode, String errorMsg);
    }

    /**
     * 带登录状态的请求回调：令牌失效后重新登录，成功时 onResult(true, 新令牌)，调用方据此重发请求
     */
    public interface ObjectStatusCallback {
        void onResult(boolean authorized, String token);

        void onSuccess(Object result);

        void onFailure(int errorCode, String errorMsg);
    }

    /**
     * 帖子回复列表和点赞列表的回调
     */
    public interface ForumDataCallback {
        void onRepliesLoaded(List<ForumReply> replies, List<ForumReplyInfo> likes, long serverTime);

        void onFailure(int errorCode, String errorMsg);
    }

    /**
     * 帖子列表的回调
     */
    public interface PostsCallback {
        void onPostsLoaded(List<PostInfo> posts, int newReplyCount, long serverTime);

        void onFailure(int errorCode, String errorMsg);
    }

    /**
     * 新回复消息列表的回调
     */
    public interface ReplysStatusCallback {
        void onSuccess(List<NewReplysInfo> replys, long serverTime);

        void onFailure(int errorCode, String errorMsg);
    }
}
