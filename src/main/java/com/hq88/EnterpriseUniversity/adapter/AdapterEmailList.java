/*
 * Binds each ModelEmailInfo in the adapter's list to a swipeable mail row showing sender, title,
 * content, time, an unread mark and an avatar. Row actions (delete, mark read, open, long press)
 * go to the InterfaceEmailList callback. A map from list position to a boolean records which rows
 * are checked while the list is in delete state. The constructor, addList and removeDate rebuild
 * that map with false for every index, so its keys follow the list positions. Checkbox changes and
 * setAllSelect pass the whole map to the hosting ActivityEmailList through refreshMeunStaut, and
 * setInDeleteState switches getView between checkbox mode and swipe mode.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.ui.email.bean.ModelEmailInfo;
import com.hq88.EnterpriseUniversity.ui.newemail.ActivityEmailList;
import com.hq88.EnterpriseUniversity.ui.newemail.InterfaceEmailList;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.widget.CircleImageView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 站内信列表适配器
 *
 */
public class AdapterEmailList extends AdapterBase {
    private int type;

    /**
     * Receives the row actions; it may be null, in which case each action handler below does
     * nothing.
     */
    private InterfaceEmailList interfaceEmailList;

    //是否在编辑状态
    private boolean isInDeleteState;


    //是否选中
    private Map<Integer, Boolean> isSelected;

    /**
     * The context must be the ActivityEmailList itself, because the checkbox listener and
     * setAllSelect cast it to that class to report selection changes.
     */
    public AdapterEmailList(Context context, List list, InterfaceEmailList interfaceEmailList, int type) {
        super(context, list);
        this.interfaceEmailList = interfaceEmailList;
        // Rows whose sender photo URL is empty or fails to load fall back to the avatar_man
        // drawable; RGB_565 decoding uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.avatar_man) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.avatar_man) //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 缓存于内存,默认为false
                .cacheOnDisc(true) // 缓存于SD卡,默认为false
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 设置图片缩放方式
                .build(); // 创建配置过得DisplayImageOption对象

        // Keyed by list position, not by mail id, so any change in positions needs the map to be
        // rebuilt.
        isSelected = new HashMap<Integer, Boolean>();
        this.type = type;

        //初始化数据
        for (int i = 0; i < getList().size(); i++) {
            isSelected.put(i, false);
        }

    }


    /**
     * Builds or refills one row. A recycled view is reused only when it carries a ViewHolder tag;
     * otherwise the row layout is inflated and its child views are looked up again. Any exception
     * while binding is printed, and the view is returned in whatever state binding had reached.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView != null && (convertView.getTag() != null)) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            convertView = mLayoutInflater.inflate(R.layout.item_email_list, null);
            vh = new ViewHolder();
            vh.ll_live_item = (SwipeMenuLayout) convertView.findViewById(R.id.ll_live_item);
            vh.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            vh.cb_isselect = (CheckBox) convertView.findViewById(R.id.cb_isselect);
            vh.user_head_image = (CircleImageView) convertView.findViewById(R.id.user_head_image);
            vh.iv_noread = (ImageView) convertView.findViewById(R.id.iv_noread);
            vh.tv_email_name = (TextView) convertView.findViewById(R.id.tv_email_name);
            vh.tv_email_date = (TextView) convertView.findViewById(R.id.tv_email_date);
            vh.tv_email_title = (TextView) convertView.findViewById(R.id.tv_email_title);
            vh.tv_email_content = (TextView) convertView.findViewById(R.id.tv_email_content);
            vh.ll_set_read = (LinearLayout) convertView.findViewById(R.id.ll_set_read);
            vh.ll_delete_email = (LinearLayout) convertView.findViewById(R.id.ll_delete_email);
            vh.content = (LinearLayout) convertView.findViewById(R.id.content);
        }
        try {
            final ModelEmailInfo info = (ModelEmailInfo) getList().get(position);
            if (null != info) {
                // The position is put on the checkbox before setChecked below. A listener left
                // from an earlier binding of this view therefore writes to the current position,
                // and the new listener also reads the index from this tag.
                vh.cb_isselect.setTag(position);
                // An isread value of 1 means read, which hides the unread dot and the mark-as-read
                // swipe button; any other value shows both.
                if (info.getIsread() == 1) {
                    vh.iv_noread.setVisibility(View.GONE); //已读取
                    vh.ll_set_read.setVisibility(View.GONE);
                } else {
                    vh.iv_noread.setVisibility(View.VISIBLE); //未读取
                    vh.ll_set_read.setVisibility(View.VISIBLE);
                }

                // In delete state the checkbox shows the stored selection and swiping is turned
                // off, so the swipe menu cannot open while rows are being picked; outside delete
                // state swiping is restored. The map must hold an entry for this position, since
                // an absent key unboxes null and throws into the catch below.
                if (isInDeleteState) {
                    vh.cb_isselect.setVisibility(View.VISIBLE);
                    vh.cb_isselect.setChecked(isSelected.get(position));
                    vh.ll_live_item.setIos(false).setLeftSwipe(false).setSwipeEnable(false);
                } else {
                    vh.cb_isselect.setVisibility(View.GONE);
                    vh.ll_live_item.setIos(true).setLeftSwipe(true).setSwipeEnable(true);
                }

                vh.tv_email_name.setText(info.getSendName());
                vh.tv_email_content.setText(info.getContent());
                vh.tv_email_title.setText(info.getTitle());
                vh.tv_email_date.setText(info.getSendTime());


                // Without a photo URL the row shows a text avatar made of the last two characters
                // of the sender name. For example, a four-character name ABCD gives CD, while a
                // name of two or fewer characters is shown whole.
                if (StringUtils.isEmpty(info.getSendUserPhoto())) {
                    vh.tv_user_name.setVisibility(View.VISIBLE);
                    vh.user_head_image.setVisibility(View.GONE);
                    if (info.getSendName().length() > 2) {
                        vh.tv_user_name.setText(info.getSendName().substring(info.getSendName().length() - 2, info.getSendName().length()));
                    } else {
                        vh.tv_user_name.setText(info.getSendName());
                    }
                    // A background is picked at random from three round drawables on every bind,
                    // so the same sender can change colour when the row is redrawn.
                    Random r = new Random();
                    int type = r.nextInt(3);
                    switch (type) {
                        case 0:
                            vh.tv_user_name.setBackgroundResource(R.drawable.round_img1);
                            break;
                        case 1:
                            vh.tv_user_name.setBackgroundResource(R.drawable.round_img2);
                            break;
                        case 2:
                            vh.tv_user_name.setBackgroundResource(R.drawable.round_img3);
                            break;
                    }
                } else {
                    vh.tv_user_name.setVisibility(View.GONE);
                    vh.user_head_image.setVisibility(View.VISIBLE);
                    // The loader fills the image view asynchronously. Only a failed load is
                    // handled, and it switches the row to the same text avatar built above.
                    myImageLoader.displayImage(info.getSendUserPhoto(), vh.user_head_image, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            vh.tv_user_name.setVisibility(View.VISIBLE);
                            vh.user_head_image.setVisibility(View.GONE);
                            if (info.getSendName().length() > 2) {
                                vh.tv_user_name.setText(info.getSendName().substring(info.getSendName().length() - 2, info.getSendName().length()));
                            } else {
                                vh.tv_user_name.setText(info.getSendName());
                            }
                            Random r = new Random();
                            int type = r.nextInt(3);
                            switch (type) {
                                case 0:
                                    vh.tv_user_name.setBackgroundResource(R.drawable.round_img1);
                                    break;
                                case 1:
                                    vh.tv_user_name.setBackgroundResource(R.drawable.round_img2);
                                    break;
                                case 2:
                                    vh.tv_user_name.setBackgroundResource(R.drawable.round_img3);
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

                // Records the new check state under the position stored in the tag, then hands the
                // whole map to the activity so it can update its menu.
                vh.cb_isselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        isSelected.put((Integer) buttonView.getTag(), isChecked);
                        ((ActivityEmailList) mContext).refreshMeunStaut(isSelected);
                    }
                });

                //删除邮件
                vh.ll_delete_email.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (interfaceEmailList != null) {
                            // The callback gets the clicked view, the row position and the mail's
                            // uuid; this handler itself does not touch the list or the selection
                            // map.
                            interfaceEmailList.deleteEmail(v, position, info.getMialUuid());
                        }
                    }
                });

                //设置已读
                vh.ll_set_read.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (interfaceEmailList != null) {
                            interfaceEmailList.setReadEmail(v, position, info.getMialUuid());
                        }
                    }
                });


                vh.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening the detail is suppressed in delete state, so a tap on the row
                        // body does nothing while rows are being picked.
                        if (interfaceEmailList != null && !isInDeleteState) {
                            interfaceEmailList.goDetailEmail(v, position);
                        }
                    }
                });

                vh.content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // goDeleteModle is called even if the list is already in delete state.
                        // Returning true consumes the long press, so the click handler above does
                        // not also fire.
                        if (interfaceEmailList != null) {
                            interfaceEmailList.goDeleteModle();
                        }
                        return true;
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds the looked-up child views of one row so a reused row can skip findViewById.
     */
    private class ViewHolder {
        LinearLayout content;
        CheckBox cb_isselect;
        private SwipeMenuLayout ll_live_item;
        private CircleImageView user_head_image; //用户头像
        private ImageView iv_noread; //是否已读
        private TextView tv_email_name; //发信人
        private TextView tv_email_date; //时间
        private TextView tv_email_title; //邮件标题
        private TextView tv_email_content; //邮件内容
        private LinearLayout ll_set_read; //设置已读按钮
        private LinearLayout ll_delete_email; //删除邮件按钮
        private TextView tv_user_name;
    }

    public boolean isInDeleteState() {
        return isInDeleteState;
    }

    /**
     * Only stores the flag; the list must be redrawn with notifyDataSetChanged before rows show or
     * hide their checkboxes.
     */
    public void setInDeleteState(boolean inDeleteState) {
        isInDeleteState = inDeleteState;
    }


    /**
     * Sets every entry of the selection map to the given value, reports the map to the activity
     * and redraws. It does nothing outside delete state or when the map is null. Entries are
     * changed in place, so positions missing from the map stay missing.
     */
    public void setAllSelect(boolean isSelectAll) {
        if (isInDeleteState) {

            if (isSelected != null) {
                for (Map.Entry<Integer, Boolean> entry : isSelected.entrySet()) {
                    entry.setValue(isSelectAll);
                }
                ((ActivityEmailList) mContext).refreshMeunStaut(isSelected);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the field itself, so changes made by the caller are seen by getView.
     */
    public Map<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * A map passed in here must still hold an entry for each row, because getView reads one per
     * position in delete state.
     */
    public void setIsSelected(Map<Integer, Boolean> isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Appends the new items, then resets every selection to false with one entry per position,
     * including selections made before the append. A null list is ignored, and the list is not
     * redrawn here.
     */
    public void addList(List list) {
        if (list != null) {
            mList.addAll(list);
            isSelected.clear();
            for (int i = 0; i < getList().size(); i++) {
                isSelected.put(i, false);
            }
        }
    }

    /**
     * Empties the items and the selection map together, so no stale position keys remain.
     */
    public void clearData() {
        if (getList() != null) {
            getList().clear();
        }
        if (getIsSelected() != null) {
            getIsSelected().clear();
        }
    }

    /**
     * Positions after the removed one shift down by one, so the selection map is rebuilt with
     * false for every remaining index. For example, removing index 1 from three mails leaves keys
     * 0 and 1. An index out of range throws from the list's remove, and no redraw is triggered
     * here.
     */
    public void removeDate(int postion) {
        getList().remove(postion);
        getIsSelected().clear();
        for (int i = 0; i < getList().size(); i++) {
            getIsSelected().put(i, false);
        }
    }


}
