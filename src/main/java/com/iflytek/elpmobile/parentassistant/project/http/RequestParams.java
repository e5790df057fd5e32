/*
 * Collects text fields and files in insertion order and renders them for HttpClient2. getQuery
 * URL-encodes the text fields. getContentType chooses the form or multipart type depending on
 * whether any file was added. getBody builds the whole request body in memory and reads each file
 * at the moment it is called.
 */
package com.iflytek.elpmobile.parentassistant.project.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：文本参数按表单编码发送，带文件时整体按 multipart/form-data 发送
 */
public class RequestParams {
    /**
     * The header uses this value without leading dashes. Each part line in the body prefixes "--",
     * and the closing line adds "--" before and after it, as multipart/form-data requires.
     */
    private static final String BOUNDARY = "----parentassistant-boundary";

    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, File> files = new LinkedHashMap<String, File>();
    /**
     * Keyed the same as files and filled together with it, so every file key has a content type.
     */
    private final Map<String, String> fileTypes = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        // Null keys or values are dropped without an error. A repeated key replaces the earlier
        // value but keeps its original position.
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        put(key, file, "application/octet-stream");
    }

    public void put(String key, File file, String contentType) throws FileNotFoundException {
        // Existence is checked only here; a file deleted later fails when getBody opens it, as an
        // IOException inside the request.
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        files.put(key, file);
        fileTypes.put(key, contentType);
    }

    String getContentType() {
        return files.isEmpty() ? "application/x-www-form-urlencoded; charset=UTF-8"
                : "multipart/form-data; boundary=" + BOUNDARY;
    }

    /**
     * 表单编码的文本参数，用于 GET 的查询串和不带文件的请求体
     */
    String getQuery() {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // URLEncoder applies form encoding: a=1 and b="x y" give "a=1&b=x+y".
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch is not reached.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    byte[] getBody() throws IOException {
        if (files.isEmpty()) {
            return getQuery().getBytes("UTF-8");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // In multipart, text values are written raw as UTF-8, not URL-encoded.
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> entry : files.entrySet()) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"; filename=\"" + entry.getValue().getName() + "\"\r\nContent-Type: "
                    + fileTypes.get(entry.getKey()) + "\r\n\r\n").getBytes("UTF-8"));
            // Each file is copied in full into the in-memory body, so an upload takes about its
            // own size in heap.
            InputStream in = new FileInputStream(entry.getValue());
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    @Override
    public String toString() {
        // Shows the file keys only, never the file contents.
        return getQuery() + (files.isEmpty() ? "" : " files=" + files.keySet());
    }
}
