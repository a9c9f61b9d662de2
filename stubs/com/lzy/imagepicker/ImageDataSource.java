/*
 * Stand-in for ImagePicker's ImageDataSource (com.lzy.imagepicker.ImageDataSource): on
 * construction it queries MediaStore.Images in the background (every image when path is null,
 * else those under path), groups them by directory (first folder: all images), stores the
 * folders in ImagePicker and hands them to the listener on the main thread.
 */
package com.lzy.imagepicker;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImageDataSource {

    public interface OnImagesLoadedListener {
        void onImagesLoaded(List<ImageFolder> imageFolders);
    }

    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.MIME_TYPE};

    public ImageDataSource(Activity activity, final String path, final OnImagesLoadedListener loadedListener) {
        final android.content.ContentResolver resolver = activity.getContentResolver();
        new AsyncTask<Void, Void, List<ImageFolder>>() {
            @Override
            protected List<ImageFolder> doInBackground(Void... voids) {
                return load(resolver, path);
            }

            @Override
            protected void onPostExecute(List<ImageFolder> folders) {
                ImagePicker.getInstance().setImageFolders(folders);
                if (loadedListener != null) {
                    loadedListener.onImagesLoaded(folders);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static List<ImageFolder> load(android.content.ContentResolver resolver, String path) {
        List<ImageFolder> folders = new ArrayList<ImageFolder>();
        String selection = null;
        String[] args = null;
        if (path != null) {
            selection = MediaStore.Images.Media.DATA + " like ?";
            args = new String[]{path + "%"};
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, selection, args,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
        } catch (SecurityException e) {
            Log.w("ImageDataSource", "no permission to read images", e);
        }
        if (cursor == null) {
            return folders;
        }
        ArrayList<ImageItem> all = new ArrayList<ImageItem>();
        Map<String, ImageFolder> byDir = new LinkedHashMap<String, ImageFolder>();
        try {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.name = cursor.getString(0);
                item.path = cursor.getString(1);
                item.mimeType = cursor.getString(2);
                if (item.path == null) {
                    continue;
                }
                all.add(item);
                File dir = new File(item.path).getParentFile();
                String dirPath = dir == null ? "/" : dir.getAbsolutePath();
                ImageFolder folder = byDir.get(dirPath);
                if (folder == null) {
                    folder = new ImageFolder();
                    folder.name = dir == null ? "/" : dir.getName();
                    folder.path = dirPath;
                    folder.cover = item;
                    byDir.put(dirPath, folder);
                }
                folder.images.add(item);
            }
        } finally {
            cursor.close();
        }
        if (!all.isEmpty()) {
            ImageFolder allFolder = new ImageFolder();
            allFolder.name = "所有图片";
            allFolder.path = "/";
            allFolder.cover = all.get(0);
            allFolder.images = all;
            folders.add(allFolder);
            folders.addAll(byDir.values());
        }
        return folders;
    }
}
