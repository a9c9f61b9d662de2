/*
 * Feeds a RecyclerView with rows of company members that can be ticked into the live user list
 * kept by AppContext. The constructor sets up the image loader and pre-ticks rows whose uuid
 * already appears in that list. mCheckStates then maps row position to ticked state.
 * onBindViewHolder fills each row and wires the row and its checkbox. A toggle updates
 * mCheckStates, adds or removes the member in AppContext and reports a +1 or -1 change to the
 * SelectMemberEventListener. Rows without an image path, or whose image fails to load, show the
 * last two characters of the name on a randomly chosen round background.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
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

public class AdapterAddLiveSeachMemberForRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The only view type: getItemViewType returns it for every position.
     */
    public static final int VIEW_TYPE_UESR = 1;
    /**
     * Ticked state per list position. Absent keys read as false, and unticking deletes the key
     * rather than storing false.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    private Context mContext;
    protected ImageLoader myImageLoader;
    private DisplayImageOptions options;
    private List<ModelComanyAddressItem> list;
    private List<UserSelectInfo> isUserSelectList;
    private SelectMemberEventListener selectMemberEventListener;
    public AdapterAddLiveSeachMemberForRecyclerView(Context mContext,List<ModelComanyAddressItem> list,SelectMemberEventListener selectMemberEventListener) {
        this.mContext = mContext;
        this.selectMemberEventListener = selectMemberEventListener;
        this.list = list;
        //生成动态图片的配置
        final ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(mContext);
        //获得imageLoader 的实例(单例模式)
        myImageLoader = ImageLoader.getInstance();
        //用一组默认的配置来初始化imageLoader
        myImageLoader.init(configuration);
        //配置显示的图片的属性:缓存在SD卡上，缓存在内存中，格式为565
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.avatar_man).cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // The shared selection is read once and used only to seed mCheckStates. Nothing is seeded
        // if either list is null or empty. Each selected user marks every row with an equal uuid,
        // so a member listed twice marks both rows, and a duplicate selection entry just stores
        // the same true again. A selected user's uuid must be non-null because equals is called on
        // it.
        isUserSelectList=AppContext.getInstance().getLiveUserUidList();
        if(isUserSelectList!=null&&isUserSelectList.size()>0&&list!=null&&list.size()>0) {
            for (UserSelectInfo userSelectInfo : isUserSelectList) {
                for(int i=0;i<list.size();i++){
                    ModelComanyAddressItem modelComanyAddressItem = list.get(i);
                    String duuuid=userSelectInfo.getUserUuid();
                    String duuuid2= modelComanyAddressItem.getDUuuid();
                    if(duuuid.equals(duuuid2)) {
                        mCheckStates.put(i, true);
                    }
                }
            }
        }
    }

    /**
     * Returns null for any viewType other than VIEW_TYPE_UESR, which getItemViewType never
     * produces here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType){
            case VIEW_TYPE_UESR:
                return new ViewHolderUser(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_addlive_select_user, viewGroup, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // position is final and captured by every listener below, so each callback refers to the
        // row this bind was made for.
        final ModelComanyAddressItem mContent = list.get(position);
        if(mContent!=null){
            // The row click listener is attached only if one was set before this bind.
            if (mOnItemClickListener!=null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onClick(position);
                    }
                });
            }
            if(holder.getItemViewType()==VIEW_TYPE_UESR){
                final ViewHolderUser holderUser = (ViewHolderUser) holder;
                // An empty job name hides the job field instead of showing a blank line.
                if(StringUtils.isEmpty(mContent.getJobName())){
                    holderUser.tv_company_job_name.setVisibility(View.GONE);
                }else {
                    holderUser.tv_company_job_name.setText(mContent.getJobName());
                    holderUser.tv_company_job_name.setVisibility(View.VISIBLE);
                }
                // The tag records which position this checkbox currently shows. onCheckedChanged
                // and onLoadingFailed read it back to tell a recycled holder from the current one.
                holderUser.cb_isselect.setTag(position);
                // This runs while the listener from the holder's previous bind is still attached.
                // The tag is already updated and the value equals mCheckStates, so the guard in
                // that listener makes the call a no-op before the new listener replaces it.
                holderUser.cb_isselect.setChecked(mCheckStates.get(position, false));
                // Tapping anywhere on the row flips the checkbox, which then goes through the same
                // onCheckedChanged path as a direct tap.
                holderUser.ll_select_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(holderUser.cb_isselect.isChecked()){
                            holderUser.cb_isselect.setChecked(false);
                        }else {
                            holderUser.cb_isselect.setChecked(true);
                        }
                    }
                });
                /*选择调身份选框*/
                holderUser.cb_isselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        int tagPosition = (int) compoundButton.getTag();
                        // Acts only when the new state differs from the stored one, so setChecked
                        // calls that merely restore the stored state add nothing to AppContext and
                        // send no count change.
                        if (isChecked != mCheckStates.get(tagPosition, false)) {
                            if (isChecked) {
                                // Ticking adds the member's uuid and name to the shared list,
                                // marks the position and reports +1.
                                AppContext.getInstance().addUserUidLivelist(mContent.getDUuuid(),mContent.getDUname());
                                mCheckStates.put(tagPosition, true);
                                if(selectMemberEventListener!=null){
                                    selectMemberEventListener.onRerfushTotleMember(1);
                                }
                                LogUtils.d("选中"+position);
                            } else {
                                // Unticking removes the member by uuid and deletes the key, so
                                // later lookups fall back to false, and reports -1.
                                AppContext.getInstance().deleteUserUidLivelist(mContent.getDUuuid());
                                mCheckStates.delete(tagPosition);
                                if(selectMemberEventListener!=null){
                                    selectMemberEventListener.onRerfushTotleMember(-1);
                                }
                                LogUtils.d("未选中"+position);
                            }
                        }
                    }
                });
                holderUser.tv_true_name.setText(mContent.getDUname());
                if(StringUtils.isEmpty(mContent.getImagePath())){
                    holderUser.tv_user_name.setVisibility(View.VISIBLE);
                    holderUser.iv_company_userhead.setVisibility(View.GONE);
                    // Example: a three-character name abc gives substring(1, 3), that is bc. Names
                    // of two characters or fewer are shown whole.
                    if(mContent.getDUname().length()>2){
                        holderUser.tv_user_name.setText(mContent.getDUname().substring(mContent.getDUname().length()-2,mContent.getDUname().length()));
                    }else {
                        holderUser.tv_user_name.setText(mContent.getDUname());
                    }
                    // nextInt(3) yields 0, 1 or 2, one per drawable, so every case is covered. A
                    // fresh pick is made on each bind, so the color can change when the row is
                    // rebound.
                    final int mX = new Random().nextInt(3);
                    switch (mX){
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
                }else {
                    holderUser.tv_user_name.setVisibility(View.GONE);
                    holderUser.iv_company_userhead.setVisibility(View.VISIBLE);

                    // Loads the avatar asynchronously with the options built in the constructor.
                    // Only failure is handled; the other callbacks do nothing.
                    myImageLoader.displayImage(mContent.getImagePath(), holderUser.iv_company_userhead, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            // If the holder has since been bound to another position, its tag no
                            // longer equals this position. The fallback is then skipped so it does
                            // not overwrite the newer row.
                            if (!Integer.valueOf(position).equals(holderUser.cb_isselect.getTag())) {
                                return;
                            }
                            // Same initials fallback as the no-image branch above.
                            holderUser.tv_user_name.setVisibility(View.VISIBLE);
                            holderUser.iv_company_userhead.setVisibility(View.GONE);
                            if(mContent.getDUname().length()>2){
                                holderUser.tv_user_name.setText(mContent.getDUname().substring(mContent.getDUname().length()-2,mContent.getDUname().length()));
                            }else {
                                holderUser.tv_user_name.setText(mContent.getDUname());
                            }
                            final int mX = new Random().nextInt(3);
                            switch (mX){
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
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null?0:list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_UESR;
    }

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

    /*点击*/
    private OnItemClickListener mOnItemClickListener;
    /**
     * Takes effect for rows bound after the call. Nothing here rebinds rows already on screen.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }
    /**
     * Receives the position of the tapped row as captured when that row was bound.
     */
    public interface OnItemClickListener{
        void onClick(int position);
    }
}
