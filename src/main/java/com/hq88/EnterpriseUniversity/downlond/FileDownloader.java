/*
 * Downloads one URL into one file by splitting its length into equal ranges. Each range is fetched
 * by a DownloadThread with an HTTP Range request and written at its own offset through
 * RandomAccessFile. The constructor makes the network size probe and loads per-thread progress
 * from FileService. download() sizes the file, starts a thread for each unfinished range, then
 * polls every 900 ms, saving and reporting the total until every started thread ends. The workers
 * share the data map and the downloadSize counter with that loop, and stopDownloading sets a flag
 * that both the start loop and each read loop check.
 */
package com.hq88.EnterpriseUniversity.downlond;

import android.content.Context;

import com.hq88.EnterpriseUniversity.util.LogUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 文件下载器：把 downloadUrl 分成 threadNum 段用多个线程下载到 fileSaveDir 下（文件名取地址最后一段），
 * 进度记在下载表里（FileService），停止后再下载时从记录的位置继续。
 * 构造时连接服务器取得文件大小，并把大小和保存路径写入下载表，所以要在后台线程里创建。
 */
public class FileDownloader {

    /**
     * Both connect and read time out after 10 seconds, for the size probe and for every range
     * connection.
     */
    private static final int TIMEOUT = 10 * 1000;

    private final FileService fileService;
    private final String downloadUrl;
    /**
     * One slot per range; a slot stays null when its range needs no thread.
     */
    private final DownloadThread[] threads;
    /** 每个线程的已下载长度，key 为线程 id（从 1 开始） */
    private final Map<Integer, Long> data = new ConcurrentHashMap<Integer, Long>();

    private File saveFile;
    /**
     * Stays 0 when the probe fails, and download() then returns 0 at once without touching the
     * file.
     */
    private long fileSize = 0;
    /** 已下载的总长度 */
    private long downloadSize = 0;
    /** 每个线程负责的长度 */
    private long block;
    /**
     * Volatile so the worker threads see stopDownloading() without a lock.
     */
    private volatile boolean exited;

    /**
     * @param context     上下文
     * @param downloadUrl 下载地址
     * @param fileSaveDir 保存目录，不存在时创建
     * @param threadNum   下载线程数
     */
    public FileDownloader(Context context, String downloadUrl, File fileSaveDir, int threadNum) {
        this.fileService = new FileService(context);
        this.downloadUrl = downloadUrl;
        this.threads = new DownloadThread[threadNum];
        HttpURLConnection conn = null;
        try {
            if (!fileSaveDir.exists()) {
                fileSaveDir.mkdirs();
            }
            // The file name is everything after the last '/', e.g. .../a/b.mp4 is saved as b.mp4
            // in fileSaveDir.
            saveFile = new File(fileSaveDir, downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1));

            conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("GET");
            // Any status other than 200 leaves fileSize at 0, which makes download() do nothing.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.e("下载地址响应错误：" + conn.getResponseCode() + " " + downloadUrl);
                return;
            }
            // getContentLength gives -1 when the server sends no length, and the check below
            // catches that.
            fileSize = conn.getContentLength();
            if (fileSize <= 0) {
                LogUtils.e("无法获得文件大小：" + downloadUrl);
                return;
            }

            // 读出上次的下载进度；线程数不同或文件已不在时重新下载
            Map<Integer, Long> logdata = fileService.getData(downloadUrl);
            // Saved progress is used only when it has one entry per thread and the file is still
            // there; otherwise data stays empty and download() resets every range to 0.
            if (logdata.size() == threads.length && saveFile.exists()) {
                data.putAll(logdata);
                for (int i = 0; i < threads.length; i++) {
                    Long len = data.get(i + 1);
                    // A missing thread id counts as 0 bytes.
                    downloadSize += len == null ? 0 : len;
                }
            }
            // Ceiling division so the ranges cover the whole file: 10 bytes over 3 threads gives
            // block 4, so the ranges are 0-3, 4-7 and 8-9.
            block = (fileSize % threads.length) == 0 ? fileSize / threads.length : fileSize / threads.length + 1;

            fileService.updateTotalSize(downloadUrl, fileSize);
            fileService.updateFileSavePath(downloadUrl, saveFile.getAbsolutePath());
            LogUtils.i("文件大小：" + fileSize + "，已下载：" + downloadSize + "，保存到：" + saveFile);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one thrown after the size was read, resets fileSize so
            // download() does nothing.
            fileSize = 0;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 停止下载，已下载的进度保留在下载表中
     */
    public void stopDownloading() {
        exited = true;
    }

    /**
     * 开始下载，阻塞到下载完成、出错或被停止
     *
     * @param listener 进度回调，可以为 null
     * @return 已下载的总长度
     */
    public long download(DownloadProgressListener listener) throws Exception {
        if (fileSize <= 0) {
            return 0;
        }
        // The file gets its full length before any thread starts, so each thread can seek to its
        // own offset and write on its own.
        RandomAccessFile randOut = new RandomAccessFile(saveFile, "rw");
        randOut.setLength(fileSize);
        randOut.close();

        // data here is either empty or a full saved set, and an empty map becomes one zero entry
        // for each thread id.
        if (data.size() != threads.length) {
            data.clear();
            for (int i = 0; i < threads.length; i++) {
                data.put(i + 1, 0L);
            }
            downloadSize = 0;
        }
        URL url = new URL(downloadUrl);
        for (int i = 0; i < threads.length; i++) {
            long downLength = data.get(i + 1);
            // The last range is shorter: with fileSize 10 and block 4, thread 3 gets min(4, 10 -
            // 8) = 2 bytes.
            long length = Math.min(block, fileSize - block * i);
            // A finished range, or a stop before start, gets no thread and leaves a null slot that
            // the poll loop skips.
            if (downLength < length && !exited) {
                threads[i] = new DownloadThread(url, saveFile, block * i, length, downLength, i + 1);
                threads[i].setPriority(Thread.NORM_PRIORITY - 1);
                threads[i].start();
            } else {
                threads[i] = null;
            }
        }

        boolean notFinish = true;
        boolean failed = false;
        // The loop body runs at least once, so progress is saved and reported even when no thread
        // started. It ends once every started thread has set finish, whether it succeeded, failed
        // or was stopped.
        while (notFinish) {
            Thread.sleep(900);
            notFinish = false;
            for (DownloadThread thread : threads) {
                if (thread != null && !thread.isFinish()) {
                    notFinish = true;
                }
                if (thread != null && thread.isFailed()) {
                    failed = true;
                }
            }
            // Saves the running total on every tick before reporting it.
            fileService.update(downloadUrl, 1, downloadSize);
            if (listener != null) {
                listener.onDownloadSize(downloadUrl, downloadSize, fileSize);
            }
        }

        // Completion needs no stop, no failed range and the counter at fileSize. The row is then
        // marked state 2, and the file is encrypted only while the stored flag is 0, so a second
        // run does not XOR it back.
        if (!exited && !failed && downloadSize >= fileSize) {
            fileService.updateDownloadState(downloadUrl, 2);
            fileService.updatePlayorStop(downloadUrl, 0);
            // 下载好的文件加密保存，播放前由课程详情页解密
            if (fileService.getEncryptionStateWhereDownPath(downloadUrl) == 0
                    && new FileEnDecryptManager().encryptFile(saveFile.getAbsolutePath())) {
                fileService.updateEncryptionState_downloadPath(downloadUrl, 1);
            }
            LogUtils.i("下载完成：" + downloadUrl);
            if (listener != null) {
                listener.onDownloadFinish(downloadUrl);
            }
        } else if (failed) {
            // On failure only the play-or-stop value is set to 0; a stop changes no row here.
            fileService.updatePlayorStop(downloadUrl, 0);
        }
        return downloadSize;
    }

    /**
     * Synchronized because several workers add to the same counter at the same time.
     */
    private synchronized void append(long size) {
        downloadSize += size;
    }

    /**
     * 下载 [start, start + length) 这一段的线程，从已下载的 downLength 处继续
     */
    private final class DownloadThread extends Thread {
        private final URL url;
        private final File saveFile;
        private final long start;
        private final long length;
        private final int threadId;
        /**
         * Bytes already written in this range. It starts at the saved value and is copied into
         * data after each write.
         */
        private long downLength;
        private volatile boolean finish = false;
        private volatile boolean failed = false;

        DownloadThread(URL url, File saveFile, long start, long length, long downLength, int threadId) {
            this.url = url;
            this.saveFile = saveFile;
            this.start = start;
            this.length = length;
            this.downLength = downLength;
            this.threadId = threadId;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            RandomAccessFile threadFile = null;
            InputStream in = null;
            try {
                // The resume point inside the file: with start 4, length 4 and 2 bytes done, the
                // request asks for bytes=6-7.
                long startPos = start + downLength;
                long endPos = start + length - 1;
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
                int code = conn.getResponseCode();
                in = conn.getInputStream();
                // A reply other than 206 carries the file from byte 0, so the stream is advanced
                // to startPos before reading. Skipping ends early if skip returns 0 or less.
                if (code != HttpURLConnection.HTTP_PARTIAL && startPos > 0) {
                    // 服务器不支持断点续传：跳过已下载的部分
                    long skipped = 0;
                    while (skipped < startPos) {
                        long n = in.skip(startPos - skipped);
                        if (n <= 0) {
                            break;
                        }
                        skipped += n;
                    }
                }
                byte[] buffer = new byte[8 * 1024];
                threadFile = new RandomAccessFile(saveFile, "rw");
                threadFile.seek(startPos);
                int offset;
                // Each read is capped at the bytes left in the range, so a full-body reply never
                // writes into the next range.
                while (!exited && downLength < length && (offset = in.read(buffer, 0,
                        (int) Math.min(buffer.length, length - downLength))) != -1) {
                    threadFile.write(buffer, 0, offset);
                    downLength += offset;
                    // data and the shared total are updated for each chunk so the poll loop can
                    // save and report progress.
                    data.put(threadId, downLength);
                    append(offset);
                }
                // A stream that ended before the range was full counts as a failure; a stop does
                // not.
                if (!exited && downLength < length) {
                    // 连接提前结束，这一段没有下完
                    failed = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (threadFile != null) {
                        threadFile.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (conn != null) {
                    conn.disconnect();
                }
                // Set in finally so the poll loop ends even when this thread threw.
                finish = true;
            }
        }

        boolean isFinish() {
            return finish;
        }

        boolean isFailed() {
            return failed;
        }
    }
}
