/*
 * Lets the signed-in user pick a province and then a city from two spinners, and posts the choice
 * to the server. Each resume fetches the province list. When it arrives, the province spinner is
 * filled and the entry flagged "1" is selected, which fires the province listener, sets
 * provinceUuid and fetches that province's cities. The city reply fills the city spinner the same
 * way, and the city listener records cityUuid. Submit posts uuid, ticket, provinceUuid and
 * cityUuid, and the screen closes when the server answers with code 1000.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.AppManager;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterCity;
import com.hq88.EnterpriseUniversity.adapter.AdapterProvince;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.bean.ModelCityInfo;
import com.hq88.EnterpriseUniversity.bean.ModelCityInfos;
import com.hq88.EnterpriseUniversity.bean.ModelGetProvinces;
import com.hq88.EnterpriseUniversity.bean.ModelProvinceInfo;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 选择城市界面
 *
 */
public class ActivitySelectCity extends Activity implements View.OnClickListener {

    /**
     * Login values read once from the "qiyedaxue" preferences and sent with every request. They
     * fall back to an empty string when nothing is stored.
     */
    private String uuid;
    private String ticket;
    /**
     * Set only by the spinner listeners. Both stay null until the matching spinner first reports a
     * selection, and the submit task sends whatever they hold at that moment.
     */
    private String provinceUuid;
    private String cityUuid;
    /**
     * Replaced whole on each successful load. The listeners index into these lists by spinner
     * position, so each list must be the one behind the adapter currently on its spinner.
     */
    private List<ModelProvinceInfo> listPro;
    private List<ModelCityInfo> listCity;
    private AdapterProvince mAdapterPro;
    private AdapterCity mAdapterCity;
    @Bind(R.id.sp_city)
    Spinner sp_city;
    @Bind(R.id.sp_province)
    Spinner sp_province;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The layout must exist before ButterKnife.bind finds the spinners,
        // and initListener needs those fields to be non-null. initData runs before onResume starts
        // the first request, so uuid and ticket are ready when it posts.
        setContentView(R.layout.activity_selectcity);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.white), true);
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The province list is fetched on every return to this screen, so each resume rebuilds the
        // province adapter and can restart the chain that reloads the cities.
        new AsyncloadProvincesTask().execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void initListener() {
        sp_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The province's parentUuid becomes provinceUuid. A new city request starts for
                // every province selection, including the one made in code after the list loads.
                provinceUuid = listPro.get(position).getParentUuid();
                new AsyncloadCityTask().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only records the choice; nothing is sent until submit is pressed.
                cityUuid = listCity.get(position).getAreaUuid();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * UI绑定初始数据
     */
    public void initData() {
        //初始化登录相关数据
        uuid = PreferenceHelper.readString(this, "qiyedaxue", "uuid", "");
        ticket = PreferenceHelper.readString(this, "qiyedaxue", "ticket", "");
    }

    /**
     * 设置普通Activity点击事件监听
     */
    @OnClick({R.id.tv_submit, R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                //提交请求更新个人资料
                new AsyncUpdateCityInfoTask().execute();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 自动选择上再次出现的省份
     *
     * @param spinner
     * @param value
     */
    private void setSpinnerItemSelectedByValueP(Spinner spinner, String value) {
        SpinnerAdapter apsAdapter = spinner.getAdapter(); //得到SpinnerAdapter对象
        int k = apsAdapter.getCount();
        // Scans the adapter in order and selects the first province whose selected status equals
        // value. With value "1" and items flagged "0", "1", "1", position 1 is chosen. When
        // nothing matches, the spinner keeps its current selection. Items are cast to
        // ModelProvinceInfo, so the adapter must hold that type.
        for (int i = 0; i < k; i++) {
            ModelProvinceInfo pro = (ModelProvinceInfo) apsAdapter.getItem(i);
            if (value.equals(pro.getParentSelectedStatu())) {
                spinner.setSelection(i, true);// 默认选中项
                break;
            }
        }
    }

    /**
     * 自动选择上再次出现的城市
     *
     * @param spinner
     * @param value
     */
    private void setSpinnerItemSelectedByValueC(Spinner spinner, String value) {
        SpinnerAdapter apsAdapter = spinner.getAdapter(); //得到SpinnerAdapter对象
        int k = apsAdapter.getCount();
        // Same first-match scan as the province version, over ModelCityInfo items and their
        // areaSelectedStatu.
        for (int i = 0; i < k; i++) {
            ModelCityInfo city = (ModelCityInfo) apsAdapter.getItem(i);
            if (value.equals(city.getAreaSelectedStatu())) {
                spinner.setSelection(i, true);// 默认选中项
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from AppManager's list and clears the bound spinner fields.
        AppManager.getAppManager().removeActivity(this);
        ButterKnife.unbind(this);
    }

    /**
     * 异步提交用户信息
     */
    private final class AsyncUpdateCityInfoTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                //封装参数并提交服务器处理
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("uuid", uuid);
                maps.put("ticket", ticket);
                maps.put("provinceUuid", provinceUuid);
                maps.put("cityUuid", cityUuid);
                // Each map entry becomes one form field, and the HashMap's iteration order decides
                // the order of the fields.
                List<NameValuePair> lists = new ArrayList<NameValuePair>();
                if (!maps.isEmpty()) {
                    for (Entry<String, String> entry : maps.entrySet()) {
                        lists.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                // The endpoint is the API head plus the updateCityCommit_url string. Any
                // exception, a network failure included, leaves result null.
                result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.updateCityCommit_url), lists);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                //解析json数据并为UI组件设值
                if (null != result) {
                    Entity data = JsonUtil.parseResultJson(result);
                    // Code 1000 counts as success: the server's message is shown and the screen
                    // closes. Any other code shows the message and keeps the user here to retry.
                    if (null != data && data.getCode() == 1000) {
                        AppContext.showToast(data.getMessage());
                        finish();
                    } else {
                        AppContext.showToast(data.getMessage());
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
            }
        }
    }

    /**
     * 异步加载所在城市
     */
    private final class AsyncloadCityTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                //封装参数并提交服务器处理
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("uuid", uuid);
                maps.put("ticket", ticket);
                // Cities are requested for the provinceUuid held at the moment this task runs.
                maps.put("provinceUuid", provinceUuid);
                List<NameValuePair> lists = new ArrayList<NameValuePair>();
                if (!maps.isEmpty()) {
                    for (Entry<String, String> entry : maps.entrySet()) {
                        lists.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                // The endpoint is the API head plus updateCityCity_url; any exception leaves
                // result null.
                result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.updateCityCity_url), lists);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                //解析json数据并为UI组件设值
                if (null != result) {
                    ModelCityInfos data = JsonUtil.parseCitysInfo(result);
                    if (null != data && data.getCode() == 1000) {
                        // The list and adapter are replaced before the selection is made, so the
                        // city listener reads from the same list the spinner shows.
                        listCity = data.getCity();
                        mAdapterCity = new AdapterCity(ActivitySelectCity.this, listCity);
                        sp_city.setAdapter(mAdapterCity);

                        //自动选择上城市
                        setSpinnerItemSelectedByValueC(sp_city, "1");

                        mAdapterCity.notifyDataSetChanged();
                    } else {
                        // If the parser returns null, the generic connection-failure text is shown
                        // instead of a server message.
                        AppContext.showToast(null != data ? data.getMessage() : "链接服务器失败！");
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");
                }
            } catch (Exception e) {
                // Exceptions while filling the spinner are only logged; no toast is shown, unlike
                // in the submit task.
                e.printStackTrace();
            }
        }
    }

    /**
     * 异步加载所在省份
     */
    private final class AsyncloadProvincesTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                //封装参数并提交服务器处理
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("uuid", uuid);
                maps.put("ticket", ticket);
                List<NameValuePair> lists = new ArrayList<NameValuePair>();
                if (!maps.isEmpty()) {
                    for (Entry<String, String> entry : maps.entrySet()) {
                        lists.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                // Only uuid and ticket are sent; the endpoint is the API head plus
                // updateCityPre_url.
                result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.updateCityPre_url), lists);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                //解析json数据并为UI组件设值
                if (null != result) {
                    ModelGetProvinces data = JsonUtil.parseProvincesInfo(result);
                    if (null != data && data.getCode() == 1000) {
                        // Setting the adapter and then selecting the flagged province is what
                        // starts the city request, through the province listener.
                        listPro = data.getListProvince();
                        mAdapterPro = new AdapterProvince(ActivitySelectCity.this, listPro);
                        sp_province.setAdapter(mAdapterPro);

                        //自动选择上省份
                        setSpinnerItemSelectedByValueP(sp_province, "1");

                        mAdapterPro.notifyDataSetChanged();
                    } else {
                        AppContext.showToast(null != data ? data.getMessage() : "链接服务器失败！");
                    }
                } else {
                    AppContext.showToast("链接服务器失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
