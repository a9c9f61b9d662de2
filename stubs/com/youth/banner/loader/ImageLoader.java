/*
 * Stand-in for the banner library's ImageLoader (com.youth.banner.loader, 1.x API): the app
 * subclasses it to load one page's image (path is whatever was passed to Banner.setImages).
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
