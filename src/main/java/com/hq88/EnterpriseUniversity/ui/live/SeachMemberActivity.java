/*
 * Searches company members by keyword and keeps a running count of the members selected to add to
 * a live session. Pressing send or enter starts AsyncFriendsTask, which posts the stored uuid and
 * ticket with the keyword, then shows the results or an empty-state text. The result adapter is
 * given this activity as its SelectMemberEventListener, so selection changes come back through
 * onRerfushTotleMember. That method adds each reported value to the shared-preference count
 * addLiveMemberCount and updates the label and the confirm button. The confirm button returns
 * RESULT_OK and leaves the count in preferences.
 */
package com.hq88.EnterpriseUniversity.ui.live;

import android.os.AsyncTask;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterAddLiveSeachMemberForRecyclerView;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.ModelComanyAddress;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class SeachMemberActivity extends BaseActivity implements SelectMemberEventListener {
    @Bind(R.id.rv_member)
    RecyclerView rv_member;
    @Bind(R.id.et_search_member)
    EditText et_search_member;
    @Bind(R.id.tv_no_user)
    TextView tv_no_user;
    @Bind(R.id.tv_add_sure)
    TextView tv_add_sure;
    @Bind(R.id.tv_add_count)
    TextView tv_add_count;
    /**
     * Captured when a search is submitted and read by AsyncFriendsTask on its background thread.
     */
    private String keyword;
    private AdapterAddLiveSeachMemberForRecyclerView adapterAddLiveSeachMemberForRecyclerView;

    @Override
    @OnClick({R.id.tv_add_sure})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_add_sure://完成
                // No data is attached to the result; the selected count remains in the
                // addLiveMemberCount preference.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void initView() {
        setActionBarTitle("搜索");
    }

    @Override
    public void initData() {
        et_search_member.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A null event is possible for IME actions, so it is checked before its key code
                // is read. The keyword is trimmed, and an empty keyword still sends a request.
                if (actionId == EditorInfo.IME_ACTION_SEND ||(event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {//发送键或回车键触发搜索
                    keyword =  et_search_member.getText().toString().trim();
                    new AsyncFriendsTask().execute();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
    }
    /**
     * The argument is added to the stored total rather than replacing it. For example, a stored 3
     * with an argument of 2 gives 5 and shows the count 5 in red with the confirm button visible;
     * a later argument of -5 gives 0, which shows 未选择 and hides the button.
     */
    @Override
    public void onRerfushTotleMember(int totleMember) {
        int allMemberCount = PreferenceHelper.readInt(mContext,"qiyedaxue","addLiveMemberCount",0)+totleMember;
        String countText = "未选择";
        if(allMemberCount>=0){
            if(allMemberCount!=0){
                countText = "已选"+"<font color='#E2231A'>" + allMemberCount + "</font>"+"人";
            }
            if(allMemberCount==0){tv_add_sure.setVisibility(View.GONE);}else{
                tv_add_sure.setVisibility(View.VISIBLE);
            }
            tv_add_count.setText(Html.fromHtml(countText));
        }else{
            tv_add_sure.setVisibility(View.GONE);
            tv_add_count.setText("未选择");
        }
        PreferenceHelper.write(mContext,"qiyedaxue","addLiveMemberCount",allMemberCount);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seach_member;
    }

    /*
    *   搜索成员异步请求
    */
    private final class AsyncFriendsTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                Map<String, String> maps = new HashMap<>();
                maps.put("uuid", PreferenceHelper.readString(mContext, "qiyedaxue", "uuid", ""));
                maps.put("ticket", PreferenceHelper.readString(mContext, "qiyedaxue", "ticket", ""));
                maps.put("keyword", keyword);
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                if (!maps.isEmpty()) {
                    Set<Map.Entry<String, String>> set = maps.entrySet();
                    Iterator<Map.Entry<String, String>> iterator = set.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        list.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
                    }
                }

                // Returns null if the request throws, which onPostExecute reports as a connection
                // failure.
                result = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getString(R.string.enterpriseFriend_list), list);
                LogUtils.d(result);
                LogUtils.d("搜索提交："+keyword);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if(s!=null) {
                    ModelComanyAddress modelComanyAddress = JsonUtil.parseModelComanyAddress(s);
                    if(modelComanyAddress.getCode()==1000){
                        if(modelComanyAddress.getList()!=null&&modelComanyAddress.getList().size()>0){
                            rv_member.setVisibility(View.VISIBLE);
                            tv_no_user.setVisibility(View.GONE);
                            // Each successful search sets a new layout manager and adapter,
                            // replacing the previous results instead of appending to them.
                            rv_member.setItemAnimator(new DefaultItemAnimator());
                            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            layoutManager.setAutoMeasureEnabled(true);
                            rv_member.setLayoutManager(layoutManager);
                            adapterAddLiveSeachMemberForRecyclerView = new  AdapterAddLiveSeachMemberForRecyclerView(mContext, modelComanyAddress.getList(),SeachMemberActivity.this);
                            rv_member.setAdapter(adapterAddLiveSeachMemberForRecyclerView);
                        }else{
                            rv_member.setVisibility(View.GONE);
                            tv_no_user.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // A code other than 1000 shows the server's message and leaves the current
                        // list as it is.
                        AppContext.showToast(modelComanyAddress.getMessage());
                    }
                }else{
                    AppContext.showToast("链接服务器失败！");
                }

            } catch (Exception e) {
                e.printStackTrace();

                AppContext.showToast("链接服务器失败！");
            }
            // Runs on every path, including after an exception, because it sits outside the try
            // block.
            CustomProgressDialog.dismissProgressDialog();
        }
    }
}
