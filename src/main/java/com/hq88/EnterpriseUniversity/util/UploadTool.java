package com.hq88.EnterpriseUniversity.util;

import java.text.DecimalFormat;

/**
 * 上传显示用的大小和速度格式化
 */
public class UploadTool {

    /**
     * 速度：deltaSize 字节用了 deltaTime 毫秒，例如 262144 字节 200 毫秒为 "1.25MB/s"
     */
    public static String formatSpeed(long deltaSize, long deltaTime) {
        if (deltaTime <= 0) {
            return "0B/s";
        }
        double bytesPerSecond = deltaSize * 1000.0 / deltaTime;
        return formatDouble(bytesPerSecond) + "/s";
    }

    /**
     * 大小，按 B、KB、MB、GB 中合适的单位，例如 1536 为 "1.50KB"
     */
    public static String formatSize(long size) {
        return formatDouble(size);
    }

    /**
     * 大小换算为 KB 的数值（保留两位小数），例如 1536 为 "1.50"
     */
    public static String formatSizeForKb(long size) {
        return new DecimalFormat("0.00").format(size / 1024.0);
    }

    private static String formatDouble(double size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return df.format(size) + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024 * 1024)) + "MB";
        } else {
            return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
        }
    }
}
