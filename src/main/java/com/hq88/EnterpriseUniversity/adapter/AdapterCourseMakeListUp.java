/*
 * Drives the course-making upload list. Each UpLoadBean row shows its type picture, file name,
 * speed and byte progress, plus a pause/continue or share control that depends on the upload
 * state. In normal mode, a row tap previews a video or opens the editor for a finished
 * picture-sound upload. The share button goes through LoadUpStateInterface, and the stop button
 * toggles the upload through setSelectItmeIsCancell, which restarts via the interface and stops
 * via FileService. In delete mode a checkbox replaces those controls and records each choice by
 * position in isSelected, which the caller reads back through getIsSelected.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.CoursePicSoundInfo;
import com.hq88.EnterpriseUniversity.bean.UpLoadBean;
import com.hq88.EnterpriseUniversity.downlond.FileService;
import com.hq88.EnterpriseUniversity.ui.coursemake.CourseMakeWebActivity;
import com.hq88.EnterpriseUniversity.ui.coursemake.LoadUpStateInterface;
import com.hq88.EnterpriseUniversity.ui.coursemake.VideoPreviewActivity;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.UploadTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程制作上传列表适配器
 */
public class AdapterCourseMakeListUp extends AdapterBase<UpLoadBean> {

	/**
	 * Checked flags keyed by row position. The constructor fills false only for positions present
	 * at construction; later rows have no entry until their checkbox changes or setIsSelected
	 * replaces the map.
	 */
	private Map<Integer, Boolean> isSelected;
	private boolean isInDeleteState;

	/**
	 * Same list handed to the base class; getView and the toggle handler index it by position and
	 * change upload states on its beans in place.
	 */
	private List<UpLoadBean> list;
	private LoadUpStateInterface loadUpStateInterface;

	/**
	 * Must be set through setFileService before a running upload can be stopped, because the stop
	 * branch calls it directly.
	 */
	private FileService fileService;

	public AdapterCourseMakeListUp(Context context, List list, LoadUpStateInterface loadUpStateInterface) {
		super(context, list);
		this.list = list;
		this.loadUpStateInterface = loadUpStateInterface;
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < this.list.size(); i++) {
			isSelected.put(i, false);
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null || convertView.getTag() == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_course_make_up_list, null);
			holder = new ViewHolder();
			holder.iv_coures_make_share_list = (ImageView) convertView.findViewById(R.id.iv_coures_make_share_list);
			holder.tv_up_title = (TextView) convertView.findViewById(R.id.tv_up_title);
			holder.tv_up_progress = (TextView) convertView.findViewById(R.id.tv_up_progress);
			holder.iv_up_speed = (TextView) convertView.findViewById(R.id.iv_up_speed);
			holder.iv_up_number = (TextView) convertView.findViewById(R.id.tv_up_number);
			holder.tv_up_stop = (TextView) convertView.findViewById(R.id.tv_up_stop);
			holder.sb_up = (ProgressBar) convertView.findViewById(R.id.sb_up);
			holder.iv_share_btn = (ImageView) convertView.findViewById(R.id.iv_share_btn);
			holder.cb_cache_delete_check = (CheckBox) convertView.findViewById(R.id.cb_cache_delete_check);
			holder.ll_live_item = (LinearLayout) convertView.findViewById(R.id.ll_live_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UpLoadBean upLoadBean = list.get(position);
		if (upLoadBean != null) {
			// The tag is set before setChecked runs below, so a listener still attached to a
			// recycled checkbox writes to this row's position, not the old one.
			holder.cb_cache_delete_check.setTag(position);
			// 设置图片
			if (upLoadBean.getUpLoadType() == 0) {
				holder.iv_coures_make_share_list
						.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_course_make_up_video));
				if (holder.iv_up_number.getVisibility() == View.VISIBLE) {
					holder.iv_up_number.setVisibility(View.GONE);
				}
			} else if (upLoadBean.getUpLoadType() == 1) {
				holder.iv_coures_make_share_list
						.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_course_make_up_audio));
				if (holder.iv_up_number.getVisibility() == View.VISIBLE) {
					holder.iv_up_number.setVisibility(View.GONE);
				}
			} else if (upLoadBean.getUpLoadType() == 2) {
				holder.iv_coures_make_share_list
						.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_course_make_up_pic_sound));
				if (holder.iv_up_number.getVisibility() == View.GONE) {
					holder.iv_up_number.setVisibility(View.VISIBLE);
				}
				// 已存入卡片数量
				CoursePicSoundInfo info = JsonUtil
						.parseBean(upLoadBean.getFilePath(), CoursePicSoundInfo.class);
				holder.iv_up_number.setText(info.getUpLoadNumberStr());
			}
			// 进度更新
			String uploadSpeee = UploadTool.formatSize((long) (upLoadBean.getProgress() * upLoadBean.getTotalSize()))
					+ "/" + UploadTool.formatSize(upLoadBean.getTotalSize());
			holder.tv_up_progress.setText(uploadSpeee);

			// Delete state hides the pause and share controls and shows the checkbox with the
			// remembered flag for this position.
			if (isInDeleteState) {
				holder.cb_cache_delete_check.setVisibility(View.VISIBLE);
				holder.cb_cache_delete_check.setChecked(isSelected.get(position));
				holder.iv_share_btn.setVisibility(View.GONE);
				holder.tv_up_stop.setVisibility(View.GONE);
			} else {
				holder.cb_cache_delete_check.setVisibility(View.GONE);
				holder.sb_up.setVisibility(View.VISIBLE);
				// State 2 means finished: the upload time replaces the byte progress text, and the
				// progress bar and card count are hidden.
				if (upLoadBean.getUploadState() == 2) {
					// 成功
					holder.tv_up_stop.setVisibility(View.GONE);
					holder.iv_share_btn.setVisibility(View.VISIBLE);
					holder.sb_up.setVisibility(View.GONE);
					holder.tv_up_progress.setText(upLoadBean.getUploadTime());
					if (holder.iv_up_number.getVisibility() == View.VISIBLE) {
						holder.iv_up_number.setVisibility(View.GONE);
					}
				} else if (upLoadBean.getUploadState() == 1) {
					// 正在上传
					holder.tv_up_stop.setVisibility(View.VISIBLE);
					holder.tv_up_stop.setBackground(mContext.getResources().getDrawable(R.drawable.shape_restart_up));
					holder.tv_up_stop.setTextColor(mContext.getResources().getColor(R.color.up_restart_color));
					holder.tv_up_stop.setText("暂停");
					holder.iv_share_btn.setVisibility(View.GONE);
				} else {
					// 暂停中
					holder.tv_up_stop.setVisibility(View.VISIBLE);
					holder.iv_share_btn.setVisibility(View.GONE);
					holder.tv_up_stop.setBackground(mContext.getResources().getDrawable(R.drawable.shape_stop_up));
					holder.tv_up_stop.setTextColor(mContext.getResources().getColor(R.color.up_stop_color));
					holder.tv_up_stop.setText("继续");
				}
			}

			holder.tv_up_title.setText(upLoadBean.getFileName());
			holder.iv_up_speed.setText(upLoadBean.getUpSpeed());
			holder.sb_up.setProgress((int) (upLoadBean.getProgress() * 100));
			// Listeners are reattached on every bind, so recycled rows act on the current position
			// and bean.
			holder.tv_up_stop.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					setSelectItmeIsCancell(v, position);
				}
			});

			holder.iv_share_btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 分享出去 调 sharepopwindow()
					String key = upLoadBean.getCourseUuid();
					// Sharing needs a non-empty courseUuid; without one, only a toast is shown.
					// Type 2 rows pass the title parsed from their JSON, and other types pass an
					// empty title.
					if (!StringUtils.isEmpty(key)) {
						if (upLoadBean.getUpLoadType() == 2) {
							// 图文混编记录 取出实体得标题
							CoursePicSoundInfo info = JsonUtil
									.parseBean(upLoadBean.getFilePath(), CoursePicSoundInfo.class);
							loadUpStateInterface.sharePopwindow(upLoadBean.getUpLoadType(), key, info.getTitle(), "",
									"");
						} else {
							loadUpStateInterface.sharePopwindow(upLoadBean.getUpLoadType(), key, "", "", "");
						}
					} else {
						AppContext.showToast("还未上传成功！请稍候再分享");
					}
				}
			});

			// 记录是否选中的位置
			holder.cb_cache_delete_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					isSelected.put((Integer) buttonView.getTag(), isChecked);
				}
			});

			holder.ll_live_item.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Row taps do nothing in delete state, and type 1 rows have no tap action.
					if (!isInDeleteState) {
						if (upLoadBean.getUpLoadType() == 0) {
							// 视频类型 点击预览
							Intent intent = new Intent(mContext, VideoPreviewActivity.class);
							intent.putExtra("videoPath", upLoadBean.getFilePath());
							intent.putExtra("captureName", upLoadBean.getFileName());
							mContext.startActivity(intent);
						} else if (upLoadBean.getUpLoadType() == 2) {
							// 图文混编类型 上传成功 才进入编辑图文界面
							if (upLoadBean.getUploadState() == 2) {
								Intent intent = new Intent(mContext, CourseMakeWebActivity.class);
								intent.putExtra("courseUuid", upLoadBean.getCourseUuid());
								intent.putExtra("isEdit", true);
								((Activity) mContext).startActivityForResult(intent, 6);
							}
						}

					}
				}
			});

		}
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_coures_make_share_list;
		TextView tv_up_title;// 题目
		TextView tv_up_progress;// 上传进度
		TextView iv_up_speed;// 上传速度
		TextView iv_up_number;// 图文混编文件中含有多少张卡片
		TextView tv_up_stop;// 进行暂停键 点击事件
		ProgressBar sb_up;// 进度条
		ImageView iv_share_btn;
		LinearLayout ll_live_item;
		CheckBox cb_cache_delete_check;
	}

	/**
	 * Toggles one row's upload and restyles the tapped button directly rather than redrawing the
	 * list.
	 */
	private void setSelectItmeIsCancell(View v, int position) {
		int uploadState = list.get(position).getUploadState();

		String key = list.get(position).getKey();
		LogUtils.w("key --- " + key);
		// 是否已经分配 上传码
		if (StringUtils.isEmpty(key)) {
			// A row without an upload key cannot be started or stopped, so the tap is ignored.
			return;
		} else {
			// 防止重复点击 先设置点击事件屏蔽
			v.setEnabled(false);
			// State 0 is restarted through the interface and marked 1. Any other state is stopped
			// through fileService and marked 0; state 2 never gets here because its button is
			// hidden.
			if (uploadState == 0) {
				// 重新开始
				loadUpStateInterface.restartUplaoadTask(list.get(position));
				// The new state is written into the bean so the next bind draws the same button
				// style as the one just set.
				list.get(position).setUploadState(1);
				v.setBackground(mContext.getResources().getDrawable(R.drawable.shape_restart_up));
				((TextView) v).setTextColor(mContext.getResources().getColor(R.color.up_restart_color));
				((TextView) v).setText("暂停");
			} else {
				// 停止任务
				fileService.setStopTask(key);
				list.get(position).setUploadState(0);
				v.setBackground(mContext.getResources().getDrawable(R.drawable.shape_stop_up));
				((TextView) v).setTextColor(mContext.getResources().getColor(R.color.up_stop_color));
				((TextView) v).setText("继续");

			}
			// 最后放开 视图点击
			v.setEnabled(true);
		}
	}

	/**
	 * Keys are positions, not bean identities, so the flags line up with the list only while its
	 * order is unchanged.
	 */
	public Map<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(Map<Integer, Boolean> isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isInDeleteState() {
		return isInDeleteState;
	}

	public void setInDeleteState(boolean isInDeleteState) {
		// Takes effect only when the list is redrawn, since getView reads the flag at bind time.
		this.isInDeleteState = isInDeleteState;
	}

	public FileService getFileService() {
		return fileService;
	}

	public void setFileService(FileService fileService) {
		this.fileService = fileService;
	}

}
