/*
 * Loads an image for a URL in three steps: the shared LruCache in memory first, then a file in the
 * cache directory named from the URL, then an HTTP download. loadBitmap answers a memory hit at
 * once on the calling thread. Otherwise it starts a LoadTask on the thread pool, which reads the
 * file or downloads in the background, then puts the result in memory and shows it on the UI
 * thread. The URL is written into the view's tag before any work, and the result is shown only if
 * the tag still matches, so a view reused for another URL does not show a stale image.
 */
package com.hq88.EnterpriseUniversity.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.hq88.EnterpriseUniversity.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步加载网络图片：先查内存缓存，再查文件缓存，都没有时下载。
 * imageView 为 null 时只下载到缓存（例如提前缓存下次启动页要显示的图片）。
 */
public class AsyncImageLoader {

    /**
     * The memory cache is passed in by the caller, so the same instance can be shared with other
     * code.
     */
    private final LruCache<String, Bitmap> memoryCache;
    private final File fileCache;

    public AsyncImageLoader(Context context, LruCache<String, Bitmap> memoryCache, File fileCache) {
        this.memoryCache = memoryCache;
        this.fileCache = fileCache;
    }

    /**
     * @param imageView 显示图片的控件，可以为 null
     * @param url       图片地址
     * @param cacheFile 是否把下载的图片保存到文件缓存
     */
    public void loadBitmap(ImageView imageView, String url, boolean cacheFile) {
        // A null or empty URL does nothing: the view keeps whatever it shows and its tag stays
        // unchanged.
        if (url == null || url.length() == 0) {
            return;
        }
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            if (imageView != null) {
                // The tag is set on a memory hit too, so a task started earlier for a different
                // URL will find a mismatched tag and will not overwrite this image.
                imageView.setTag(url);
                imageView.setImageBitmap(bitmap);
            }
            return;
        }
        // The thread pool executor lets several loads run at once instead of queuing on
        // AsyncTask's serial default executor.
        new LoadTask(imageView, url, cacheFile).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private File getCacheFile(String url) {
        // The file name comes from FileUtil.getMD5Str(url), inside fileCache. Both the read and
        // the write go through this method, so they agree on the name.
        return new File(fileCache, FileUtil.getMD5Str(url));
    }

    private final class LoadTask extends AsyncTask<Void, Void, Bitmap> {
        private final ImageView imageView;
        private final String url;
        private final boolean cacheFile;

        LoadTask(ImageView imageView, String url, boolean cacheFile) {
            this.imageView = imageView;
            this.url = url;
            this.cacheFile = cacheFile;
            // The tag is set here in the constructor, on the calling thread, before the background
            // work starts.
            if (imageView != null) {
                imageView.setTag(url);
            }
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            File file = getCacheFile(url);
            // A cached file that fails to decode is not used, and the code falls through to a
            // fresh download.
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    return bitmap;
                }
            }
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                // 10 s to connect and 20 s for reads. A timeout throws, ends in the catch and
                // returns null.
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(20 * 1000);
                // Any status other than 200 gives null, so nothing is cached or shown.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = conn.getInputStream();
                // With cacheFile set, the bytes go to disk first and the bitmap is decoded from
                // the saved file. Without it, the stream is decoded directly and nothing is
                // written.
                if (cacheFile) {
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    // The data is written to a .tmp sibling and renamed afterwards, so an
                    // interrupted download does not leave a partial file under the real name for a
                    // later lookup to read.
                    File tmp = new File(file.getAbsolutePath() + ".tmp");
                    OutputStream out = new FileOutputStream(tmp);
                    try {
                        byte[] buffer = new byte[8 * 1024];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        // The nested finally still closes the input stream if closing the output
                        // throws.
                        try {
                            out.close();
                        } finally {
                            in.close();
                        }
                    }
                    tmp.renameTo(file);
                    // The bitmap is decoded after the rename, from the final path.
                    return BitmapFactory.decodeFile(file.getAbsolutePath());
                }
                // decodeStream returns null for data it cannot decode, and onPostExecute ignores
                // null.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                // The connection is released on every path, including early returns and
                // exceptions.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A failed load leaves both the memory cache and the view untouched.
            if (bitmap == null) {
                return;
            }
            // The bitmap is cached under its URL even when no view is given, so a later loadBitmap
            // for the same URL is a memory hit.
            memoryCache.put(url, bitmap);
            // 控件已被用来显示别的图片时不再设置
            if (imageView != null && url.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
