/*
 * Downloads an app update package as a started service and hands it to the system installer.
 * onStartCommand reads the download address from preferences and starts an asynchronous file
 * download into the app's external downloads folder. Progress callbacks pass through a throttle
 * into notifyUser, which builds a progress notification suited to the running platform level. When
 * the reported percentage reaches 100, building that notification calls getContentIntent, which
 * clears notifications, exits the app's activities and launches the install screen for the saved
 * file. A successful download also posts a download record to the server and stops the service.
 */
package com.hq88.EnterpriseUniversity.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.AppManager;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class AppUpdateService extends Service {

    private String mDownloadUrl;
    private String mSavePath;
    private Notification mNotification;
    private NotificationManager mNotificationManager;
    private NotificationChannel mNotificationChannel;
    /**
     * Last percentage shown in a notification; inProgress compares new progress against it so the
     * notification is refreshed only in steps.
     */
    private int mOldProgress = 0;
    /**
     * Same file the download writes, the save directory plus "learn.apk", later wrapped in a URI
     * for the installer.
     */
    private String mSaveApkPath;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Falls back to an empty string when no update address has been stored.
        mDownloadUrl = PreferenceHelper.readString(getApplicationContext(),"qiyedaxue","updateUrl","");
        mSavePath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        mSaveApkPath = new File(mSavePath, "learn.apk").getAbsolutePath();
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The request runs asynchronously, so this method returns before the download finishes and
        // the callbacks below drive all later work.
        OkHttpUtils.get().url(mDownloadUrl).build().execute(new FileCallBack(mSavePath, "learn.apk") {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getBaseContext(), "更新失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(File response, int id) {
                Toast.makeText(getBaseContext(), "下载成功", Toast.LENGTH_SHORT).show();
                // The download record is sent before stopSelf; the post completes on its own
                // asynchronous callback.
                putDownloadRecode();
                stopSelf();
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                // The progress value is a fraction, so 0.235 becomes 23.5 here and 23 after the
                // cast passed to notifyUser.
                float percentage = progress * 100;
                // Notifies while nothing above zero has been shown yet, then only when progress is
                // more than ten points past the last shown value, and always at 100; after showing
                // 12, a value of 22 is skipped and 23 is shown.
                if (mOldProgress == 0 || (mOldProgress > 0 && percentage - mOldProgress > 10) || percentage == 100) {
                    notifyUser((int) percentage);
                }
            }
        });


        return super.onStartCommand(intent, flags, startId);
    }

    private void notifyUser(int percentage) {
        LogUtils.w("下载进度 --- " + percentage);
        // Recording the value here is what advances the throttle in inProgress.
        mOldProgress = percentage;
        try {
            // From Android O every notification needs a channel, so the channel is created once
            // and reused by the id "1".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "1";
                if (mNotificationChannel == null) {
                    mNotificationChannel = new NotificationChannel(channelId, "Channel1", NotificationManager.IMPORTANCE_HIGH);
                    mNotificationChannel.enableLights(true);
                    mNotificationChannel.setLightColor(Color.GREEN);
                    mNotificationChannel.setShowBadge(true);
                    mNotificationManager.createNotificationChannel(mNotificationChannel);
                }
                Notification.Builder notificationBuilder = new Notification.Builder(getApplicationContext(), channelId);
                notificationBuilder.setOnlyAlertOnce(true);
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(getString(R.string.app_label))
                        .setContentText("正在下载新版本，请稍后...")
                        .setAutoCancel(true);
                // Values outside 1 to 100, such as 0, fall back to a progress bar of zero size.
                if (percentage > 0 && percentage <= 100) {
                    notificationBuilder.setProgress(100, percentage, false);
                } else {
                    notificationBuilder.setProgress(0, 0, false);
                }
                // The install intent is built only at 100; getContentIntent runs while this
                // builder is being assembled, so the install screen starts before this final
                // notification is posted.
                notificationBuilder.setContentIntent(percentage < 100 ? PendingIntent.getActivity(AppUpdateService.this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT) : getContentIntent());
                Notification notification = notificationBuilder.build();
                // A fixed id makes each call replace the previous notification instead of adding
                // another; the older-platform branch uses id 0 for the same reason.
                mNotificationManager.notify(0x1234, notification);
            } else {
                NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(this);
                compatBuilder
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setContentText("正在下载新版本，请稍后...")
                        .setContentTitle(getString(R.string.app_label));
                if (percentage > 0 && percentage <= 100) {
                    compatBuilder.setProgress(100, percentage, false);
                } else {
                    compatBuilder.setProgress(0, 0, false);
                }
                compatBuilder.setAutoCancel(true);
                compatBuilder.setWhen(System.currentTimeMillis());
                compatBuilder.setContentIntent(percentage < 100 ? PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT) : getContentIntent());
                mNotification = compatBuilder.build();
                mNotificationManager.notify(0, mNotification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private PendingIntent getContentIntent() {
        // Removes the progress notification and, on O and later, the channel created in
        // notifyUser.
        mNotificationManager.cancelAll();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.deleteNotificationChannel("1");
        }
        // Closes the app's activities so the installer can replace the running version.
        AppManager.getAppManager().AppExit();
        Uri uri;
        File file = new File(mSaveApkPath);
        Intent install = new Intent(Intent.ACTION_VIEW);
        // From Android N a file URI handed to another app is rejected, so a FileProvider content
        // URI is used with a read grant for the installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //参数三需要和AndroidManifest.xml文件中的provider标签中的authorities值对应
            uri = FileProvider.getUriForFile(getApplicationContext(), "com.hq88.online.fileprovider", file);
            install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(uri, "application/vnd.android.package-archive");

        } else {
            uri = Uri.fromFile(file);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, install, PendingIntent.FLAG_UPDATE_CURRENT);
        // Starts the installer immediately; the returned PendingIntent only lets the notification
        // open it again.
        startActivity(install);
        return pendingIntent;
    }

    /**
     * The service is only started, never bound, so no binder is returned.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Reports the completed download with the app version id, device model and OS details;
     * failures and parse errors are only logged.
     */
    private void putDownloadRecode() {
        OkHttpUtils.post()
                .url(AppContext.getInstance().getApiHead() + getString(R.string.updateRecode_url))
                .addParams("clientType", "eben")
                .addParams("appVersionId", AppContext.getInstance().getAppVersionId() + "")
                .addParams("deviceModel", Build.MODEL)
                .addParams("osName", "android")
                .addParams("osVersion", Build.VERSION.RELEASE)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("提交下载记录失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("提交下载记录成功---" + response);
                        if (null != response) {
                            try {
                                Entity resultEntity = JsonUtil.parseResultJson(response);
                                // A code of 1000 is logged with that code as prefix; any other
                                // code logs just the server message.
                                if (resultEntity.getCode() == 1000) {
                                    LogUtils.i("1000" + resultEntity.getMessage());
                                } else {
                                    LogUtils.i(resultEntity.getMessage());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
