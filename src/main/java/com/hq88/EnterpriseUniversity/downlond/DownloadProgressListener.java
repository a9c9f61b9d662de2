package com.hq88.EnterpriseUniversity.downlond;

/**
 * 文件下载回调接口（在下载线程里回调）
 */
public interface DownloadProgressListener {

    /**
     * 下载进度
     *
     * @param loadPath     下载地址
     * @param progressSize 已下载的字节数
     * @param totalSize    文件总字节数
     */
    void onDownloadSize(String loadPath, long progressSize, long totalSize);

    /**
     * 下载完成
     *
     * @param loadPath 下载地址
     */
    void onDownloadFinish(String loadPath);
}
