/*
 * Computes the MD5 hex of a string, the recursive size of a file or directory, and whether
 * external storage is mounted.
 */
package com.hq88.EnterpriseUniversity.util;

import android.os.Environment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * 字符串的 MD5（UTF-8，32 位小写十六进制）
     */
    public static String getMD5Str(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // Encoding with UTF-8 makes the hash independent of the platform's default charset.
            byte[] bytes = messageDigest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xFF stops sign extension. Example: the byte -1 becomes "ff"
                // instead of "ffffffff".
                String hex = Integer.toHexString(b & 0xFF);
                // A single digit is left-padded. Example: 0x0A becomes "0a". This keeps the output
                // at 32 characters for 16 bytes.
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5 and UTF-8, so these checked exceptions are
            // rethrown as unchecked.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 文件大小（字节）；目录为其中所有文件之和，不存在时为 0
     */
    public static long getFileSize(String filePath) {
        if (filePath == null) {
            return 0;
        }
        return getFileSize(new File(filePath));
    }

    private static long getFileSize(File file) {
        // A missing path counts as 0 and does not throw.
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on I/O error or missing permission. Such a directory adds 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * 是否有可用的外部存储（SD卡）
     */
    public static boolean checkSaveLocationExists() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
