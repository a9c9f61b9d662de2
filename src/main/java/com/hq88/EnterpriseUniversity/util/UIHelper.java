package com.hq88.EnterpriseUniversity.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.hq88.EnterpriseUniversity.AppContext;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 界面相关的公共操作
 */
public class UIHelper {

    /**
     * 清除应用缓存：图片缓存和缓存目录中的文件，在后台线程删除，完成后提示
     */
    public static void clearAppCache(final Activity activity) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                boolean ok = true;
                try {
                    if (ImageLoader.getInstance().isInited()) {
                        ImageLoader.getInstance().clearMemoryCache();
                        ImageLoader.getInstance().clearDiskCache();
                    }
                    deleteChildren(activity.getCacheDir());
                    deleteChildren(activity.getExternalCacheDir());
                } catch (Exception e) {
                    e.printStackTrace();
                    ok = false;
                }
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppContext.showToast(success ? "缓存清除成功" : "缓存清除失败");
                    }
                });
            }
        }.start();
    }

    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteChildren(file);
            }
            file.delete();
        }
    }
}
