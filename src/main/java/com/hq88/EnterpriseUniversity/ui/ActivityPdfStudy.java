/*
 * Displays a PDF named by the "pdfUrl" extra. It derives a local file name from the URL and reuses
 * a matching file in the app's external files directory. Otherwise it downloads the file there
 * with OkHttpUtils. Either way it hands the file to MuPDFActivity and finishes itself. The
 * progress dialog opened in initView is closed when the viewer is launched or when the download
 * fails.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.artifex.mupdflib.MuPDFActivity;
import com.githang.statusbar.StatusBarCompat;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

/**
 * 查看PDF文档
 *
 */
public class ActivityPdfStudy extends BaseActivity{

	@Bind(R.id.ff_root) FrameLayout ff_root;
	@Bind(R.id.tv_title)TextView tv_title;
	private String pdfUrl;	
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_pdf_read;
	}

	@Override
	public void initView() {
		StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white),false);//设置状态栏颜色
		if (getIntent() != null) {
			pdfUrl = getIntent().getStringExtra("pdfUrl");
		}
		//加载进度Dialog
		CustomProgressDialog.createDialog(this, null, true);
		//下载课件
		downAndShowPDF();
	}

	@Override
	public void initData() {}

	private void downAndShowPDF() {
		try{
			// Checks for a file saved by an earlier download; any exception here is only logged
			// and falls through to downloading.
			File pdfFile=new File(getExternalFilesDir(null), getPdfFileName(pdfUrl));
			if (pdfFile.exists()){
				LogUtils.e("文件已下载:"+pdfFile.getPath());
				openPdfActivirt(pdfFile);
				return;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		// Saves under the same directory and name that the check above uses, so a later visit with
		// the same URL opens the saved copy.
		OkHttpUtils.get().url(pdfUrl).build().execute(new FileCallBack(getExternalFilesDir(null).toString(), getPdfFileName(pdfUrl)){
			@Override
			public void onError(Call call, Exception e, int id) {
				AppContext.showToast("加载课件失败，请重试！");
				// Removes any partly written file so the existence check does not later treat it
				// as a finished download.
				new File(getExternalFilesDir(null), getPdfFileName(pdfUrl)).delete();
				CustomProgressDialog.dismissProgressDialog();
				finish();
				e.printStackTrace();
			}
			@Override
			public void onResponse(File response, int id) {
				openPdfActivirt(response);
			}
		});
	}

	/**
	 * 打开Pdf
	 * @param pdfFile
	 */
	private void openPdfActivirt(File pdfFile){
		CustomProgressDialog.dismissProgressDialog();
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Stores "en" under prefKeyLanguage in the default preferences before launching the
		// viewer.
		prefs.edit().putString("prefKeyLanguage","en").commit();
		// The URI is the bare absolute path, with no file scheme.
		final Uri uri =  android.net.Uri.parse(pdfFile.getAbsolutePath());
		final Intent intent = new Intent(mContext, MuPDFActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(uri);
		intent.putExtra("password","encrypted PDF password");
		intent.putExtra("linkhighlight",false);
		intent.putExtra("idleenabled",false);
		intent.putExtra("horizontalscrolling",true);
		intent.putExtra("docname","PDF document name");
		startActivity(intent);
		// Finishing here means pressing back in the viewer skips this loading screen.
		finish();
	}

	/**
	 * 获取Pdf保存在本地的名字
	 * @param url
	 */
	private String getPdfFileName(String url){
		// Takes the text between the last '/' and the first '?'. For example,
		// ".../files/a.pdf?t=1" gives "a.pdf". If the URL has no '?', or its last '/' comes after
		// the '?', substring throws and a time-based name is used instead.
		if (StringUtils.isEmpty(url)) return "";
		try {
			url=url.substring(url.lastIndexOf("/")+1,url.indexOf("?"));
		} catch (Exception e) {
			e.printStackTrace();
			url=getPhotoFileName();
		}
		return url;
	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		// Builds a name from the literal "pdf", then the current date and time to the second, then
		// ".pdf".
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'pdf'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".pdf";
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected int secondaryAction(int action) {
		return action;
	}

}
