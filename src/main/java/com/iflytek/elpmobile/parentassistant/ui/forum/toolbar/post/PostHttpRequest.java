/*
 * Wraps one HttpClient2 per instance and passes itself as the response handler for every GET,
 * POST, PUT, DELETE and upload it sends. A successful JSON reply, object or array, is stored in
 * response before the ResultListener is told of success, so the listener reads it back through
 * getResponse. Failures pass no payload to the listener and leave the stored response as it was.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post;

import com.iflytek.elpmobile.parentassistant.project.http.HttpClient2;
import com.iflytek.elpmobile.parentassistant.project.http.JsonResponseHandler;
import com.iflytek.elpmobile.parentassistant.project.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class PostHttpRequest extends JsonResponseHandler {
    public interface ResultListener {
        void onSuccess();
        void onFailure();
    }

    private HttpClient2 client = null;
    /**
     * Holds a JSONObject or a JSONArray, depending on which success callback ran, so readers must
     * know the type before casting.
     */
    private Object response = null;
    private ResultListener listener;

    public PostHttpRequest() {
        client = new HttpClient2();
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void sendGet(String url) {
        client.get(url, this);
    }

    public void sendGet(String url, RequestParams params) {
        client.get(url, params, this);
    }

    public void sendPost(String url) {
        client.post(url, this);
    }

    public void sendPost(String url, RequestParams params) {
        client.post(url, params, this);
    }

    public void uploadFile(String api, RequestParams params, String savepath) {
        client.upload(api, params, savepath, this);
    }

    public void sendPut(String url, RequestParams params) {
        client.put(url, params, this);
    }

    public void sendDelete(String url) {
        client.delete(url, this);
    }

    public Object getResponse() {
        return response;
    }

    /**
     * The body is stored before the listener is notified, so getResponse already returns it inside
     * listener.onSuccess.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
        this.response = json;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray json) {
        this.response = json;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * All three failure overloads drop the status code, error and body and only signal failure.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject json) {
        if (listener != null) {
            listener.onFailure();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONArray json) {
        if (listener != null) {
            listener.onFailure();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
        if (listener != null) {
            listener.onFailure();
        }
    }
}
