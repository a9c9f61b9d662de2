/*
 * Shows twelve selectable entries, highlights the one whose code the caller passed in, and sends
 * the user's new choice to the server. onCreate looks up every view, gathers them into
 * index-aligned arrays, attaches click listeners and applies the incoming code, in that order. A
 * tap on an entry swaps in its highlighted image and starts AsyncAlterConstellationTask with the
 * 1-based index as the code. The task posts that code with the stored uuid and ticket, and closes
 * the screen when the server answers with code 1000. The back button, wired by the generated
 * binder, just finishes the activity.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.AppManager;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class ConstellationActivity extends Activity implements View.OnClickListener{
	private LinearLayout ll_baiyang, ll_jinniu, ll_shuangzi, ll_juxie,
			ll_shizi, ll_shuangyu, ll_shuiping, ll_chunv, ll_mojie, ll_sheshou,
			ll_tianxie, ll_tianping;

	private ImageView iv_baiyang, iv_jinniu, iv_shuangzi, iv_juxie, iv_shizi,
			iv_shuangyu, iv_shuiping, iv_chunv, iv_mojie, iv_sheshou,
			iv_tianxie, iv_tianping;
	
	private String constellationUuid;
	
	/**
	 * Display names in the order shared by id_drawable, id_ll, id_iv, iv and ll: index i in every
	 * array refers to the same entry, and the code sent to the server is i+1.
	 */
	private String[] constellationName=
	{"白羊座","金牛座","双子座","巨蟹座","狮子座","处女座",
	 "天秤座","天蝎座","射手座","摩羯座","水瓶座","双鱼座"};
	
	/**
	 * Highlighted image for each index; both bindData and onClick put it on iv[i] to mark that
	 * entry as chosen.
	 */
	private int[] id_drawable={R.drawable.xingzuo_baiyang_1,R.drawable.xingzuo_jinniu_1,
			R.drawable.xingzuo_shuangzi_1,R.drawable.xingzuo_juxie_1,R.drawable.xingzuo_shizi_1,R.drawable.xingzuo_chunv_1,
			R.drawable.xingzuo_tianping_1,R.drawable.xingzuo_tianxie_1,R.drawable.xingzuo_sheshou_1,R.drawable.xingzuo_moxie_1,
			R.drawable.xingzuo_shuiping_1,R.drawable.xingzuo_shuangyu_1};
	
	/**
	 * Filled by initView; onClick matches the clicked view's id against id_ll to find the entry's
	 * index.
	 */
	private int[] id_ll=new int[12];
	private int[] id_iv=new int[12];
	
	private ImageView[] iv=new ImageView[12];
	private LinearLayout[] ll=new LinearLayout[12];
	
	private Intent intent;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView's findViewById calls, which would otherwise
		// return null.
		setContentView(R.layout.activity_constellation);
		//添加Activity到堆栈
		AppManager.getAppManager().addActivity(this);
		
		// 透明状态栏  
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
		// 透明导航栏  
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.trans), false);

		// Runs the generated binder, which attaches the debounced back-button listener; it needs
		// the layout above to find iv_back.
		ButterKnife.bind(this);
		
		// initView fills the arrays that initListener and bindData index into, so it has to run
		// first.
		initView();
		initListener();
		bindData();
	}

	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics SDK can record how long this screen is
		// in the foreground.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void initView() {
		ll_baiyang = (LinearLayout) findViewById(R.id.ll_baiyang);
		ll_jinniu = (LinearLayout) findViewById(R.id.ll_jinniu);
		ll_shuangzi = (LinearLayout) findViewById(R.id.ll_shuangzi);
		ll_juxie = (LinearLayout) findViewById(R.id.ll_juxie);
		ll_shuangyu = (LinearLayout) findViewById(R.id.ll_shuangyu);
		ll_shizi = (LinearLayout) findViewById(R.id.ll_shizi);
		ll_shuiping = (LinearLayout) findViewById(R.id.ll_shuiping);
		ll_chunv = (LinearLayout) findViewById(R.id.ll_chunv);
		ll_mojie = (LinearLayout) findViewById(R.id.ll_mojie);
		ll_sheshou = (LinearLayout) findViewById(R.id.ll_sheshou);
		ll_tianxie = (LinearLayout) findViewById(R.id.ll_tianxie);
		ll_tianping = (LinearLayout) findViewById(R.id.ll_tianping);

		iv_baiyang = (ImageView) findViewById(R.id.iv_baiyang);
		iv_jinniu = (ImageView) findViewById(R.id.iv_jinniu);
		iv_shuangzi = (ImageView) findViewById(R.id.iv_shuangzi);
		iv_juxie = (ImageView) findViewById(R.id.iv_juxie);
		iv_shuangyu = (ImageView) findViewById(R.id.iv_shuangyu);
		iv_shizi = (ImageView) findViewById(R.id.iv_shizi);
		iv_shuiping = (ImageView) findViewById(R.id.iv_shuiping);
		iv_chunv = (ImageView) findViewById(R.id.iv_chunv);
		iv_mojie = (ImageView) findViewById(R.id.iv_mojie);
		iv_sheshou = (ImageView) findViewById(R.id.iv_sheshou);
		iv_tianxie = (ImageView) findViewById(R.id.iv_tianxie);
		iv_tianping = (ImageView) findViewById(R.id.iv_tianping);
		
		//按星座顺序整理控件与id
		id_ll[0]=R.id.ll_baiyang;id_ll[1]=R.id.ll_jinniu;id_ll[2]=R.id.ll_shuangzi;id_ll[3]=R.id.ll_juxie;
		id_ll[4]=R.id.ll_shizi;id_ll[5]=R.id.ll_chunv;id_ll[6]=R.id.ll_tianping;id_ll[7]=R.id.ll_tianxie;
		id_ll[8]=R.id.ll_sheshou;id_ll[9]=R.id.ll_mojie;id_ll[10]=R.id.ll_shuiping;id_ll[11]=R.id.ll_shuangyu;
		
		id_iv[0]=R.id.iv_baiyang;id_iv[1]=R.id.iv_jinniu;id_iv[2]=R.id.iv_shuangzi;id_iv[3]=R.id.iv_juxie;
		id_iv[4]=R.id.iv_shizi;id_iv[5]=R.id.iv_chunv;id_iv[6]=R.id.iv_tianping;id_iv[7]=R.id.iv_tianxie;
		id_iv[8]=R.id.iv_sheshou;id_iv[9]=R.id.iv_mojie;id_iv[10]=R.id.iv_shuiping;id_iv[11]=R.id.iv_shuangyu;
		
		// The per-name fields are looked up in a different order above; these assignments reorder
		// them so each array index lines up with constellationName and id_drawable.
		iv[0]=iv_baiyang;iv[1]=iv_jinniu;iv[2]=iv_shuangzi;iv[3]=iv_juxie;
		iv[4]=iv_shizi;iv[5]=iv_chunv;iv[6]=iv_tianping;iv[7]=iv_tianxie;
		iv[8]=iv_sheshou;iv[9]=iv_mojie;iv[10]=iv_shuiping;iv[11]=iv_shuangyu;
		
		ll[0]=ll_baiyang;ll[1]=ll_jinniu;ll[2]=ll_shuangzi;ll[3]=ll_juxie;
		ll[4]=ll_shizi;ll[5]=ll_chunv;ll[6]=ll_tianping;ll[7]=ll_tianxie;
		ll[8]=ll_sheshou;ll[9]=ll_mojie;ll[10]=ll_shuiping;ll[11]=ll_shuangyu;
	}

	public void initListener() {
		// Every entry gets this activity as its listener; ll must already be filled by initView,
		// or ll[i] is null and this call throws.
		for(int i=0;i<ll.length;i++){
			ll[i].setOnClickListener(this);
		}
		
	}

	//显示前一个界面传递过来的数据
	public void bindData() {
		Intent intent = getIntent();
			// The code arrives as a string extra named "activity"; if it is missing or not
			// numeric, parseInt throws NumberFormatException, which nothing here catches.
			constellationUuid = intent.getStringExtra("activity");
			
			int constellationCode=Integer.parseInt(constellationUuid);
			
			// A code of 0 leaves every entry unhighlighted. A code from 1 to 12 highlights index
			// code-1, so 3 highlights iv[2]. Any other value matches no index and also highlights
			// nothing.
			if(constellationCode==0){
			
			}else {
				for (int i = 0; i < 12; i++) {
				
					if(constellationCode-1==i){
						iv[i].setImageResource(id_drawable[i]);
					}
					
				}
			
		}
			
	}
	
	@OnClick(R.id.iv_back)@Override
	public void onClick(View v) {
		// The back button reaches this method through the ButterKnife binding, and the twelve
		// entries reach it through initListener.
		if (v.getId() == R.id.iv_back) {
			finish();
		} 
		else {
			for (int i = 0; i < id_ll.length; i++) {
				if (v.getId() == id_ll[i]) {
					// Highlights the tapped entry at once, before the server replies; the screen
					// closes only when onPostExecute sees the success code.
					iv[i].setImageResource(id_drawable[i]);
					intent=new Intent();
					intent.putExtra("Constellation",constellationName[i]);
					// Sends the 1-based code as a string: tapping ll[0] sends "1" and tapping
					// ll[11] sends "12".
					new AsyncAlterConstellationTask().execute(i+1+"");
				}
			}
		}
	}
	
	/**
	 * 解除Activity出栈绑定
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//结束Activity&从堆栈中移除
		AppManager.getAppManager().removeActivity(this);
		// Calls the generated unbind, which has nothing to clear for this class.
		ButterKnife.unbind(this);
	}
	
	//异步提交修改后的星座
	private final class AsyncAlterConstellationTask extends AsyncTask<String, Void, String> {
		@Override 
		protected String doInBackground(String... params) {
			// Stays null if building the request or the POST throws; onPostExecute treats null as
			// a failure to reach the server.
			String result = null;
			try {
				// 构建请求参数
				Map<String, String> paramsMap = new HashMap<String, String>();
				// uuid and ticket are read from the qiyedaxue preference file; when a key is
				// absent, the given default is sent instead.
				paramsMap.put("uuid",PreferenceHelper.readString(ConstellationActivity.this, "qiyedaxue", "uuid", ""));
				paramsMap.put("ticket",PreferenceHelper.readString(ConstellationActivity.this, "qiyedaxue", "ticket", ""));
				paramsMap.put("constellationCode",params[0]);
				
				List<NameValuePair> pairs=new ArrayList<NameValuePair>();
				

				// The map always holds three entries at this point, so this check never skips;
				// HashMap iteration gives the pairs no fixed order.
				if (!paramsMap.isEmpty()) {
					for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
						pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
					}
				}
				// The endpoint is the app-wide API prefix plus a path taken from string resources.
				result = SimpleClient.doPost(AppContext.getInstance().getApiHead()+ getString(R.string.data_constellation_alter_url), pairs);
			} catch (Exception e) {
				e.printStackTrace();
			} 
			return result;
		}
		
		//doInBackground(Params…)后调用，显示到UI上
		//通过判断返回码来确定修改是否成功，成功则关闭界面
		@Override 
		protected void onPostExecute(String result) {
			try {
				// 构建实体对象
				if(result!=null){
					Entity resultEntity= JsonUtil.parseResultJson(result);
					// 1000 is the success code: the server's message is shown and the screen
					// closes.
					if(resultEntity!=null && resultEntity.getCode() == 1000){
						AppContext.showToast(resultEntity.getMessage());
						finish();
					}
					else{
						// If parseResultJson returned null, getMessage throws here, and the catch
						// below shows the generic failure toast instead.
						AppContext.showToast(resultEntity.getMessage());
					}
				}
				else { 
					AppContext.showToast("链接服务器失败！");
				}
			} catch (Exception e) { 
				e.printStackTrace();
				AppContext.showToast("链接服务器失败！");
			}
		}
	}
	
}
