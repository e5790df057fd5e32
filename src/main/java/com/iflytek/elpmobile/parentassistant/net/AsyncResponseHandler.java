/*
 * Adapts two kinds of delivery to one pair of string callbacks. As an ObjectStatusCallback it
 * turns onSuccess(Object) into onResult(String) and onFailure into onError. As an HTTP handler it
 * decodes the raw body as UTF-8 for onResult and reports every HTTP failure as error code -1000.
 * Subclasses implement only onResult(String) and onError, and may override the re-login onResult.
 */
package com.iflytek.elpmobile.parentassistant.net;

import org.apache.http.Header;

import com.iflytek.elpmobile.parentassistant.model.AppErrorConstants;
import com.iflytek.elpmobile.parentassistant.net.Callbacks.ObjectStatusCallback;
import com.iflytek.elpmobile.parentassistant.project.http.AsyncHttpResponseHandler;

/**
 * 请求结果处理器。交给 NetworkManager 时收到服务器应答中的 result 部分，令牌失效并重新登录后收到
 * onResult(true, 新令牌)；直接交给 HttpClient2 时收到完整的应答文本。
 */
public abstract class AsyncResponseHandler extends AsyncHttpResponseHandler implements ObjectStatusCallback {
    /**
     * 请求失败时服务器应答中的 result 部分（如 5001 时的学生信息），没有时为 null
     */
    public String result;

    /**
     * 请求成功
     *
     * @param response 应答内容
     */
    public abstract void onResult(String response);

    /**
     * 请求失败
     *
     * @param errorCode 错误码
     * @param errorMsg 错误提示
     */
    public abstract void onError(int errorCode, String errorMsg);

    /**
     * 重新登录的结果，默认不重发请求
     */
    @Override
    public void onResult(boolean authorized, String token) {
    }

    @Override
    public final void onSuccess(Object result) {
        // A null result is passed on as null rather than as the text "null".
        onResult(result == null ? null : result.toString());
    }

    @Override
    public final void onFailure(int errorCode, String errorMsg) {
        onError(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        onResult(responseBody == null ? null : new String(responseBody, UTF_8));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The status code, body and exception are all dropped; only the message looked up for
        // -1000 is reported.
        onError(-1000, AppErrorConstants.get(-1000));
    }
}
