/*
 * Displays an address-book list mixing organisation units and staff. getView reuses a ViewHolder
 * and then branches on isUser. A value other than "1" shows the unit icon, while "1" shows either
 * the avatar loaded through the inherited image loader or a coloured bubble holding the last two
 * characters of the name. The name and job title are set for both kinds of row, and the
 * constructor builds the image display options used for avatars.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.ModelComanyAddressItem;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;
import java.util.Random;

/**
 * 通讯录的单位与员工的显示
 *
 */
public class AdapterCompanyBook extends AdapterBase{
	
	/**
	 * Kept so getView can obtain a LayoutInflater for new rows.
	 */
	private Context mContext;
	
	private DisplayImageOptions options;

	public AdapterCompanyBook(Context context,List<ModelComanyAddressItem> comanyAddressItems) {
		super(context, comanyAddressItems);
		this.mContext = context;
		// The man avatar stands in while loading, for an empty URI and on failure, so a row never
		// shows a blank head. Images are cached in memory and on disk, and RGB_565 uses 2 bytes
		// per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.avatar_man)
				.showImageOnFail(R.drawable.avatar_man)
				.showImageOnLoading(R.drawable.avatar_man)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_company_book, null);
			holder.iv_item_company_img = (ImageView) view.findViewById(R.id.iv_item_company_img);
			holder.iv_company_userhead = (CircleImageView) view.findViewById(R.id.iv_company_userhead);
			holder.tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
			holder.tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
			holder.tv_company_job_name = (TextView) view.findViewById(R.id.tv_company_job_name);
			holder.view2 = (View) view.findViewById(R.id.view2);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		
		ModelComanyAddressItem modelComanyAddressItem = (ModelComanyAddressItem) getList().get(position);
		if (modelComanyAddressItem != null) {
			// An empty isUser, or any value other than "1", is treated as a unit row.
			if(StringUtils.isEmpty(modelComanyAddressItem.getIsUser()) || !modelComanyAddressItem.getIsUser().equals("1")){
				holder.view2.setVisibility(View.GONE);
				holder.iv_item_company_img.setVisibility(View.VISIBLE);
				holder.iv_company_userhead.setVisibility(View.GONE);
				holder.tv_user_name.setVisibility(View.GONE);
			}else{
				holder.iv_item_company_img.setVisibility(View.GONE);
				holder.iv_company_userhead.setVisibility(View.VISIBLE);
				holder.view2.setVisibility(View.VISIBLE);
				// Without an image path, a text bubble replaces the avatar view.
				if(StringUtils.isEmpty(modelComanyAddressItem.getImagePath())){
					holder.tv_user_name.setVisibility(View.VISIBLE);
					holder.iv_company_userhead.setVisibility(View.GONE);
					// For a name such as "abcd", the bubble shows "cd"; names of two characters or
					// fewer are shown whole.
					if(modelComanyAddressItem.getDUname().length()>2){
						String user_name = modelComanyAddressItem.getDUname().substring(modelComanyAddressItem.getDUname().length()-2, modelComanyAddressItem.getDUname().length());
						holder.tv_user_name.setText(user_name);
					}else{
						holder.tv_user_name.setText(modelComanyAddressItem.getDUname());
					}
					// The bubble colour is drawn at random on every bind, so the same person may
					// change colour when the row is rebound.
					Random rand = new Random();   
					int x = rand.nextInt(3);
					switch (x) {
					case 0:
						holder.tv_user_name.setBackgroundResource(R.drawable.round_img1);
						break;
					case 1:
						holder.tv_user_name.setBackgroundResource(R.drawable.round_img2);
						break;
					case 2:
						holder.tv_user_name.setBackgroundResource(R.drawable.round_img3);
						break;
					default:
						break;
					}
				}else{
					holder.tv_user_name.setVisibility(View.GONE);
					holder.iv_company_userhead.setVisibility(View.VISIBLE);
					// myImageLoader is inherited from AdapterBase; it loads the avatar
					// asynchronously into the CircleImageView using the options built in the
					// constructor.
					myImageLoader.displayImage(modelComanyAddressItem.getImagePath(),holder.iv_company_userhead, options);
				}
				
			}
			// Runs for both unit and staff rows, so the name and job title are refreshed on every
			// recycled view.
			holder.tv_company_name.setText(modelComanyAddressItem.getDUname());
			holder.tv_company_job_name.setText(modelComanyAddressItem.getJobName());
		}
		return view;
	}
	
	/**
	 * Static holder for cached child views, stored in each row's tag.
	 */
	static class ViewHolder{
		ImageView iv_item_company_img;
		CircleImageView iv_company_userhead;
		TextView tv_company_name;
		TextView tv_user_name;
		TextView tv_company_job_name;
		View view2;
	}

}
