/*
 * Downloads an app update package in the background, shows its progress in a notification, and
 * then starts the system installer. onCreate posts the notification and builds a timer task, then
 * downFile starts a worker thread that streams the package URL into the app's external Downloads
 * folder. The same call schedules a one-second timer whose ticks go through the main-thread
 * Handler. The worker thread writes the percentage into hasDownload, and the handler reads it on
 * each tick to redraw notification id 0. On success the handler installs the package, stops the
 * timer, reports the download to the server and stops the service; on error it only stops the
 * timer, clears the notification and stops the service.
 */
package com.hq88.EnterpriseUniversity.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 开启服务更新自己
 */
public class UpdateService extends Service
{
    private String updateUrl;
    /**
     * Percentage from 0 to 100, written by the download thread and read by the handler on every
     * timer tick; it stays 0 when the server sends no content length.
     */
    private int hasDownload;
    private File saveApkFile;
    /**
     * Total size in bytes taken from the response entity and cast to int; it is negative when the
     * length is unknown.
     */
    private int allLength;
    private String osVersion;
    private String deviceModel;
    /**
     * Message codes the timer and the download thread post to the handler, which switches on
     * msg.what.
     */
    private final int updateProgress = 1;
    private final int downloadSuccess = 2;
    private final int downloadError = 3;
    // 通知
    private NotificationManager notificationManager;
    private NotificationCompat.Builder mNotifyBuilder;
    // 计时器
    private Timer timer;
    private TimerTask task;

    @Override
    public void onCreate()
    {
        super.onCreate();
        osVersion = Build.VERSION.RELEASE;
        deviceModel = Build.MODEL;
        // The builder and manager must exist before downFile runs, because the first timer tick
        // fires at once and updates this notification.
        setNotification(getString(R.string.app_label) + "下载升级", "加载中...");
        timer = new Timer();
        // The timer thread only posts a message, so all notification and install work happens on
        // the handler's thread.
        task = new TimerTask()
        {
            @Override
            public void run()
            {
                handler.sendEmptyMessage(updateProgress);
            }
        };
        downFile();
    }

    /**
     * Every notify and cancel call in this class uses id 0, so each call replaces or removes the
     * same notification.
     */
    private void setNotification(String title, String line2)
    {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotifyBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(title)
                .setContentText(line2)
                        // 此处设置通知的图标，对应通知栏图标
                .setSmallIcon(android.R.drawable.stat_sys_download);
        notificationManager.notify(0, mNotifyBuilder.build());
    }

    /**
     * Posts the done state and then cancels id 0 right away, so the notification disappears
     * instead of staying as a finished entry.
     */
    private void finishedDownload()
    {
        mNotifyBuilder.setContentText("下载完成");
        mNotifyBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        notificationManager.notify(0, mNotifyBuilder.build());
        notificationManager.cancel(0);
    }

    /**
     * Progress is drawn on a fixed scale of 100, so percentDone is used directly as the bar
     * position.
     */
    private void updateNotification(String title, int percentDone, long totalSize)
    {
        mNotifyBuilder.setContentText(getBytesDownloaded(percentDone, totalSize));
        mNotifyBuilder.setContentTitle(title);
        mNotifyBuilder.setProgress(100, percentDone, false);
        notificationManager.notify(0, mNotifyBuilder.build());
    }

    /**
     * 根据参数拼接 下载大小
     *
     * @param percentComplete 下载百分比
     * @param size            总大小
     * @return 已下载/总大小
     */
    private String getBytesDownloaded(int percentComplete, long size)
    {
        // Downloaded bytes are derived from the integer percentage, not counted. For example, a
        // size of 2,500,000 at 40 percent gives 1,000,000, which prints as "1.0/2.5 MB".
        long totalBytes = size;
        long downloadedBytes = (totalBytes * percentComplete / 100);
        if (size >= 1000000)
        {
            // Locale.ENGLISH keeps a dot as the decimal separator whatever the device language is.
            return String.format(Locale.ENGLISH, "%.1f", (Float) (downloadedBytes / 1000000f))
                    + "/"
                    + String.format(Locale.ENGLISH, "%.1f", (Float) (totalBytes / 1000000f)) + " MB";
        } else if (size >= 1000)
        {
            // Sizes from 1,000 to 999,999 use this branch; 5,000 bytes at 50 percent prints
            // "2.5/5.0 Kb".
            return String.format(Locale.ENGLISH, "%.1f", (Float) (downloadedBytes / 1000f)) + "/"
                    + String.format(Locale.ENGLISH, "%.1f", (Float) (totalBytes / 1000f)) + " Kb";
        } else
        {
            // Sizes under 1,000 and negative (unknown) sizes print raw numbers; 500 at 10 percent
            // gives "50/500".
            return downloadedBytes + "/" + totalBytes;
        }
    }

    /**
     * 安装软件
     *
     * @param context
     * @param file    安装包文件
     */
    public void installApk(Context context, File file)
    {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            uri = FileProvider.getUriForFile(context, "com.hq88.EnterpriseUniversity.fileprovider", file);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else
        {
            uri = Uri.fromFile(file);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The context is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setAction(Intent.ACTION_VIEW);
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(installIntent);
    }

    /**
     * Starts the download thread and, right after it, schedules the timer task to run immediately
     * and then every 1000 ms until the handler cancels it.
     */
    private void downFile()
    {
        // 创建新线程下载
        new Thread()
        {
            @Override
            public void run()
            {
                HttpClient httpClient = new DefaultHttpClient();
                // The package URL is read from the "updateUrl" key of the "qiyedaxue" preferences,
                // so it must be stored there before this service starts.
                updateUrl = PreferenceHelper.readString(getApplicationContext(), "qiyedaxue", "updateUrl", "");
                HttpGet httpGet = new HttpGet(updateUrl);
                HttpResponse httpResponse;
                HttpEntity entity;
                FileOutputStream fileOutputStream = null;
                InputStream inputStream = null;
                try {
                    httpResponse = httpClient.execute(httpGet);
                    int status = httpResponse.getStatusLine().getStatusCode();
                    // A status outside 200–299 is thrown as an exception, so it reaches the catch
                    // block and is reported as downloadError.
                    if (status < 200 || status >= 300) {
                        throw new Exception("HTTP status " + status);
                    }
                    entity = httpResponse.getEntity();
                    // 获取文件长度
                    long length = entity.getContentLength();
                    allLength = (int) length;
                    inputStream = entity.getContent();
                    if (inputStream != null) {
                        // 设置文件的路径
                        saveApkFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "learn.apk");
                        // 删除旧的安装包
                        if (saveApkFile.exists()) {
                            saveApkFile.delete();
                        }
                        // 打开文件输出流
                        fileOutputStream = new FileOutputStream(saveApkFile);
                        byte[] temp = new byte[1024];
                        // 已经下载数据大小
                        long count = 0;
                        // 本次读取的长度
                        int len;
                        // 每读取一次，写入文件并更新下载进度
                        while ((len = inputStream.read(temp)) != -1) {
                            // 按字节往文件写入数据
                            fileOutputStream.write(temp, 0, len);
                            count += len;
                            // Skipping the update when the length is zero or unknown avoids
                            // dividing by it. For example, 500,000 bytes of 2,000,000 gives 25.
                            if (length > 0) {
                                hasDownload = (int) ((count * 100) / length);
                            }
                        }
                    }
                    // The stream is closed before the success message is posted, so the installer
                    // reads a complete file; the finally block closes it a second time.
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    // The message is only posted when no exception was thrown, so success and
                    // error are never both sent.
                    handler.sendEmptyMessage(downloadSuccess);
                } catch (Exception e) {
                    handler.sendEmptyMessage(downloadError);
                    e.printStackTrace();
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Releases the client's connections whether the download succeeded or failed.
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }.start();
        // 以一定的频率执行该任务
        timer.schedule(task, 0, 1000);
    }

    /**
     * Built with no looper argument while the service is created on the main thread, so
     * handleMessage runs there and may touch the notification.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == updateProgress)
            {
                String title = getString(R.string.app_label) + "升级包下载中...";
                updateNotification(title, hasDownload, allLength);
            } else if (msg.what == downloadSuccess)
            {
                // Order on success: finish the notification, launch the installer, stop ticks,
                // report to the server, then stop the service.
                finishedDownload();
                // 运行安装程序
                installApk(getApplicationContext(), saveApkFile);
                //取消定时器
                if (timer != null && task != null)
                {
                    // Cancelling the timer stops later progress ticks, which would otherwise post
                    // the notification that finishedDownload just removed.
                    timer.cancel();
                    task.cancel();
                }
                //下载成功后,异步通知服务器下载成功
                new AsyncPutDownloadRecodeTask().execute();
                // 停止服务
                stopService(new Intent(getApplicationContext(), UpdateService.class));
            } else if (msg.what == downloadError)
            {
                //取消定时器
                if (timer != null && task != null)
                {
                    // On failure the timer is cancelled before the notification is cleared, and no
                    // install or server report is made.
                    timer.cancel();
                    task.cancel();
                }
                finishedDownload();
                // 停止服务
                stopService(new Intent(getApplicationContext(), UpdateService.class));
            }
        }

    };

    @Override
    public IBinder onBind(Intent arg0)
    {
        // The service is only started, never bound, so it gives no binder.
        return null;
    }

    /**
     * <p>
     * Description: 向服务器汇报应用更新下载记录 <br>
     * </p>
     */
    private final class AsyncPutDownloadRecodeTask extends AsyncTask<Void, Void, String>
    {
        /**
         * Builds the report URL from the API head plus a string resource and posts the device
         * fields as form pairs through SimpleClient.
         */
        @Override
        protected String doInBackground(Void... params)
        {
            String url = AppContext.getInstance().getApiHead()
                    + getString(R.string.updateRecode_url);
            String jsonStr = null;
            try
            {
                Map<String, String> params2 = new HashMap<>();
                params2.put("clientType", "eben");
                params2.put("appVersionId", AppContext.getInstance().getAppVersionId() + "");
                // deviceModel and osVersion were captured from Build in onCreate.
                params2.put("deviceModel", deviceModel);
                params2.put("osName", "android");
                params2.put("osVersion", osVersion);
                List<NameValuePair> p = new ArrayList<>();
                if (!params2.isEmpty())
                {
                    for (Map.Entry<String, String> entry : params2.entrySet())
                    {
                        p.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                // Any exception is printed and swallowed, so the result is null and onPostExecute
                // does nothing.
                jsonStr = SimpleClient.doPost(url, p);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String result)
        {
            if (result != null)
            {
                try
                {
                    Entity entiry = JsonUtil.parseResultJson(result);
                    // A code of 1000 is taken as success, but both branches only log the server
                    // message.
                    if (entiry.getCode() == 1000)
                    {
                        LogUtils.i( "1000"+ entiry.getMessage());
                    } else
                    {
                        LogUtils.i(entiry.getMessage());
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
