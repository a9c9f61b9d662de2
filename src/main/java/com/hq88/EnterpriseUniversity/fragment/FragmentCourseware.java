/*
 * Lists the attachments of one training content item and opens each one in a viewer chosen by its
 * type. newInstance stores a position and the contentUuid in the arguments. onCreateView reads
 * them back, inflates the list with a white placeholder header, then starts the load and attaches
 * the click listener. The background task posts the stored uuid, ticket and contentUuid, and on a
 * 1000 response with at least one entry it sets the adapter on the list.
 */
package com.hq88.EnterpriseUniversity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterCourseware;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.bean.TrainPlanList;
import com.hq88.EnterpriseUniversity.bean.TrainingPlan;
import com.hq88.EnterpriseUniversity.parallaxviewpager.ListViewFragment;
import com.hq88.EnterpriseUniversity.ui.ActivityPdfStudy;
import com.hq88.EnterpriseUniversity.ui.ImageActivity;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 类描述：课件界面
 */
public class FragmentCourseware extends ListViewFragment {

    //适配器
    private AdapterCourseware mAdapterInvolved;

    /**
     * Read from the fragment arguments in onCreateView, before initData starts the task that sends
     * it as the contentUuid parameter.
     */
    private String contentUuid;

    //构造函数
    public static Fragment newInstance(int position, String contentUuid) {
        FragmentCourseware f = new FragmentCourseware();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putString("contentUuid", contentUuid);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both values come from the bundle built in newInstance. A fragment created without
        // arguments gets null from getArguments() and fails here.
        mPosition = getArguments().getInt("position");
        contentUuid = getArguments().getString("contentUuid");
        View view = inflater.inflate(R.layout.fragment_involved, null);
        ButterKnife.bind(this, view);
        mListView = (ListView) view.findViewById(R.id.iv_involved_list);
        // The placeholder header is inflated with the list as parent but not attached, so it takes
        // the list's layout params. It is then added as row 0, which shifts every data row down by
        // one.
        View headerView = inflater.inflate(R.layout.header_placeholder, mListView, false);
        headerView.setBackgroundColor(Color.WHITE);
        mListView.addHeaderView(headerView);
        // initData and initListener run on each view creation, so the list request is sent again
        // whenever the view is rebuilt.
        initData();
        initListener();
        return view;
    }

    public void initData() {
        this.setListViewOnScrollListener();
        // 数据源
        new AsyncMyPageTask().execute();
    }

    public void initListener() {
        // 添加监听器
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击的是顶部占位头部
                if (position < 1) {
                    return;
                }
                TrainPlanList model = mAdapterInvolved.getList().get(position - 1);
                Intent intent = new Intent();
                // accessoryType 1 is refused with a toast and 3 opens the image viewer. Every
                // other value, including unknown ones, opens the PDF viewer with the same path.
                if (model.getAccessoryType().equals("1")) {
                    AppContext.showToast("暂不支持该格式文件");
                } else if (model.getAccessoryType().equals("3")) {
                    intent.setClass(getActivity(), ImageActivity.class);
                    intent.putExtra("imageUrl", model.getPath());
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), ActivityPdfStudy.class);
                    intent.putExtra("pdfUrl", model.getPath());
                    startActivity(intent);
                }
            }
        });
    }

    //异步任务，加载课件附件列表
    private final class AsyncMyPageTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String res = null;
            try {
                // post
                Map<String, String> map = new HashMap<String, String>();
                map.put("uuid", PreferenceHelper.readString(getActivity(), "qiyedaxue", "uuid", ""));
                map.put("ticket", PreferenceHelper.readString(getActivity(), "qiyedaxue", "ticket", ""));
                map.put("contentUuid", contentUuid);
                List<NameValuePair> post = new ArrayList<NameValuePair>();
                if (!map.isEmpty()) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        post.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                String url = AppContext.getInstance().getApiHead() + getString(R.string.projectplan_contentDetailAccessory);
                res = SimpleClient.doPost(url, post);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Logs the raw response, or null after a failure.
            LogUtils.e("===================================================",res);
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            try {
                if (res != null) {
                    TrainingPlan info = JsonUtil.parseTrainingPlan(res);
                    // An empty list sets no adapter and shows no message.
                    if (info != null&&info.getCode() == 1000) {
                        if (info.getList().size() > 0) {
                            mAdapterInvolved = new AdapterCourseware(getActivity(), info.getList());
                            mListView.setAdapter(mAdapterInvolved);
                        }
                    } else {
                        // Reached for any code other than 1000 and for a null parse result. For a
                        // null result, getMessage throws and the catch shows the
                        // connection-failure toast instead.
                        AppContext.showToast(info.getMessage());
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

}
