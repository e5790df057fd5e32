/*
 * Parses the response text as JSON and routes it to overloads that subclasses override as needed;
 * each default does nothing. Text that starts with '[' after trimming becomes a JSONArray, and
 * anything else a JSONObject. Text that does not parse goes to the String overload of onFailure,
 * for successes and failures alike.
 */
package com.iflytek.elpmobile.parentassistant.project.http;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把应答内容解析为 JSON 对象或数组的处理器，子类覆盖需要的回调
 */
public abstract class JsonResponseHandler extends AsyncHttpResponseHandler {

    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
    }

    public void onSuccess(int statusCode, Header[] headers, JSONArray json) {
    }

    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject json) {
    }

    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONArray json) {
    }

    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A null body becomes empty text, which fails to parse and so reaches the String failure
        // overload.
        String content = responseBody == null ? "" : new String(responseBody, UTF_8);
        try {
            Object json = parse(content);
            if (json instanceof JSONArray) {
                onSuccess(statusCode, headers, (JSONArray) json);
            } else {
                onSuccess(statusCode, headers, (JSONObject) json);
            }
        } catch (JSONException e) {
            // For a 2xx reply with unparsable text, the error passed is the JSONException and the
            // content is the raw text.
            onFailure(statusCode, headers, content, e);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Example: a 500 with body {"msg":"x"} reaches onFailure(..., error, JSONObject). A
        // connection failure has no body, so it reaches onFailure(..., "", error) with the I/O
        // error.
        String content = responseBody == null ? "" : new String(responseBody, UTF_8);
        try {
            Object json = parse(content);
            if (json instanceof JSONArray) {
                onFailure(statusCode, headers, error, (JSONArray) json);
            } else {
                onFailure(statusCode, headers, error, (JSONObject) json);
            }
        } catch (JSONException e) {
            // Here the original request error is kept, not the parse exception.
            onFailure(statusCode, headers, content, error);
        }
    }

    private static Object parse(String content) throws JSONException {
        String text = content.trim();
        // Only the first non-blank character chooses the type, so text such as "null" or "1" goes
        // to JSONObject and throws.
        return text.startsWith("[") ? new JSONArray(text) : new JSONObject(text);
    }
}
