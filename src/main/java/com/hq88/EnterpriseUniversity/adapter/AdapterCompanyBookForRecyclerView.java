/*
 * RecyclerView adapter for the address book, showing department rows and user rows.
 * getItemViewType parses each item's isUser string to pick the view type. onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it, loading avatars through the
 * Universal Image Loader singleton set up in the constructor. When there is no image path, or the
 * load fails, the avatar falls back to a coloured bubble with the last two characters of the name.
 * A click listener is optional and is attached to rows as they are bound.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.bean.ModelComanyAddressItem;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;
import java.util.Random;

/**
 * 通讯录的单位与员工的显示
 *
 */
public class AdapterCompanyBookForRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null; getItemCount then reports 0 and no rows are bound.
     */
    private List<ModelComanyAddressItem> list;
    private Context mContext;
    private DisplayImageOptions options;
    protected ImageLoader myImageLoader;
    /**
     * Optional; it is read during binding, so rows bound before it is set get no click handler
     * until they are rebound.
     */
    private OnItemClickListener mOnItemClickListener;

    public AdapterCompanyBookForRecyclerView(Context context, List<ModelComanyAddressItem> list) {

        this.mContext = context;

        this.list = list;

        // ImageLoader.getInstance() returns a process-wide singleton that has to be initialised
        // before displayImage is called, so the constructor initialises it with the default
        // configuration.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(mContext);
        myImageLoader = ImageLoader.getInstance();

        myImageLoader.init(config);

        // Only a loading placeholder is set here; load failures are handled by the listener in
        // onBindViewHolder, which switches to the initials bubble.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar_man)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * These values double as the integers parsed from isUser: 0 is a department and 1 is a user.
     * Value 2 marks a row whose isUser differs from the previous row's.
     */
    public static final int VIEW_TYPE_DEPART = 0;
    public static final int VIEW_TYPE_UESR = 1;
    public static final int VIEW_TYPE_UESR_DEVICE = 2;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_DEPART:
                holder = new ViewHolderDepart(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_company_depart, parent, false));
                break;
            case VIEW_TYPE_UESR:
                holder = new ViewHolderUser(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_company_book_user, parent, false));
                break;

            case VIEW_TYPE_UESR_DEVICE:
                holder = new ViewHolderUser(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_company_book_user, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // A null item returns early, leaving the holder showing whatever it was last bound to.
        final ModelComanyAddressItem mContent = list.get(position);
        if (mContent == null)
            return;
        if (mOnItemClickListener != null) {
            // The captured position is the one current at bind time, and it is what the listener
            // receives.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClick(position);
                }
            });
        }
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_UESR_DEVICE:
            case VIEW_TYPE_UESR:

                final ViewHolderUser holderUser = (ViewHolderUser) holder;

                // The divider is shown only on type-2 rows, which mark a change of isUser from the
                // row above.
                if (holder.getItemViewType() == VIEW_TYPE_UESR_DEVICE) {
                    holderUser.v_divider.setVisibility(View.VISIBLE);
                } else {
                    holderUser.v_divider.setVisibility(View.GONE);
                }

                // An empty job name collapses its TextView rather than leaving a blank line.
                if (StringUtils.isEmpty(mContent.getJobName())) {

                    holderUser.tv_company_job_name.setVisibility(View.GONE);

                } else {
                    holderUser.tv_company_job_name.setText(mContent.getJobName());

                    holderUser.tv_company_job_name.setVisibility(View.VISIBLE);
                }

                holderUser.tv_true_name.setText(mContent.getDUname());

                // With no image path, the bubble shows the last two characters of the name; for
                // "abcd" that is "cd".
                if (StringUtils.isEmpty(mContent.getImagePath())) {

                    holderUser.tv_user_name.setVisibility(View.VISIBLE);
                    holderUser.iv_company_userhead.setVisibility(View.GONE);
                    if (mContent.getDUname().length() > 2) {
                        String user_name = mContent.getDUname().substring(mContent.getDUname().length() - 2, mContent.getDUname().length());
                        holderUser.tv_user_name.setText(user_name);
                    } else {
                        holderUser.tv_user_name.setText(mContent.getDUname());
                    }
                    // The bubble colour is picked at random among three drawables on every bind.
                    Random rand = new Random();
                    int x = rand.nextInt(3);
                    switch (x) {
                        case 0:
                            holderUser.tv_user_name.setBackgroundResource(R.drawable.round_img1);
                            break;
                        case 1:
                            holderUser.tv_user_name.setBackgroundResource(R.drawable.round_img2);
                            break;
                        case 2:
                            holderUser.tv_user_name.setBackgroundResource(R.drawable.round_img3);
                            break;
                        default:
                            break;
                    }
                } else {
                    holderUser.tv_user_name.setVisibility(View.GONE);
                    holderUser.iv_company_userhead.setVisibility(View.VISIBLE);
                    // The listener lets a failed download fall back to the same initials bubble
                    // used when no path exists.
                    myImageLoader.displayImage(mContent.getImagePath(), holderUser.iv_company_userhead, options, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // The holder may have been rebound to another row since this load began.
                            if (holderUser.getLayoutPosition() != position) {
                                return;
                            }
                            // Repeats the no-path fallback: it shows the bubble with the last two
                            // characters and a random background.
                            holderUser.tv_user_name.setVisibility(View.VISIBLE);
                            holderUser.iv_company_userhead.setVisibility(View.GONE);
                            if (mContent.getDUname().length() > 2) {
                                String user_name = mContent.getDUname().substring(mContent.getDUname().length() - 2, mContent.getDUname().length());
                                holderUser.tv_user_name.setText(user_name);
                            } else {
                                holderUser.tv_user_name.setText(mContent.getDUname());
                            }
                            Random rand = new Random();
                            int x = rand.nextInt(3);
                            switch (x) {
                                case 0:
                                    holderUser.tv_user_name.setBackgroundResource(R.drawable.round_img1);
                                    break;
                                case 1:
                                    holderUser.tv_user_name.setBackgroundResource(R.drawable.round_img2);
                                    break;
                                case 2:
                                    holderUser.tv_user_name.setBackgroundResource(R.drawable.round_img3);
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
                break;

            case VIEW_TYPE_DEPART:
                final ViewHolderDepart holderDepart = (ViewHolderDepart) holder;
                holderDepart.tv_company_depart_name.setText(mContent.getDUname());
                // Concatenating with an empty string passes a String to setText, so a numeric
                // count is shown as text.
                holderDepart.tv_company_depart_num.setText("" + mContent.getUserNum());
                break;
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows.
        return list == null ? 0 : list.size();
    }


    class ViewHolderUser extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_company_userhead)
        public CircleImageView iv_company_userhead;
        @Bind(R.id.tv_true_name)
        public TextView tv_true_name;
        @Bind(R.id.tv_user_name)
        public TextView tv_user_name;
        @Bind(R.id.tv_company_job_name)
        public TextView tv_company_job_name;
        @Bind(R.id.v_divider)
        public View v_divider;

        public ViewHolderUser(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class ViewHolderDepart extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_company_depart_name)
        public TextView tv_company_depart_name;
        @Bind(R.id.tv_company_depart_num)
        public TextView tv_company_depart_num;


        public ViewHolderDepart(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        try {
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
        } catch (Exception e) {
            e.printStackTrace();
            type = VIEW_TYPE_UESR;
        }
        return type;
    }

    /**
     * item点击事件
     */
    public interface OnItemClickListener {
        void onClick(int pos);
    }

    /**
     * Should be called before rows are bound, because onBindViewHolder reads the listener only
     * while binding.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
