/*
 * Binds a training plan's stages to an expandable list: each stage is a group row, and each entry
 * in that stage's child list is a child row. Every count, item lookup and row bind goes back
 * through the PlanListDetailsInfo given to the constructor. Row views are inflated once and then
 * recycled, with their sub-views cached in holder objects kept in each view's tag. getChildView
 * picks a label and time text from the item's content-form code and loads its cover image through
 * a shared ImageLoader.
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
import com.hq88.EnterpriseUniversity.bean.PlanListDetailsInfo;
import com.hq88.EnterpriseUniversity.bean.StageList;
import com.hq88.EnterpriseUniversity.bean.TrainPlanStageList;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TimeUtil;
import com.hq88.EnterpriseUniversity.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Sole data source: groups are the entries of getStageList(), and a group's children are that
     * stage's getChiledList() entries.
     */
    private PlanListDetailsInfo mPlanListDetails;
    private Context context;
    private DisplayImageOptions options;
    private ImageLoader myImageLoader;

    public ExpandableAdapter(Context context, PlanListDetailsInfo planListDetails) {
        this.mPlanListDetails = planListDetails;
        this.context = context;
        // ImageLoader.getInstance() is the process-wide loader; this adapter only keeps the
        // reference and passes it the options below on each child bind.
        myImageLoader = ImageLoader.getInstance();
        // course_bg is shown while loading, on failure and for an empty URI. Bitmaps are cached in
        // memory and on disk, decoded as RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888)
        // and subsampled by an integer factor. resetViewBeforeLoading clears a recycled ImageView,
        // so the previous row's cover is not shown while the new one loads.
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
        // Lookup is purely positional, so the stage list must not change between getGroupCount and
        // the list's later calls.
        return mPlanListDetails.getStageList().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Same positional lookup one level down; childPosition indexes only the list of the given
        // group.
        return mPlanListDetails.getStageList().get(groupPosition).getChiledList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are just the positions passed in.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getGroupCount() {
        return mPlanListDetails.getStageList().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A stage whose child list is empty still appears as a group but expands to nothing.
        return mPlanListDetails.getStageList().get(groupPosition).getChiledList().size();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convert, ViewGroup parent) {
        HolderGroup holderGroup = null;
        // A view is inflated only when the list has none to recycle; its holder is stored in the
        // tag, so recycled views skip the findViewById lookups.
        if (convert == null) {
            convert = LayoutInflater.from(context).inflate(R.layout.expandable_group_view, null);
            holderGroup = new HolderGroup(convert);
            convert.setTag(holderGroup);
        } else {
            holderGroup = (HolderGroup) convert.getTag();
        }
        // Both branches set the icon, because a recycled row may still show the arrow from its
        // previous expansion state.
        if (isExpanded) {
            holderGroup.arrow_right.setImageResource(R.drawable.arrow_down);
        } else {
            holderGroup.arrow_right.setImageResource(R.drawable.arrow_right);
        }

        // The header is hidden only for the first group with an empty stage name. For example,
        // with names "" and "B", group 0 hides its header and group 1 shows "B". An empty name at
        // any later position still shows the header, with empty text.
        if (groupPosition == 0 && StringUtils.isEmpty(mPlanListDetails.getStageList().get(groupPosition).getStageName())) {
            holderGroup.head_View.setVisibility(View.GONE);
        } else {
            // VISIBLE must be set again here, since this view may be a recycled first row whose
            // header was GONE.
            holderGroup.head_View.setVisibility(View.VISIBLE);
            holderGroup.tv_stage.setText(mPlanListDetails.getStageList().get(groupPosition).getStageName());
        }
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
        myImageLoader.displayImage(mPlanListDetails.getStageList().get(groupPosition).getChiledList().get(childPosition).getStudyCover(), holderChild.course_image, options);
        // The title comes from the item's getName().
        holderChild.tv_course_title.setText(mPlanListDetails.getStageList().get(groupPosition).getChiledList().get(childPosition).getName());
        // The branches below key on this item's getContentForm() code. Each of "a", "b", "c", "k",
        // "d" and "f" sets one fixed label and one time row, and "e" also fills the sign-out row.
        // A code outside these branches leaves both views as they were.
        TrainPlanStageList trainPlanStageList = mPlanListDetails.getStageList().get(groupPosition).getChiledList().get(childPosition);

        // a recycled view may still show the sign-out time of a sign-in item
        holderChild.tv_stop_time.setVisibility(View.GONE);
        if (trainPlanStageList.getContentForm().equals("a")) {
            holderChild.tv_learn.setText("在线学习");
            // The time row is hidden only when both start and end are empty. If only the start is
            // set, the row still shows the formatted start, " - ", and whatever
            // TimeUtil.isDateFormat returns for the empty end.
            if (StringUtils.isEmpty(trainPlanStageList.getStartTime()) && StringUtils.isEmpty(trainPlanStageList.getEndTime())) {
                // INVISIBLE keeps the row's space in the layout, unlike GONE.
                holderChild.tv_start_time.setVisibility(View.INVISIBLE);
            } else {
                holderChild.tv_start_time.setVisibility(View.VISIBLE);
                holderChild.tv_start_time.setText("时间:" + TimeUtil.isDateFormat(trainPlanStageList.getStartTime()) + " - " + TimeUtil.isDateFormat(trainPlanStageList.getEndTime()));
            }

        } else if (mPlanListDetails.getStageList().get(groupPosition).getChiledList().get(childPosition).getContentForm().equals("b")) {
            holderChild.tv_learn.setText("面授学习");
            if (StringUtils.isEmpty(trainPlanStageList.getStartTime()) && StringUtils.isEmpty(trainPlanStageList.getEndTime())) {
                holderChild.tv_start_time.setVisibility(View.INVISIBLE);
            } else {
                holderChild.tv_start_time.setVisibility(View.VISIBLE);
                holderChild.tv_start_time.setText("时间:" + TimeUtil.isDateFormat(trainPlanStageList.getStartTime()) + " - " + TimeUtil.isDateFormat(trainPlanStageList.getEndTime()));
            }
        } else if (mPlanListDetails.getStageList().get(groupPosition).getChiledList().get(childPosition).getContentForm().equals("c")) {
            // "c" and "k" both cover exam items but get different label texts.
            holderChild.tv_learn.setText("考试1.0");
            //考试
            if (StringUtils.isEmpty(trainPlanStageList.getStartTime()) && StringUtils.isEmpty(trainPlanStageList.getEndTime())) {
                holderChild.tv_start_time.setVisibility(View.INVISIBLE);
            } else {
                holderChild.tv_start_time.setVisibility(View.VISIBLE);
                holderChild.tv_start_time.setText("时间:" + TimeUtil.isDateFormat(trainPlanStageList.getStartTime()) + " - " + TimeUtil.isDateFormat(trainPlanStageList.getEndTime()));
            }
        } else if (mPlanListDetails.getStageList().get(groupPosition).getChiledList().get(childPosition).getContentForm().equals("k")) {
            holderChild.tv_learn.setText("考试");
            //考试
            if (StringUtils.isEmpty(trainPlanStageList.getStartTime()) && StringUtils.isEmpty(trainPlanStageList.getEndTime())) {
                holderChild.tv_start_time.setVisibility(View.INVISIBLE);
            } else {
                holderChild.tv_start_time.setVisibility(View.VISIBLE);
                holderChild.tv_start_time.setText("时间:" + TimeUtil.isDateFormat(trainPlanStageList.getStartTime()) + " - " + TimeUtil.isDateFormat(trainPlanStageList.getEndTime()));
            }
        } else if (mPlanListDetails.getStageList().get(groupPosition).getChiledList().get(childPosition).getContentForm().equals("d")) {
            holderChild.tv_learn.setText("调查");
            //调查
            if (StringUtils.isEmpty(trainPlanStageList.getStartTime()) && StringUtils.isEmpty(trainPlanStageList.getEndTime())) {
                holderChild.tv_start_time.setVisibility(View.INVISIBLE);
            } else {
                holderChild.tv_start_time.setVisibility(View.VISIBLE);
                holderChild.tv_start_time.setText("时间:" + TimeUtil.isDateFormat(trainPlanStageList.getStartTime()) + " - " + TimeUtil.isDateFormat(trainPlanStageList.getEndTime()));
            }
        } else if (mPlanListDetails.getStageList().get(groupPosition).getChiledList().get(childPosition).getContentForm().equals("e")) {
            // The sign-in item prefixes its start/end range with its own text instead of the
            // shared time prefix used by the other codes.
            holderChild.tv_learn.setText("签到");
            //签到
            if (StringUtils.isEmpty(trainPlanStageList.getStartTime()) && StringUtils.isEmpty(trainPlanStageList.getEndTime())) {
                holderChild.tv_start_time.setVisibility(View.INVISIBLE);
            } else {
                holderChild.tv_start_time.setVisibility(View.VISIBLE);
                holderChild.tv_start_time.setText("签到:" + TimeUtil.isDateFormat(trainPlanStageList.getStartTime()) + " - " + TimeUtil.isDateFormat(trainPlanStageList.getEndTime()));
            }
            //签退时间
            if (StringUtils.isEmpty(trainPlanStageList.getSignOutStartTime()) && StringUtils.isEmpty(trainPlanStageList.getSignOutEndTime())) {
                // The sign-out row is removed entirely (GONE) when both sign-out bounds are empty,
                // not merely hidden like the start row.
                holderChild.tv_stop_time.setVisibility(View.GONE);
            } else {
                // Text is set before the row is made visible, so a recycled row never shows stale
                // text.
                holderChild.tv_stop_time.setText("签退:" + TimeUtil.isDateFormat(trainPlanStageList.getSignOutStartTime()) + " - " + TimeUtil.isDateFormat(trainPlanStageList.getSignOutEndTime()));
                holderChild.tv_stop_time.setVisibility(View.VISIBLE);
            }
        } else if (mPlanListDetails.getStageList().get(groupPosition).getChiledList().get(childPosition).getContentForm().equals("f")) {
            // Assignment items use the same time rule as the other non-sign-in codes.
            holderChild.tv_learn.setText("作业");
            if (StringUtils.isEmpty(trainPlanStageList.getStartTime()) && StringUtils.isEmpty(trainPlanStageList.getEndTime())) {
                holderChild.tv_start_time.setVisibility(View.INVISIBLE);
            } else {
                holderChild.tv_start_time.setVisibility(View.VISIBLE);
                holderChild.tv_start_time.setText("时间:" + TimeUtil.isDateFormat(trainPlanStageList.getStartTime()) + " - " + TimeUtil.isDateFormat(trainPlanStageList.getEndTime()));
            }
        }

        // The same view is returned whether it was inflated or recycled; the binding above fully
        // determines its visible state for the handled codes.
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

        /**
         * Runs once per inflated group view; folder_image is looked up but never set by this
         * adapter.
         */
        public HolderGroup(View view) {
            arrow_right = (ImageView) view.findViewById(R.id.arrow_right);
            folder_image = (ImageView) view.findViewById(R.id.folder_image);
            tv_stage = (TextView) view.findViewById(R.id.tv_stage);
            head_View = (LinearLayout) view.findViewById(R.id.head_View);
        }
    }

    //持有者
    class HolderChild {
        TextView tv_course_title;
        TextView tv_start_time;
        TextView tv_stop_time;
        TextView tv_learn;
        RoundImageView course_image;

        public HolderChild(View view) {
            // tv_stop_time is needed only for sign-in items, yet every child row looks it up,
            // since recycled rows can hold any content form.
            tv_course_title = (TextView) view.findViewById(R.id.tv_course_title);
            tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
            tv_stop_time = (TextView) view.findViewById(R.id.tv_stop_time);
            tv_learn = (TextView) view.findViewById(R.id.tv_learn);
            course_image = (RoundImageView) view.findViewById(R.id.course_image);
        }
    }
}
