/*
 * Base for handlers that HttpClient2 fills in. The client calls sendResult from its worker thread,
 * and sendResult moves to the main thread and calls exactly one of onSuccess or onFailure, unless
 * the request was cancelled first.
 */
package com.iflytek.elpmobile.parentassistant.project.http;

import java.nio.charset.Charset;

import org.apache.http.Header;

import android.os.Handler;
import android.os.Looper;

/**
 * HTTP 应答处理器：HttpClient2 在后台线程完成请求后，把状态码、应答头和内容交回主线程。
 */
public abstract class AsyncHttpResponseHandler {
    protected static final Charset UTF_8 = Charset.forName("UTF-8");

    /** 请求已被 HttpClient2.cancelAll 取消，结果不再交出 */
    volatile boolean cancelled;

    /**
     * 状态码 2xx
     */
    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    /**
     * 状态码不是 2xx，或连接失败（此时状态码为 0）
     */
    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    /**
     * Each call creates a Handler bound to the main looper, not to the caller's thread, so it can
     * be called from any worker thread.
     */
    void sendResult(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, so a cancelAll that lands after the request
                // finished but before delivery still suppresses the result.
                if (cancelled) {
                    return;
                }
                // Integer division selects 200–299: 204/100 is 2 and 304/100 is 3. Status 0 from a
                // connection failure goes to onFailure.
                if (error == null && statusCode / 100 == 2) {
                    onSuccess(statusCode, headers, responseBody);
                } else {
                    onFailure(statusCode, headers, responseBody, error);
                }
            }
        });
    }
}
