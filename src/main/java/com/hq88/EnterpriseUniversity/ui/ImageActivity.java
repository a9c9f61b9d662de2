/*
 * Displays one remote image: initView takes the "imageUrl" extra, and initData hands it to
 * myImageLoader with display options.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片附件查看：培训内容的课件列表中图片类附件（FragmentCourseware，extra "imageUrl"）
 */
public class ImageActivity extends BaseActivity {

    @Bind(R.id.iv_image)
    ImageView iv_image;

    private String imageUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image;
    }

    @Override
    public void initView() {
        setActionBarTitle("查看图片");
        if (getIntent() != null) {
            imageUrl = getIntent().getStringExtra("imageUrl");
        }
    }

    @Override
    public void initData() {
        // The default image covers loading, a null or empty URL, and failure. RGB_565 stores 2
        // bytes per pixel instead of 4, halving the bitmap's memory at the cost of alpha.
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_image)
                .showImageForEmptyUri(R.drawable.default_image)
                .showImageOnFail(R.drawable.default_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Caching in memory and on disk lets a reopened URL be shown without downloading it again.
        myImageLoader.displayImage(imageUrl, iv_image, imageOptions);
    }

    @Override
    public void onClick(View v) {

    }
}
