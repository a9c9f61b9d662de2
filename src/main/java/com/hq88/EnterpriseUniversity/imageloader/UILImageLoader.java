/*
 * Adapts the image picker's loader interface to Universal-Image-Loader. Each call wraps a local
 * path in a file URI and shows it at the requested size, with a default drawable while it loads
 * and when it fails.
 */
package com.hq88.EnterpriseUniversity.imageloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.hq88.EnterpriseUniversity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 图片选择器（ImagePicker）用的图片加载器：用 Universal-Image-Loader 显示本地图片
 */
public class UILImageLoader implements com.lzy.imagepicker.loader.ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // RGB_565 uses half the memory of ARGB_8888 per pixel but has no alpha; decoded images are
        // also kept in the memory cache.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_image)
                .showImageOnFail(R.drawable.default_image)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The picker's width and height become the decode target size.
        ImageSize size = new ImageSize(width, height);
        // 选择器给的是本地文件路径
        imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(path), new ImageViewAware(imageView), options, size, null, null);
    }
}
