/*
 * Runs one video download at a time in a background thread and lets bound clients control it and
 * observe its progress. A start command reads the download path from the intent and saves the file
 * into the "hq88Download" folder on the first storage volume. FileDownloader does the transfer,
 * reporting through the listener that a client sets after binding with MyBinder. Starting a new
 * download signals the previous one to stop first, and destroying the service stops the current
 * one.
 */
package com.hq88.EnterpriseUniversity.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.hq88.EnterpriseUniversity.downlond.DownloadProgressListener;
import com.hq88.EnterpriseUniversity.downlond.FileDownloader;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;

import java.io.File;

public class VideoCacheService extends Service
{
    private String downPath;
    private long totalSize;
    private long progressSize;
    /**
     * Passed as the thread count for each FileDownloader.
     */
    private int downloadThreads = 1;
    private static final int DPWNLOAD_FAIL = 0;
    private static final int DOWNLOAD_SUCCESS = 1;
    private static final int PROGRESSING = 2;
    private DownloadTask task;
    /**
     * Read by the worker thread when it calls download, so the listener set at that moment is the
     * one that receives progress.
     */
    private DownloadProgressListener downloadProgressListener;
    private Thread myTask;
    private MyBinder myBinder = new MyBinder();

    public VideoCacheService()
    {
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        LogUtils.i("onBind");
        return myBinder;
    }

    @Override
    public void onCreate()
    {
        LogUtils.i("onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        LogUtils.i("onStartCommand");
        // A null intent or a missing "downPath" extra leaves nothing valid to download.
        downPath = intent.getStringExtra("downPath");
        totalSize = intent.getLongExtra("totalSize", 0);          // 总大小
        progressSize = intent.getLongExtra("progressSize",0);   // 当前下载位置
        String[] sdPaths = TDevice.getVolumePathsList(this);
        // The first entry of the volume path list is taken as the storage root.
        download(downPath, new File(sdPaths[0] + File.separator + "hq88Download"));
        // After the process is killed the service is not restarted, so an interrupted download is
        // not resumed automatically.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        LogUtils.i("onUnbind");
        // Returning true makes Android call onRebind when clients bind again after all have
        // unbound.
        return true;
    }

    @Override
    public void onRebind(Intent intent)
    {
        LogUtils.i("onRebind");
        super.onRebind(intent);
    }

    @Override
    public void onDestroy()
    {
        LogUtils.i("onDestroy");
        // task is null when no start command has arrived, so there is nothing to stop.
        if (task != null)
        {
            task.stopDownloading();
        }
        super.onDestroy();
    }

    class DownloadTask implements Runnable
    {
        private String path;
        private File saveDir;
        private FileDownloader downloader;

        public DownloadTask(String path, File saveDir)
        {
            this.path = path;
            this.saveDir = saveDir;
        }

        /**
         * 退出下载
         */
        public void stopDownloading()
        {
            // downloader is only set once run has begun, so a stop request before that has no
            // effect.
            if (downloader != null)
            {
                downloader.stopDownloading();
            }
        }

        @Override
        public void run()
        {
            try
            {
                // The downloader is built on the worker thread, and any failure is only printed.
                downloader = new FileDownloader(getApplicationContext(), path, saveDir, downloadThreads);
                downloader.download(downloadProgressListener);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public void download(String path, File saveDir)
    {
        // The old task is asked to stop before its reference is replaced, so it can no longer be
        // reached from the service.
        stopDownloading();
        task = new DownloadTask(path, saveDir);
        // The thread is named after the download path.
        myTask = new Thread(task, path);
        myTask.start();
    }

    /**
     * 退出下载
     */
    public void stopDownloading()
    {
        if (task != null)
        {
            task.stopDownloading();
        }
    }

    /**
     * Reports whether the most recent download thread is still running; it is false before any
     * download has started.
     */
    public boolean isLoadThreadAlive()
    {
        if (myTask != null)
        {
            return myTask.isAlive();
        } else
        {
            return false;
        }
    }

    public DownloadProgressListener getDownloadProgressListener()
    {
        return downloadProgressListener;
    }

    public void setDownloadProgressListener(DownloadProgressListener downloadProgressListener)
    {
        this.downloadProgressListener = downloadProgressListener;
    }

    public class MyBinder extends Binder
    {
        /**
         * Gives clients direct access to the service instance, which works only for clients in the
         * same process.
         */
        public VideoCacheService getService()
        {
            return VideoCacheService.this;
        }
    }
}
