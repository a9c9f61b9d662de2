/*
 * Loads image files downscaled toward a 480x800 bound, re-encodes them as JPEG bytes or Base64
 * text, renders a View into a bitmap, and writes a bitmap as PNG to one fixed logo file. Every
 * file-based encoder goes through getSmallBitmap, which sizes its decode with
 * calculateInSampleSize, and saveBitmap writes to the path from getCompanyLogoPath.
 */
package com.hq88.EnterpriseUniversity.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;

import com.hq88.EnterpriseUniversity.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    /**
     * saveBitmap overwrites this single location, so anything reading the logo must build the same
     * path.
     */
    public static String getCompanyLogoPath() {
        return Utils.getAppFilesDirByData(AppContext.getInstance())
                + "/companyLogo";

    }

    public static Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight and allocates no pixels. For an
        // unreadable file both are -1, so the sample size stays 1 and the second decode returns
        // null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 480, 800);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // The result is the smaller of the rounded height/reqHeight and width/reqWidth ratios, so
        // the decoded image may still exceed 480x800. For example, 1080x1920 gives min(round 2.25,
        // round 2.4) = 2, which decodes to 540x960. A 100x801 image gives min(0, 1) = 0, and the
        // decoder treats that as 1.
        if (height > reqHeight || width > reqWidth) {
            int widthRatio = Math.round((float) height / (float) reqHeight);
            int heightRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = widthRatio < heightRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }

    public static String bitmapToString(String filePath) {
        Bitmap bitmap = getSmallBitmap(filePath);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 40 keeps the upload small. Base64.DEFAULT breaks lines, so the returned text
        // contains newlines.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] b = baos.toByteArray();
        LogUtils.d("压缩后的大小=" + b.length);
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    public static byte[] bitmapToByte(String filePath) {
        Bitmap bitmap = getSmallBitmap(filePath);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Even at quality 100 this is JPEG, so any alpha channel is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        LogUtils.d("压缩后的大小=" + b.length);
        return b;
    }

    public static byte[] bitmapToByte(String filePath, int quality) {
        Bitmap bitmap = getSmallBitmap(filePath);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The quality must be within 0..100, or compress throws IllegalArgumentException.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        byte[] b = baos.toByteArray();
        LogUtils.d("压缩后的大小=" + b.length);
        return b;
    }

    public static Bitmap view2Bitmap(View v) {
        if (null == v) {
            return null;
        }
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            // Without this white fill, areas the view leaves undrawn would stay transparent.
            canvas.drawColor(Color.WHITE);
        }
        v.draw(canvas);
        return bitmap;
    }

    public static void saveBitmap(Bitmap bitmap) {
        File file = new File(getCompanyLogoPath());
        if (file.exists()) {
            // Deleting first means a failed write leaves no logo file, not the previous one.
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);

            // PNG is lossless, so the 100 is ignored. An IOException from opening or flushing is
            // only printed.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
