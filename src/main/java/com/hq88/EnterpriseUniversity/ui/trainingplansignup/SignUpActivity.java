/*
 * Shows a paged, pull-to-refresh list of training-plan sign-ups whose rows open a sign-up detail
 * page when tapped. initView builds the image options, the RecyclerView adapter over the shared
 * list and the refresh listener, and initData then loads page 1. Every load goes through
 * getSignUpData, which posts the page number and, when the reply arrives, reads pageNo and
 * isUpdata to decide between appending and replacing rows. A 1004 reply starts a re-login, and
 * secondaryAction maps the code 0 passed to it back to another getSignUpData call.
 */
package com.hq88.EnterpriseUniversity.ui.trainingplansignup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.SignUpInfo;
import com.hq88.EnterpriseUniversity.ui.PlanExaminationActivity;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.util.TimeUtil;
import com.hq88.EnterpriseUniversity.widget.DividerItemDecoration;
import com.hq88.EnterpriseUniversity.widget.pulltorefresh.BaseRefreshListener;
import com.hq88.EnterpriseUniversity.widget.pulltorefresh.PullToRefreshLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 培训计划报名列表
 */

public class SignUpActivity extends BaseActivity {
    @Bind(R.id.list_pull_refresh_view)
    PullToRefreshLayout pullToRefreshLayout;
    @Bind(R.id.iv_training_sign_up_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.rl_blank)
    RelativeLayout rl_blank;
    /**
     * Page last requested, starting at 1; loadMore increments it before the request, and a failed
     * load-more steps it back, so it tracks the page the list has reached.
     */
    private int pageNo;
    private int pageCount;  // 总共页数
    /**
     * Set before each request and read in the reply to choose addData or replaceData and which
     * pull-to-refresh end to signal.
     */
    private boolean isUpdata; // 是否加载更多
    /**
     * Backing list handed to the adapter; later changes go through the adapter's addData and
     * replaceData calls, not through writes to this field.
     */
    private List<SignUpInfo.SignUpBean> list = new ArrayList<>();
    private BaseQuickAdapter adapter;
    private DisplayImageOptions options;    // 用于配置多种图片下载特性
    private ImageLoader myImageLoader;      // 图片加载、显示、缓存引擎工具类
    @Override
    public void initView() {
        setActionBarTitle("报名");
        myImageLoader = ImageLoader.getInstance();
        // The course_bg placeholder covers loading, failure and empty URLs; RGB_565 and in-sample
        // scaling keep decoded covers small, and the reset clears a recycled row's old image
        // before the new one loads.
        options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.course_bg)
                    .showImageOnFail(R.drawable.course_bg)
                    .showImageOnLoading(R.drawable.course_bg)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .resetViewBeforeLoading(true)
                    .build();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,LinearLayoutManager.VERTICAL));
        // convert runs for each bound row: it fills the cover, title and sign-up window and wires
        // the row click to the detail page for that item's signup uuid and the current user uuid.
        adapter = new BaseQuickAdapter<SignUpInfo.SignUpBean, BaseViewHolder>(R.layout.signup_item,list) {
            @Override
            protected void convert(BaseViewHolder helper, final SignUpInfo.SignUpBean item) {
                ImageView imgCourseCover = helper.getView(R.id.course_image);
                myImageLoader.displayImage(item.getProjectPlanCover(), imgCourseCover, options);
                helper.setText(R.id.tv_course_title, item.getTitle());      // 培训计划title
                // Both ends of the sign-up window pass through TimeUtil.isDateFormat and are
                // joined as '时间:start - end'.
                helper.setText(R.id.tv_start_time, "时间:"+ TimeUtil.isDateFormat(item.getSignupStartTime())+" - "+TimeUtil.isDateFormat(item.getSignupEndTime()));
                helper.setOnClickListener(R.id.sign_up_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(SignUpActivity.this, PlanExaminationActivity.class);
                        intent.putExtra("url","https://www.training-portal.example/common/signup/signupinfo_goSignupDetail?signupUuid="+item.getSignupUuid()+"&userUuid="+uuid);
                        openActivity(intent);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(adapter);
        // 下拉刷新加载更多
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Refresh always restarts from page 1 in replace mode; finishRefresh is called
                // right after the request starts, not when its reply arrives.
                if (TDevice.hasInternet()) {
                    pageNo = 1;
                    isUpdata = false;   // 不是加载更多
                    getSignUpData();
                    pullToRefreshLayout.finishRefresh();
                } else {
                    AppContext.showToastShort(R.string.net_access_error);
                    pullToRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void loadMore() {
                // Example: with pageNo 2 and pageCount 3, the request asks for page 3; on the next
                // pull 3 < 3 fails and the no-more toast shows instead.
                if (TDevice.hasInternet()) {
                    // pageCount is filled from the server's total page count and compared here
                    // with the current page number.
                    if (pageNo < pageCount) {
                        isUpdata = true; // 加载更多
                        pageNo++;
                        getSignUpData();
                    } else {
                        // The one-second delay keeps the load-more indicator visible briefly
                        // before the toast appears and finishLoadMore closes it.
                        pullToRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppContext.showToastShort("没有更多数据了");
                                pullToRefreshLayout.finishLoadMore();
                            }
                        }, 1000);
                    }
                } else {
                    AppContext.showToastShort(R.string.net_access_error);
                    pullToRefreshLayout.finishLoadMore();
                }
            }
        });

    }

    @Override
    public void initData() {
        // The first load follows the same replace-mode path as a pull-down refresh.
        pageNo = 1;
        isUpdata = false;   // 不是加载更多
        getSignUpData();
    }

    /**
     * 获取培训班报名列表数据
     */
    private void getSignUpData() {
        // The progress dialog is dismissed at the start of both callbacks.
        CustomProgressDialog.createDialog(this, null, true);
        // Posts uuid, ticket and page to the API head plus the projectplan_sign_up path; the
        // callback reads pageNo and isUpdata as they stand when the reply lands.
        OkHttpUtils.post()
                .url(AppContext.getInstance().getApiHead()+getString(R.string.projectplan_sign_up))
                .addParams("uuid", uuid)
                .addParams("ticket", ticket)
                .addParams("page", pageNo + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgressDialog.dismissProgressDialog();
                        AppContext.showToast("链接服务器失败！");
                        // Only a load-more rolls back: for example, pageNo 3 returns to 2, so the
                        // next pull asks for page 3 again.
                        if (isUpdata) {
                            pageNo--;
                            pullToRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CustomProgressDialog.dismissProgressDialog();
                        LogUtils.w("培训计划报名列表 ---- " + response);
                        SignUpInfo signUpInfo = JsonUtil.parseBean(response, SignUpInfo.class);
                        switch (signUpInfo.getCode()) {
                            case 1000: // 返回数据成功
                                // totalPage feeds the pageNo < pageCount check in loadMore.
                                pageCount = signUpInfo.getTotalPage();
                                // An empty page swaps the list for rl_blank only on a fresh load;
                                // during load-more the rows already shown stay and only the
                                // indicator stops.
                                if (signUpInfo.getData().size() > 0) {
                                    if (isUpdata) {
                                        adapter.addData(signUpInfo.getData());
                                        pullToRefreshLayout.finishLoadMore();
                                    } else {
                                        adapter.replaceData(signUpInfo.getData());
                                        pullToRefreshLayout.finishRefresh();
                                    }
                                    pullToRefreshLayout.setVisibility(View.VISIBLE);
                                    rl_blank.setVisibility(View.GONE);
                                } else if (isUpdata) {
                                    pullToRefreshLayout.finishLoadMore();
                                } else {
                                    pullToRefreshLayout.setVisibility(View.GONE);
                                    rl_blank.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 1004: // 二次登录
                                // Re-login is tried at most five times, counted by the inherited
                                // secondaryLoginTimes; after that a 1004 reply is ignored.
                                if (secondaryLoginTimes < 5) {
                                    secondaryLoginTimes++;
                                    secondaryLogin(0);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * @param code 根据该code去执行对应的接口
     * @return 在二次登陆受检后执行
     */
    @Override
    protected int secondaryAction(int code) {
        // Code 0 repeats getSignUpData with the current pageNo and isUpdata; any other code goes
        // only to the base implementation, whose value is returned.
        switch (code) {
            case 0: // 获取报名列表
                getSignUpData();
                break;
        }
        return super.secondaryAction(code);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_up;
    }

    @Override
    public void onClick(View v) {
    }
}
