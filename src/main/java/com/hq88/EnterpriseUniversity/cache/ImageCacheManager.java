/*
 * Creates the process-wide bitmap memory cache on first construction, and gives each instance a
 * handle to the placard directory under the app cache dir. The static cache is built while holding
 * a lock on the class, so concurrent constructors create it only once and later instances share
 * it. getMemoryCache and getPlacardFileCache return the same types that AsyncImageLoader's
 * constructor takes.
 */
package com.hq88.EnterpriseUniversity.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.io.File;

/**
 * 图片缓存管理：进程内共用的内存缓存，以及启动页广告图（placard）的文件缓存目录。
 */
public class ImageCacheManager {

    /** 内存缓存，占最大可用内存的 1/8，按图片字节数计算 */
    private static LruCache<String, Bitmap> memoryCache;

    private final File placardFileCache;

    public ImageCacheManager(Context context) {
        synchronized (ImageCacheManager.class) {
            if (memoryCache == null) {
                // The budget is in bytes; for example, a 256 MB heap limit gives 32 MB.
                int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
                memoryCache = new LruCache<String, Bitmap>(maxSize) {
                    @Override
                    protected int sizeOf(String key, Bitmap value) {
                        // The cost of one bitmap is row bytes times height; for example, a 100 px
                        // wide ARGB_8888 image has 400 bytes per row, so 100 rows cost 40,000
                        // bytes.
                        return value.getRowBytes() * value.getHeight();
                    }
                };
            }
        }
        // The application context's cache dir is used, so every instance points at the same
        // directory whatever context is passed.
        placardFileCache = new File(context.getApplicationContext().getCacheDir(), "placard");
        if (!placardFileCache.exists()) {
            placardFileCache.mkdirs();
        }
    }

    public LruCache<String, Bitmap> getMemoryCache() {
        return memoryCache;
    }

    /**
     * 启动页图片的文件缓存目录
     */
    public File getPlacardFileCache() {
        return placardFileCache;
    }

    /**
     * 清空文件缓存（没有启动页图片时调用）
     */
    public void clearAllFileCache() {
        File[] files = placardFileCache.listFiles();
        // listFiles returns null if the directory is missing or cannot be read, hence this check.
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
