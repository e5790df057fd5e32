/*
 * Turns a successful response into a file on disk. The body is written to the file given at
 * construction, and then the File-typed onSuccess runs. A write error or any HTTP failure ends in
 * the File-typed onFailure instead.
 */
package com.iflytek.elpmobile.parentassistant.project.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;

/**
 * 把应答内容写入文件的处理器
 */
public abstract class FileResponseHandler extends AsyncHttpResponseHandler {
    private final File file;

    public FileResponseHandler(File file) {
        this.file = file;
    }

    public abstract void onSuccess(int statusCode, Header[] headers, File file);

    public abstract void onFailure(int statusCode, Header[] headers, Throwable error, File file);

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Creates missing parent directories; if that fails, opening the stream throws and the
        // failure path runs.
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A null body still produces an empty file. The write runs on the main thread, where
            // sendResult delivers.
            out.write(responseBody == null ? new byte[0] : responseBody);
        } catch (IOException e) {
            // The error passed here is the IOException from writing, not an HTTP error, and the
            // file may be left partly written.
            onFailure(statusCode, headers, e, file);
            return;
        }
        onSuccess(statusCode, headers, file);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onFailure(statusCode, headers, error, file);
    }
}
