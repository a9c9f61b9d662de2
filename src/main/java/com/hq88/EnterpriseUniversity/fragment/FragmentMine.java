/*
 * Shows the signed-in user's profile page and routes its menu entries to other screens. Each
 * onResume starts AsyncMyPageTask, which posts the stored uuid and ticket to the info endpoint off
 * the main thread, then parses a MyPageInfo and fills the header, stats, signature and service
 * phone on the main thread. A response code of 1004 triggers secondaryLogin, and
 * secondaryAction(0) reruns the same task, capped at five attempts by secondaryLoginTimes. The
 * loaded _info is shared with onClick and getHasScope, which fall back to saved preferences or do
 * nothing while it is still null. The bind-phone banner can be slid in or out with the content
 * panel animated alongside it.
 */
package com.hq88.EnterpriseUniversity.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseFragment;
import com.hq88.EnterpriseUniversity.bean.MyPageInfo;
import com.hq88.EnterpriseUniversity.ui.ActivitySignature;
import com.hq88.EnterpriseUniversity.ui.BindPhoneActivity;
import com.hq88.EnterpriseUniversity.ui.CourseCacheActivity;
import com.hq88.EnterpriseUniversity.ui.ExperienceAccountActivity;
import com.hq88.EnterpriseUniversity.ui.MainActivity;
import com.hq88.EnterpriseUniversity.ui.PersonalDataActivity;
import com.hq88.EnterpriseUniversity.ui.SettingActivity;
import com.hq88.EnterpriseUniversity.ui.StatementListActivity;
import com.hq88.EnterpriseUniversity.ui.StudyReportActivity;
import com.hq88.EnterpriseUniversity.ui.WebViewActivity;
import com.hq88.EnterpriseUniversity.ui.coursemake.CourseMakeListActivity;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.ui.feedback.FeedBackListActivity;
import com.hq88.EnterpriseUniversity.ui.live.LiveListActivity;
import com.hq88.EnterpriseUniversity.ui.newemail.ActivityEmailList;
import com.hq88.EnterpriseUniversity.util.AnimationUtil;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.widget.CircleImageView;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class FragmentMine extends BaseFragment {

	@Bind(R.id.user_head_image)
	CircleImageView user_head_image;
	@Bind(R.id.sex_image)
	ImageView sex_image;
	@Bind(R.id.user_name)
	TextView user_name;
	@Bind(R.id.position)
	TextView position;
	
	@Bind(R.id.signature)
	TextView signature;

	@Bind(R.id.ll_main_title)
	LinearLayout ll_main_title;

	@Bind(R.id.fragment_mine_bind_phone_rl)
	RelativeLayout mBindPhoneRl;
	@Bind(R.id.fragment_mine_bind_phone_del_img)
	ImageView mBindPhoneDelImg;
	@Bind(R.id.fragment_mine_model_ll)
	LinearLayout mModelLl;

	@Bind(R.id.user_level_tv)
	TextView mUserLevel;
	@Bind(R.id.user_month_study_hour_tv)
	TextView mUserStudyHourTv;
	@Bind(R.id.user_finish_course_tv)
	TextView mUserFinishCourseTv;
	@Bind(R.id.user_credit_tv)
	TextView mUserCreditTv;
	@Bind(R.id.phone_number)
	TextView mPhoneNumber;
	@Bind(R.id.rl_my_live)
	RelativeLayout rl_my_live;

	/**
	 * Stays null until a response with a parsable body arrives, so every reader must handle that
	 * case.
	 */
	private MyPageInfo _info; 
	
	@Override
	public void initView(View view) {
		// On API 21 and above the title bar is padded down by the saved status bar height,
		// defaulting to 50 when nothing was stored, so it does not sit under the status bar.
		if (Build.VERSION.SDK_INT >= 21) {
			float h = PreferenceHelper.readInt(getActivity(), "qiyedaxue", "statusBarHeight", 50);
			ll_main_title.setPadding(0, (int) h, 0, 0);
		}
		
		// The progress dialog opened here is closed at the end of onPostExecute, whether or not
		// the request succeeded.
		CustomProgressDialog.createDialog(getActivity(), null, true);
		
		String appChannel = TDevice.getAppChannel();
		String app_32_or_64 = TDevice.getAPP_32_OR_64();
		// The live entry is visible only when the channel matches channel_online and the build
		// reports arm32; any other pair hides it.
		if(appChannel.equals(getString(R.string.channel_online))&& app_32_or_64.equals("arm32")){
			rl_my_live.setVisibility(View.VISIBLE);
		}else{
			rl_my_live.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
		
	}

	@Override
	protected int setLayoutResourceID() {
		return R.layout.fragment_mine;
	}

	@Override
	public void initListener() {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so edits made in the signature or personal data screens show up
		// on return.
		new AsyncMyPageTask().execute();
	}
	
	private final class AsyncMyPageTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			String result = null;
			try {

				// Missing uuid or ticket preferences are sent as empty strings rather than left
				// out.
				Map<String, String> map = new HashMap<String, String>();
				map.put("uuid", PreferenceHelper.readString(getActivity(),
						"qiyedaxue", "uuid", ""));
				map.put("ticket",
						PreferenceHelper.readString(getActivity(), "qiyedaxue",
								"ticket", ""));
				List<NameValuePair> params1 = new ArrayList<NameValuePair>();
				if (!map.isEmpty()) {
					for (Map.Entry<String, String> entry : map.entrySet()) {
						params1.add(new BasicNameValuePair(entry.getKey(),
								entry.getValue()));
					}
				}
				String url = AppContext.getInstance().getApiHead() + getString(R.string.infoCenter_info);
				// Any exception in building or sending the request is swallowed here, leaving
				// result null, so onPostExecute skips all view updates and only closes the dialog.
				result = SimpleClient.doPost(url, params1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtils.d("个人页面数据返回："+ result);
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					_info = JsonUtil.parseMyPageInfo(result);
					// 1000 is the success code; only then are the views filled.
					if (_info != null && _info.getCode() == 1000) {
						myImageLoader.displayImage(_info.getLogo(),user_head_image, options);
						user_name.setText(_info.getTrueName());
						position.setText(_info.getJobName());

						mUserLevel.setText(_info.getScoreLevel() + " ");
						mUserStudyHourTv.setText(_info.getMonthStudyHour());
						mUserFinishCourseTv.setText(_info.getFinishCourse());
						mUserCreditTv.setText(_info.getUserCredit());
						String f = _info.getServicePhone();
						if(!TextUtils.isEmpty(f)){
							// The service phone is cut to its first 13 characters, so a
							// 16-character value keeps indexes 0 to 12; onClick applies the same
							// cut before dialing.
							if(f.length()>13){
								f = f.substring(0, 13);
							}
						}
						mPhoneNumber.setText(f+"");
						
						// An empty signature shows a prompt with a trailing edit icon.
						// setCompoundDrawables draws each drawable using its own bounds, so both
						// bounds are set to the intrinsic minimum size first or the icons would
						// not appear.
						if(TextUtils.isEmpty(_info.getSignature())){
							signature.setText("来定个小目标,写点什么吧~");
							
							Drawable drawable=getResources().getDrawable(R.drawable.icon_user_signature);
							Drawable drawable_end=getResources().getDrawable(R.drawable.signature_edit);
							drawable_end.setBounds(0, 0, drawable_end.getMinimumWidth(), drawable_end.getMinimumHeight());
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							signature.setCompoundDrawables(drawable, null, drawable_end, null);
						}else{
							signature.setText(_info.getSignature());
							
							Drawable drawable = getResources().getDrawable(R.drawable.icon_user_signature);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							signature.setCompoundDrawables(drawable, null, null,null);
						}

						// Sex "1" shows the man icon and "2" the woman icon; any other value,
						// including null, hides the image.
						if ("1".equals(_info.getSex())) {
							sex_image.setImageResource(R.drawable.man_image);
							sex_image.setVisibility(View.VISIBLE);
						} else if ("2".equals(_info.getSex())) {
							sex_image.setImageResource(R.drawable.woman_image);
							sex_image.setVisibility(View.VISIBLE);
						}
						 else{
							 sex_image.setVisibility(View.GONE);
						 }
					} else if (_info.getCode() == 1004) {
						// Code 1004 retries login until five attempts have been made, then shows
						// the server's message instead.
						if (secondaryLoginTimes < 5) {
							secondaryLoginTimes++;
							secondaryLogin(0);
						} else {
							AppContext.showToast(_info.getMessage());
						}
					} else {
						AppContext.showToast("链接服务器失败！");
					}

				} catch (Exception e) {
					e.printStackTrace();
					AppContext.showToast("链接服务器失败！");
				}
			}
		     // Runs for null and non-null results alike, pairing with the createDialog call in
		     // initView.
		     CustomProgressDialog.dismissProgressDialog();
		}
	}

	@Override
	@OnClick({ R.id.rl_data, R.id.ll_change_data, R.id.rl_cache,
			R.id.rl_setting, R.id.signature,R.id.rl_phone, R.id.rl_email, R.id.rl_course_make,
			R.id.fragment_mine_bind_phone_del_img, R.id.fragment_mine_bind_phone_tv,
			R.id.fragment_mine_bind_phone_tip_content_tv, R.id.rl_study_record,R.id.rl_learning_report,
			R.id.rl_feedback,R.id.rl_my_live, R.id.rl_study_report})
	public void onClick(View v) {
		// Each id here must also be listed in the @OnClick annotation; the binder attaches one
		// listener per listed id, and all of them call this method.
		switch (v.getId()) {
		case R.id.fragment_mine_bind_phone_tv:
		case R.id.fragment_mine_bind_phone_tip_content_tv:
			hideBindPhoneTip();
			gotoBindPhoneActivity();
			break;
		case R.id.fragment_mine_bind_phone_del_img:
			hideBindPhoneTip();
			break;
		case R.id.rl_data:
		case R.id.ll_change_data:
			openActivity(PersonalDataActivity.class);
			break;
		case R.id.rl_cache:
			openActivity(CourseCacheActivity.class);
			break;
		case R.id.rl_course_make:
			openActivity(CourseMakeListActivity.class);
			break;
		case R.id.rl_setting:
			Intent setting = new Intent(mContext, SettingActivity.class);
			setting.putExtra("hasScope",getHasScope());
			mContext.startActivity(setting);
			break;
		case R.id.rl_email:
			openActivity(ActivityEmailList.class);
			break;
		case R.id.signature:
			// Skipped until profile data has loaded, since the signature screen is opened with the
			// current signature.
			if (_info == null) break;
			openActivity(ActivitySignature.class,_info.getSignature());
			break;
		case R.id.rl_study_record:
			openActivity(StatementListActivity.class);
			break;
		case R.id.rl_learning_report:
			//学习报告
			String url=AppContext.getInstance().getApiHead()+getString(R.string.user_study_report);
			StringBuffer headBuffer=new StringBuffer();
			headBuffer.append("?");
			headBuffer.append("uuid=").append(uuid);
			headBuffer.append("&ticket=").append(ticket);
			url+=headBuffer.toString();
			Intent intentGos = new Intent(mContext, WebViewActivity.class);
			intentGos.putExtra("activity", url);
			mContext.startActivity(intentGos);
			break;
		case R.id.rl_feedback:
			openActivity(FeedBackListActivity.class);
			break;
		case R.id.rl_my_live:
			openActivity(LiveListActivity.class,"1");
			break;
		case R.id.rl_phone:
			//打电话
			if (_info == null) break;
			String	phone =_info.getServicePhone();
			if(!TextUtils.isEmpty(phone)){
				if(phone.length()>13){
					phone = phone.substring(0, 13);
				}
			}
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:"+phone));
			startActivity(intent);
			break;
		case R.id.rl_study_report:
			//学习报告
			openActivity(StudyReportActivity.class);
			break;
		default:
			break;
		}
		
	}
	
	private void gotoBindPhoneActivity() {
		// A hasScope of "-1" sends the user to the experience account screen instead of phone
		// binding.
		if ("-1".equals(getHasScope())) {
			openActivity(ExperienceAccountActivity.class);
		} else {
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putString("bind_phone_mode", "mode_bind_phone");
			intent.setClass(getContext(), BindPhoneActivity.class);
			intent.putExtras(mBundle);
			getActivity().startActivity(intent);
		}
	}

	/**
	 * 个人信息还没加载到时，用登录时保存的 hasScope。
	 */
	private String getHasScope() {
		if (_info != null) {
			return _info.getHasScope();
		}
		// Returns an empty string if login never saved hasScope.
		return PreferenceHelper.readString(mContext, "qiyedaxue", "hasScope", "");
	}

	public void showUnBindPhone() {
		LogUtils.w("fragment 未绑定手机号");
		// Null checks cover calls arriving before the binder fills the field or after unbind
		// clears it; unlike showBindPhoneTip, the banner changes without animation.
		if (mBindPhoneRl != null) {
			mBindPhoneRl.setVisibility(View.VISIBLE);
		}
	}

	public void hideUnBindPhone() {
		if (mBindPhoneRl != null) {
			mBindPhoneRl.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected int secondaryAction(int secondaryID) {
		// Only id 0, the one AsyncMyPageTask passes to secondaryLogin, reloads the page; the
		// return value is 0 in every case.
		if (secondaryID == 0) {
			new AsyncMyPageTask().execute();
		}
		return 0;
	}
	
	public void showBindPhoneTip() {
		// Acts only if the banner is not already visible. mModelLl starts one banner height above
		// its place and moves down to rest, so the content appears pushed down as the banner
		// shows. The views must already be bound, since there is no null check.
		if (mBindPhoneRl.getVisibility() != View.VISIBLE) {
			AnimationUtil.translateView(mModelLl, 0, 0, -mBindPhoneRl.getHeight(), 0, 1000, false, null);
			mBindPhoneRl.setVisibility(View.VISIBLE);
		}
	}

	public void hideBindPhoneTip() {
		// The reverse slide starts mModelLl one banner height below its place. The notification
		// call that follows runs even when the banner was already hidden, and it requires the host
		// activity to be MainActivity, or the cast throws ClassCastException.
		if (mBindPhoneRl.getVisibility() != View.GONE) {
			AnimationUtil.translateView(mModelLl, 0, 0,
					mBindPhoneRl.getHeight(), 0, 1000, false, null);
			mBindPhoneRl.setVisibility(View.GONE);
		}
		((MainActivity) getActivity()).hideMineNotification();
	}
}
