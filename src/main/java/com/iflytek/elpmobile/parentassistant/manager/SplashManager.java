/*
 * Keeps one downloaded splash image in a cache directory and decodes it for display.
 * registerSplashListener asks the network manager for configs with a SplashLoadCallback, which
 * starts a SplashImageTask when the image named by the URL is not cached. The task saves the
 * bitmap and deletes the files in the directory that have any other name. loadSplashBitmap decodes
 * whatever file is there and falls back to a bundled resource. The constructor creates the
 * directory, so it exists before either path runs.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.utils.BitmapUtils;
import com.iflytek.elpmobile.parentassistant.utils.CacheDirHelper;
import com.iflytek.elpmobile.parentassistant.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class SplashManager implements IManager {
    private Context context;

    public SplashManager(Context context) {
        this.context = context;

        // mkdir creates only the last path segment, so the parent directory must already exist for
        // this to succeed.
        File file = new File(CacheDirHelper.getSplashDir());
        if (!file.exists()) {
            file.mkdir();
        }
    }

    public void registerSplashListener() {
        ManagerRegistry.getInstance().getNetworkManager().getConfigs(new SplashLoadCallback(this));
    }

    public Bitmap loadSplashBitmap(int defaultImageResId) {
        Bitmap bitmap = null;

        File file = new File(CacheDirHelper.getSplashDir());
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            // When several files are present, each is decoded in turn and bitmap ends up holding
            // the result for the last file listed; the download task normally leaves just one.
            for (File f : files) {
                if (!StringUtils.isEmpty(f.getName())) {
                    try {
                        bitmap = BitmapFactory.decodeStream(new FileInputStream(f));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Covers a missing or empty directory and a file that fails to decode.
        if (bitmap == null) {
            bitmap = BitmapUtils.decodeResource(context, defaultImageResId);
        }

        return bitmap;
    }

    @Override
    public ManagerType getManagerType() {
        return ManagerType.SPLASH;
    }

    class SplashImageTask implements Runnable {
        private String imageUrl;
        private String fileName;

        public SplashImageTask(String imageUrl, String fileName) {
            this.imageUrl = imageUrl;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            // loadImageSync blocks until the image is loaded, hence the separate thread; a null
            // bitmap leaves the cache untouched.
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageUrl);
            if (bitmap != null) {
                BitmapUtils.saveBitmap(bitmap, CacheDirHelper.getSplashDir() + File.separator + fileName);

                // keep only the newly saved splash image
                File file = new File(CacheDirHelper.getSplashDir());
                File[] files = file.listFiles();
                if (files != null) {
                    for (File f : files) {
                        // The new name is compared with each listed file so that only the file
                        // just saved stays in the directory.
                        if (f == null) {
                            continue;
                        }
                        if (!StringUtils.isEqual(f.getName(), fileName)) {
                            f.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes the text after the last '/', e.g. ".../img/a.png" gives "a.png"; lastIndexOf returns
     * -1 when there is no '/', so the whole URL comes back, and a null URL throws inside the try,
     * so null is returned.
     */
    String getFileName(String imageUrl) {
        String fileName = null;

        try {
            fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.length());
        } catch (Exception e) {
        }

        return fileName;
    }

}
