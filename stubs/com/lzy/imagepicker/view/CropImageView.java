/*
 * Stand-in for ImagePicker's CropImageView (com.lzy.imagepicker.view). The app only names its
 * crop-frame Style (and turns cropping off), so this is a plain ImageView carrying that enum.
 */
package com.lzy.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
