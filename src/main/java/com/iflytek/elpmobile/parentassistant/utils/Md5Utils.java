/*
 * Computes MD5 digests of a file's bytes or a string's bytes and renders each as 32 lowercase hex
 * characters, two per digest byte.
 */
package com.iflytek.elpmobile.parentassistant.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;

public class Md5Utils {
    /**
     * Reads the whole file into memory and then hashes it. A missing file, or any read or
     * digest-setup failure, gives the empty string instead of a hash.
     */
    public static String md5OfFile(File file) {
        if (!file.exists()) {
            return "";
        }
        FileInputStream fileInputStream = null;
        byte[] content;
        MessageDigest instance;
        try {
            fileInputStream = new FileInputStream(file);
            // The array is sized from the length at the start. If the file grows while it is being
            // read, the copy throws and the catch-all returns "".
            int length = (int) file.length();
            byte[] buffer = new byte[1024];
            content = new byte[length];
            int offset = 0;
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                System.arraycopy(buffer, 0, content, offset, read);
                offset += read;
            }
            instance = MessageDigest.getInstance("MD5");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            e.toString();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            e.toString();
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
            return "";
        } finally {
            // Closes the stream on every path, including the early returns above.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    Log.e("ReadFileUtils Error", "Method:readFile, Action:closeReader\t" + e.getMessage());
                }
            }
        }
        byte[] digest = instance.digest(content);
        StringBuffer stringBuffer = new StringBuffer();
        for (byte b : digest) {
            // Masking turns a signed byte into 0..255. Values below 16 get a leading zero so every
            // byte takes two chars; for example, 0x0a gives "0a", not "a".
            int value = b & 255;
            if (value < 16) {
                stringBuffer.append("0");
            }
            stringBuffer.append(Integer.toHexString(value));
        }
        return stringBuffer.toString();
    }

    /**
     * Hashes the string's bytes in the platform default charset. If digesting fails it returns
     * null, not the "" that md5OfFile returns.
     */
    public static final String md5OfString(String str) {
        String result;
        try {
            byte[] bytes = str.getBytes();
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(bytes);
            byte[] digest = instance.digest();
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : digest) {
                int i = b & 255;
                if (i < 16) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(Integer.toHexString(i));
            }
            result = stringBuffer.toString();
        } catch (Exception e) {
            result = null;
        }
        return result;
    }
}
