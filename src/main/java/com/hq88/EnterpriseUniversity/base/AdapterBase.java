/*
 * Provides the list-backed half of a ListView or GridView adapter. Subclasses keep their rows in
 * mList and supply getView. The constructor gives them a LayoutInflater and the ImageLoader
 * singleton, which it initialises with a default configuration every time an adapter is built.
 */
package com.hq88.EnterpriseUniversity.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * ListView，GridView公用Adapter
 */
public abstract class AdapterBase<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mList;
	protected LayoutInflater mLayoutInflater;
	protected ImageLoader myImageLoader;
	protected DisplayImageOptions options;

	public AdapterBase(Context context, List list) {
		this.mContext = context;
		this.mList = list;
		mLayoutInflater = LayoutInflater.from(mContext);
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(mContext);
		// Initialize ImageLoader with configuration
		myImageLoader = ImageLoader.getInstance();
		myImageLoader.init(configuration);
	}

	public List<T> getList() {
		return mList;
	}

	public void setList(List list) {
		this.mList = list;
	}

	/**
	 * Appends to the current list in place, so setList or the constructor must already have
	 * supplied a non-null list; a null argument is ignored.
	 */
	public void addList(List mlist) {
		if (mlist != null)
			this.mList.addAll(mlist);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id shifts when rows are inserted or removed
		// before it.
		return position;
	}
}
