/*
 * Sends requests off the main thread and hands each result back through its handler. Every public
 * verb ends in send, which registers the handler and runs the request with HttpURLConnection on a
 * shared cached thread pool. It writes the RequestParams body if there is one, reads the status,
 * headers and body, and passes them to the handler's sendResult for main-thread delivery.
 * cancelAll flags every registered handler so its pending result is dropped. Handlers are held
 * weakly, so registration does not keep them alive.
 */
package com.iflytek.elpmobile.parentassistant.project.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 应用的 HTTP 客户端：在后台线程用 HttpURLConnection 发出请求（遵从 JVM 的代理设置），
 * 结果在主线程交给处理器。
 */
public class HttpClient2 {
    /**
     * Applies to both connect and read, so a stalled request can wait about 20 seconds at each
     * stage before failing with an IOException.
     */
    private static final int TIMEOUT = 20 * 1000;
    /**
     * Static, so every client shares it; idle threads are reused, and a burst of requests gets one
     * thread per request.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** 发出过请求的处理器（弱引用），cancelAll 时取消 */
    private final Set<AsyncHttpResponseHandler> mHandlers = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<AsyncHttpResponseHandler, Boolean>()));

    public void get(String url, AsyncHttpResponseHandler handler) {
        get(url, null, handler);
    }

    public void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        // For GET, params go into the query string rather than the body: send receives null
        // params, so no body or Content-Type is written.
        String query = params == null ? "" : params.getQuery();
        if (query.length() > 0) {
            // Example: "a?x=1" with b=2 becomes "a?x=1&b=2", and "a" becomes "a?b=2".
            url += (url.contains("?") ? "&" : "?") + query;
        }
        send("GET", url, null, handler);
    }

    public void post(String url, AsyncHttpResponseHandler handler) {
        send("POST", url, null, handler);
    }

    public void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        send("POST", url, params, handler);
    }

    public void put(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        send("PUT", url, params, handler);
    }

    public void delete(String url, AsyncHttpResponseHandler handler) {
        send("DELETE", url, null, handler);
    }

    /**
     * 上传 savepath 处的文件（参数名 file）和其他参数
     */
    public void upload(String url, RequestParams params, String savepath, AsyncHttpResponseHandler handler) {
        // When params are given, the caller's own object gets the "file" entry added to it.
        RequestParams upload = params == null ? new RequestParams() : params;
        try {
            upload.put("file", new File(savepath));
        } catch (FileNotFoundException e) {
            // A missing file is reported like a connection failure, with status 0 and the
            // exception, on the main thread; the handler is not registered, so cancelAll cannot
            // suppress this result.
            handler.sendResult(0, null, null, e);
            return;
        }
        send("POST", url, upload, handler);
    }

    public void download(String url, AsyncHttpResponseHandler handler) {
        send("GET", url, null, handler);
    }

    public void downloadFile(String url, FileResponseHandler handler) {
        send("GET", url, null, handler);
    }

    /**
     * 取消此客户端所有未完成的请求：它们的结果不再交给处理器
     */
    public void cancelAll() {
        // Iterating a synchronized set needs the set's own lock. Clearing drops the references,
        // and a later send registers the handler again.
        synchronized (mHandlers) {
            for (AsyncHttpResponseHandler handler : mHandlers) {
                handler.cancelled = true;
            }
            mHandlers.clear();
        }
    }

    /**
     * 像 Android 的 HTTP 栈一样，把 URL 中的非 ASCII 字符和空格按 UTF-8 百分号编码（已编码的部分不变）
     */
    static String escapeUrl(String url) {
        StringBuilder escaped = new StringBuilder();
        // Works on UTF-8 bytes. Bytes of 0x80 or above are negative in Java and get encoded, as
        // does space; every other byte, including '%', passes through. Example: "a b" becomes
        // "a%20b" and "é" (bytes C3 A9) becomes "%C3%A9".
        for (byte b : url.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            if (b < 0 || b == ' ') {
                escaped.append(String.format("%%%02X", b & 0xff));
            } else {
                escaped.append((char) b);
            }
        }
        return escaped.toString();
    }

    private void send(final String method, final String url, final RequestParams params,
            final AsyncHttpResponseHandler handler) {
        // Reset first, so a handler reused after cancelAll receives its new result.
        handler.cancelled = false;
        mHandlers.add(handler);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                Header[] headers = null;
                byte[] body = null;
                Throwable error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(escapeUrl(url)).openConnection();
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    connection.setRequestMethod(method);
                    if (params != null) {
                        byte[] content = params.getBody();
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", params.getContentType());
                        OutputStream out = connection.getOutputStream();
                        out.write(content);
                        out.close();
                    }
                    // Assigned before the body is read, so an IOException while reading still
                    // reports the real status, and the error makes it a failure.
                    status = connection.getResponseCode();
                    headers = readHeaders(connection);
                    // For 4xx and 5xx, getInputStream throws, so the error stream is read instead;
                    // it can be null, which leaves body null.
                    InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    body = in == null ? null : readAll(in);
                    connection.disconnect();
                } catch (IOException e) {
                    error = e;
                }
                // Reached both on success and after an IOException, so the handler hears back in
                // either case.
                handler.sendResult(status, headers, body, error);
            }
        });
    }

    private static Header[] readHeaders(HttpURLConnection connection) {
        List<Header> headers = new ArrayList<Header>();
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            // HttpURLConnection lists the status line under a null key, which is skipped. A header
            // with several values becomes several Header entries.
            if (field.getKey() != null) {
                for (String value : field.getValue()) {
                    headers.add(new BasicHeader(field.getKey(), value));
                }
            }
        }
        return headers.toArray(new Header[headers.size()]);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Stops when read returns -1 at end of stream, and closes the stream afterwards.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
