/*
 * Shows one feedback entry with its replies from the server and lets the user post a new reply.
 * initData takes the feedback id from the intent extra "activity" and requests the detail. A
 * successful detail response fills the list header, installs a fresh reply adapter and requests
 * the first page of replies. Pull-to-refresh restarts from the detail request, load-more fetches
 * the next reply page, and a successful reply post asks the refresh layout to refresh. The fields
 * page and refreshType are shared by these callbacks to pick which animation to end and whether
 * replies replace or extend the list. Code 1004 responses retry through secondaryLogin with a
 * state that secondaryAction maps back to the failed request.
 */
package com.hq88.EnterpriseUniversity.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterFeedbackDetailMessage;
import com.hq88.EnterpriseUniversity.adapter.AdapterFeedbackImagePicture;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.bean.FeedbackCommentList;
import com.hq88.EnterpriseUniversity.bean.FeedbackCommentListItem;
import com.hq88.EnterpriseUniversity.bean.FeedbackDetailInfo;
import com.hq88.EnterpriseUniversity.bean.FeedbcakDetailInfoImage;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.widget.NestedGridView;
import com.hq88.EnterpriseUniversity.widget.pullableview.PullToRefreshLayout;
import com.hq88.EnterpriseUniversity.widget.pullableview.PullableListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 我对的反馈
 */

public class FeedbackDetailActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {


    @Bind(R.id.refresh_view)
    PullToRefreshLayout refreshView;
    @Bind(R.id.lv_feedback_detail)
    PullableListView lv_feedback_detail;
    @Bind(R.id.et_edit_share)
    EditText etEditShare;
    @Bind(R.id.tv_commit)
    TextView tvCommit;
    @Bind(R.id.ll_edit_share)
    LinearLayout llEditShare;
    /**
     * Inflated in initView and added as the list header; it holds the title, time, content, device
     * text and picture grid.
     */
    private View headView;
    private TextView tv_feedbackdetail_title;
    private TextView tv_feedback_time;
    private TextView tv_feedback_content;
    private TextView tv_devices_info;
    private NestedGridView gv_image;
    /**
     * Last parsed detail response; the picture click listener reads its picture list when a
     * picture is tapped, not when the listener is set.
     */
    private FeedbackDetailInfo feedbackDetailInfo;
    private AdapterFeedbackImagePicture adapterFeedbackImagePicture;
    /**
     * Read from the intent extra "activity" in initData and sent as feedbackUuid by all three
     * requests.
     */
    private String feedbackUuid;//反馈的uuid
    private FeedbackCommentList feedbackCommentList;
    /**
     * 0 means no animation is running, 1 a pull-down refresh and 2 a load more; each path that
     * ends an animation resets it to 0.
     */
    private int refreshType;
    /**
     * One-based reply page sent with the list request: reset to 1 on refresh, raised before a load
     * more and lowered again by stopFailLoad when that load more fails.
     */
    private int page;
    /**
     * Taken from getTotalPage of each successful reply response. It stays 0 until the first page
     * arrives, so an early load more reports that there is nothing more.
     */
    private int pageCount;//总页数
    /**
     * Backing list handed to the reply adapter. It is replaced in initHeadView and cleared and
     * refilled when page 1 brings replies; later pages go through the adapter's addList.
     */
    private List<FeedbackCommentListItem> commentList;
    private AdapterFeedbackDetailMessage adapterFeedbackDetailMessage;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_detail;
    }


    @Override
    @OnClick({R.id.tv_commit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                // A second tap that isFastDoubleClick reports is dropped before the text is read.
                if (TDevice.isFastDoubleClick()) {
                    return;
                }
                // The text is trimmed, so surrounding spaces are not posted; with no text, no
                // dialog is shown and no request is sent.
                String content = etEditShare.getText().toString().trim();
                if (!StringUtils.isEmpty(content)) {
                    showLoadingDialog("提交中...");
                    doLoadFeedbackaddComment(feedbackUuid, content);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        setActionBarTitle("反馈详情");
        // addHeaderView runs here, before initHeadView sets the list adapter, an order that older
        // Android versions require.
        headView = mInflater.inflate(R.layout.include_feedback_detail_heardview, null);
        tv_feedbackdetail_title = (TextView) headView.findViewById(R.id.tv_feedbackdetail_title);
        tv_feedback_time = (TextView) headView.findViewById(R.id.tv_feedback_time);
        tv_feedback_content = (TextView) headView.findViewById(R.id.et_feedback_content);
        tv_devices_info = (TextView) headView.findViewById(R.id.tv_devices_info);
        gv_image = (NestedGridView) headView.findViewById(R.id.gv_image);

        lv_feedback_detail.addHeaderView(headView);
        // Pull-down and load-more gestures now call onRefresh and onLoadMore.
        refreshView.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        // Page 1 means the first reply request after the detail load replaces the list.
        page = 1;
        feedbackUuid = getIntent().getStringExtra("activity");
        // The dialog opened here is closed only once the chained reply-list request succeeds or
        // any step fails.
        showLoadingDialog(getString(R.string.loading));
        onLoadDeteilInfo(feedbackUuid);
    }

    /**
     * Posts the session values uuid and ticket with the feedback id. On code 1000 it hands off to
     * initHeadView and does not close the dialog, because the reply request that follows does
     * that.
     */
    private void onLoadDeteilInfo(String feedbackId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uuid", uuid);
        params.put("ticket", ticket);
        params.put("feedbackUuid", feedbackId);
        OkHttpUtils
                .post()
                .url(AppContext.getInstance().getApiHead() + getString(R.string.feedback_detail))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopFailLoad();
                        hidDialog();
                        AppContext.showToast(R.string.server_failed);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            LogUtils.d("修改密码返回：" + response);
                            if (response != null) {
                                feedbackDetailInfo = JsonUtil.parseBean(response, FeedbackDetailInfo.class);
                                // Success fills the header and chains the reply-list request for
                                // the current page.
                                if (feedbackDetailInfo != null && feedbackDetailInfo.getCode() == 1000) {
                                    initHeadView();
                                } else if (feedbackDetailInfo.getCode() == 1004) {
                                    // Retries while secondaryLoginTimes is at most 5; the counter
                                    // is shared with the other two requests and this class never
                                    // resets it. Starting from 0, the values 0 through 5 each
                                    // allow a retry, so six retries run before the message is
                                    // shown.
                                    if (secondaryLoginTimes <= 5) {
                                        secondaryLoginTimes++;
                                        secondaryLogin(1);
                                    } else {
                                        stopFailLoad();
                                        hidDialog();
                                        AppContext.showToast(feedbackDetailInfo.getMessage());
                                    }
                                } else {
                                    stopFailLoad();
                                    hidDialog();
                                    AppContext.showToast(feedbackDetailInfo.getMessage());
                                }
                            } else {
                                stopFailLoad();
                                hidDialog();
                                AppContext.showToast("链接服务器失败！");
                            }
                        } catch (Exception e) {
                            stopFailLoad();
                            hidDialog();
                            e.printStackTrace();
                            AppContext.showToast("链接服务器失败！");
                        }
                    }
                });

    }

    /**
     * Fills the header from the parsed detail. Then it gives the list a new empty reply list and
     * adapter and requests replies for the current page, so every successful detail load rebuilds
     * the reply list.
     */
    private void initHeadView() {
        if (feedbackDetailInfo != null) {
            tv_feedbackdetail_title.setText(feedbackDetailInfo.getTitle());
            tv_feedback_time.setText(feedbackDetailInfo.getCreateTime());
            tv_feedback_content.setText(feedbackDetailInfo.getContent());
            // The device-info resource string is formatted with the device, OS version and client
            // version, in that order.
            tv_devices_info.setText(String.format(getResources().getString(R.string.decives_info),
                    feedbackDetailInfo.getDevice(), feedbackDetailInfo.getOsVersion(), feedbackDetailInfo.getClientVersion()));
            if (feedbackDetailInfo.getPicList() != null && feedbackDetailInfo.getPicList().size() > 0) {
                adapterFeedbackImagePicture = new AdapterFeedbackImagePicture(mContext, feedbackDetailInfo.getPicList());
                gv_image.setAdapter(adapterFeedbackImagePicture);

                // The grid's adapter is built from the same picture list, so a tapped position is
                // also an index into the arrays built below.
                gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        List<FeedbcakDetailInfoImage> pictureList = feedbackDetailInfo.getPicList();

                        Intent intent = new Intent();
                        // Large and small paths go into two arrays of equal length, index by
                        // index. For example, with three pictures, tapping the second one sends
                        // both arrays of length 3 with position 1.
                        String[] stringArray = new String[pictureList.size()];
                        String[] Min_stringArray = new String[pictureList.size()];
                        for (int i = 0, size = pictureList.size(); i < size; i++) {
                            stringArray[i] = pictureList.get(i).getBigPicPath();
                            Min_stringArray[i] = pictureList.get(i).getSmallPicPath();
                        }
                        intent.putExtra("pictureListMin", Min_stringArray);
                        intent.putExtra("pictureList", stringArray);
                        intent.putExtra("position", position);
                        intent.setClass(mContext, ActivityFeedbackPhotoView.class);
                        startActivity(intent);
                    }
                });
            } else {
                // With a null or empty picture list, the grid is hidden instead of getting an
                // adapter.
                gv_image.setVisibility(View.GONE);
            }

            // A new list and adapter replace whatever replies were shown before, including pages
            // added by earlier load-mores.
            commentList = new ArrayList<FeedbackCommentListItem>();
            adapterFeedbackDetailMessage = new AdapterFeedbackDetailMessage(mContext, commentList);
            lv_feedback_detail.setAdapter(adapterFeedbackDetailMessage);
            onLoadFeedbackCommentListInfo(feedbackUuid);
        }
    }

    //加载回复列表
    private void onLoadFeedbackCommentListInfo(String feedbackId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uuid", uuid);
        params.put("ticket", ticket);
        params.put("feedbackUuid", feedbackId);
        params.put("page", "" + page);
        OkHttpUtils
                .post()
                .url(AppContext.getInstance().getApiHead() + getString(R.string.feedback_commentList))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopFailLoad();
                        hidDialog();
                        AppContext.showToast(R.string.server_failed);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            LogUtils.d("加载回复列表：" + response);
                            if (response != null) {
                                feedbackCommentList = JsonUtil.parseBean(response, FeedbackCommentList.class);
                                if (feedbackCommentList.getCode() == 1000) {
                                    // Only a successful reply response closes the loading dialog
                                    // on the initial load and refresh path.
                                    hidDialog();
                                    // Updated on every successful page, so a later page can change
                                    // how far load more may go.
                                    pageCount = feedbackCommentList.getTotalPage();
                                    if (page == 1) {//加载第一页的数据
                                        // An empty first page clears nothing, but initHeadView has
                                        // just installed an empty list, so the list shows no
                                        // replies.
                                        if (feedbackCommentList.getList() != null && feedbackCommentList.getList().size() > 0) {
                                            commentList.clear();
                                            commentList.addAll(feedbackCommentList.getList());
                                            adapterFeedbackDetailMessage.notifyDataSetChanged();
                                        }

                                        // A pull-down refresh ends here, after both the detail and
                                        // the first reply page have succeeded.
                                        if (refreshType == 1) {
                                            refreshView.refreshFinish(0);// 成功
                                            refreshType = 0;
                                        }
                                    } else {//加载下一页
                                        // Pages after the first are appended through the adapter
                                        // rather than by replacing the list.
                                        if (feedbackCommentList.getList() != null && feedbackCommentList.getList().size() > 0) {
                                            adapterFeedbackDetailMessage.addList(feedbackCommentList.getList());
                                            adapterFeedbackDetailMessage.notifyDataSetChanged();
                                        }
                                        //停止刷新
                                        if (refreshType == 2) {
                                            refreshView.loadmoreFinish(0);// 成功
                                            refreshType = 0;
                                        }
                                    }
                                } else if (feedbackCommentList.getCode() == 1004) {
                                    if (secondaryLoginTimes <= 5) {
                                        secondaryLoginTimes++;
                                        // State 2 reloads the reply list in secondaryAction
                                        // before the superclass handling.
                                        secondaryLogin(2);
                                    } else {
                                        stopFailLoad();
                                        hidDialog();
                                        AppContext.showToast(feedbackCommentList.getMessage());
                                    }
                                } else {
                                    stopFailLoad();
                                    hidDialog();
                                    AppContext.showToast(feedbackCommentList.getMessage());
                                }
                            } else {
                                stopFailLoad();
                                hidDialog();
                                AppContext.showToast("链接服务器失败！");
                            }
                        } catch (Exception e) {
                            stopFailLoad();
                            hidDialog();
                            e.printStackTrace();
                            AppContext.showToast("链接服务器失败！");
                        }
                    }
                });
    }

    /**
     * Posts the trimmed reply text. Failures here end no animation and leave refreshType and page
     * unchanged, because posting starts no refresh.
     */
    private void doLoadFeedbackaddComment(String feedbackId, String content) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uuid", uuid);
        params.put("ticket", ticket);
        params.put("feedbackUuid", feedbackId);
        params.put("content", content);

        OkHttpUtils
                .post()
                .url(AppContext.getInstance().getApiHead() + getString(R.string.feedback_addComment))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hidDialog();
                        AppContext.showToast(R.string.server_failed);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            LogUtils.d("提交回复返回：" + response);
                            if (response != null) {
                                Entity entity = JsonUtil.parseBean(response, Entity.class);
                                if (entity != null && entity.getCode() == 1000) {
                                    hidDialog();
                                    // The refresh is requested before the edit box is cleared, and
                                    // the text stays in the box on every failure path.
                                    refreshView.autoRefresh();
                                    etEditShare.setText("");
                                } else if (entity.getCode() == 1004) {
                                    if (secondaryLoginTimes <= 5) {
                                        secondaryLoginTimes++;
                                        // State 3 makes secondaryAction post again using the text
                                        // still in the edit box.
                                        secondaryLogin(3);
                                    } else {
                                        hidDialog();
                                        AppContext.showToast(entity.getMessage());
                                    }
                                } else {
                                    hidDialog();
                                    AppContext.showToast(entity.getMessage());
                                }
                            } else {
                                hidDialog();
                                AppContext.showToast("链接服务器失败！");
                            }
                        } catch (Exception e) {
                            hidDialog();
                            e.printStackTrace();
                            AppContext.showToast("链接服务器失败！");
                        }
                    }
                });
    }


    //重排连接服务器
    @Override
    protected int secondaryAction(int STATE) {
        // States 1 to 3 reissue their request here. Every state is still passed to super afterwards.
        switch (STATE) {
            case 1:
                onLoadDeteilInfo(feedbackUuid);
                break;
            case 2:
                onLoadFeedbackCommentListInfo(feedbackUuid);
                break;
            case 3:
                // The reply is re-read from the edit box, which is cleared only after a successful
                // post, so the same text is sent again.
                doLoadFeedbackaddComment(feedbackUuid, etEditShare.getText().toString().trim());
                break;
            default:
                break;
        }

        return super.secondaryAction(STATE);
    }

    //失败停止下拉刷新动画
    private void stopFailLoad() {
        // Ends whichever animation refreshType names, with the failure result 1. For the initial
        // load or a reply post, refreshType is 0, so only the reset below happens.
        switch (refreshType) {
            case 1:
                refreshView.refreshFinish(1);// 失败
                break;
            case 2:
                // For example, a load more that raised page from 2 to 3 and then failed puts page
                // back to 2.
                refreshView.loadmoreFinish(1);// 失败
                // The failed page is requested again on the next load more.
                page--;
                break;
        }
        // Resetting here stops a later success from finishing an animation that has already ended.
        refreshType = 0;
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A refresh starts again from the detail request. The animation ends only when the chained
        // reply page succeeds, or when stopFailLoad runs after a failure.
        page = 1;
        refreshType = 1;
        onLoadDeteilInfo(feedbackUuid);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // With pageCount 3, page 1 or 2 moves on to the next page; at page 3 the layout is
        // finished with result 2 and a toast says there is nothing more.
        if (page < pageCount) {
            refreshType = 2;
            // Page is raised before the request so the new value is sent, and stopFailLoad lowers
            // it again if the request fails.
            ++page;
            onLoadFeedbackCommentListInfo(feedbackUuid);
        } else {
            refreshType = 0;
            pullToRefreshLayout.loadmoreFinish(2);// 没有更多
            AppContext.showToast(R.string.refresh_no_more_message);
        }
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideSoftInput(IBinder token) {
        // A focused view with no window token is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 按下时若点击位置在输入框以外，隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the press that starts a gesture is checked, and the event always goes on to super,
        // so the touch still reaches its target.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 判断所点击的位置是否需要隐藏软键盘
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText can qualify, and its window location is compared with the
        // event's coordinates. The bounds are strict, so a touch exactly on an edge counts as
        // outside.
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else if (event.getX() > right && event.getX() < right + 100
                    && event.getY() > top && event.getY() < top + 60) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
