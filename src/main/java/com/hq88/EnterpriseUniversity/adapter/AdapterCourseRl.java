/*
 * Binds course cards in a RecyclerView through BaseQuickAdapter. Each card shows a cover image,
 * name, teacher and score, sized to half the available width at 16:9. The image loader, display
 * options and screen width are prepared lazily on the first convert call. A "finished" label is
 * shown only in certificate mode for courses marked as finished.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.bean.CourseInfo;
import com.hq88.EnterpriseUniversity.util.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class AdapterCourseRl extends BaseQuickAdapter<CourseInfo, BaseViewHolder> {
    /**
     * Values for type: "def" for the plain card and "certificate" to allow the finished label.
     */
    public static String COURSE_ITEM_TYPE_DEF = "def";
    public static String COURSE_ITEM_TYPE_CERTIFICATE = "certificate";
    private String type = COURSE_ITEM_TYPE_DEF;

    private ImageLoader myImageLoader;
    private DisplayImageOptions options;
    private int screenWidth;
    private boolean isShowEmpty = false;
    private Context pContext;

    /**
     * The layout is supplied by the caller. Image loading and sizing are set up once per adapter,
     * at the first bind: mContext is only set when the first view holder is created.
     */
    public AdapterCourseRl(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseInfo item) {
        // A null loader marks the adapter as not yet initialised, so init runs exactly once,
        // before the first card is drawn.
        if (myImageLoader == null) {
            init();
        }
        ImageView image = (ImageView) helper.getView(R.id.iv_course_image);
        FrameLayout lineCourse = (FrameLayout) helper.getView(R.id.line_course);

        myImageLoader.displayImage(item.getImagePath(), image, options);
        helper.setText(R.id.tv_course_name, item.getCourseName());
        helper.setText(R.id.tv_teacher_name, item.getTeacherName());
        helper.setText(R.id.tv_score, item.getScore());

        // The label needs both certificate mode and isStudyFinished equal to "1". The else branch
        // clears it on recycled holders.
        if (type.equals(AdapterCourseRl.COURSE_ITEM_TYPE_CERTIFICATE) && item.getIsStudyFinished().equals("1")) {
            helper.setVisible(R.id.course_study_finished_tv,true);
        } else {
            helper.setVisible(R.id.course_study_finished_tv,false);
        }

        // Integer division truncates before the multiplication. For example, a screenWidth of 924
        // gives a width of 462 and a height of 462 / 16 * 9 = 28 * 9 = 252.
        ViewGroup.LayoutParams para1 = lineCourse.getLayoutParams();
        para1.width = screenWidth / 2;
        para1.height = para1.width / 16 * 9;
        lineCourse.setLayoutParams(para1);
    }
    /**
     * Initializes the shared ImageLoader singleton with the default configuration once per adapter,
     * on its first bind.
     */
    private void init() {
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(mContext);
        myImageLoader = ImageLoader.getInstance();
        myImageLoader.init(config);// 初始化
        // The usable width is the screen width minus 52dp. For example, 1080 - 156 = 924 at
        // density 3.
        screenWidth = DensityUtil.GetScreenWidth(mContext) - DensityUtil.dip2px(mContext, 52);

        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.course_bg)
                .showImageOnFail(R.drawable.course_bg).showImageOnLoading(R.drawable.course_bg)
                .cacheInMemory(true).cacheOnDisc(true).build();
    }
}
