/*
 * Gives a second class name to the rounded image view. All three standard view constructors pass
 * straight to RoundImageView, so look and corner clipping come entirely from that parent.
 */
package com.hq88.EnterpriseUniversity.widget.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

import com.hq88.EnterpriseUniversity.widget.RoundImageView;

/**
 * 圆角图片（课件分享列表的封面），圆角裁剪同 {@link RoundImageView}。
 */
public class RoundedImageView extends RoundImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
