/*
 * Stand-in for ImagePicker's image-loader interface (com.lzy.imagepicker.loader.ImageLoader):
 * what ImagePicker.setImageLoader takes; ImageGridActivity shows its thumbnails through it.
 * The app implements it in imageloader.UILImageLoader.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
