/*
 * Shows the details of one training content item: a cover image, title, teacher and click count in
 * a parallax header, above a two-page tabbed ViewPager. onCreate reads the content id from the
 * intent and binds views. It then sets up image loading and the pager, shows a progress dialog,
 * and starts AsyncTrainingStageTask. That task posts the stored user uuid and ticket with the
 * content id, then fills the header views from the parsed reply. The task closes the dialog when
 * it finishes. scrollHeader, called by the parallax base class, moves the header up and the image
 * down as the pages scroll.
 */
package com.hq88.EnterpriseUniversity.ui.trainingstage;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.githang.statusbar.StatusBarCompat;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.AppManager;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.ViewPagerAdapter;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.bean.PlanDetailsInfo;
import com.hq88.EnterpriseUniversity.parallaxviewpager.ParallaxViewPagerBaseActivity;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.widget.parallaxheaderviewpager.SlidingTabLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class TrainingPlanDetailsActivity extends ParallaxViewPagerBaseActivity{

    @Bind(R.id.course_image)
    ImageView mTopImage;
    @Bind(R.id.course_title)
    TextView course_title;
    @Bind(R.id.course_teacher)
    TextView course_teacher;
    @Bind(R.id.watch_num)
    TextView watch_num;
    @Bind(R.id.head_view)
    LinearLayout head_view;

    @Bind(R.id.course_tabs)
    SlidingTabLayout mPagerSlidingTabStrip;

    /**
     * Id of the item to show, read from the "contentUuid" intent extra and sent as the request's
     * contentUuid parameter.
     */
    public String contentUuid;

    private ImageLoader myImageLoader;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_trainingplan_details);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        contentUuid = getIntent().getExtras().getString("contentUuid");
        // mViewPager and mHeader are base-class fields. setupAdapter and scrollHeader both use
        // them, so they are assigned before either can run.
        mViewPager = ((ViewPager) findViewById(R.id.pager));
        mHeader = findViewById(R.id.header);
        initValues();

        // Binding must come before restoring head_view's translation and before setupAdapter,
        // which use head_view and mPagerSlidingTabStrip.
        ButterKnife.bind(this);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
                    | ActionBar.DISPLAY_SHOW_HOME);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setCustomView(R.layout.include_head_title);
            View view  = getSupportActionBar().getCustomView();
            view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        myImageLoader = ImageLoader.getInstance();
        myImageLoader.init(config);
        setImageLoading();

        // Restores the header offsets saved by onSaveInstanceState, so a recreated activity keeps
        // its scroll position.
        if (savedInstanceState != null) {
            head_view.setTranslationY(savedInstanceState
                    .getFloat("image_translation_y"));
            mHeader.setTranslationY(savedInstanceState
                    .getFloat("header_translation_y"));
        }

        setupAdapter();

        // The progress dialog stays up until onPostExecute dismisses it, on every result path.
        CustomProgressDialog.createDialog(this, null, true);
        new AsyncTrainingStageTask().execute();

    }

    @Override
    protected void initValues() {
        int tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.headerView_height);
        // The header may move up until only the tab strip shows. For example, a 300px minimum
        // header with a 100px tab gives a limit of -200.
        mMinHeaderTranslation = -mMinHeaderHeight + tabHeight;
        mNumFragments = 2;

    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putFloat("image_translation_y", head_view.getTranslationY());
        outState.putFloat("header_translation_y", mHeader.getTranslationY());
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void setupAdapter() {
        if (mAdapter == null) {
            // The adapter is created once and reused if setupAdapter runs again. The offscreen
            // limit of mNumFragments (2) keeps both pages alive.
            mAdapter = new ViewPagerAdapter(this,getSupportFragmentManager(),mNumFragments);
        }
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(mNumFragments);

        // The tab strip takes the base class's page-change listener, so page selection still
        // reaches the parallax logic while the strip drives the tabs.
        mPagerSlidingTabStrip.setOnPageChangeListener(getViewPagerChangeListener());
        mPagerSlidingTabStrip.setViewPager(mViewPager);

    }

    @Override
    protected void scrollHeader(int scrollY) {
        // The header follows the scroll but stops at mMinHeaderTranslation. With a limit of -200,
        // scrollY 90 gives -90 and head_view +30; scrollY 500 clamps to -200 and head_view moves
        // +66.7. The image thus shifts down by a third of the header's rise.
        float newTranslationY = Math.max(-scrollY, mMinHeaderTranslation);
        mHeader.setTranslationY(newTranslationY);
        head_view.setTranslationY(-newTranslationY / 3);
    }

    private void  setImageLoading(){
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        myImageLoader = ImageLoader.getInstance();
        myImageLoader.init(config);
        // The course_bg drawable is shown for an empty URI, on failure and while loading. RGB_565
        // uses two bytes per pixel, and IN_SAMPLE_INT downsamples by whole-number factors to save
        // memory.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.course_bg)
                        //设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.drawable.course_bg)
                        //设置图片在下载期间显示的图片
                .showImageOnLoading(R.drawable.course_bg)
                        //设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                        //设置下载的图片是否缓存在SD卡中
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    /**
     * 异步任务类请求培训内容详情
     */
    private final class AsyncTrainingStageTask extends
            AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... url) {
            String result = null;
            try {
                Map<String, String> params = new HashMap<String, String>();
                // A missing preference is sent as an empty string rather than omitted.
                params.put("uuid", PreferenceHelper.readString(TrainingPlanDetailsActivity.this,"qiyedaxue","uuid",""));
                params.put("ticket", PreferenceHelper.readString(TrainingPlanDetailsActivity.this,"qiyedaxue","ticket",""));
                params.put("contentUuid", contentUuid);
                // The map is copied into name/value pairs for the POST. HashMap gives no fixed
                // parameter order.
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                if (!params.isEmpty())
                    for (Map.Entry<String, String> entry : params
                            .entrySet())
                        param.add(new BasicNameValuePair(entry.getKey(),
                                entry.getValue()));
                // The endpoint URL is the app's API head followed by the projectplan_contentDetail
                // string resource.
                result = SimpleClient.doPost(AppContext.getInstance().getApiHead()+getString(R.string.projectplan_contentDetail), param);
                LogUtils.e("===================================================", result);
            } catch (Exception e) {
                // Any failure, including a failed request, yields null, which onPostExecute
                // reports with the connection-failure toast.
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    PlanDetailsInfo info = JsonUtil.parsePlanDetailsInfoJson(result);
                    // Only code 1000 fills the header. Any other code shows the server's message.
                    // If parsing returns null, calling getMessage throws, and the catch below
                    // shows the generic failure toast.
                    if (info != null && info.getCode() == 1000) {
                        myImageLoader.displayImage(info.getStudyCover(),mTopImage,options);
                        course_title.setText(info.getName());
                        course_teacher.setText(info.getTeacherName());
                        watch_num.setText(info.getClickNum());
                    } else {
                        AppContext.showToast(info.getMessage());
                    }
                }else {
                    AppContext.showToast("链接服务器失败！");
                }
            }catch (Exception e){
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
            }
            // This runs after the try/catch, so the dialog closes whether the content was shown or
            // an error toast was raised.
            CustomProgressDialog.dismissProgressDialog();
        }
    }

}
