/*
 * Collects a live session's title, start time, introduction, optional cover image and attendee
 * choice, then submits them to the server on a background task. The cover comes from the camera or
 * the album through a picture popup, always passes through a crop intent, and is decoded in
 * onActivityResult, then written to images/live_bg.png in the cache. Attendees are either everyone
 * or specific users and departments held in AppContext lists, with a count in preferences;
 * onResume decides whether that selection survives. On confirm the form values go into fields that
 * AsyncCreateLiveTask reads, and it sends either a plain form post or a multipart upload with the
 * cached PNG, depending on whether a cover bitmap is held.
 */
package com.hq88.EnterpriseUniversity.ui.live;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.bean.UserSelectInfo;
import com.hq88.EnterpriseUniversity.downlond.JsonCallback;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.FileUtil;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.widget.DateChooseWheelViewDialog;
import com.hq88.EnterpriseUniversity.widget.SelectPicturePopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;

import org.json.JSONObject;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class AddLiveActivity extends BaseActivity implements View.OnClickListener, SelectPicturePopupWindow.OnSelectedListener {
	/**
	 * Filled from the form when confirm is tapped, then read by AsyncCreateLiveTask on its
	 * background thread.
	 */
	private String title;
	private String startTime;
	private String remarks;
	@Bind(R.id.et_live_title)
	EditText liveTitleEt;

	@Bind(R.id.et_guests)
	EditText guestsEt;

	@Bind(R.id.et_introduction)
	EditText introductionEt;

	@Bind(R.id.et_live_time)
	EditText liveTimeEt;

	@Bind(R.id.start_time)
	TextView startTimeEt;


	@Bind(R.id.add_image)
	ImageView addTmageIv;


	@Bind(R.id.cb_all_member)
	RadioButton cb_all_member;
	/**
	 * Switched by the two radio buttons' own click listeners. A value of 2 makes confirm require
	 * at least one selected user or department.
	 */
	private int userType = 1;// 参会人员类型:1-全员，2-指定人
	@Bind(R.id.cb_select_member)
	RadioButton cb_select_member;
	@Bind(R.id.rg_select_member)
	RadioGroup rg_select_member;
	@Bind(R.id.tv_select_member)
	TextView tv_select_member;

	/**
	 * Rebuilt from the AppContext lists on each confirm when userType is 2, and sent to the server
	 * only in that case.
	 */
	private String userUuids;// 用户uuid，可多个，逗号隔开
	private String departmentUuids;// 部门uuid，可多个，逗号隔开 
	private String companyName;
	
	/**
	 * Holds the cropped cover. When it is non-null the submit task switches to a multipart upload
	 * with the cached file. It is recycled before each new crop result and on destroy.
	 */
	private Bitmap photo;
	private SelectPicturePopupWindow mSelectPicturePopupWindow;
	/**
	 * Set by onActivityResult and onRequestPermissionsResult and reset by the next onResume, so
	 * only those returns keep the member selection.
	 */
	private boolean returnedFromResult;

	@Override
	protected void onResume() {
		super.onResume();
		// The selection survives when the flag is set or when returning from camera, album, crop
		// or a permission prompt.
		// Any other resume, including the first start, wipes the chosen members and the count.
		if(PreferenceHelper.readBoolean(mContext, "qiyedaxue", "isReshSeletCount")){
			// The flag is written back to false after use, so a later plain resume clears the
			// selection again.
			reshSeletCount();
			PreferenceHelper.write(mContext, "qiyedaxue", "isReshSeletCount",false);
		}else if(returnedFromResult){
			reshSeletCount();
		}else{
			clearSelectData();
			reshSeletCount();
		}
		returnedFromResult = false;
	}

	/**
	 * Resets the member state that confirm reads when userType is 2: the stored count in
	 * preferences and both uid lists held by AppContext.
	 */
	private void clearSelectData() {
		PreferenceHelper.write(mContext, "qiyedaxue", "addLiveMemberCount", 0);
		AppContext.getInstance().getLiveUserUidList().clear();
		AppContext.getInstance().getLiveDepartUidList().clear();
		
	}

	/**
	 * A stored count of 3 shows 已选择3人, while zero or below shows 未选择. Both branches make the label
	 * visible.
	 */
	private void reshSeletCount() {
		if(PreferenceHelper.readInt(mContext, "qiyedaxue", "addLiveMemberCount")>0){
			tv_select_member.setVisibility(View.VISIBLE);
			tv_select_member.setText("已选择"+PreferenceHelper.readInt(mContext, "qiyedaxue", "addLiveMemberCount")+"人");
		}else{
			tv_select_member.setVisibility(View.VISIBLE);
			tv_select_member.setText("未选择");
		}
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_live;
	}
	
	@Override
	public void initView() {
		setActionBarTitle(R.string.create_live);
	}

	@Override
	public void initData() {
		// Prefills the start time with the current time; the rl_start dialog can replace it.
		startTimeEt.setText(TDevice.getCurrentTime());
		mSelectPicturePopupWindow = new SelectPicturePopupWindow(this);
		mSelectPicturePopupWindow.setOnSelectedListener(this);
		
		// These listeners set both buttons' checked state by hand and keep userType in step.
		// Choosing specific members also opens AddliveSelectMemberActivity with the stored company
		// name.
		cb_select_member.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb_select_member.setChecked(true);
				cb_all_member.setChecked(false);
				userType = 2;
				Intent intent = new Intent(mContext, AddliveSelectMemberActivity.class);
				intent.putExtra("companyName", PreferenceHelper.readString(mContext, "qiyedaxue", "companyName"));
				startActivity(intent);
			}
		});
		cb_all_member.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb_select_member.setChecked(false);
				cb_all_member.setChecked(true);
				userType = 1;
			}
		});
	}
	
	/**
	 * After recycling, the field is nulled, so the submit task's null check falls back to the
	 * plain form post.
	 */
	private void destoryBimap() {
		if (photo != null) {
			photo.recycle();
			photo = null;
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	private void dismissPopupWindow() {
		mSelectPicturePopupWindow.dismissPopupWindow();
	}

	/**
	 * onActivityResult matches this constant for the camera, but uses the literal codes 1 for the
	 * crop result and 3 for the album.
	 */
	final int REQUEST_OPEN_CAMERA = 0x03e8;// 1000
	final int REQUEST_OPEN_ABLUM = 0x03e9;// 1001
	final int REQUEST_CROP_PHOTO = 0x03ea;// 1002
	/**
	 * Points to the camera's output file. After a crop it is decoded only when uritempFile is
	 * null.
	 */
	Uri imgUriOri;// 原图位置-user(camera)


	/**
	 * 将bitmap写入缓存目录
	 * 
	 * @param photoBitmap
	 * @param dir
	 *            缓存文件名称
	 * @return
	 */
	public boolean savaPhotoImageToCache(Bitmap photoBitmap, String dir) {
		// Writes the bitmap as lossless PNG into getCacheDir()/images/ under the given name,
		// replacing any existing file. It returns false only on an IOException; a null bitmap
		// writes nothing and still returns true.
		String fileDir = this.getCacheDir() + File.separator + "images" + File.separator;

		if (photoBitmap != null) {
			File file = new File(fileDir);
			if (!file.exists()) { // 如果文件夹不存在
				file.mkdir(); // 创建文件夹
			}
			try {
				File mPhotoFile = new File(fileDir + dir);
				LogUtils.i("pic", getClass().getName().toString() + "  :  " + mPhotoFile.getAbsolutePath());
				if (mPhotoFile.exists()) {
					mPhotoFile.delete();
				}
				mPhotoFile.createNewFile();
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mPhotoFile));
				photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();
				bos.close();
			} catch (IOException e) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Set before the result code is checked, so a cancelled camera, album or crop also keeps
		// the member selection on the following onResume.
		returnedFromResult = true;

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The camera photo goes straight on to crop, and the crop result comes back with
			// request code 1.
			case REQUEST_OPEN_CAMERA:
				Intent intent = getCropImageIntent(imgUriOri);
				startActivityForResult(intent, 1);
				break;

			// 裁剪完成
			case 1:
				// The previous cover is freed first. uritempFile, set whenever a crop intent is
				// built, is decoded in preference to imgUriOri. If decoding still gives null, the
				// inline bitmap from the extras is used; return-data asks the crop app to supply
				// it.
				destoryBimap();
				if (uritempFile != null) {
					photo = BitmapFactory.decodeFile(uritempFile.getPath());
					imgUriOri = null;
				} else if (imgUriOri != null) {
					photo = BitmapFactory.decodeFile(imgUriOri.getPath());
				}
				if (photo == null) {
					Bundle extra = data.getExtras();
					if (extra != null) {
						photo = (Bitmap) extra.getParcelable("data");
					}
				}
				addTmageIv.setImageBitmap(photo);
				// Saved under the fixed name live_bg.png, which is the file the submit task
				// uploads when photo is set.
				savaPhotoImageToCache(photo, "live_bg.png");// 存入imgaes/live_bg.png
				break;

			// 相册选图完成
			case 3:
				// The album's Uri goes to crop the same way as the camera photo, also under
				// request code 1.
				Intent abumImage = getCropImageIntent(data.getData());
				startActivityForResult(abumImage, 1);
				break;
			default:
				break;
			}
		}
	}

	private Uri uritempFile;

	// 裁剪
	public Intent getCropImageIntent(Uri data) {
		// Builds a request for the crop action of the camera app. It grants the crop app read and
		// write access to the source Uri.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("scale", "true");
		//宽高比例16:9
		intent.putExtra("aspectX", 16);
		intent.putExtra("aspectY", 9);
		//裁剪后图片大小 368px×207px
		intent.putExtra("outputX", 368);
		// 368 / 16 = 23 and 23 × 9 = 207, so the output size matches the 16:9 aspect exactly.
		intent.putExtra("outputY", 207);
		intent.putExtra("noFaceDetection", true);
		// Asks the crop app to also return the bitmap in the result extras, which onActivityResult
		// falls back on when the file cannot be decoded.
		intent.putExtra("return-data", true);
		// Each call makes a new timestamped jpg path in external storage. It is passed as
		// EXTRA_OUTPUT so onActivityResult can decode the crop from it.
		uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		return intent;
	}

	@Override
	public void OnSelected(View v, int position) {
		// The popup reports 0 for camera and 1 for album. On API 23 and above the album branch
		// needs both camera and storage permission. A full grant in onRequestPermissionsResult
		// calls this again with 1. The album also needs external storage to exist before
		// ACTION_PICK starts with request code 3.
		switch (position) {
		case 0:
			openCamera();
			break;
		case 1:
			try {
				if (Build.VERSION.SDK_INT >= 23) {
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, NEED_PERMISSION_PICK);
						return;
					}
				}
				if (!FileUtil.checkSaveLocationExists()) {
					AppContext.showToast("没有SD卡");
				} else {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, 3);
				}
			} catch (ActivityNotFoundException e) {
				// When no picker app handles the intent, the exception is only logged and nothing
				// opens.
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@OnClick({ R.id.rl_start, R.id.bt_sure,R.id.add_image })
	@Override
	public void onClick(View v) {
		// Reached through the ButterKnife listeners for add_image, rl_start and bt_sure.
		switch (v.getId()) {
		case R.id.add_image:
			mSelectPicturePopupWindow.showPopupWindow();
			TDevice.hideSoftKeyboard(v);
			break;
		case R.id.rl_start:
			DateChooseWheelViewDialog startTimeChooseWheelViewDialog = new DateChooseWheelViewDialog(this, new DateChooseWheelViewDialog.DateChooseInterface() {
				@Override
				public void getDateTime(String time, boolean longTimeChecked) {
					startTimeEt.setText(time);
					startTimeEt.setTextColor(getResources().getColor(R.color.mine_txt_color));
				}
			});
			startTimeChooseWheelViewDialog.setDateDialogTitle("开始时间");
			startTimeChooseWheelViewDialog.showDateChooseDialog();
			break;
		case R.id.bt_sure:
			// A quick repeat tap, as judged by TDevice.isFastDoubleClick, returns without starting
			// a second submit.
			if (TDevice.isFastDoubleClick()) {
				return;
			}
			title = liveTitleEt.getText().toString().trim();
			startTime = startTimeEt.getText().toString().trim();
			remarks = introductionEt.getText().toString().trim();
			// Only the title is required; an empty introduction still submits.
			if (StringUtils.isEmpty(title)) {
				AppContext.showToast(getResources().getString(R.string.put_live_title));
				return;
			}
			// For example, two selected users and no department give userUuids "a,b" and
			// departmentUuids "", which passes. Both lists empty stops here.
			if(userType == 2){
				userUuids = getUuidByList(AppContext.getInstance().getLiveUserUidList());
				departmentUuids = getUuidByList(AppContext.getInstance().getLiveDepartUidList());
				if(StringUtils.isEmpty(userUuids) && StringUtils.isEmpty(departmentUuids)){
					AppContext.showToast("未指定参会人员！");
					return;
				}
			}
			// The progress dialog opened here is dismissed in onPostExecute.
			CustomProgressDialog.createDialog(this, null, true);
			new AsyncCreateLiveTask().execute();
			break;
		}
	}
	
	/**
	 * Joins each entry's user uuid with commas and no trailing comma, so three entries give
	 * "u1,u2,u3". A null or empty list gives "". The department list is joined the same way, so it
	 * also reads getUserUuid.
	 */
	private String getUuidByList(List<UserSelectInfo> list) {
		if(list==null || list.size()==0){
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i).getUserUuid());
			if(i!=list.size()-1){
				sb.append(",");
			}
		}
		return sb.toString();
	}

	/**
	 * 提交创建直播请求
	 */
	private final class AsyncCreateLiveTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// The one-slot array lets the anonymous callback hand back its result, and the latch
			// with count 1 lets this thread wait for it. Every branch, including the catch, counts
			// the latch down so the await below returns.
			final String[] result = { null };
			final CountDownLatch latch = new CountDownLatch(1);
			try {
				final Map<String, String> maps = new HashMap<String, String>();
				maps.put("uuid", uuid);
				maps.put("ticket", ticket);
				maps.put("title", title);
				maps.put("startTime", startTime);
				maps.put("remarks", remarks);
				maps.put("userType", userType+"");
				if(userType == 2){
					maps.put("userUuids", userUuids);
					maps.put("departmentUuids", departmentUuids);
				}
				Log.i("===add==", "uuid=" + uuid + "&title=" + title + "&tartTime=" + startTime + "&remarks=" + remarks + "&userType="+userType);
				// Without a cover the fields go as a plain form post. With a cover they go as
				// multipart, with the PNG under the part name coverUrlImg.file.
				if(photo == null){
					List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
					if (!maps.isEmpty()) {
						for (Map.Entry<String, String> entry : maps.entrySet()) {
							nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
						}
					}

					LogUtils.d(nameValuePairs.toString());

					String resultStr = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.live_createLive), nameValuePairs);
					if (resultStr != null) {
						// The first line starting with {" is taken as the JSON. For example, a
						// body with a notice line followed by {"code":1000} yields the second
						// line. If no line matches, result stays null.
						String[] split = resultStr.trim().split("\\r?\\n");
						for (String s : split) {
							if (s.startsWith("{\"")) {
								result[0] = s;
								break;
							}
						}
					}
					latch.countDown();
				}else{
					String appAPPHOST = TDevice.getAppAPPHOST();
					// Uses the fixed name live_bg.png that savaPhotoImageToCache writes into the
					// cache images folder.
					File imgFile = new File("/data/data/" + appAPPHOST + "/cache/images/live_bg.png");
					Log.i("创建直播", "图片是否存在: " + imgFile.exists());
					// OkHttpUtils delivers the callback asynchronously, which is why the latch is
					// needed instead of a direct return.
					OkHttpUtils.post()
							.url(AppContext.getInstance().getApiHead() + getString(R.string.live_createLive))
							.addFile("coverUrlImg.file", "image/png", imgFile)
							.params(maps)
							.build()
							.execute(new JsonCallback() {
							@Override
							public void onError(Call call, Exception e, int id) {
								Log.i("创建直播", "onError");
								latch.countDown();
							}

							@Override
							public void onResponse(JSONObject response, int id) {
								if (response != null) {
									Log.i("创建直播", "response" + response.toString());
									result[0] = response.toString();
								} else {
									Log.i("创建直播", "null");
								}
								latch.countDown();
							}
						});
				}
			} catch (Exception e) {
				e.printStackTrace();
				latch.countDown();
			}
			Log.i("创建直播", "result" + result[0]);
			try {
				// The callback fills result[0] later. This waits until it has finished before the
				// value is returned.
				latch.await();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			// Null here means no JSON line was found, or there was an error callback, a null
			// response or an exception.
			return result[0];
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result shows a connection failure and dismisses the dialog.
			if (result != null) {
				try {
					if(result!=null){
						Entity entity = JsonUtil.parseResultJson(result);
						// Code 1000 is success: it raises four list-refresh flags in preferences
						// and opens LiveListActivity with isAddLiveActivity set. Any other code
						// shows the server's message.
						if (entity !=null && entity.getCode() == 1000 ) {
							AppContext.showToast(entity.getMessage());
							PreferenceHelper.write(mContext, "qiyedaxue", "isNeedRefushAllList", true);
							PreferenceHelper.write(mContext, "qiyedaxue", "isNeedRefushLiveList", true);
							PreferenceHelper.write(mContext, "qiyedaxue", "isNeedRefushBackList", true);
							PreferenceHelper.write(mContext, "qiyedaxue", "isNeedRefushMineLiveList", true);
							Intent intent = new Intent(AddLiveActivity.this, LiveListActivity.class);
							intent.putExtra("isAddLiveActivity", true);
							
							startActivity(intent);
							
						}else{
							AppContext.showToast(entity.getMessage());
						}
					}else{
						AppContext.showToast("链接服务器失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppContext.showToast("链接服务器失败！");
					CustomProgressDialog.dismissProgressDialog();
				}
			} else {
				AppContext.showToast("链接服务器失败！");
			}
			// Dismisses the dialog shown on confirm, whatever the outcome.
			CustomProgressDialog.dismissProgressDialog();
		}
	}

	/**
	 * Decodes the file at path and scales it with a matrix into a new bitmap. Returns null when
	 * the file cannot be decoded.
	 */
	public static Bitmap toBigZoom(String path,float x,float y) {
		LogUtils.e("path---"+path+"--x--y--"+x+"--"+y);
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			float scaleWidth;
			float scaleHeight;
			if((float)width/(float)height >=1){
				scaleHeight = x/height;
				LogUtils.e("w/h--->=1");
				scaleWidth = y/width;
			}else{
				scaleWidth = x/width;
				scaleHeight = y/height;
				LogUtils.e("w/h---<1");
			}
			// 取得想要缩放的matrix参数  
	        Matrix matrix = new Matrix();  
	        matrix.postScale(scaleWidth, scaleHeight);  
	        // 得到新的图片  
	        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true); 
	        LogUtils.e("w---"+newbm.getWidth()+"h--"+newbm.getHeight());
	        return newbm;
		}
		return null;
	}
	
	/**
	 * 以id组装uuid集合
	 * @param list
	 * @return
	 */
	private String getUuidByStringList(List<String> list) {
		// Joins plain strings with commas, so ["a","b"] gives "a,b". A null or empty list gives
		// "".
		if(list==null || list.size()==0){
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i));
			if(i!=list.size()-1){
				sb.append(",");
			}
		}
		return sb.toString();
	}
	
	@Override
	public void onDestroy() {
		// Clearing on destroy means the next launch starts with no members chosen.
		super.onDestroy();
		dismissPopupWindow();
		destoryBimap();
		clearSelectData();
	}

	/**
	 * These two codes tell onRequestPermissionsResult whether to retry the camera or the album.
	 */
	private static final int NEED_PERMISSION_CAMERA = 200;
	private static final int NEED_PERMISSION_PICK = 201;

	private void openCamera() {
		// On API 23 and above both permissions must be granted. Otherwise it requests them and
		// returns, and a full grant calls this method again.
		if (Build.VERSION.SDK_INT >= 23) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, NEED_PERMISSION_CAMERA);
				return;
			}
		}
		Intent picture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = null;
		try {
			file = createOriImageFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the file could not be created, the camera is not launched and the error is only
		// logged.
		if (file != null) {
			// From API 24 on, passing a file Uri to another app throws, so a content Uri from the
			// app's <package>.fileprovider authority is used instead.
			if (Build.VERSION.SDK_INT < 24) {
				imgUriOri = Uri.fromFile(file);
			} else {
				//android 7.0 系统适配
				imgUriOri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
			}
			// The grant flags let the camera app write into the content Uri.
			picture.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			picture.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imgUriOri);
			startActivityForResult(picture, REQUEST_OPEN_CAMERA);
		}
	}

	private File mCurrentPhotoFile;

	/**
	 * Creates the file in the app's external files dir under images/custom/yyyy/MM/dd. Its name is
	 * image_yyyyMMdd_HHmmss plus a unique suffix added by createTempFile, ending in .jpg.
	 */
	private File createOriImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "image_" + timeStamp;
		File storageDir = this.getExternalFilesDir("/images/custom/" + new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
		if (!storageDir.exists()) {
			storageDir.mkdirs();
		}
		return File.createTempFile(imageFileName, ".jpg", storageDir);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The permission prompt also pauses this screen; the resume after it keeps the selection.
		returnedFromResult = true;
		switch (requestCode) {
		case NEED_PERMISSION_CAMERA:
			// All results are checked. A full grant immediately retries openCamera.
			if (!allGranted(grantResults)) {
				Toast.makeText(this, "需要相机和读写文件权限", Toast.LENGTH_SHORT).show();
			} else {
				openCamera();
			}
			break;
		case NEED_PERMISSION_PICK:
			if (!allGranted(grantResults)) {
				Toast.makeText(this, "需要读写文件权限", Toast.LENGTH_SHORT).show();
			} else {
				// Re-enters the album branch with no view; OnSelected never reads v.
				OnSelected(null, 1);
			}
			break;
		}
	}

	/**
	 * An empty array, which the platform delivers when the request is interrupted, counts as not
	 * granted. Otherwise every entry must equal PERMISSION_GRANTED.
	 */
	private boolean allGranted(int[] grantResults) {
		if (grantResults.length == 0) {
			return false;
		}
		for (int r : grantResults) {
			if (r != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}
