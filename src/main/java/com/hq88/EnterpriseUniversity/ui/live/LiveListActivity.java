/*
 * Hosts the live broadcast list: three tabs, each a LiveListCardFragment in a ViewPager, and an
 * add-live button shown only when the server lets the user broadcast. initView asks the server for
 * that right, and a 1004 reply starts a secondary login whose secondaryAction callback repeats the
 * check. A button click goes through LiveListActivityPermissionsDispatcher, which obtains camera
 * and microphone access before startPreview opens AddLiveActivity. An intent extra or an activity
 * result that marks a newly added broadcast switches the pager to the third tab.
 */
package com.hq88.EnterpriseUniversity.ui.live;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.widget.PagerSlidingTabStrip;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class LiveListActivity extends BaseActivity {

	@Bind(R.id.tabs)
	PagerSlidingTabStrip tabs;
	@Bind(R.id.pager)
	ViewPager pager;
	@Bind(R.id.iv_add_live)
	ImageView iv_add_live;

	private int currentTabIndex;
	private MyPagerAdapter adapter;
	private String[] itemList;

	@OnClick({R.id.iv_add_live})
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.iv_add_live) {
			// startPreview is never called directly, so AddLiveActivity opens only after camera
			// and audio permissions are granted.
			LiveListActivityPermissionsDispatcher.startPreviewWithCheck(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 with RESULT_OK moves to index 2, the "我的" tab; the null check covers a
		// pager that is not bound.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			if (pager != null) {
				pager.setCurrentItem(2);
			}
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the grant results so the dispatcher can match its own request code and call
		// startPreview or a denial handler.
		LiveListActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	@Override
	public void initView() {
		// Keeps up to three pages on each side of the current one alive, so with three tabs no tab
		// fragment is destroyed when switching.
		pager.setOffscreenPageLimit(3);
		setActionBarTitle("直播系统");
		checkAddLiveLimit();
	}


	@Override
	public void initData() {

		currentTabIndex = 0;// 默认的
		// These titles are also the argument each tab's fragment is created with, so their order
		// sets the tab order.
		itemList = new String[]{"直播", "回顾", "我的"};

		adapter = new MyPagerAdapter(((FragmentActivity) mContext).getSupportFragmentManager(), itemList);
		pager.setAdapter(adapter);
		// Converts 4 dp to pixels for the screen density, for example 8 px at a density of 2.0.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
				.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		tabs.setViewPager(pager);
		// An intent with isAddLiveActivity true opens on index 2; onNewIntent does the same when
		// the running activity is reused.
		if (getIntent().getBooleanExtra("isAddLiveActivity", false)) {
			pager.setCurrentItem(2);
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("isAddLiveActivity", false)) {
			pager.setCurrentItem(2);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_live_list;
	}


	/**
	 * Shows a loading dialog. Every reply path hides it except a 1004 reply within the retry
	 * limit, which leaves it up while the secondary login runs.
	 */
	private void checkAddLiveLimit() {
		showLoadingDialog(getString(R.string.loading));

		String url = AppContext.getInstance().getApiHead() + getString(R.string.live_isLimit);

		OkHttpUtils.get()
				.url(url)
				.addParams("uuid", uuid)
				.addParams("ticket", ticket)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int i) {
						// If the views are already unbound, nothing happens here: the dialog stays
						// as it is and no toast is shown.
						if (iv_add_live != null) {
							iv_add_live.setVisibility(View.GONE);
							hidDialog();
							AppContext.showToast(LiveListActivity.this.getString(R.string.server_failed));
						}
					}

					@Override
					public void onResponse(String response, int i) {
						try {
							Entity result = JsonUtil.parseBean(response, Entity.class);
							if (result != null) {
								// 1000 shows the button. 1004 retries the login up to five times,
								// counted in secondaryLoginTimes, and after that the button stays
								// hidden. Any other code, a null parse result or a parse exception
								// also hides it.
								if (result.getCode() == 1000) {
									// 可以发表直播
									iv_add_live.setVisibility(View.VISIBLE);
									hidDialog();
								} else if (result.getCode() == 1004) {
									// 需要重新登录
									if (secondaryLoginTimes < 5) {
										secondaryLoginTimes++;
										secondaryLogin(0);
									} else {
										iv_add_live.setVisibility(View.GONE);
										hidDialog();
									}

								} else {
									iv_add_live.setVisibility(View.GONE);
									hidDialog();
								}
							} else {
								iv_add_live.setVisibility(View.GONE);
								hidDialog();
							}
						} catch (Exception e) {
							e.printStackTrace();
							iv_add_live.setVisibility(View.GONE);
							hidDialog();
						}
					}
				});
	}

	@Override
	protected int secondaryAction(int type) {
		switch (type) {
			// Type 0 matches the value passed to secondaryLogin in checkAddLiveLimit, so each
			// re-login reruns the check.
			case 0:// 二次登录后重新检查开播权限
				checkAddLiveLimit();
				break;
		}
		return super.secondaryAction(type);
	}

	//直播推流控制
	@NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
	void startPreview() {
		try {
			// IllegalArgumentException and IllegalStateException from opening the activity are
			// only printed.
			openActivity(AddLiveActivity.class);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
	void showRationaleForCamera(final PermissionRequest request) {
		showRationaleDialog(R.string.permission_camera_rationale, request);
	}

	@OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
	void onCameraDenied() {
		// A denial closes the whole list activity, not just the add-live flow; never-ask-again
		// does the same below.
		AppContext.showToast(R.string.permission_camera_denied);
		finish();
	}

	@OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
	void onCameraNeverAskAgain() {
		AppContext.showToast(R.string.permission_camera_never_askagain);
		finish();
	}

	private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
		// The dialog cannot be cancelled, so the user must pick a button. "允许" resumes the
		// permission request; "拒绝" cancels it, which calls onCameraDenied, and then finishes the
		// activity.
		new AlertDialog.Builder(this)
				.setPositiveButton("允许", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(@NonNull DialogInterface dialog, int which) {
						request.proceed();
					}
				})
				.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(@NonNull DialogInterface dialog, int which) {
						request.cancel();
						finish();
					}
				})
				.setCancelable(false)
				.setMessage(messageResId)
				.show();
	}

	/**
	 * Creates one LiveListCardFragment per title when the pager first needs it;
	 * FragmentPagerAdapter keeps created fragments in the fragment manager for reuse.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private String[] list;

		public MyPagerAdapter(FragmentManager fm, String[] list) {
			super(fm);
			this.list = list;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// position must be within list; getCount keeps the pager inside that range.
			return list[position];
		}

		@Override
		public int getCount() {
			return list.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public Fragment getItem(int position) {
			return LiveListCardFragment.newInstance(list[position]);
		}
	}
}
