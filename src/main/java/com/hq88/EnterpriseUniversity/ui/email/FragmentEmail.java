/*
 * Shows the user's mail in one list with two tabs, inbox and outbox, and loads further pages as
 * the list is scrolled to its end. Each tab first fills the list from the page-one reply saved in
 * preferences, then posts a request in an AsyncTask whose reply replaces that cached page. Parsed
 * rows, the total count and the unread count are held in the AppContext singleton, which both tabs
 * clear and refill, so only one tab's rows are held at a time. The visibility of tv_box records
 * which tab is active, and scrolling, deleting and opening a mail read it to choose inbox or
 * outbox behaviour.
 */
package com.hq88.EnterpriseUniversity.ui.email;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.ui.email.adapter.AdapterEmail;
import com.hq88.EnterpriseUniversity.ui.email.adapter.AdapterEmail_send;
import com.hq88.EnterpriseUniversity.ui.email.base.FragmentBase;
import com.hq88.EnterpriseUniversity.ui.email.bean.ModelEmailInfo;
import com.hq88.EnterpriseUniversity.ui.email.bean.ModelEmailInfos;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的邮件
 */
public class FragmentEmail extends FragmentBase {
    /**
     * Inbox adapter. It is replaced with a new instance each time the inbox tab is chosen, and the
     * scroll and item-click handlers read its list size and rows.
     */
    private AdapterEmail mAdapter;
    /**
     * Outbox adapter. It stays null until the outbox tab is first clicked, where it is created and
     * set on the list.
     */
    private AdapterEmail_send mAdapter_send;
    /**
     * Last parsed reply, shared by the cache loaders and both tasks, so it always reflects
     * whichever parse ran most recently.
     */
    private ModelEmailInfos jsonCache;
    private ListView mListView;
    private TextView tv_send_count;
    private TextView tv_box;
    /**
     * One-based inbox page sent as pageNo. It is reset to 1 on tab switch and in bindData, and
     * raised by one for each scroll-triggered fetch.
     */
    private int pageNo = 1;
    /**
     * One-based outbox page, kept separately from pageNo so each tab pages independently.
     */
    private int pageNo_send = 1;
    /**
     * Strip that holds the outbox total. It is shown only while tv_box is hidden, so exactly one
     * of the two marks the active tab.
     */
    private LinearLayout linear_email_send_count;
    private LinearLayout inbox;
    private LinearLayout outbox;
    private TextView tv_get;
    private TextView tv_send;
    private ImageView iv_get;
    private ImageView iv_send;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so the layout params are set by hand on the next
        // line to make it fill the screen.
        View v = inflater.inflate(R.layout.activity_email, null);
        v.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        mListView = (ListView) v.findViewById(R.id.lv_data);
        tv_box = (TextView) v.findViewById(R.id.tv_box);

        inbox = (LinearLayout) v.findViewById(R.id.linear_course_get);
        outbox = (LinearLayout) v.findViewById(R.id.linear_course_send);
        tv_get = (TextView) v.findViewById(R.id.tv_course_get);
        tv_send = (TextView) v.findViewById(R.id.tv_course_send);
        iv_get = (ImageView) v.findViewById(R.id.iv_course_get);
        iv_send = (ImageView) v.findViewById(R.id.iv_course_send);
        tv_send_count = (TextView) v.findViewById(R.id.tv_send_count);
        linear_email_send_count = (LinearLayout) v.findViewById(R.id.linear_email_send_count);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Puts the tabs into the inbox state before bindData runs, matching the inbox adapter that
        // bindData installs.
        inbox.setSelected(true);
        outbox.setSelected(false);
        linear_email_send_count.setVisibility(View.GONE);
        tv_box.setVisibility(View.VISIBLE);
        iv_get.setImageResource(R.drawable.xinfeng01);
        tv_get.setTextColor(Color.WHITE);
        iv_send.setImageResource(R.drawable.xinfeng03);
        tv_send.setTextColor(Color.BLACK);
        // Data is bound before listeners are attached, so a scroll or click never reaches a null
        // mAdapter.
        bindData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * @Title: 初始化
     */
    protected void initListener() {
        inbox.setOnClickListener(new MyOnClickListener());
        outbox.setOnClickListener(new MyOnClickListener());
        mListView.setOnItemClickListener(new MyOnItemClickListener());
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Only the idle state is handled, so one fling that stops at the bottom triggers at
            // most one page fetch.
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (tv_box.getVisibility() == View.VISIBLE) {
                        // Fetches only when the last row is visible. For example, with 10 rows
                        // loaded and a total count of 25, stopping on row index 9 sets pageNo to 2
                        // and starts a fetch.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {

                            // Stops paging once the loaded rows reach the server's total. The
                            // total is the shared AppContext value that the most recent reply set.
                            if (mAdapter.getList().size() < AppContext.getInstance().getTotalCount()) {
                                pageNo += 1;
                                new AsyncEmailTask().execute();
                            }

                        }
                    } else {
                        // Outbox branch, taken whenever tv_box is hidden. It pages with
                        // pageNo_send and compares against the outbox adapter's list size.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {

                            if (mAdapter_send.getList().size() < AppContext.getInstance().getTotalCount()) {
                                pageNo_send += 1;
                                new AsyncSendEmailTask().execute();
                            }
                        }
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * @Title: 数据绑定
     */
    protected void bindData() {
        // A fresh adapter is set before the cached page is loaded, so notifyDataSetChanged in
        // loadInitUIGet reaches the adapter that is actually on screen.
        mAdapter = new AdapterEmail(getActivity());
        mListView.setAdapter(mAdapter);
        // Kept visible because its visibility marks the inbox tab. Its text is filled once a
        // cached or fresh reply with code 1000 is parsed.
        tv_box.setVisibility(View.VISIBLE);
        // Clears the rows held in AppContext so that cached inbox rows are not appended after rows
        // left over from an earlier load.
        AppContext.getInstance().deleteAllData();
        pageNo = 1;
        // Reads the saved page-one inbox reply. An empty string means nothing has been cached yet,
        // which makes loadInitUIGet show the progress dialog.
        String cache = pref.getString("data_email_get", "");
        loadInitUIGet(cache);
        new AsyncEmailTask().execute();
    }

    /**
     * Renders a saved inbox reply at once so the list is not empty while the network request runs.
     * Only code 1000 updates the list and counts; a parse failure is logged and the list is left
     * as it was.
     */
    private void loadInitUIGet(String string) {
        if (string != null && !"".equals(string)) {
            try {
                jsonCache = JsonUtil.parseEmailJson(string);
                if (jsonCache.getCode() == 1000) {
                    // The cache already supplies content, so any open progress dialog is closed
                    // here instead of waiting for the request to finish.
                    CustomProgressDialog.dismissProgressDialog();
                    // Each count is wrapped in red font markup and passed as an argument to the
                    // email_box format string, and Html.fromHtml then renders the markup as styled
                    // text.
                    String str = "<font color=red>" + jsonCache.getTotalCount()
                            + "</font>";
                    String str1 = "<font color=red>" + jsonCache.getUnreadCount()
                            + "</font>";
                    String str2 = getString(R.string.email_box, str, str1);
                    tv_box.setVisibility(View.VISIBLE);
                    tv_box.setText(Html.fromHtml(str2));
                    // Appends the cached rows. AppContext was cleared just before this is called,
                    // so the cached rows become the whole list.
                    AppContext.getInstance().addData(jsonCache.getList());
                    AppContext.getInstance().setTotalCount(
                            jsonCache.getTotalCount());
                    AppContext.getInstance().setUnreadCount(
                            jsonCache.getUnreadCount());
                    mAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no cache, a progress dialog is shown. The task's onPostExecute dismisses it
            // whether the request succeeds or fails.
            CustomProgressDialog.createDialog(getActivity(), null, true);
        }
    }

    /**
     * Outbox counterpart of loadInitUIGet. It writes the total into tv_send_count instead of
     * tv_box and leaves the unread count untouched.
     */
    private void loadInitUISend(String string) {
        if (string != null && !"".equals(string)) {
            try {
                jsonCache = JsonUtil.parseEmailJson(string);
                if (jsonCache.getCode() == 1000) {
                    tv_send_count.setText("" + jsonCache.getTotalCount());
                    AppContext.getInstance().addData(jsonCache.getList());
                    AppContext.getInstance().setTotalCount(
                            jsonCache.getTotalCount());
                    mAdapter_send.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CustomProgressDialog.createDialog(getActivity(), null, true);
        }

    }

    /**
     * 删除邮件
     */
    public void delete() {
        // Opens the delete screen, telling it through the from extra which box is on screen. The
        // choice is made from tv_box visibility.
        Intent intent = new Intent();
        intent.setClass(getActivity(), ActivityEmailDelete.class);
        if (tv_box.getVisibility() == View.VISIBLE) {
            intent.putExtra("from", "get");
        } else {
            intent.putExtra("from", "send");
        }
        // Any result the delete screen returns arrives in onActivityResult, which branches on
        // resultCode rather than on this request code 10.
        startActivityForResult(intent, 10);
    }

    /**
     * 写邮件
     */
    public void ivInput() {
        openActivity(ActivityEmailSend.class);
    }

    protected void openActivity(Class<?> pClass) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), pClass);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 101) {
            mAdapter.notifyDataSetChanged();
            String str = "<font color=red>"
                    + AppContext.getInstance().getTotalCount() + "</font>";
            String str1 = "<font color=red>"
                    + AppContext.getInstance().getUnreadCount() + "</font>";
            String str2 = getString(R.string.email_box, str, str1);
            tv_box.setVisibility(View.VISIBLE);
            linear_email_send_count.setVisibility(View.GONE);
            tv_box.setText(Html.fromHtml(str2));
        } else if (resultCode == 105) {
            mAdapter.notifyDataSetChanged();
            String str = "<font color=red>"
                    + AppContext.getInstance().getTotalCount() + "</font>";
            String str1 = "<font color=red>"
                    + AppContext.getInstance().getUnreadCount() + "</font>";
            String str2 = getString(R.string.email_box, str, str1);
            // Hiding tv_box here switches the scroll, delete and item-click handlers to their
            // outbox behaviour, because they test its visibility.
            tv_box.setVisibility(View.GONE);
            linear_email_send_count.setVisibility(View.VISIBLE);
            // The text is set even while tv_box is hidden, so it is already current when the inbox
            // tab shows it again.
            tv_box.setText(Html.fromHtml(str2));
        } else if (resultCode == 102) {
            linear_email_send_count.setVisibility(View.GONE);
            tv_box.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
            String str = "<font color=red>"
                    + AppContext.getInstance().getTotalCount() + "</font>";
            String str1 = "<font color=red>"
                    + AppContext.getInstance().getUnreadCount() + "</font>";
            String str2 = getString(R.string.email_box, str, str1);
            tv_box.setText(Html.fromHtml(str2));
        } else if (resultCode == 103) {
            String str = "<font color=red>"
                    + AppContext.getInstance().getTotalCount() + "</font>";
            String str1 = "<font color=red>"
                    + AppContext.getInstance().getUnreadCount() + "</font>";
            String str2 = getString(R.string.email_box, str, str1);
            tv_box.setVisibility(View.VISIBLE);
            linear_email_send_count.setVisibility(View.GONE);
            tv_box.setText(Html.fromHtml(str2));
            mAdapter.notifyDataSetChanged();
        } else if (resultCode == 100) {
            linear_email_send_count.setVisibility(View.VISIBLE);
            tv_box.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
            String str = "<font color=red>"
                    + AppContext.getInstance().getTotalCount() + "</font>";
            String str1 = "<font color=red>"
                    + AppContext.getInstance().getUnreadCount() + "</font>";
            String str2 = getString(R.string.email_box, str, str1);
            tv_box.setText(Html.fromHtml(str2));
        } else if (resultCode == 104) {
            String str = "<font color=red>"
                    + AppContext.getInstance().getTotalCount() + "</font>";
            String str1 = "<font color=red>"
                    + AppContext.getInstance().getUnreadCount() + "</font>";
            String str2 = getString(R.string.email_box, str, str1);
            tv_box.setVisibility(View.GONE);
            linear_email_send_count.setVisibility(View.VISIBLE);
            tv_box.setText(Html.fromHtml(str2));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 异步查询收件箱邮件
     */
    private final class AsyncEmailTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... arg0) {
            // Stays null if the request throws. onPostExecute then skips parsing and only
            // dismisses the dialog.
            String result = null;
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                // The uuid and ticket default to empty strings when they are missing from
                // preferences, and the request is sent either way.
                map.put("uuid", pref.getString("uuid", ""));
                map.put("ticket", pref.getString("ticket", ""));
                map.put("pageNo", pageNo + "");

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The map always holds three entries at this point, so each one is copied into the
                // form parameters.
                if (!map.isEmpty()) {
                    for (Map.Entry<String, String> entity : map.entrySet()) {
                        params.add(new BasicNameValuePair(entity.getKey(), entity.getValue()));
                    }
                }

                // The endpoint is the API head from AppContext followed by the path in
                // email_list_url. The page number is sent as the pageNo form field.
                result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.email_list_url), params);
                LogUtils.i("邮件列表提交：pageNo=" + pageNo);
                LogUtils.i("邮件列表返回：" + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    jsonCache = JsonUtil.parseEmailJson(result);
                    if (jsonCache.getCode() == 1000) {
                        // A page-one reply replaces the saved cache and clears the held rows, so
                        // fresh data replaces the cached rows shown by loadInitUIGet instead of
                        // being added after them. Later pages are appended to the rows already
                        // held.
                        if (pageNo == 1) {
                            editor.putString("data_email_get", result).commit();
                            AppContext.getInstance().deleteAllData();
                        }
                        String str = "<font color=red>" + jsonCache.getTotalCount() + "</font>";
                        String str1 = "<font color=red>" + jsonCache.getUnreadCount() + "</font>";
                        String str2 = getString(R.string.email_box, str, str1);
                        tv_box.setVisibility(View.VISIBLE);
                        tv_box.setText(Html.fromHtml(str2));
                        // Rows, total count and unread count are all taken from the newest reply,
                        // so the scroll handler's size check compares against the latest total.
                        AppContext.getInstance().addData(jsonCache.getList());
                        AppContext.getInstance().setTotalCount(jsonCache.getTotalCount());
                        AppContext.getInstance().setUnreadCount(jsonCache.getUnreadCount());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        int code = jsonCache.getCode();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs on every outcome, including a null reply, a non-1000 code and a parse error, so
            // the dialog opened for an empty cache never stays on screen.
            CustomProgressDialog.dismissProgressDialog();
        }

    }

    /**
     * 异步查询发件箱邮件
     */
    private final class AsyncSendEmailTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... arg0) {
            String result = null;
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("uuid", pref.getString("uuid", ""));
                map.put("ticket", pref.getString("ticket", ""));
                // Uses the outbox page counter. The uuid and ticket are the same as in the inbox
                // request.
                map.put("pageNo", pageNo_send + "");
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                if (!map.isEmpty()) {
                    for (Map.Entry<String, String> entity : map.entrySet()) {
                        params.add(new BasicNameValuePair(entity.getKey(), entity.getValue()));
                    }
                }
                // Same request shape as the inbox task, sent to the path in email_send_list_url.
                result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.email_send_list_url), params);
                LogUtils.i(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    jsonCache = JsonUtil.parseEmailJson(result);
                    if (jsonCache.getCode() == 1000) {
                        // A page-one reply refreshes the data_email_send cache and clears the held
                        // rows before appending, in the same way as the inbox task.
                        if (pageNo_send == 1) {
                            editor.putString("data_email_send", result).commit();
                            AppContext.getInstance().deleteAllData();
                        }
                        CustomProgressDialog.dismissProgressDialog();
                        tv_send_count.setText("" + jsonCache.getTotalCount());
                        AppContext.getInstance().addData(jsonCache.getList());
                        // Overwrites the shared total count, which the scroll handler then uses as
                        // the outbox paging limit. The unread count is not changed.
                        AppContext.getInstance().setTotalCount(jsonCache.getTotalCount());
                        mAdapter_send.notifyDataSetChanged();
                    } else {
                        int code = jsonCache.getCode();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            CustomProgressDialog.dismissProgressDialog();
        }

    }

    @Override
    public int secondaryAction(int box) {
        switch (box) {
            case 0:
                new AsyncEmailTask().execute();
                break;
            case 1:
                new AsyncSendEmailTask().execute();
                break;
        }

        return 0;
    }

    /**
     * 邮件列表
     */
    private final class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View viewHolder,
                                int index, long arg3) {
            // The row is read from the inbox adapter at the clicked position.
            ModelEmailInfo model = (ModelEmailInfo) mAdapter.getList().get(index);
            // An isread value of 0 marks the mail as unread. Opening it lowers the shared unread
            // count by one, never below zero, and has AppContext update the row by its mail uuid.
            if (model.getIsread() == 0) {
                int unreadCount = AppContext.getInstance().getUnreadCount();
                if (unreadCount > 0) {
                    AppContext.getInstance().setUnreadCount(--unreadCount);
                }
                AppContext.getInstance().modifiData(model.getMialUuid());
            }
            Intent intent = new Intent();
            intent.setClass(getActivity(), ActivityEmailDetail.class);
            intent.putExtra("mailUuid", model.getMialUuid());
            // Passes the read flag as it was before this click, so the detail screen still sees 0
            // for a mail being opened for the first time.
            intent.putExtra("isRead", model.getIsread());
            if (tv_box.getVisibility() == View.VISIBLE) {
                intent.putExtra("from", "get");
            } else {
                intent.putExtra("from", "send");
            }
            // Started with request code 100. The result code that comes back selects the branch in
            // onActivityResult.
            startActivityForResult(intent, 100);
        }
    }

    /**
     * 监听
     */
    private final class MyOnClickListener implements View.OnClickListener {

        /**
         * Each tab click fully reloads its box. It restyles both tabs, swaps which header is
         * shown, clears AppContext, resets that box's page to 1, installs a new adapter, shows the
         * cached page and then fetches page one.
         */
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linear_course_get:
                    inbox.setSelected(true);
                    outbox.setSelected(false);
                    iv_get.setImageResource(R.drawable.xinfeng01);
                    tv_get.setTextColor(Color.WHITE);
                    iv_send.setImageResource(R.drawable.xinfeng03);
                    tv_send.setTextColor(Color.BLACK);
                    linear_email_send_count.setVisibility(View.GONE);
                    tv_box.setVisibility(View.VISIBLE);
                    // Clearing before loading the cache keeps rows from the other box out of this
                    // list, since both boxes share AppContext's row store.
                    AppContext.getInstance().deleteAllData();
                    pageNo = 1;
                    mAdapter = new AdapterEmail(getActivity());
                    mListView.setAdapter(mAdapter);
                    String cache = pref.getString("data_email_get", "");
                    loadInitUIGet(cache);
                    new AsyncEmailTask().execute();
                    break;
                case R.id.linear_course_send:
                    inbox.setSelected(false);
                    outbox.setSelected(true);
                    iv_send.setImageResource(R.drawable.xinfeng04);
                    tv_send.setTextColor(Color.WHITE);
                    iv_get.setImageResource(R.drawable.xinfeng02);
                    tv_get.setTextColor(Color.BLACK);
                    linear_email_send_count.setVisibility(View.VISIBLE);
                    tv_box.setVisibility(View.GONE);
                    AppContext.getInstance().deleteAllData();
                    pageNo_send = 1;
                    // The outbox adapter is created here, so the outbox scroll branch and
                    // loadInitUISend only ever use it after this click.
                    mAdapter_send = new AdapterEmail_send(getActivity());
                    mListView.setAdapter(mAdapter_send);
                    String cache_send = pref.getString("data_email_send", "");
                    loadInitUISend(cache_send);
                    new AsyncSendEmailTask().execute();
                    break;
                case R.id.im_back_eamil:
                    // Preferences record which screen opened this fragment. For ActivityMain
                    // nothing happens, for ActivityMyEmail the host activity is finished, and any
                    // other value does nothing.
                    String fromLeftActivity = pref.getString("FragmentEmailFrom", "");
                    if ("ActivityMain".equals(fromLeftActivity)) {
                    } else if ("ActivityMyEmail".equals(fromLeftActivity)) {
                        getActivity().finish();
                    }
                    break;
            }
        }

    }

}
