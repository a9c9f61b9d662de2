/*
 * Full-screen viewer for one feedback picture. newInstance stores two URLs in the arguments, and
 * onCreate reads them back. onCreateView inflates a zoomable PhotoView and a progress bar, and a
 * tap on the image closes the host activity. onActivityCreated starts two loads on the shared
 * image loader: the thumbnail through loadImage, set on the view by hand, and the full image
 * through displayImage, bound to the view. isBigLoaded keeps the thumbnail from replacing a full
 * image that is already shown.
 */
package com.hq88.EnterpriseUniversity.ui.feedback;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 反馈图片查看页（ActivityFeedbackPhotoView 的一页）：先显示缩略图，大图加载完成后替换；可缩放，单击图片关闭查看
 */
public class FragmentImageDetaill extends Fragment {

    private String mImageUrl;
    private String mImageUrlMin;
    private PhotoView mImageView;
    private ProgressBar progressBar;
    /** 大图已显示，迟到的缩略图不再覆盖 */
    private boolean isBigLoaded;

    /**
     * The keys "url" and "urlMin" must match the ones read in onCreate. Arguments are kept when
     * the fragment is recreated.
     */
    public static FragmentImageDetaill newInstance(String imageUrl, String imageUrlMin) {
        final FragmentImageDetaill f = new FragmentImageDetaill();
        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        args.putString("urlMin", imageUrlMin);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both URLs are null, and the empty-URI option shows default_image.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
        mImageUrlMin = getArguments() != null ? getArguments().getString("urlMin") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_image_detaill, container, false);
        mImageView = (PhotoView) v.findViewById(R.id.iv_image);
        progressBar = (ProgressBar) v.findViewById(R.id.loading);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Initializes the loader with the default configuration only when no one has yet, so an
        // existing configuration is kept.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_image)
                .showImageOnFail(R.drawable.default_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Reset before either load starts, so a value from an earlier run cannot block the
        // thumbnail.
        isBigLoaded = false;
        // 缩略图（列表中已加载过，一般在缓存中）
        imageLoader.loadImage(mImageUrlMin, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Applied only while the full image has not completed. For example, if the full
                // image comes from cache first, isBigLoaded is already true and the thumbnail is
                // dropped.
                if (!isBigLoaded && mImageView != null && loadedImage != null) {
                    mImageView.setImageBitmap(loadedImage);
                }
            }
        });
        // displayImage sets the bitmap on mImageView itself. The listener only drives the spinner
        // and the flag.
        imageLoader.displayImage(mImageUrl, mImageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // isBigLoaded stays false on failure, so a thumbnail that arrives later can still
                // replace the fail image.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                isBigLoaded = true;
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
