/*
 * Shows every app, grouped by type, in a list with a header of recently opened apps. initView adds
 * the header and fills it from AllAppMamange, and initData starts a task that posts the stored
 * uuid, ticket and app version to the sort_allApply endpoint. A 1000 reply is cached in
 * preferences per uuid and then shown. A null or unparseable reply, or any code other than 1000 or
 * 1004, falls back to that cached JSON through loadDefUi. A 1004 reply calls secondaryLogin(1)
 * while secondaryLoginTimes is below 5. Both the live path and the cached path drop the "直播" entry
 * from the "应用" group, unless the build is the online channel on arm32.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.hq88.EnterpriseUniversity.AppConfig;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterAllApp;
import com.hq88.EnterpriseUniversity.adapter.AdapterMainAppList;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.AllAppInfo;
import com.hq88.EnterpriseUniversity.bean.AllAppInfoItem;
import com.hq88.EnterpriseUniversity.bean.AppInfoItem;
import com.hq88.EnterpriseUniversity.bean.IntegerInfo;
import com.hq88.EnterpriseUniversity.ui.allapp.AllAppMamange;
import com.hq88.EnterpriseUniversity.ui.dialog.IntegralTipsDialog;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.widget.AutoGridView;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class MoreAppActivity extends BaseActivity {
    @Bind(R.id.lv_all_app)
    ListView lvAllApp;

    /**
     * Recreated from scratch each time list data arrives; nothing updates it in place.
     */
    private AdapterAllApp adapterAllApp;
    /**
     * Last parsed reply, whether it came from the network or the cache; both paths overwrite it.
     */
    private AllAppInfo allAppInfo;

    //上次使用的
    private TextView tv_no_use;
    private AutoGridView gv_last_use_app;
    /**
     * Held so that item clicks can look up the clicked app in the adapter's own list.
     */
    private AdapterMainAppList adapterMainAppList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_app;
    }

    @Override
    public void initView() {
        setActionBarTitle("全部应用");

        // Inflated without a parent and added before the list task sets an adapter, which older
        // Android versions require for header views.
        View headView = mInflater.inflate(R.layout.head_view_all_app, null);
        lvAllApp.addHeaderView(headView);

        tv_no_use = (TextView) headView.findViewById(R.id.tv_no_use);
        gv_last_use_app = (AutoGridView) headView.findViewById(R.id.gv_last_use_app);

        lastUseApp();//上次使用的
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {
        // hidDialog closes this dialog at the end of the list task's onPostExecute, whatever the
        // outcome.
        showLoadingDialog("加载中...");
        new AsyncHomeAppListTask().execute();
    }

    /**
     * 上次使用的
     */
    private void lastUseApp() {
        List<AppInfoItem> mList = AllAppMamange.getInstance().getLastOpenAppList();
        // A null or empty list hides the grid and shows the tv_no_use text; otherwise the grid is
        // shown and the text hidden.
        if (mList != null && mList.size() > 0) {
            adapterMainAppList = new AdapterMainAppList(mContext, AllAppMamange.getInstance().getLastOpenAppList(), 1);
            gv_last_use_app.setAdapter(adapterMainAppList);

            gv_last_use_app.setVisibility(View.VISIBLE );
            gv_last_use_app.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // The grid has no header, so position indexes the adapter's list directly.
                    AllAppMamange.getInstance().getGotoWhere(mContext, adapterMainAppList.getList().get(position));
                }
            });
            tv_no_use.setVisibility(View.GONE);
        } else {
            gv_last_use_app.setVisibility(View.GONE);
            tv_no_use.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so each time it is set causes one refresh of the
        // header.
        if (AppConfig.isRefLastUseApp) {
            AppConfig.isRefLastUseApp = false;

            lastUseApp();//刷新上次使用的
        }
    }

    @Override
    protected int secondaryAction(int what) {
        switch (what) {
            case 0:
                new AsyncGetGoldTask().execute();
                break;
            case 1:
                new AsyncHomeAppListTask().execute();
                break;
        }
        return 0;
    }

    /**
     * Fetches the grouped app list; it runs on each initData call and on each secondaryAction(1).
     */
    private final class AsyncHomeAppListTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... arg0) {
            String url = null;
            try {
                HashMap<String, String> mData = new HashMap<String, String>();
                mData.put("uuid", PreferenceHelper.readString(mContext, "qiyedaxue","uuid", ""));
                mData.put("ticket", PreferenceHelper.readString(mContext, "qiyedaxue", "ticket", ""));
                mData.put("appVersion", TDevice.getVersionName());

                List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
                if (!mData.isEmpty()) {
                    Set<String> mSet = mData.keySet();
                    for (Iterator<?> mIt = mSet.iterator(); mIt.hasNext(); ) {
                        String key = (String) mIt.next();
                        String value = mData.get(key);
                        data.add(new BasicNameValuePair(key, value));
                    }
                }
                // Any exception leaves url null. Whether parsing that then returns null or throws,
                // onPostExecute shows the cached copy.
                url = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.sort_allApply), data);

                LogUtils.d("应用数据返回：" + url);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return url;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                allAppInfo = JsonUtil.parseObjectInfo(result, AllAppInfo.class);
                if (allAppInfo != null) {
                    if (allAppInfo.getCode() == 1000) {
                        // Cached under "data_homepage_allappinfo" plus the uuid, so each account
                        // keeps its own copy. The raw JSON is stored before filtering, which is
                        // why loadDefUi filters again.
                        PreferenceHelper.write(mContext, "qiyedaxue", "data_homepage_allappinfo" + PreferenceHelper.readString(mContext, "qiyedaxue", "uuid", ""), result);

                        List<AllAppInfoItem> list = allAppInfo.getList();
                        // the live entry is only kept for the online channel on arm32
                        if (!(TDevice.getAppChannel().equals(getString(R.string.channel_online)))
                                || !(TDevice.getAPP_32_OR_64().equals("arm32"))) {
                            // Each "应用" group gets a new list without entries named "直播", and
                            // other groups are left untouched. For example, an online-channel
                            // build reporting arm64 still drops the entry, because only the
                            // online-and-arm32 case keeps it.
                            for (AllAppInfoItem itemAll : list) {
                                if (itemAll.getTypeName().equals("应用")) {
                                    List<AppInfoItem> appInfoItemList = itemAll.getApplicationList();
                                    List<AppInfoItem> appInfoItemListNew = new ArrayList<AppInfoItem>();
                                    for (AppInfoItem itemApp : appInfoItemList) {
                                        if (!(itemApp.getApplicationName().equals("直播"))) {
                                            appInfoItemListNew.add(itemApp);
                                        }
                                    }
                                    itemAll.setApplicationList(appInfoItemListNew);
                                }
                            }
                        }


                        // The adapter receives the same list whose groups were just filtered in
                        // place.
                        adapterAllApp = new AdapterAllApp(mContext, list);
                        lvAllApp.setAdapter(adapterAllApp);
                    } else {
                        if (allAppInfo.getCode() == 1004) {
                            // Once the counter reaches 5, a 1004 reply changes nothing on screen
                            // and the list keeps whatever it showed before.
                            if (secondaryLoginTimes < 5) {
                                secondaryLoginTimes++;

                                secondaryLogin(1);
                            }
                        } else {
                            // Any other code shows the cached reply instead.
                            loadDefUi(PreferenceHelper.readString(mContext, "qiyedaxue", "data_homepage_allappinfo" + PreferenceHelper.readString(mContext, "qiyedaxue", "uuid", "")));
                        }
                    }
                } else {
                    loadDefUi(PreferenceHelper.readString(mContext, "qiyedaxue", "data_homepage_allappinfo" + PreferenceHelper.readString(mContext, "qiyedaxue", "uuid", "")));
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadDefUi(PreferenceHelper.readString(mContext, "qiyedaxue", "data_homepage_allappinfo" + PreferenceHelper.readString(mContext, "qiyedaxue", "uuid", "")));
            }

            hidDialog();
        }
    }

    /**
     * Shows a cached reply only when it is non-empty, parses and carries code 1000; otherwise the
     * list is left as it was.
     */
    private void loadDefUi(String result) {
        if (!StringUtils.isEmpty(result)) {
            allAppInfo = JsonUtil.parseObjectInfo(result, AllAppInfo.class);
            if (allAppInfo != null) {
                if (allAppInfo.getCode() == 1000) {
                    removeLiveApp(allAppInfo.getList());
                    adapterAllApp = new AdapterAllApp(mContext, allAppInfo.getList());
                    lvAllApp.setAdapter(adapterAllApp);
                }
            }
        }
    }

    // the live entry is only kept for the online channel on arm32
    private void removeLiveApp(List<AllAppInfoItem> list) {
        if (!(TDevice.getAppChannel().equals(getString(R.string.channel_online)))
                || !(TDevice.getAPP_32_OR_64().equals("arm32"))) {
            for (AllAppInfoItem itemAll : list) {
                if (itemAll.getTypeName().equals("应用")) {
                    List<AppInfoItem> appInfoItemListNew = new ArrayList<AppInfoItem>();
                    for (AppInfoItem itemApp : itemAll.getApplicationList()) {
                        if (!(itemApp.getApplicationName().equals("直播"))) {
                            appInfoItemListNew.add(itemApp);
                        }
                    }
                    itemAll.setApplicationList(appInfoItemListNew);
                }
            }
        }
    }

    /**
     * Posts uuid and ticket to get_gold_url and reports the result, ignoring a null reply
     * silently. In the shown code it starts only through secondaryAction(0), never from initData.
     */
    private final class AsyncGetGoldTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... arg0) {
            String url = null;
            try {
                HashMap<String, String> mData = new HashMap<String, String>();
                mData.put("uuid", PreferenceHelper.readString(mContext, "qiyedaxue","uuid", ""));
                mData.put("ticket", PreferenceHelper.readString(mContext, "qiyedaxue", "ticket", ""));
                List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
                if (!mData.isEmpty()) {
                    Set<String> mSet = mData.keySet();
                    for (Iterator<?> mIt = mSet.iterator(); mIt.hasNext(); ) {
                        String key = (String) mIt.next();
                        String value = mData.get(key);
                        data.add(new BasicNameValuePair(key, value));
                    }
                }
                url = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.get_gold_url), data);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return url;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    IntegerInfo integerInfo = JsonUtil.parseIntegerInfo(result);
                    if (integerInfo != null) {
                        if (integerInfo.getCode() == 1000) {
                            // Flag 1 opens a dialog with the added score and sign count; any other
                            // flag only shows the "已签到！" toast.
                            if (integerInfo.getFlag() == 1) {
                                final IntegralTipsDialog dialog = new IntegralTipsDialog(mContext);
                                // Touches outside the dialog do not close it; its cancel listener
                                // dismisses it.
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setText("本次领取" + integerInfo.getAddScore() + "积分，共签到" + integerInfo.getSignCount() + "次");
                                dialog.setCancelListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else {
                                AppContext.showToast("已签到！");
                            }
                        } else {
                            // Non-1000 codes show the server's message, and a null parse result
                            // shows nothing.
                            AppContext.showToast(integerInfo.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
