/*
 * Shows a study path as an expandable list: each node of the StudyWayDetail is a group showing its
 * name and study progress, and each course in that node is a child row. Group and child rows reuse
 * the same layouts and recycling pattern as the training-plan adapter. Data is read through the
 * detail object on every call.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.bean.StudyWayDetail;
import com.hq88.EnterpriseUniversity.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class StudyWayExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Groups are the getList() entries; a group's children are its getCourseList() entries.
     */
    private StudyWayDetail mPlanListDetails;
    private Context context;
    private DisplayImageOptions options;
    private ImageLoader myImageLoader;

    public StudyWayExpandableAdapter(Context context, StudyWayDetail planListDetails) {
        this.mPlanListDetails = planListDetails;
        this.context = context;
        myImageLoader = ImageLoader.getInstance();
        // Same placeholder, caching and decoding options as the training-plan adapter, including
        // clearing recycled image views before loading.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.course_bg)
                .showImageOnFail(R.drawable.course_bg)
                .showImageOnLoading(R.drawable.course_bg).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(true).build();

    }

    @Override
    public Object getGroup(int groupPosition) {
        return mPlanListDetails.getList().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mPlanListDetails.getList().get(groupPosition).getCourseList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getGroupCount() {
        return mPlanListDetails.getList().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A node with an empty course list shows as a group with nothing under it.
        return mPlanListDetails.getList().get(groupPosition).getCourseList().size();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convert, ViewGroup parent) {
        HolderGroup holderGroup = null;
        // The holder is created once per inflated view and read back from the tag on reuse.
        if (convert == null) {
            convert = LayoutInflater.from(context).inflate(R.layout.expandable_group_view, null);
            holderGroup = new HolderGroup(convert);
            convert.setTag(holderGroup);
        } else {
            holderGroup = (HolderGroup) convert.getTag();
        }
        if (isExpanded) {
            holderGroup.arrow_right.setImageResource(R.drawable.arrow_down);
        } else {
            holderGroup.arrow_right.setImageResource(R.drawable.arrow_right);
        }
        // No group ever hides its header here. Both the header and the progress text are forced
        // visible on every bind, so the row does not depend on the layout's default visibility or
        // on earlier binds.
        holderGroup.head_View.setVisibility(View.VISIBLE);
        holderGroup.tv_stage.setText(mPlanListDetails.getList().get(groupPosition).getNodeName());
        holderGroup.tv_study_rate.setVisibility(View.VISIBLE);
        // The progress is appended by string concatenation. If getStudyRate() returns 50, the text
        // reads "学习进度:50".
        holderGroup.tv_study_rate.setText("学习进度:" + mPlanListDetails.getList().get(groupPosition).getStudyRate());

        return convert;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convert, ViewGroup parent) {
        HolderChild holderChild = null;
        if (convert == null) {
            convert = LayoutInflater.from(context).inflate(R.layout.expandable_child_view, null);
            holderChild = new HolderChild(convert);
            convert.setTag(holderChild);
        } else {
            holderChild = (HolderChild) convert.getTag();
        }
        //加载图片
        myImageLoader.displayImage(mPlanListDetails.getList().get(groupPosition).getCourseList().get(childPosition).getCourseImg(), holderChild.course_image, options);
        holderChild.tv_course_title.setText(mPlanListDetails.getList().get(groupPosition).getCourseList().get(childPosition).getCourseName());
        // Every course gets the same fixed label. The time views in the child layout are never
        // touched here, so they keep the layout's own settings.
        holderChild.tv_learn.setText("在线学习");
        return convert;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 组件持有者
     */
    class HolderGroup {
        ImageView arrow_right;
        ImageView folder_image;
        TextView tv_stage;
        LinearLayout head_View;
        TextView tv_study_rate;

        public HolderGroup(View view) {
            arrow_right = (ImageView) view.findViewById(R.id.arrow_right);
            folder_image = (ImageView) view.findViewById(R.id.folder_image);
            tv_stage = (TextView) view.findViewById(R.id.tv_stage);
            head_View = (LinearLayout) view.findViewById(R.id.head_View);
            // tv_study_rate is used only by this adapter's group binding.
            tv_study_rate = (TextView) view.findViewById(R.id.tv_study_rate);
        }
    }

    //持有者
    class HolderChild {
        TextView tv_course_title;
        TextView tv_learn;
        RoundImageView course_image;

        public HolderChild(View view) {
            // Only the three views this adapter sets are cached.
            tv_course_title = (TextView) view.findViewById(R.id.tv_course_title);
            tv_learn = (TextView) view.findViewById(R.id.tv_learn);
            course_image = (RoundImageView) view.findViewById(R.id.course_image);
        }
    }
}
