/*
 * Builds absolute paths for recording files under an AudioRecord folder, and deletes lists of
 * them. getRootDir picks the app's external files directory and falls back to internal storage
 * when that is null. getPath creates the pcm or wav subfolder when it is missing, so either path
 * getter can be used before anything exists on disk.
 */
package com.hq88.EnterpriseUniversity.ui.AudioRecorder;

import android.content.Context;

import com.hq88.EnterpriseUniversity.AppContext;

import java.io.File;
import java.util.List;

/**
 * 录音文件的存放位置：分段录的 PCM 文件放在 pcm 目录，合成的 WAV 文件放在 wav 目录，
 * 都在应用的外部文件目录下的 AudioRecord 里（没有外部存储时用内部文件目录）。
 */
public class FileUtils {

    private static final String AUDIO_DIR = "AudioRecord";

    /**
     * getExternalFilesDir(null) returns null when shared storage is unavailable, which is why the
     * internal files directory is used instead.
     */
    private static File getRootDir() {
        Context context = AppContext.getInstance();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, AUDIO_DIR);
    }

    private static String getPath(String dirName, String fileName) {
        File dir = new File(getRootDir(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }

    /**
     * PCM 分段文件的完整路径，fileName 不含扩展名
     */
    public static String getPcmFileAbsolutePath(String fileName) {
        return getPath("pcm", fileName + ".pcm");
    }

    /**
     * 合成后的 WAV 文件的完整路径，fileName 不含扩展名
     */
    public static String getWavFileAbsolutePath(String fileName) {
        return getPath("wav", fileName + ".wav");
    }

    /**
     * 删除这些文件
     */
    public static void clearFiles(List<String> filePaths) {
        if (filePaths == null) {
            return;
        }
        // Entries whose file no longer exists are passed over.
        for (String path : filePaths) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
