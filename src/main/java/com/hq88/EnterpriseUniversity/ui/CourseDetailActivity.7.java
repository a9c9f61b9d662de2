package com.hq88.EnterpriseUniversity.ui;

import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourseNote;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourseShare;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.bean.CourseNote;
import com.hq88.EnterpriseUniversity.bean.CourseShare;
import com.hq88.EnterpriseUniversity.bean.CourseShares;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.bean.ModelRatingInfo;
import com.hq88.EnterpriseUniversity.receiver.NetStateChangeLinstener;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.CourseDetailUtil;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.widget.EmojiEditText;
import com.hq88.EnterpriseUniversity.widget.EmojiParser;
import com.hq88.EnterpriseUniversity.widget.PullToRefreshViewOther;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Course detail screen holding the note and share lists. Every task here posts uuid and ticket as
 * form fields through SimpleClient, and treats result code 1000 as success.
 */
public class CourseDetailActivity extends AppCompatActivity implements AdapterCourseShare.CallBackShare,
		NetStateChangeLinstener {
	private ListView lv_course_note;
	private PullToRefreshViewOther main_pull_refresh_view_lv_note;
	private EditText et_edit_note;
	private TextView tv_commit_note;
	private RelativeLayout ll_no_note;

	private EmojiEditText et_edit_share;
	private TextView tv_commit;
	private PullToRefreshViewOther mPullToRefreshView_lv_share;
	private RelativeLayout ll_no_share;
	/**
	 * 笔记总数
	 */
	private int amount_note;
	/**
	 * Index into the share adapter's list that the like task updates. It must still point to the
	 * same item when the response arrives.
	 */
	private int itemLocation;
	private AdapterCourseNote adapterCourseNote;
	private LinearLayout ll_course_note;
	private LinearLayout ll_note_list;

	private AdapterCourseShare mShareAdapter;

	private String myCode = "10"; // 用户评分
	private String content;
	private String noteContent;
	private boolean isGet_note = false;
	private boolean isGet_share = true;
	private String mCourseUuid;
	private String uuid;
	private String ticket;
	private String shareUuid;
	private String studyRecoredUuid = "";
	private String isCompany;
	private String clientType;
	private long beginTime;
	private int studyTime;
	private long mPosition;
	private int pageNo_share = 1;
	private int pageNo_note = 1;

	/**
	 * Support count read before the like request. The new count is computed from this value, not
	 * from the item's current value.
	 */
	private int zanCountBefore;
	/**
	 * 点赞 / 取消点赞
	 */
	private final class AsyncPutZanTask extends AsyncTask<Void, Void, String> {
		private View v;

		public AsyncPutZanTask(View v) {
			this.v = v;
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			String url = AppContext.getInstance().getApiHead() + getString(R.string.course_put_zan_url);
			try {
				Map<String, String> objectMap = new HashMap<String, String>();
				// Parameters are posted in HashMap iteration order, not in the order they are put.
				objectMap.put("uuid", uuid);
				objectMap.put("ticket", ticket);
				objectMap.put("shareUuid", shareUuid);
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				if (!objectMap.isEmpty()) {
					for (Map.Entry<String, String> entry : objectMap
							.entrySet()) {
						valuePairs.add(new BasicNameValuePair(entry.getKey(),
								entry.getValue()));
					}
				}
				result = SimpleClient.doPost(url,valuePairs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String jsonStr) {
			if (jsonStr != null) {
				try {
					Entity entity = JsonUtil.parseResultJson(jsonStr);
					if (entity != null
							&& entity.getCode() == 1000) {
						// Liking and unliking both return code 1000. Only the message text tells
						// them apart, and any other message is handled as an unlike.
						if("点赞成功！".equals(entity.getMessage())){
							((CourseShare) mShareAdapter.getList().get(itemLocation)).setSupportNum((zanCountBefore+1)+"");
							((CourseShare) mShareAdapter.getList().get(itemLocation)).setIsSupport("1");
						}else{
							// An unlike never drops the count below zero. With zanCountBefore at 0
							// the count stays "0".
							if((zanCountBefore-1)<0){
								((CourseShare) mShareAdapter.getList().get(itemLocation)).setSupportNum("0");
							}else{
								((CourseShare) mShareAdapter.getList().get(itemLocation)).setSupportNum((zanCountBefore-1)+"");
							}
							((CourseShare) mShareAdapter.getList().get(itemLocation)).setIsSupport("0");
						}
						mShareAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The view is re-enabled on every outcome, including a null response or a parse
			// exception.
			v.setEnabled(true);
		}
	}



	
	
	/**
	 * 提交笔记
	 */
	private final class AsyncPutNoteTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			String url = AppContext.getInstance().getApiHead() + getString(R.string.course_put_note_url);
			try {
				Map<String, String> objectMap = new HashMap<String, String>();
				objectMap.put("uuid", uuid);
				objectMap.put("ticket", ticket);
				objectMap.put("courseUuid", mCourseUuid);
				objectMap.put("content", noteContent);
				objectMap.put("isCompany", isCompany+"");
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				if (!objectMap.isEmpty()) {
					for (Map.Entry<String, String> entry : objectMap.entrySet()) {
						valuePairs.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
					}
				}
				result = SimpleClient.doPost(url, valuePairs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String jsonStr) {
			if (jsonStr != null) {
				try {
					Entity entity = JsonUtil.parseResultJson(jsonStr);
					if (entity.getCode() == 1000) {
						et_edit_note.setText("");
						AppContext.showToastShort(entity.getMessage());
						// A fresh empty adapter and page 1 make the reload start from the first
						// page. The new note then appears, and earlier pages are not appended a
						// second time.
						adapterCourseNote = new AdapterCourseNote(CourseDetailActivity.this, new ArrayList<>());
						lv_course_note.setAdapter(adapterCourseNote);
						pageNo_note = 1;
						new AsyncGetNoteListTask().execute();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Re-enabled whether or not the note was accepted.
			tv_commit_note.setEnabled(true);
		}

	}
	
	/**
	 * 获取课程笔记数据
	 */
	private final class AsyncGetNoteListTask extends AsyncTask<Void, Void, String> {
		
		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			String url = AppContext.getInstance().getApiHead() + getString(R.string.course_note_list_url);
			try {
				Map<String, String> objectMap = new HashMap<String, String>();
				objectMap.put("uuid", uuid);
				objectMap.put("ticket", ticket);
				objectMap.put("pageNo", pageNo_note + "");
				objectMap.put("courseUuid", mCourseUuid);
				objectMap.put("isCompany", isCompany+"");
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				if (!objectMap.isEmpty()) {
					for (Map.Entry<String, String> entry : objectMap.entrySet()) {
						valuePairs.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
					}
				}
				result = SimpleClient.doPost(url, valuePairs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		
		@Override
		protected void onPostExecute(String jsonStr) {
			if (jsonStr != null) {
				try {
					CourseNote itemBeans = JsonUtil.parseCourseNoteList(jsonStr);
					if(itemBeans != null && itemBeans.getCode() == 1000){
						CustomProgressDialog.dismissProgressDialog();
						// isGet_note and the progress dialog are cleared only on a parsed response
						// with code 1000.
						isGet_note = false;
						amount_note = itemBeans.getTotalCount();
						// A total of 0, a null list or an empty list all show the empty state.
						if(amount_note == 0 || itemBeans.getList() == null || itemBeans.getList().size() == 0){
							ll_note_list.setVisibility(View.GONE);
							ll_no_note.setVisibility(View.VISIBLE);
						}else{
							ll_note_list.setVisibility(View.VISIBLE);
							ll_no_note.setVisibility(View.GONE);
							// addData appends to what is already shown. A reload from page 1 needs
							// a new or cleared adapter first.
							adapterCourseNote.addData(itemBeans.getList());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The footer refresh is completed on every outcome, so the pull view does not stay in
			// its loading state.
			main_pull_refresh_view_lv_note.onFooterRefreshComplete();
			// The note section becomes visible after the first load, even if that load failed.
			if (ll_course_note.getVisibility() == View.GONE || ll_course_note.getVisibility() == View.INVISIBLE)
				ll_course_note.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * 播放记录任务
	 * 参数依次为：章节 uuid、课程名、课程 uuid、学习时间点
	 */
	private final class AsyncPutRecodeTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// execute needs four strings in this order: chapter uuid, course name, course uuid,
			// study time point. With no argument, params[0] throws outside the try. With one to
			// three arguments the later index error is caught, and null is returned.
			String chapterUuid = params[0];
			String url = AppContext.getInstance().getApiHead() + getString(R.string.course_study_recode);
			String result = null;
			try {
				Map<String, String> objectMap = new HashMap<String, String>();
				objectMap.put("uuid", uuid);
				objectMap.put("ticket", ticket);
				objectMap.put("courseName", params[1]);
				objectMap.put("courseUuid", params[2]);
				objectMap.put("studyTime", studyTime + "");
				objectMap.put("studyTimePoint", params[3]);
				objectMap.put("chapterUuid", chapterUuid);
				objectMap.put("clientType", clientType);
				objectMap.put("beginTime", beginTime+"");
				objectMap.put("isCompany", isCompany);
				// Empty on the first submission. After a successful one, it holds the record uuid
				// returned by the server.
				objectMap.put("studyRecoredUuid", studyRecoredUuid);

				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				if (!objectMap.isEmpty()) {
					for (Map.Entry<String, String> entry : objectMap.entrySet()) {
						valuePairs.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
					}
				}
				result = SimpleClient.doPost(url, valuePairs);
				// 日志中隐藏 ticket
				List<NameValuePair> loggedPairs = new ArrayList<NameValuePair>();
				for (NameValuePair pair : valuePairs) {
					loggedPairs.add("ticket".equals(pair.getName()) ? new BasicNameValuePair(pair.getName(), "***") : pair);
				}
				LogUtils.i("提交播放记录参数 ："+loggedPairs.toString());
				LogUtils.i("提交播放记录返回 ："+result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String jsonStr) {
			if (jsonStr != null) {
				try {
					com.hq88.EnterpriseUniversity.bean.StudyRecoredInfo studyRecoredInfo = (com.hq88.EnterpriseUniversity.bean.StudyRecoredInfo) JsonUtil
							.parseObjectInfo(jsonStr,
									com.hq88.EnterpriseUniversity.bean.StudyRecoredInfo.class);
					if (studyRecoredInfo.getCode() == 1000) {
						// The record uuid is kept for later submissions. mPosition and studyTime
						// are reset to 0, so the next submission carries only time counted after
						// this one.
						studyRecoredUuid = studyRecoredInfo.getStudyRecoredUuid();
						mPosition = 0;
						studyTime = 0;
						LogUtils.i("提交播放记录成功");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 课程评分 --- 接口
	 */
	private final class AsyncRatingTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			String url = AppContext.getInstance().getApiHead() + getString(R.string.course_rating_url);
			try {
				Map<String, String> objectMap = new HashMap<String, String>();
				objectMap.put("uuid", uuid);
				objectMap.put("ticket", ticket);
				objectMap.put("courseUuid", mCourseUuid);
				// The score is sent as a string and defaults to "10".
				objectMap.put("score", myCode);
				objectMap.put("isCompany", isCompany);
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				if (!objectMap.isEmpty()) {
					for (Map.Entry<String, String> entry : objectMap.entrySet()) {
						valuePairs.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
					}
				}
				result = SimpleClient.doPost(url, valuePairs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String jsonStr) {
			if (jsonStr != null) {
				try {
					ModelRatingInfo modelRatingInfo = JsonUtil.parseRatingInfo(jsonStr);
					if (modelRatingInfo != null && modelRatingInfo.getCode() == 1000) {
						AppContext.showToastShort(modelRatingInfo.getMessage());
					}else{
						//打分失败/成功
						AppContext.showToastShort(modelRatingInfo.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * 发表评论
	 */
	private final class AsyncSharePutTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			String url = AppContext.getInstance().getApiHead() + getString(R.string.course_share_put_url);
			try {
				// The text sent is the EmojiParser.emojiText conversion of content. The content
				// field itself keeps the raw input.
				String textContent=EmojiParser.emojiText(content);
				Map<String, String> objectMap = new HashMap<String, String>();
				objectMap.put("uuid", uuid);
				objectMap.put("ticket", ticket);
				objectMap.put("courseUuid", mCourseUuid);
				objectMap.put("content", textContent);
				objectMap.put("isCompany", isCompany);
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				if (!objectMap.isEmpty()) {
					for (Map.Entry<String, String> entry : objectMap.entrySet()) {
						valuePairs.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
					}
				}
				result = SimpleClient.doPost(url, valuePairs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String jsonStr) {
			try {
				if (jsonStr != null) {
					Entity entity = JsonUtil.parseResultJson(jsonStr);
					if (entity.getCode() == 1000) {
						et_edit_share.setText("");
						AppContext.showToastShort(entity.getMessage());
						// Existing comments are cleared and paging restarts at 1 before the
						// reload, so the new comment is fetched from the first page.
						mShareAdapter.getList().clear();
						pageNo_share = 1;
						new AsyncShareTask().execute();
						}
					}
				// The input is closed whenever no exception was thrown, including when the server
				// returns a non-1000 code.
				closeInput();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Re-enabled on every outcome.
			tv_commit.setEnabled(true);
		}

	}
	


	/**
	 * 异步加载课程评论任务
	 */
	private final class AsyncShareTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			String result = null;
			String url = AppContext.getInstance().getApiHead() + getString(R.string.course_share_list_url);
			try {
				Map<String, String> objectMap = new HashMap<String, String>();
				objectMap.put("uuid", uuid);
				objectMap.put("ticket", ticket);
				objectMap.put("courseUuid", mCourseUuid);
				objectMap.put("pageNo", pageNo_share + "");
				objectMap.put("isCompany", isCompany);
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				if (!objectMap.isEmpty()) {
					for (Map.Entry<String, String> entry : objectMap.entrySet()) {
						valuePairs.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
					}
				}
				result = SimpleClient.doPost(url, valuePairs);
				LogUtils.i("评论："+result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String jsonStr) {
			if (jsonStr != null) {
				try {
					CourseShares courseShares = JsonUtil.parseCourseShareJson(jsonStr);
					// Share content passes through emojiDataChange before the list is checked or
					// shown.
					courseShares.setList(CourseDetailUtil.emojiDataChange(courseShares.getList()));
					if (courseShares == null || courseShares.getCode() != 1000) {
						AppContext.showToast(courseShares.getMessage());
					} else {
						if (courseShares.getList() == null || courseShares.getList().size() == 0) {
							ll_no_share.setVisibility(View.VISIBLE);
						} else {
							ll_no_share.setVisibility(View.GONE);
							List<CourseShare> mList = courseShares.getList();
							mShareAdapter.addData(mList);
						}

						// The footer text shows only when this page holds more than one item. A
						// page of exactly one item hides it.
						if(courseShares.getList().size()>1){
							mPullToRefreshView_lv_share.setFooterTextViewVisibile(true);
						}else{
							mPullToRefreshView_lv_share.setFooterTextViewVisibile(false);
						}

						// isGet_share stays true while pages remain. Page 2 of 3 gives true, and
						// page 3 of 3 gives false.
						if(pageNo_share < courseShares.getTotalPages()){
							isGet_share = true;
						}else{
							isGet_share = false;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Completed on every outcome, including a null response.
			mPullToRefreshView_lv_share.onFooterRefreshComplete();
		}
	}

}
