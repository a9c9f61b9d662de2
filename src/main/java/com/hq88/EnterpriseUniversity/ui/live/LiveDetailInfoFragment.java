/*
 * Shows the details of one live broadcast. initView reads the broadcast id from the arguments and
 * takes the host activity as listener, and initData starts a background POST. Its reply is parsed
 * on the UI thread and written into the bound TextViews. The host activity must implement
 * InterLiveDetailInfo: it receives the cover image and the status code, and it can later restyle
 * the status label through setTvType and setTvBG. The bound views are released in onDestroyView.
 */
package com.hq88.EnterpriseUniversity.ui.live;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseFragment;
import com.hq88.EnterpriseUniversity.bean.LiveDetailBean;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveDetailInfoFragment extends BaseFragment {

	@Bind(R.id.tv_live_title)
	TextView tvVideoTitle;
	@Bind(R.id.tv_type)
	TextView tv_type;
	@Bind(R.id.tv_live_teacher)
	TextView tv_live_teacher;
	@Bind(R.id.tv_live_time)
	TextView tv_live_time;
	@Bind(R.id.tv_live_counte)
	TextView tv_live_counte;

	private int liveVideoStatus;
	private String liveVideoUuid;
	private LiveDetailBean liveDetailBean;
	private InterLiveDetailInfo infoListener;

	@Override
	protected int setLayoutResourceID() {
		return R.layout.fragment_live_detail_info;
	}

	@Override
	public void initView(View view) {
		Bundle bundle = getArguments();
		// Needs arguments holding a liveVideoUuid entry; a fragment created without arguments gets
		// null from getArguments and throws here.
		liveVideoUuid = bundle.getString("liveVideoUuid");

		// The cast throws ClassCastException if the host activity does not implement
		// InterLiveDetailInfo.
		infoListener = (InterLiveDetailInfo) getActivity();
	}

	@Override
	public void initData() {
		new AsyncLiveInfoTask().execute();
	}

	/**
	 * As an inner class, the task reads the fragment's uuid, ticket and liveVideoUuid and writes
	 * liveDetailBean directly.
	 */
	private final class AsyncLiveInfoTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// Stays null when the request throws, and that null is what onPostExecute receives.
			String data = null;
			try {
				Map<String, String> map = new HashMap<>();
				// uuid and ticket come from BaseFragment; all three values are sent as form
				// parameters of the POST.
				map.put("uuid", uuid);
				map.put("ticket", ticket);
				map.put("liveVideoUuid", liveVideoUuid);
				List<NameValuePair> listParams = new ArrayList<>();
				if (!map.isEmpty()) {
					for (Map.Entry<String, String> entry : map.entrySet()) {
						listParams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
					}
				}
				data = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.live_liveDetail), listParams);
				LogUtils.d("直播详情:" + data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String s) {
			try {
				LiveDetailBean baseEntity = JsonUtil.parseBean(s, LiveDetailBean.class);
				liveDetailBean = baseEntity;
				// Code 1000 means success; any other code shows the server's message as a toast
				// instead of filling the views.
				if (liveDetailBean != null && liveDetailBean.getCode() == 1000) {
					// 加载数据到界面
					initDataView(liveDetailBean);
				} else {
					AppContext.showToast(liveDetailBean.getMessage());
				}
			} catch (Exception e) {
				// Any exception while parsing or displaying ends in the generic server-failure
				// toast.
				e.printStackTrace();
				AppContext.showToast(R.string.server_failed);
			}
		}
	}

	/**
	 * 加载数据到界面
	 *
	 * @param liveDetailBean 对象
	 */
	private void initDataView(LiveDetailBean liveDetailBean) {
		if (liveDetailBean != null) {
			tvVideoTitle.setText(liveDetailBean.getLiveVideoTitle());
			// Kept on the fragment, used for the label below and passed on to the activity.
			liveVideoStatus = liveDetailBean.getLiveVideoStatus();
			tv_live_time.setText("时间: " + liveDetailBean.getLiveVideoStartTime());
			tv_live_teacher.setText("嘉宾: " + liveDetailBean.getLiveVideoGuestName());
			tv_live_counte.setText(liveDetailBean.getRemarks());

			// 显示直播的图片
			infoListener.setMainImage(liveDetailBean.getLiveVideoCoverUrl());

			// - 0:未开始
			// - 1:直播中
			// - 2:回顾
			// - 3:暂停

			String txtType = "";
			// If the status is outside 0 to 3, this stays 0 and txtType stays empty, so the label
			// is blanked and setBackgroundResource(0) removes its background.
			int drawableId = 0;
			int isMaster = liveDetailBean.getIsMaster();
			int isTrans = liveDetailBean.getIsTrans();
			// Example: status 2 with isTrans 0 gives "转码中" on the gray shape, and status 2 with
			// isTrans 1 gives "观看回顾" on blue. isMaster 1 changes the text only for status 0 and 3.
			switch (liveVideoStatus) {
				case 0:
					if (isMaster == 1) {
						txtType = "我要开播";//直播的拥有者
						drawableId = R.drawable.shape_live_list_type_ol;
					} else {
						txtType = "未开始";
						drawableId = R.drawable.shape_live_list_type_gray;
					}
					break;
				case 1:
					txtType = "正在直播";
					drawableId = R.drawable.shape_live_list_type_red;
					break;
				case 2:
					if (isTrans == 0) {//回顾视频尚未转码完成
						txtType = "转码中";
						drawableId = R.drawable.shape_live_list_type_gray;
					} else {
						txtType = "观看回顾";
						drawableId = R.drawable.shape_live_list_type_blue;
					}
					break;
				case 3:
					if (isMaster == 1) {
						txtType = "继续开播";//直播的拥有者
						drawableId = R.drawable.shape_live_list_type_ol;
					} else {
						txtType = "直播暂停";
						drawableId = R.drawable.shape_live_list_type_ol;
					}
					break;
			}
			// Sent before the label is updated, so the activity gets the status even when no case
			// matched.
			infoListener.setliveStauts(liveVideoStatus);
			tv_type.setText(txtType);
			tv_type.setBackgroundResource(drawableId);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls the bound views through the view binder; after this, setTvType and setTvBG do
		// nothing.
		ButterKnife.unbind(this);
	}


	/**
	 * Lets the host activity replace the status text; the call is ignored while the view is not
	 * bound.
	 */
	public void setTvType(String str) {
		if (tv_type != null) {
			tv_type.setText(str);
		}
	}

	public void setTvBG(int drawableId) {
		if (tv_type != null) {
			tv_type.setBackgroundResource(drawableId);
		}
	}
}
