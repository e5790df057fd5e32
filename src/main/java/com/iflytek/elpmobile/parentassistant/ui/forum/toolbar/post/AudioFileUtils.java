/*
 * Static helpers that check and delete files given by path or File; a missing file is treated as a
 * normal case, not an error.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post;

import java.io.File;

/**
 * 录音等临时文件的检查和删除
 */
public class AudioFileUtils {

    /**
     * 文件是否存在
     */
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 可以播放或上传的文件：存在、是普通文件且不为空
     */
    public static boolean checkFile(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    /**
     * 删除文件，文件不存在时什么也不做；返回删除后文件是否已不存在
     */
    public static boolean deleteFile(String path) {
        // A path that does not exist counts as success, so deleting the same file twice is
        // harmless; a null path throws from the File constructor.
        File file = new File(path);
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }
}
