/*
 * Adapter for a list that mixes department rows and user rows, used to pick the members of a live
 * session. The constructor fills mCheckStates (adapter position to checked) by matching uuids in
 * the app-wide selected user and department lists from AppContext. onBindViewHolder reads those
 * states for each row, and the check-box listeners write them back to mCheckStates and to
 * AppContext, while reporting the change in member count to SelectMemberEventListener.
 * getItemViewType derives each row's type from getIsUser and gives type 2 whenever the value
 * differs from the previous row's, which turns on a divider. Because states are keyed by position,
 * they only hold while the list keeps its order.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.bean.ModelComanyAddressItem;
import com.hq88.EnterpriseUniversity.bean.UserSelectInfo;
import com.hq88.EnterpriseUniversity.ui.live.AddliveSelectMemberActivity;
import com.hq88.EnterpriseUniversity.ui.live.SelectMemberEventListener;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;
import java.util.Random;

public class AdapterAddLiveSelectForRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //部门条目
    public static final int VIEW_TYPE_DEPART = 0;
    //用户条目
    public static final int VIEW_TYPE_UESR = 1;
    //用户条目，与上一条类型不同时显示分隔线
    public static final int VIEW_TYPE_UESR_DEVICE = 2;


    /**
     * Holds a department row's name, member count, check box and the layout that opens that
     * department; ButterKnife.bind fills the fields through the matching ViewBinder.
     */
    class ViewHolderDepart extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_company_depart_name)
        public TextView tv_company_depart_name;
        @Bind(R.id.tv_company_depart_num)
        public TextView tv_company_depart_num;
        @Bind(R.id.cb_isselect)
        public CheckBox cb_isselect;
        @Bind(R.id.ll_select_depart)
        public LinearLayout ll_select_depart;

        public ViewHolderDepart(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Holds a user row's views, either the image avatar or the text avatar, plus the name, job,
     * divider and check box.
     */
    class ViewHolderUser extends RecyclerView.ViewHolder {

        @Bind(R.id.ll_select_user)
        public LinearLayout ll_select_user;
        @Bind(R.id.iv_company_userhead)
        public CircleImageView iv_company_userhead;
        @Bind(R.id.tv_user_name)
        public TextView tv_user_name;
        @Bind(R.id.tv_true_name)
        public TextView tv_true_name;
        @Bind(R.id.tv_company_job_name)
        public TextView tv_company_job_name;
        @Bind(R.id.v_divider)
        public View v_divider;
        @Bind(R.id.cb_isselect)
        public CheckBox cb_isselect;

        public ViewHolderUser(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 图片加载类
     */
    protected ImageLoader myImageLoader;
    //用于记录用户的选择去向
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    /**
     * Used for colors and resources, and to start the department activity.
     */
    private Context mContext;
    private DisplayImageOptions options;
    private List<ModelComanyAddressItem> list;
    //选中人数刷新的回调事件
    private SelectMemberEventListener selectMemberEventListener;

    /**
     * Each stored entry is compared with every row by uuid, so with 3 stored users and 50 rows
     * there are 150 comparisons. A match at index 4 stores 4 -> true, and a repeated uuid only
     * writes true again.
     */
    public AdapterAddLiveSelectForRecyclerView(Context context, List<ModelComanyAddressItem> list, SelectMemberEventListener selectMemberEventListener) {
        this.mContext = context;
        this.selectMemberEventListener = selectMemberEventListener;

        this.list = list;
        // 初始化ImageLoader
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(mContext);
        // ImageLoader is a singleton, and it is initialised here with the default configuration
        // each time an adapter is built.
        myImageLoader = ImageLoader.getInstance();
        myImageLoader.init(config);

        // Rows show avatar_man while loading. Images are cached in memory and on disc and decoded
        // as RGB_565, which takes two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder().showImageOnLoading(
                R.drawable.avatar_man).cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        //获取已经选中的人员集合，并保存下标，下次加载时使用
        isUserSelectList = AppContext.getInstance().getLiveUserUidList();

        //判断集合中，有没有uid相同的
        if (isUserSelectList != null && isUserSelectList.size() > 0 && list != null && list.size() > 0) {
            for (UserSelectInfo item : isUserSelectList) {
                for (int i = 0; i < list.size(); i++) {
                    ModelComanyAddressItem temp = list.get(i);
                    if (item.getUserUuid().equals(temp.getDUuuid())) {
                        mCheckStates.put(i, true);
                    }
                }
            }
        }


        //获取已经选中的部门集合，并保存下标，下次加载时使用
        isDepartSelectList = AppContext.getInstance().getLiveDepartUidList();

        //判断集合中，有没有uid相同的
        if (isDepartSelectList != null && isDepartSelectList.size() > 0 && list != null && list.size() > 0) {
            // Department matches go into the same mCheckStates as user matches, because rows
            // differ only by position and not by kind.
            for (UserSelectInfo item : isDepartSelectList) {
                for (int i = 0; i < list.size(); i++) {
                    ModelComanyAddressItem temp = list.get(i);
                    if (item.getUserUuid().equals(temp.getDUuuid())) {
                        mCheckStates.put(i, true);
                    }
                }
            }
        }
    }


    /**
     * These two lists are read once in the constructor. Later check changes go straight to
     * AppContext and do not update them.
     */
    private List<UserSelectInfo> isUserSelectList;
    private List<UserSelectInfo> isDepartSelectList;

    /**
     * Types 1 and 2 inflate the same user layout, and the divider difference is applied in
     * onBindViewHolder; any other type returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_DEPART:
                return new ViewHolderDepart(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_live_company_depart, parent, false));
            case VIEW_TYPE_UESR:
            case VIEW_TYPE_UESR_DEVICE:
                return new ViewHolderUser(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addlive_select_user, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ModelComanyAddressItem mContent = list.get(position);
        if (mContent == null) {
            return;
        }
        // The listener must be set before rows are bound to take effect. It receives the position
        // captured at bind time.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClick(position);
                }
            });
        }

        switch (holder.getItemViewType()) {
            case VIEW_TYPE_DEPART: {

                final ViewHolderDepart holderDepart = (ViewHolderDepart) holder;
                holderDepart.tv_company_depart_name.setText(mContent.getDUname());
                holderDepart.tv_company_depart_num.setText(mContent.getUserNum() + "");

                // The tag carries the row position, so the listener reads the row's current index
                // from the view and not from an old closure.
                holderDepart.cb_isselect.setTag(position);
                holderDepart.cb_isselect.setChecked(mCheckStates.get(position, false));
                // A checked department row is disabled and its count greyed, so it cannot be
                // opened while selected.
                if (mCheckStates.get(position, false)) {
                    holderDepart.ll_select_depart.setEnabled(false);
                    holderDepart.tv_company_depart_num.setTextColor(mContext.getResources().getColor(R.color.define_color_gray));
                } else {
                    holderDepart.ll_select_depart.setEnabled(true);
                    holderDepart.tv_company_depart_num.setTextColor(mContext.getResources().getColor(R.color.mine_txt_color));
                }
                // Opens the member picker for this department, passing its uuid and name as the
                // departmentUuid and departName extras.
                holderDepart.ll_select_depart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            mContext.startActivity(new Intent(
                                    mContext,
                                    AddliveSelectMemberActivity.class
                            ).putExtra("departmentUuid", mContent.getDUuuid())
                                    .putExtra("departName", mContent.getDUname()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // A click listener is used rather than a change listener, so setChecked during
                // binding triggers nothing. isChecked already holds the value after the tap. For a
                // department of 12 members, checking reports +12 and unchecking reports -12.
                holderDepart.cb_isselect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int p = (int) v.getTag();
                        if (((CheckBox) v).isChecked()) {
                            holderDepart.ll_select_depart.setEnabled(false);
                            holderDepart.tv_company_depart_num.setTextColor(mContext.getResources().getColor(R.color.define_color_gray));
                            AppContext.getInstance().addDepartUidLivelist(mContent.getDUuuid(), mContent.getDUname());
                            mCheckStates.put(p, true);
                            if (selectMemberEventListener != null) {
                                selectMemberEventListener.onRerfushTotleMember(mContent.getUserNum());
                            }
                            LogUtils.d("选中" + position);
                        } else {
                            holderDepart.ll_select_depart.setEnabled(true);
                            holderDepart.tv_company_depart_num.setTextColor(mContext.getResources().getColor(R.color.mine_txt_color));
                            AppContext.getInstance().deleteDepartUidLivelist(mContent.getDUuuid());
                            mCheckStates.delete(p);
                            if (selectMemberEventListener != null) {
                                selectMemberEventListener.onRerfushTotleMember(-mContent.getUserNum());
                            }
                            LogUtils.d("未选中" + position);
                        }
                    }
                });
            }
            break;

            case VIEW_TYPE_UESR:
            case VIEW_TYPE_UESR_DEVICE: {

                final ViewHolderUser holderUser = (ViewHolderUser) holder;

                // The divider appears only on type 2 rows, where the isUser value changes from the
                // row before.
                if (holder.getItemViewType() == VIEW_TYPE_UESR_DEVICE) {
                    holderUser.v_divider.setVisibility(View.VISIBLE);
                } else {
                    holderUser.v_divider.setVisibility(View.GONE);
                }

                // An empty job name hides its view, so the row collapses instead of showing a
                // blank line.
                if (StringUtils.isEmpty(mContent.getJobName())) {
                    holderUser.tv_company_job_name.setVisibility(View.GONE);
                } else {
                    holderUser.tv_company_job_name.setText(mContent.getJobName());
                    holderUser.tv_company_job_name.setVisibility(View.VISIBLE);
                }

                holderUser.cb_isselect.setTag(position);
                // The tag is set first because a change listener left on a recycled holder may
                // fire here. It then reads this position, finds the new value equal to
                // mCheckStates, and the guard in onCheckedChanged makes it do nothing.
                holderUser.cb_isselect.setChecked(mCheckStates.get(position, false));

                // Tapping anywhere on the row toggles the box, which goes through the change
                // listener below.
                holderUser.ll_select_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holderUser.cb_isselect.isChecked()) {
                            holderUser.cb_isselect.setChecked(false);
                        } else {
                            holderUser.cb_isselect.setChecked(true);
                        }
                    }
                });

                holderUser.cb_isselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        int p = (int) buttonView.getTag();
                        // Work is done only when the new value differs from the stored one, so
                        // each real toggle changes the total by exactly 1 and never adds a user
                        // twice.
                        if (isChecked != mCheckStates.get(p, false)) {
                            if (isChecked) {
                                // Stores the user by uuid and display name in the app-wide live
                                // user list.
                                AppContext.getInstance().addUserUidLivelist(mContent.getDUuuid(), mContent.getDUname());
                                mCheckStates.put(p, true);
                                if (selectMemberEventListener != null) {
                                    selectMemberEventListener.onRerfushTotleMember(1);
                                }
                                LogUtils.d("选中" + position);
                            } else {
                                AppContext.getInstance().deleteUserUidLivelist(mContent.getDUuuid());
                                mCheckStates.delete(p);
                                if (selectMemberEventListener != null) {
                                    selectMemberEventListener.onRerfushTotleMember(-1);
                                }
                                LogUtils.d("未选中" + position);
                            }
                        }
                    }
                });

                holderUser.tv_true_name.setText(mContent.getDUname());
                // Without an image path, the text avatar shows the name's last two characters, so
                // "abcd" shows "cd" and names of two characters or fewer appear whole. The
                // background is picked at random from three drawables on every bind, so it can
                // change when the row is rebound.
                if (StringUtils.isEmpty(mContent.getImagePath())) {
                    holderUser.tv_user_name.setVisibility(View.VISIBLE);
                    holderUser.iv_company_userhead.setVisibility(View.GONE);
                    if (mContent.getDUname().length() > 2) {
                        holderUser.tv_user_name.setText(mContent.getDUname().substring(mContent.getDUname().length() - 2, mContent.getDUname().length()));
                    } else {
                        holderUser.tv_user_name.setText(mContent.getDUname());
                    }
                    Random ra = new Random();
                    int type = ra.nextInt(3);
                    switch (type) {
                        case 0:
                            holderUser.tv_user_name.setBackgroundResource(R.drawable.round_img1);
                            break;
                        case 1:
                            holderUser.tv_user_name.setBackgroundResource(R.drawable.round_img2);
                            break;
                        case 2:
                            holderUser.tv_user_name.setBackgroundResource(R.drawable.round_img3);
                            break;
                    }
                } else {
                    holderUser.tv_user_name.setVisibility(View.GONE);
                    holderUser.iv_company_userhead.setVisibility(View.VISIBLE);
                    // Only a failed load does anything; the other callbacks are left empty.
                    myImageLoader.displayImage(mContent.getImagePath(), holderUser.iv_company_userhead, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {

                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {

                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                            // The failure may arrive after the holder has been rebound to another
                            // row. Comparing the bound position with the tag drops callbacks that
                            // belong to an earlier row.
                            if (!Integer.valueOf(position).equals(holderUser.cb_isselect.getTag())) {
                                return;
                            }
                            holderUser.tv_user_name.setVisibility(View.VISIBLE);
                            holderUser.iv_company_userhead.setVisibility(View.GONE);
                            if (mContent.getDUname().length() > 2) {
                                holderUser.tv_user_name.setText(mContent.getDUname().substring(mContent.getDUname().length() - 2, mContent.getDUname().length()));
                            } else {
                                holderUser.tv_user_name.setText(mContent.getDUname());
                            }
                            Random ra = new Random();
                            int type = ra.nextInt(3);
                            switch (type) {
                                case 0:
                                    holderUser.tv_user_name.setBackgroundResource(R.drawable.round_img1);
                                    break;
                                case 1:
                                    holderUser.tv_user_name.setBackgroundResource(R.drawable.round_img2);
                                    break;
                                case 2:
                                    holderUser.tv_user_name.setBackgroundResource(R.drawable.round_img3);
                                    break;
                            }
                        }

                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {

                        }
                    });

                }
            }
            break;
        }


    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return (list == null) ? 0 : list.size();
    }

    /**
     * The parsed getIsUser value is used directly as the view type, so it must be 0 or 1. With
     * values "0", "1", "1", positions 0, 1 and 2 get types 0, 2 and 1. A parse error or
     * out-of-range index falls back to 1, a user row.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            int type = VIEW_TYPE_UESR;
            if (list != null) {
                if (position - 1 >= 0) {
                    if (Integer.parseInt(list.get(position - 1).getIsUser()) != Integer.parseInt(list.get(position).getIsUser())) {
                        type = VIEW_TYPE_UESR_DEVICE;
                    } else {
                        type = Integer.parseInt(list.get(position).getIsUser());
                    }
                } else {
                    type = Integer.parseInt(list.get(position).getIsUser());
                }
            } else {
                type = VIEW_TYPE_UESR;
            }
            return type;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return VIEW_TYPE_UESR;//默认为用户
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * Registering replaces any earlier listener and affects rows bound afterwards.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        void onClick(int pos);
    }


}
