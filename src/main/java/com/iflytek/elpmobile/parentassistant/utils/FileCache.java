/*
 * Caches downloaded files on disk, mapping each URL to a generated local file name kept in the
 * "FileDownloader" SharedPreferences. Lookup methods return a path when the file already exists;
 * otherwise they start a DownloadTask on a new thread and return null, so the caller learns the
 * outcome only through ProgressListener or DownloadListener callbacks. DownloadTask streams into a
 * ".tmp" file and renames it only after a complete read. Static helpers delete the cache directory
 * with its name mappings, and measure and format its size.
 */
package com.iflytek.elpmobile.parentassistant.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import com.iflytek.elpmobile.parentassistant.application.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

public class FileCache {

    private static FileCache instance;

    /**
     * Builds the per-package directory on external storage and creates it if missing; mkdir makes
     * only the last level, so its parents must already exist.
     */
    private static String getCacheDir(Context ctx) {
        String cacheDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "iflytek"
                + File.separator + ctx.getPackageName() + File.separator + "DownloadFileCache";
        File dirFile = new File(cacheDir);
        if(!dirFile.exists()) {
            dirFile.mkdir();
        }

        return cacheDir;
    }

    /**
     *
     * @param ctx
     * @param url
     * @return if file cached, return file local path, else return null
     */
    public String getCachedPath(Context ctx, String url) {
        // Resolving the name also registers a new URL, so even a miss leaves a mapping for a later
        // download to reuse.
        String filename = resolveFileName(ctx, url);

        String filePath = getCacheDir(ctx) + File.separator + filename;
        File file = new File(filePath);
        if(!file.exists()) {
            return null;
        }
        return filePath;
    }


    public String getOrDownload(Context context, String soundUrl, ProgressListener listener) {
        String filename = resolveFileName(context, soundUrl);

        // The name comes from resolveFileName, but the file is looked for and written under
        // AppConfig.appDataDir rather than the directory used by getCachedPath and clearCache.
        String filePath = AppConfig.appDataDir + File.separator + filename;
        File file = new File(filePath);
        if (!file.exists()) {
            // A missing file starts a background download and returns null at once; only a
            // ProgressListener is attached, so no completion or error callback follows.
            new Thread(new DownloadTask(filePath, soundUrl, listener)).start();
            return null;
        }

        return filePath;
    }

    public String getOrDownloadByUri(Context context, Uri soundUri, ProgressListener listener) {
        return getOrDownload(context, soundUri.toString(), listener);
    }

    public String getOrDownloadWithListener(String url, String filePath, DownloadListener listener) {
        File file = new File(filePath);
        if (file != null && !file.exists()) {
            new Thread(new DownloadTask(filePath, url, listener)).start();
            return null;
        }

        return filePath;
    }

    public String getOrDownloadWithCallbacks(String url, String filePath, ProgressListener pl, DownloadListener dl) {
        File file = new File(filePath);
        if (file != null && !file.exists()) {
            new Thread(new DownloadTask(filePath, url, pl, dl)).start();
            return null;
        }

        return filePath;
    }

    /**
     * Returns the stored name for a URL or creates one from a counter shared by all URLs: with the
     * counter at 0, a first request for ".../a.wav" stores and returns "FileDownloader1.wav".
     */
    private String resolveFileName(Context ctx, String resourceUrl) {
        SharedPreferences sp = ctx.getSharedPreferences("FileDownloader", 0);
        String filename = sp.getString(resourceUrl, null);
        if(filename == null) { // first download
            int index = sp.getInt("CacheFileIndex", 0);
            index++;
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("CacheFileIndex", index);
            editor.commit();

            // resolve extension of resource
            int idx = resourceUrl.lastIndexOf('.');
            // Takes everything from the last dot onward; with no dot the extension falls back to
            // ".mp3".
            String extension  = idx > 0 ? resourceUrl.substring(idx) : ".mp3";

            filename = "FileDownloader" + index + (extension);
            editor.putString(resourceUrl, filename);
            editor.commit();

            String filePath = getCacheDir(ctx) + File.separator + filename;
            File file = new File(filePath);
            // A file already carrying the new name is removed, which matters once clearCache
            // resets the counter and names get reused.
            if(file.exists()) {
                file.delete();
            }
        }
        return filename;
    }

    public static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // listFiles gives null when the directory cannot be read; that case, like an empty
            // directory, just deletes the directory itself.
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }

            // Children go first because a directory must be empty before it can be deleted.
            for (File childFile : childFiles) {
                deleteRecursively(childFile);
            }
            file.delete();
        }
    }

    public static void clearCache(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("FileDownloader", 0);
        // Dropping the preferences removes every URL mapping and resets the name counter to 0.
        sp.edit().clear().commit();

        deleteRecursively(new File(getCacheDir(ctx)));
    }

    public static FileCache getInstance() {
        if(instance == null) {
            instance = new FileCache();
        }

        return instance;
    }

    private FileCache() {}

    public interface ProgressListener {
        public void onStart(String filePath, int totalBytes);
        public void onData(byte []data, int offset, int dlSize);
        public void onProgress(int downloadProgress);
    }

    public interface DownloadListener {
        public void onComplete(String url, int totalBytes);
        public void onError();
    }

    /**
     * Downloads one URL to filePath on its own thread; each constructor sets only the listeners it
     * is given, and every callback runs on that thread.
     */
    private class DownloadTask implements Runnable {

        private ProgressListener progressListener;
        private DownloadListener listener;
        String filePath;
        String url;
        int totalBytes;
        int downloadedBytes;

        public DownloadTask(String filePath, String soundUrl, ProgressListener listener) {
            this.url = soundUrl;
            this.progressListener = listener;
            this.filePath = filePath;
        }

        public DownloadTask(String filePath, String url, DownloadListener listener) {
            this.url = url;
            this.listener = listener;
            this.filePath = filePath;
        }

        public DownloadTask(String filePath, String url, ProgressListener pl,
                DownloadListener dl) {
            this.url = url;
            this.progressListener = pl;
            this.listener = dl;
            this.filePath = filePath;
        }

        @Override
        public void run() {
            try {
                URL url = new URL(this.url);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Asking for the uncompressed body keeps the bytes read comparable with
                // getContentLength, which is -1 when the server sends no length.
                conn.addRequestProperty("Accept-Encoding", "identity");
                conn.connect();
                InputStream is = conn.getInputStream();
                totalBytes = conn.getContentLength();

                if (progressListener != null) {
                    progressListener.onStart(filePath, totalBytes);
                }

                // open file
                File file = new File(filePath + ".tmp");
                if (file.exists()) file.delete();
                FileOutputStream fos = new FileOutputStream(file);
                downloadedBytes = 0;
                byte[] buff = new byte[1024];
                try {
                    while (true) {
                        int readBytes = is.read(buff);
                        if (readBytes <= 0) break;
                        downloadedBytes += readBytes;
                        if (progressListener != null) {
                            // Percent so far, e.g. 512 of 2048 bytes gives 25; onData gets the
                            // shared buffer, valid only up to readBytes and overwritten by the
                            // next read.
                            progressListener.onProgress(downloadedBytes * 100
                                    / totalBytes);
                            progressListener.onData(buff, 0, readBytes);
                        }
                        fos.write(buff, 0, readBytes);
                    }
                    // an incomplete download is discarded
                    if (downloadedBytes != totalBytes) {
                        file.delete();
                    }
                } catch (Exception e) {
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                }
                // Whether the temp file still exists decides the outcome: a short read removed it
                // above and leads to onError, while a kept file is renamed to filePath and
                // reported through onComplete with the expected length.
                File sound = new File(filePath + ".tmp");
                if (sound != null && sound.exists()) {
                    file.renameTo(new File(filePath));
                    if (listener != null) {
                        listener.onComplete(this.url, totalBytes);
                    }
                } else {
                    if (listener != null) {
                        listener.onError();
                    }
                }
            } catch (Exception e) {
                // Failures while connecting or opening the file land here; the partial temp file
                // is removed and the DownloadListener told.
                File file = new File(filePath + ".tmp");
                if (file.exists()) file.delete();
                if (listener != null) {
                    listener.onError();
                }
                e.printStackTrace();
            }
        }

    }

    /**
     * Sums file lengths recursively; a directory that cannot be listed gives a null array, so the
     * loop throws, which getCacheSizeText catches.
     */
    public static long getDirSize(File dir) throws Exception {
        long size = 0;
        File[] subfiles = dir.listFiles();
        for (int i = 0; i < subfiles.length; i++) {
            if (subfiles[i].isDirectory()) {
                size += getDirSize(subfiles[i]);
            } else {
                size += subfiles[i].length();
            }
        }
        return size;
    }

    public static String formatSize(long size) {
        // Picks the largest unit the size reaches and keeps two decimals: 500 gives "500.00B",
        // 1536 gives "1.50K", 3 * 1024 * 1024 gives "3.00M".
        DecimalFormat df = new DecimalFormat("0.00");

        if (size < 1024) {
            return df.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            return df.format((double) size / 1024) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format((double) size / (1024 * 1024)) + "M";
        } else {
            return df.format((double) size / (1024 * 1024 * 1024)) + "G";
        }
    }

    /**
     * Any failure, such as an unlistable directory, yields the bare text "0" with no unit.
     */
    public static String getCacheSizeText(Context ctx) {
        String size = "0";
        try {
            File fS = new File(getCacheDir(ctx));
            size = FileCache.formatSize(FileCache.getDirSize(fS));
        } catch (Exception e) {
            e.printStackTrace();
            size = "0";
        }

        return size;
    }
}
