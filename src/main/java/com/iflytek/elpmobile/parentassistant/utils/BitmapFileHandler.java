/*
 * Response handler that, once a file request succeeds, re-encodes a bitmap from sourcePath into
 * targetPath; failed requests are ignored.
 */
package com.iflytek.elpmobile.parentassistant.utils;

import android.graphics.Bitmap;

import java.io.File;

import org.apache.http.Header;

import com.iflytek.elpmobile.parentassistant.project.http.FileResponseHandler;

final class BitmapFileHandler extends FileResponseHandler {
    final String sourcePath;
    final String targetPath;

    BitmapFileHandler(File file, String path, String target) {
        super(file);
        this.sourcePath = path;
        this.targetPath = target;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        // Reads from sourcePath, not from the file passed in. Nothing is saved when loading yields
        // null.
        Bitmap bitmap = BitmapUtils2.loadBitmap(this.sourcePath);
        if (bitmap != null) {
            BitmapUtils2.saveBitmap(bitmap, this.targetPath);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
    }
}
