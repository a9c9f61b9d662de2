/*
 * Shows a ranking list and the current user's own rank, value, name, avatar and sex for one
 * ranking kind. onAttach reads the "type" argument. initData or reLoadDate opens a progress dialog
 * and starts AsyncMyPageTask, which posts the stored uuid and ticket with type, isCompany and
 * rankingType to the study-king endpoint on a background thread. onPostExecute parses the reply
 * into StudyKing. It fills the header and the list adapter when the list has entries, shows the
 * blank layout when it is empty, toasts on any failure, and dismisses the dialog on every path.
 * The task reads type and rankingType from fields when it runs.
 */
package com.hq88.EnterpriseUniversity.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterPersonalRanking;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseFragment;
import com.hq88.EnterpriseUniversity.bean.StudyKing;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomProgressDialog;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.widget.CircleImageView;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 个人排行版
 */
public class FragmentPersonalRanking extends BaseFragment {
    /**
     * The "type" argument: "0" labels values as study hours, "1" as credits, and any other value,
     * null included, as points; it is also sent in the request and passed to the adapter.
     */
    private String type;
    /**
     * Sent as a decimal string; it stays 0 until reLoadDate sets it.
     */
    private int rankingType;
    /**
     * These views are assigned by the generated ViewBinder and set back to null on unbind.
     */
    @Bind(R.id.rl_blank)
    RelativeLayout rl_blank;
    @Bind(R.id.iv_involved_list)
    ListView iv_involved_list;
    @Bind(R.id.show_user_view)
    RelativeLayout show_user_view;
    @Bind(R.id.user_head_image)
    CircleImageView user_head_image;
    @Bind(R.id.tv_user_name)
    TextView tv_user_name;
    @Bind(R.id.iv_sex)
    ImageView iv_sex;
    @Bind(R.id.tv_integral)
    TextView tv_integral;
    @Bind(R.id.tv_ranking)
    TextView tv_ranking;
    @Bind(R.id.tv_name)
    TextView  tv_name;
    /**
     * Replaced by a new adapter on each successful response with a non-empty list.
     */
    private AdapterPersonalRanking mAdapterPersonalRanking;

    public FragmentPersonalRanking() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments returns null when no arguments were set, and type then stays null.
        Bundle bundle = getArguments();
        if(bundle != null){
            type = bundle.getString("type");
        }
    }
    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_personalranking;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {
        // The dialog opened here is closed at the end of onPostExecute, whatever the outcome.
        CustomProgressDialog.createDialog(getActivity(), null, true);
        new AsyncMyPageTask().execute();
    }

    /**
     * 重新加载数据
     */
    public void reLoadDate(int rankingType){
        // rankingType must be stored before the task starts, because doInBackground reads the
        // field. Each call starts a separate task; if calls overlap, whichever task finishes last
        // sets the views.
        this.rankingType = rankingType;
        CustomProgressDialog.createDialog(getActivity(), null, true);
        new AsyncMyPageTask().execute();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 请求个人排行版数据类
     */
    private final class AsyncMyPageTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... arg0) {
            // Stays null if building the request or the POST throws; onPostExecute treats null as
            // a server failure.
            String uploadResult = null;
            try {
                String url = null;
                Map<String, String> map = new HashMap<String, String>();
                // uuid and ticket come from the "qiyedaxue" preference file, with an empty string
                // when a key is absent.
                map.put("uuid", PreferenceHelper.readString(getActivity(),"qiyedaxue","uuid",""));
                map.put("ticket", PreferenceHelper.readString(getActivity(),"qiyedaxue","ticket",""));
                map.put("type",type);
                map.put("isCompany","1");
                map.put("rankingType",""+rankingType);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                if(!map.isEmpty()){
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
                }
                // Full URL is the API head from AppContext followed by the study_king_url string
                // resource.
                url = AppContext.getInstance().getApiHead() + getString(R.string.study_king_url);
                uploadResult = SimpleClient.doPost(url, nameValuePairs);
                // Only the key names are logged, not the uuid or ticket values.
                LogUtils.d("提交："+map.keySet().toString());
                LogUtils.d("返回："+uploadResult);
            }catch (Exception e){
                e.printStackTrace();
            }
            return uploadResult;
        }

        @Override
        protected  void onPostExecute (String result){
            try {
                // Cases in order: null reply, unparseable reply, code other than 1000 (the
                // server's message is toasted), empty list (blank layout), and otherwise a filled
                // header and list.
                if(result != null){
                    StudyKing studyKing = JsonUtil.parseStudyKingInfo(result);
                    if(studyKing != null){
                        if(studyKing.getCode() == 1000){
                            // An empty list hides both the list and the user header, even when the
                            // code is 1000.
                            if (studyKing.getList().size() > 0) {
                                myImageLoader.displayImage(studyKing.getOwnLogo(), user_head_image, options);
                                tv_user_name.setText(studyKing.getOwnTruename());
                                // An empty own sort number means the user is unranked, so the
                                // not-ranked text is shown instead of a number.
                                if("".equals(studyKing.getOwnSortNumber())){
                                    tv_ranking.setText("未上榜");
                                }else{
                                    tv_ranking.setText(studyKing.getOwnSortNumber());
                                }
                                // Example: with type "0" and own sort value "12" the label is
                                // "学时：" and the value reads "12  学时"; an empty value reads "0
                                // 学时". Types "1" and others follow the same pattern with their own
                                // unit.
                                if("0".equals(type)){
                                    tv_name.setText("学时：");
                                    if("".equals(studyKing.getOwnSortValue())){
                                        tv_integral.setText("0  学时");
                                    }else{
                                        tv_integral.setText(studyKing.getOwnSortValue()+"  学时");
                                    }
                                }else if("1".equals(type)){
                                    tv_name.setText("学分：");
                                    if("".equals(studyKing.getOwnSortValue())){
                                        tv_integral.setText("0  学分");
                                    }else{
                                        tv_integral.setText(studyKing.getOwnSortValue()+"  学分");
                                    }
                                }else{
                                    tv_name.setText("积分：");
                                    if("".equals(studyKing.getOwnSortValue())){
                                        tv_integral.setText("0  积分");
                                    }else{
                                        tv_integral.setText(studyKing.getOwnSortValue()+"  积分");
                                    }
                                }

                                // Sex "1" shows the male icon and "2" the female icon; any other
                                // value hides the icon entirely.
                                if ("1".equals(studyKing.getOwnSex())){
                                    iv_sex.setImageResource(R.drawable.man_image);
                                    iv_sex.setVisibility(View.VISIBLE);
                                }else if ("2".equals(studyKing.getOwnSex())){
                                    iv_sex.setImageResource(R.drawable.woman_image);
                                    iv_sex.setVisibility(View.VISIBLE);
                                }else{
                                    iv_sex.setVisibility(View.GONE);
                                }
                                // type is passed on so the rows can use the same unit as the
                                // header.
                                mAdapterPersonalRanking = new AdapterPersonalRanking(getActivity(),studyKing.getList(),type);
                                iv_involved_list.setAdapter(mAdapterPersonalRanking);
                                iv_involved_list.setVisibility(View.VISIBLE);
                                rl_blank.setVisibility(View.GONE);
                                show_user_view.setVisibility(View.VISIBLE);
                            }else{
                                iv_involved_list.setVisibility(View.GONE);
                                rl_blank.setVisibility(View.VISIBLE);
                                show_user_view.setVisibility(View.GONE);
                            }

                        }else {
                            AppContext.showToast(studyKing.getMessage());
                        }
                    }else{
                        AppContext.showToast("链接服务器失败！");
                    }
                }else{
                    AppContext.showToast("链接服务器失败！");
                }
            }catch (Exception e){
                e.printStackTrace();
                AppContext.showToast("链接服务器失败！");
            }
            // Reached on every path, so the dialog from initData or reLoadDate is always closed.
            CustomProgressDialog.dismissProgressDialog();
        }
    }
}
