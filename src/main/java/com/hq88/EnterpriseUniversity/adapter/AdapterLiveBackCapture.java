/*
 * Renders the chapter buttons for a live replay, one per list item. The button at selectedPosition
 * shows a highlighted background with a play icon and no text. Every other button shows its
 * 1-based chapter number on the default background. Row views keep a ViewHolder tag for reuse, and
 * each call resets every child so recycled rows carry no leftover state.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.LiveDetailVedioBeanItem;

import java.util.List;

/**
 * Des:直播回看章节适配器
 */

public class AdapterLiveBackCapture extends AdapterBase {

    /**
     * Index of the highlighted chapter. It starts at 0, so the first chapter is highlighted until
     * a caller changes it.
     */
    private int selectedPosition = 0;// 选中的位置

    private boolean isShow = true;
    private Context pContext;
    public AdapterLiveBackCapture(Context context,
                                 List<LiveDetailVedioBeanItem> list,boolean isShow) {
        super(context, list);
        pContext = context;
        this.isShow = isShow;
    }

    /**
     * Only stores the index. The highlight moves when the list next redraws its rows, since no
     * refresh is triggered here.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = mLayoutInflater.inflate(R.layout.live_back_capture, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_capther = (TextView) convertView
                    .findViewById(R.id.tv_capture_item);
            viewHolder.rl_play = (RelativeLayout) convertView.findViewById(R.id.rl_play);
            viewHolder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the background, the icon, its visibility and the text. A recycled row
        // that was once highlighted therefore loses its play icon when reused for another
        // position.
        if (selectedPosition == position) {
            viewHolder.rl_play.setBackgroundResource(R.drawable.capture_select);
            viewHolder.iv_play.setImageResource(R.drawable.play_state);
            viewHolder.iv_play.setVisibility(View.VISIBLE);
            viewHolder.tv_capther.setText("");
        } else {
            viewHolder.rl_play.setBackgroundResource(R.drawable.capture_option_d1);
            viewHolder.iv_play.setVisibility(View.GONE);
            viewHolder.iv_play.setImageResource(0);
            // Numbers are 1-based: position 0 shows "1" and position 4 shows "5". The empty string
            // turns the sum into text.
            viewHolder.tv_capther.setText(position + 1 + "");

        }
        return convertView;
    }

    class ViewHolder {
        RelativeLayout rl_play;
        TextView tv_capther;
        ImageView iv_play;
    }

}
