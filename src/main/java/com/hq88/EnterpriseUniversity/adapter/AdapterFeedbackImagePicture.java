/*
 * Shows one picture per list item inside a SquareLayout cell, loading each item's small picture
 * path through the image loader. Constructing the adapter also configures and initializes the
 * ImageLoader singleton. It then builds the display options that every cell uses.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.FeedbcakDetailInfoImage;
import com.hq88.EnterpriseUniversity.widget.SquareLayout;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.List;

/**
 * 图片显示相册
 *
 */
public class AdapterFeedbackImagePicture extends AdapterBase {


    /**
     * Being declared here, this field hides the options field inherited from AdapterBase, and
     * getView uses this one.
     */
    private DisplayImageOptions options;

    private Context mContext;

    /**
     * Holds the same reference that is passed to the base constructor, typed so getView can read
     * items without a cast.
     */
    private List<FeedbcakDetailInfoImage> mList;

    public AdapterFeedbackImagePicture(Context context, final List mList) {
        super(context, mList);
        this.mList = mList;
        this.mContext = context;
        initImageLoader(context);//异步图片初始化
        // A placeholder is shown while loading, so a reused cell does not keep showing its
        // previous picture; the same drawable covers empty and failed URLs.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_image)
                .showImageForEmptyUri(R.drawable.default_image)
                .showImageOnFail(R.drawable.default_image)
                .cacheInMemory(true) // 缓存于内存,默认为false
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true).build();
    }

    /**
     * Decoded images are capped at 720x1080 in memory, and three download threads run at
     * NORM_PRIORITY - 2, which is 3. A 2 MB weakly referenced memory cache keeps one size per
     * image. Disk cache files are named by MD5 hash and limited to 100. The newest requests are
     * served first (LIFO), and downloads use a 5 s connect timeout and a 30 s read timeout.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(720, 1080)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(2 * 1024 * 1024)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount( 100) // 缓存的文件数量
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder mHolder;
        // Each newly inflated view is tagged with its holder here, so a recycled view always has
        // one.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_feedback_picture, null);
            mHolder = new Holder();
            mHolder.iv_picture = (ImageView) convertView.findViewById(R.id.iv_mood_picture);
            mHolder.sl_picture = (SquareLayout) convertView.findViewById(R.id.sl_picture);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        // Reads from this class's typed list; a position beyond its size throws, since there is no
        // try block here.
        FeedbcakDetailInfoImage bean = mList.get(position);
        myImageLoader.displayImage(bean.getSmallPicPath(), mHolder.iv_picture, options); // 加载当前item的图片

        return convertView;
    }

    private class Holder{
        private ImageView iv_picture;
        private RelativeLayout sl_picture;
    }

}
