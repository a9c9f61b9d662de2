/*
 * Shows a user's monthly learning statistics and links to per-category record pages. initData
 * takes year and month from the current date and starts AsyncStatisticsListTask. That task posts
 * uuid, ticket, year and month and, on success, hands the parsed StatisticsListInfo to
 * initViewData, which fills the bound text views. The year-month picker and the last-7/30-day
 * switch start the same task, each after showLoadingDialog, and onPostExecute closes that dialog
 * with hidDialog. The five record rows open WebViewActivity with a URL built from the same year
 * and month.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.StatisticsListInfo;
import com.hq88.EnterpriseUniversity.util.DensityUtil;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class StatementListActivity extends BaseActivity {
	private final String TAG="StatementListActivity";
	
	@Bind(R.id.tv_last7day)
	TextView tvLast7day;
	@Bind(R.id.tv_last30day)
	TextView tvLast30day;
	@Bind(R.id.ll_title)
	LinearLayout llTitle;
	@Bind(R.id.tv_title)
	TextView tvTitle;
	@Bind(R.id.tv_login_data)
	TextView tvLoginData;
	@Bind(R.id.tv_android_login)
	TextView tvAndroidLogin;
	@Bind(R.id.tv_ios_login)
	TextView tvIosLogin;
	@Bind(R.id.tv_pc_login)
	TextView tvPcLogin;
	@Bind(R.id.tv_study_title)
	TextView tvStudyTitle;
	@Bind(R.id.tv_study_data)
	TextView tvStudyData;
	@Bind(R.id.tv_study_count)
	TextView tvStudyCount;
	@Bind(R.id.tv_study_totle_time)
	TextView tvStudyTotleTime;
	@Bind(R.id.tv_exam_title)
	TextView tvExamTitle;
	@Bind(R.id.tv_exam_data)
	TextView tvExamData;
	@Bind(R.id.tv_exam_count)
	TextView tvExamCount;
	@Bind(R.id.tv_suss_count)
	TextView tvSussCount;
	/**
	 * Built once in initTimePicker. onClick calls show on it, so initView must run before any
	 * click on data_select_ll.
	 */
	private TimePickerView pvTime;
	@Bind(R.id.year_tv)
	TextView year_tv;
	@Bind(R.id.month_tv)
	TextView month_tv;
	@Bind(R.id.month_study_time_tv)
	TextView month_study_time_tv;
	@Bind(R.id.study_course_tv)
	TextView study_course_tv;
	@Bind(R.id.study_credit_tv)
	TextView study_credit_tv;
	@Bind(R.id.tv_credit_data)
	TextView tv_credit_data;
	@Bind(R.id.tv_course_count)
	TextView tv_course_count;
	@Bind(R.id.tv_cumulative_credits)
	TextView tv_cumulative_credits;
	@Bind(R.id.tv_integral_data)
	TextView tv_integral_data;
	@Bind(R.id.tv_integral_count)
	TextView tv_integral_count;
	@Bind(R.id.tv_cumulative_points)
	TextView tv_cumulative_points;
	/**
	 * Sent with every statistics request and copied into the record URLs. initData sets these from
	 * the clock, the picker sets them from the chosen date, and initViewData replaces them with
	 * the server's reply.
	 */
	private String year;
	private String month;
	/**
	 * 1 selects the last-7-day tab and 2 the last-30-day tab. curretNum holds the tab last shown
	 * and starts at 1, so a first tap on the 7-day tab does nothing.
	 */
	private int num=1;
	private int curretNum=1;
	
	/**
	 * Fetches statistics off the main thread, and onPostExecute updates views on the main thread.
	 * It reads the outer year and month when it runs, so changing them before execute changes what
	 * is sent.
	 */
	private final class AsyncStatisticsListTask extends AsyncTask<Void,Void,String>{
		@Override
		protected String doInBackground(Void... params) {
			// Stays null when the post throws. onPostExecute then skips parsing and only hides the
			// dialog.
			String result=null;
			try {
				HashMap<String, String> hashMap=new HashMap<>();
				// Missing preferences give empty strings, so the request still goes out with a
				// blank uuid and ticket.
				String uuid=PreferenceHelper.readString(mContext,"qiyedaxue","uuid","");
				String ticket=PreferenceHelper.readString(mContext,"qiyedaxue","ticket","");
				hashMap.put("uuid",uuid);
				hashMap.put("ticket",ticket);
				hashMap.put("year",year);
				hashMap.put("month",month);
				List<BasicNameValuePair> postParm=new ArrayList<>();
				// The map always holds four entries here, so this check never skips. HashMap
				// iteration order is unspecified, so the parameter order in the post body can
				// vary.
				if (!hashMap.isEmpty()) {
					for (Map.Entry<String, String> entry : hashMap.entrySet()) {
						BasicNameValuePair pair = new BasicNameValuePair(entry.getKey(), entry.getValue());
						postParm.add(pair);
					}
				}
				result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.record_statisticslist),postParm);
				LogUtils.d("报表统计请求：year="+year+"&month="+month);
				LogUtils.d("报表统计返回："+result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if (result!=null){
				try {
					StatisticsListInfo roleInfo = JsonUtil.parseObjectInfo(result, StatisticsListInfo.class);
					// 1000 means success. 1004 is dropped without a toast, and any other code
					// shows the server's message. A parse failure is caught below and leaves the
					// views with their old values.
					if (roleInfo.getCode() == 1000) {
						initViewData(roleInfo);
					} else if (roleInfo.getCode() != 1004) {
						AppContext.showToast(roleInfo.getMessage());
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			// Runs on every outcome, including a null result or a parse error, so each
			// showLoadingDialog before execute is matched by one hide.
			hidDialog();
		}
	}

	@OnClick({R.id.tv_last7day,R.id.tv_last30day,R.id.ll_login,R.id.ll_study,R.id.ll_exam,R.id.data_select_ll,R.id.ll_credit,R.id.ll_integral})
	@Override
	public void onClick(View view) {
		Intent intent=new Intent();
		String url = "";
		switch (view.getId()){
			case R.id.tv_last7day:
				// An extra guard against rapid repeats on the tab switch, since each accepted tap
				// can start a request.
				if (TDevice.isFastDoubleClick())
					return;
				// This assigns the field num; the parameter of switchLastDay shadows it.
				num=1;
				switchLastDay(num);
				break;
			case R.id.tv_last30day:
				if (TDevice.isFastDoubleClick())
					return;
				num=2;
				switchLastDay(num);
				break;
			case R.id.data_select_ll:
				pvTime.show();
				break;
			case R.id.ll_login:
				// The query is built inline from uuid, ticket, page 1 and the current year and
				// month. For example it carries month=03 after March is picked in the picker, but
				// month=3 right after initData.
				url=AppContext.getInstance().getApiHead()+getResources().getString(R.string.record_loginfolist)+ "?uuid="+uuid+"&ticket="+ticket+"&pageNo=1&year="+year+"&month="+month;
				intent.setClass(mContext,WebViewActivity.class);
				intent.putExtra("activity",url);
				intent.putExtra("title","登录记录");
				openActivity(intent);
				break;
			case R.id.ll_study:
				// Same pattern as the login branch. Only the endpoint string and the page title
				// differ between the five record branches.
				url=AppContext.getInstance().getApiHead()+getResources().getString(R.string.record_studylist)+ "?uuid="+uuid+"&ticket="+ticket+"&pageNo=1&year="+year+"&month="+month;
				intent.setClass(mContext,WebViewActivity.class);
				intent.putExtra("activity",url);
				intent.putExtra("title","学时记录");
				openActivity(intent);
				break;
			case R.id.ll_exam:
				url=AppContext.getInstance().getApiHead()+getResources().getString(R.string.record_examlist)+ "?uuid="+uuid+"&ticket="+ticket+"&pageNo=1&year="+year+"&month="+month;
				intent.setClass(mContext,WebViewActivity.class);
				intent.putExtra("activity",url);
				intent.putExtra("title","考试记录");
				openActivity(intent);
				break;
			case R.id.ll_credit:
				url=AppContext.getInstance().getApiHead()+getResources().getString(R.string.record_getStudyScore)+ "?uuid="+uuid+"&ticket="+ticket+"&pageNo=1&year="+year+"&month="+month;
				intent.setClass(mContext,WebViewActivity.class);
				intent.putExtra("activity",url);
				intent.putExtra("title","学分记录");
				openActivity(intent);
				break;
			case R.id.ll_integral:
				url=AppContext.getInstance().getApiHead()+getResources().getString(R.string.record_getUserScoerList)+ "?uuid="+uuid+"&ticket="+ticket+"&pageNo=1&year="+year+"&month="+month;
				intent.setClass(mContext,WebViewActivity.class);
				intent.putExtra("activity",url);
				intent.putExtra("title","积分记录");
				openActivity(intent);
				break;
		}
	}

	private void initTimePicker(){
		//时间选择器
		Calendar selectedDate = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		// Calendar months start at 0, so this range is 1 January 2013 to the last day of the current month.
		startDate.set(2013,0,1);
		// Moves the end date to the last day of this month, so the picker's upper bound covers the
		// whole current month.
		endDate.set(Calendar.DAY_OF_MONTH,endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
		//时间选择器
		pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调
				// %tY gives a four-digit year and %tm a two-digit month, so March becomes "03".
				year= String.format("%tY",date);
				month=String.format("%tm",date);
				showLoadingDialog(getString(R.string.loading));
				// Loads statistics for the chosen month at once; the 7/30-day tab state is left as
				// it is.
				new AsyncStatisticsListTask().execute();
			}
		})
				.setType(new boolean[]{true, true, false, false, false, false})// 只显示年月
				.setCancelText("取消")//取消按钮文字
				.setSubmitText("确定")//确认按钮文字
				.setContentTextSize(16)//滚轮文字大小
				.setTitleSize(18)//标题文字大小
				.setTitleText("选择时间")//标题文字
				.setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
				.isCyclic(true)//是否循环滚动
				.setTitleColor(Color.BLACK)//标题文字颜色
				.setSubmitColor(Color.BLACK)//确定按钮文字颜色
				.setCancelColor(Color.BLACK)//取消按钮文字颜色
				.setTitleBgColor(ContextCompat.getColor(this,R.color.contact_list_background))//标题背景颜色
				.setBgColor(Color.WHITE)//滚轮背景颜色
				.setDate(selectedDate)// 默认选中当前时间
				.setRangDate(startDate,endDate)//起始终止年月日设定
				.setLabel("年","月","日","时","分","秒")
				.isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
				.isDialog(true)
				.build();

		// isDialog(true) in the builder makes the picker render inside a Dialog, whose window is
		// resized here.
		Dialog mDialog = pvTime.getDialog();
		WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
		// 对话框宽度为屏幕宽度的4/5
		layoutParams.width = DensityUtil.GetScreenWidth(this)/5*4;
		mDialog.getWindow().setAttributes(layoutParams);
	}

	/**
	 * Acts only when the tab really changes: it swaps the highlight colours, records the new tab
	 * and reloads. The request does not carry the tab number; it reuses the current year and
	 * month.
	 */
	private void switchLastDay(int num){
		if (num!=curretNum){
			if (num==1){
				tvLast7day.setTextColor(getResources().getColor(R.color.statment_top_text_color));
				tvLast30day.setTextColor(getResources().getColor(R.color.search_hint_color));
			}else {
				tvLast30day.setTextColor(getResources().getColor(R.color.statment_top_text_color));
				tvLast7day.setTextColor(getResources().getColor(R.color.search_hint_color));
			}
			curretNum=num;
			showLoadingDialog(getString(R.string.loading));
			new AsyncStatisticsListTask().execute();
		}
	}

	@Override
	public void initView() {
		// The picker is built here because onClick expects pvTime to exist.
		initTimePicker();
		setActionBarTitle("学习记录");
	}

	@Override
	public void initData() {
		Calendar calendar=Calendar.getInstance();
		year= String.valueOf(calendar.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, hence the +1. The value is not zero-padded, so January is
		// "1" here but "01" from the picker.
		month= String.valueOf(calendar.get(Calendar.MONTH)+1);
		showLoadingDialog(getString(R.string.loading));
		new AsyncStatisticsListTask().execute();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_statement_list;
	}

	private void initViewData(StatisticsListInfo info){
		// A null info returns early and leaves every view unchanged.
		if (info==null)
			return;
		// Taking the server's year and month keeps later record URLs and reloads in step with what
		// is displayed.
		year=info.getYear();
		month=info.getMonth();
		year_tv.setText(info.getYear()+"年");
		month_tv.setText(info.getMonth());
		month_study_time_tv.setText(info.getUserStudyTime()+"分钟");
		study_course_tv.setText(info.getCoursefinishCount()+"门");
		study_credit_tv.setText(info.getUserStudyScore()+"分");
		// All five sections show the same start-to-end period from the reply.
		tvLoginData.setText(info.getStartTime()+"至"+info.getLastTime());
		tvStudyData.setText(info.getStartTime()+"至"+info.getLastTime());
		tvExamData.setText(info.getStartTime()+"至"+info.getLastTime());
		tv_credit_data.setText(info.getStartTime()+"至"+info.getLastTime());
		tv_integral_data.setText(info.getStartTime()+"至"+info.getLastTime());
		tvAndroidLogin.setText("安卓手机："+info.getAndroid()+"次");
		tvIosLogin.setText("苹果手机："+info.getIphone()+"次");
		tvPcLogin.setText("电脑PC："+info.getPc()+"次");
		tvStudyCount.setText("学习次数："+info.getStudyCount()+"次");
		tvStudyTotleTime.setText("累计时长："+info.getStudyTime());
		tvExamCount.setText("考试次数："+info.getExamCount()+"次");
		tvSussCount.setText("通过次数："+info.getPassCount()+"次");
		tv_integral_count.setText("积分次数："+info.getScoreCount()+"次");
		tv_cumulative_points.setText("累计积分："+info.getSumScore()+"分");
		// Course count and credit total reuse the values already shown in the month summary above.
		tv_course_count.setText("课程门数："+info.getCoursefinishCount()+"门");
		tv_cumulative_credits.setText("累计学分："+info.getUserStudyScore()+"分");
	}
}
