/*
 * Sends a new forum post, or a reply when the post's toolbar type is COMMENT, as one multipart
 * POST. sendPost stores the post and the anonymity flag and builds the query-string URL from them
 * and the global user info. It then attaches image and audio files as parts and hands the request
 * to a new HttpClient2 with a SendPostCallback that reports to SendPostListener. The same listener
 * is also reached through the PostHttpRequest.ResultListener methods, which judge success by the
 * errorCode of the stored JSON response.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post;

import android.util.Log;

import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.project.http.HttpClient2;
import com.iflytek.elpmobile.parentassistant.project.http.RequestParams;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.ForumPost;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view.ToolbarView;
import com.iflytek.elpmobile.parentassistant.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPostHelper implements PostHttpRequest.ResultListener {
    public interface SendPostListener {
        void onSuccess(Object result);
        void onError();
    }

    private static final String TAG = "SendPostHttpHelper";

    private PostHttpRequest request = null;

    /**
     * Package-private so that SendPostCallback can read them and resend after onResult(boolean,
     * String) reports true.
     */
    SendPostListener listener = null;
    ForumPost post = null;
    boolean anonymous = false;

    public void setListener(SendPostListener listener) {
        this.listener = listener;
    }

    public void sendPost(ForumPost post, boolean isAnonymous) {
        // Assigned first because buildRequestUrl and getEndpoint read post, and SendPostCallback
        // resends from these fields.
        this.post = post;
        this.anonymous = isAnonymous;
        
        String url = buildRequestUrl(isAnonymous);

        ArrayList<File> imgFileList = null;
        if (this.post.getImagePaths() != null && this.post.getImagePaths().size() > 0) {
            imgFileList = new ArrayList<>();

            for (int i = 0; i < this.post.getImagePaths().size(); i++) {
                imgFileList.add(new File(this.post.getImagePaths().get(i)));
            }
        }

        RequestParams params = null;
        // Images become parts named file, file2, file3 and so on, so three paths give file, file2
        // and file3. A missing file stops adding the remaining images, but the parts added so far
        // are still sent.
        if (imgFileList != null) {
            if (params == null) {
                params = new RequestParams();
            }
            try {
                params.put("file", imgFileList.get(0));
                for (int i = 1; i < imgFileList.size(); i++) {
                    params.put("file" + (i + 1), imgFileList.get(i));
                }
            } catch (FileNotFoundException e) {
                Log.e(TAG, "sendShits | FileNotFoundException: " + e);
            }
        }

        if (params != null) {
            Log.i(TAG, "sendShits | params = " + params);    
        }           

        // Audio is added as an audio part only when a path is set. With neither images nor audio,
        // params stays null and the URL carries all the data.
        File audioFile = null;
        if (!StringUtils.isEmpty(this.post.getAudioPath())) {
            try {
                if (params == null) {
                    params = new RequestParams();
                }

                audioFile = new File(this.post.getAudioPath());
                params.put("audio", audioFile, "multipart/form-data");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        new HttpClient2().post(url, params, new SendPostCallback(this));
    }

    private String buildRequestUrl(boolean isAnonymous) {
        // The endpoint ends in ?, so the first parameter follows without &. A non-empty ringId
        // replaces title, only content goes through urlEncode, and audioLength is sent only
        // alongside an audio path.
        String url = getEndpoint();
        url += "token=" + GlobalVariables.getUserInfo().getToken();

        Log.i("ForumDebug", "shit title == " + post.getTitle());
        if (!StringUtils.isEmpty(post.getRingId())) {
            url += "&ringId=" + post.getRingId();
        } else {
            Log.i("ForumDebug", "mShitsInfor.getTitle() ==" + post.getTitle());
            url += "&title=" + post.getTitle();
        }
            
        url += isAnonymous ? "&isHidden=1" : "&isHidden=0";
        url += "&content=" + StringUtils.urlEncode(post.getContent());
        url += "&messageType=" + post.getMessageType();
        url += "&userId=" + GlobalVariables.getUserInfo().getCurrChildId();
        if (!StringUtils.isEmpty(post.getAudioPath())) {
            url += "&audioLength=" + post.getAudioLength();
        }
        return url;
    }

    private String getEndpoint() {
        String endpoint = "http://app.parent-portal.example/appparent/social/";
        if (post.getToolbarType() == ToolbarView.ToolbarType.COMMENT) { // replyShit
            endpoint += "replyRingRecord/?";
        } else { // sendShit
            endpoint += "sendRingRecord/?";
        }

        return endpoint;
    }

    /**
     * Treats errorCode 0 as success and passes the stored response on. Any other code, or a
     * missing errorCode that raises JSONException, reports onError.
     */
    @Override
    public void onSuccess() {
        JSONObject jsonObject = (JSONObject) request.getResponse();

        try {
            if (jsonObject.getInt("errorCode") == 0) {
                if (listener != null) {
                    listener.onSuccess(request.getResponse());
                }
                
            } else {
                if (listener != null) {
                    listener.onError();
                }
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError();
            }
        }
    }

    @Override
    public void onFailure() {
        if (listener != null) {
            listener.onError();
        }
    }
}
