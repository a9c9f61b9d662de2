/*
 * Shows a row of department names in a RecyclerView using a layout supplied by the caller. The
 * last name is styled plainly, with no background, no compound drawables and mine_txt_color. Every
 * other item restores the background, text colours and drawables captured when its holder was
 * created. Item clicks pass the position to OnItemClickListener.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.bean.DepartmentInfo;

import java.util.ArrayList;

/**
 * 部门名称标签栏适配器
 */
public class AdapterDepartName extends RecyclerView.Adapter<AdapterDepartName.MyViewHoler> {
	private Context mContext;
	/**当前item的布局文件id*/
	private int ResourceID;
	private ArrayList<DepartmentInfo> mData;
	private OnItemClickListener mOnItemClickListener;
	public AdapterDepartName(Context pContext, int pResourceID, ArrayList<DepartmentInfo> pData){
		mContext=pContext;
		this.mData=pData;
		ResourceID=pResourceID;
	}

	@Override
	public AdapterDepartName.MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
		View view= LayoutInflater.from(mContext).inflate(ResourceID,parent,false);
		return new MyViewHoler(view);
	}

	@Override
	public void onBindViewHolder(MyViewHoler holder, final int position) {
		// Positions outside the data are left unbound instead of throwing.
		if(mData==null||mData.size()<=position){
			return;
		}
		// The click listener is only attached at bind time. A listener set later reaches only rows
		// bound afterwards, and rows bound while it was null get none.
		if(mOnItemClickListener!=null){
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickListener.onClick(position);
				}
			});
		}
		DepartmentInfo departmentInfo = mData.get(position);
		holder.tvName.setText(departmentInfo.getDepartMentName());
		// Because holders are recycled, the else branch must restore the defaults, or a holder
		// that once showed the last item would keep its plain styling.
		if (position==mData.size()-1){ // 最后一项作特殊处理
			holder.tvName.setBackground(null);
			holder.tvName.setTextColor(mContext.getResources().getColor(R.color.mine_txt_color));
			holder.tvName.setCompoundDrawables(null,null,null,null);
		} else {
			holder.tvName.setBackground(holder.defaultBackground);
			holder.tvName.setTextColor(holder.defaultTextColors);
			holder.tvName.setCompoundDrawables(holder.defaultDrawables[0],holder.defaultDrawables[1],
					holder.defaultDrawables[2],holder.defaultDrawables[3]);
		}
		// The position is also stored on the item view's tag.
		holder.itemView.setTag(position);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return mData==null?0:mData.size();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		mOnItemClickListener=onItemClickListener;
	}
	public interface OnItemClickListener{
		void onClick(int position);
	}

	class MyViewHoler extends RecyclerView.ViewHolder{
		/**部门名称*/
		private final TextView tvName;
		/**
		 * These defaults are captured from the freshly inflated layout before any binding changes
		 * them, so they keep the original non-last styling for later restores.
		 */
		private final Drawable defaultBackground;
		private final ColorStateList defaultTextColors;
		private final Drawable[] defaultDrawables;

		public MyViewHoler(View itemView) {
			super(itemView);
			tvName=(TextView)itemView.findViewById(R.id.tv_company_name);
			defaultBackground=tvName.getBackground();
			defaultTextColors=tvName.getTextColors();
			defaultDrawables=tvName.getCompoundDrawables();
		}
	}
}
