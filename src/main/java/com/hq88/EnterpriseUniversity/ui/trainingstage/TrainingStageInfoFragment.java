/*
 * Loads and shows one training plan's details: name, date range, optional address and optional
 * HTML description. The plan uuid travels in the fragment arguments from newInstance to onCreate,
 * and initData posts it with the session uuid and ticket. When the server reports code 1004, the
 * fragment asks BaseFragment for a secondary login and, through secondaryAction, repeats the
 * request.
 */
package com.hq88.EnterpriseUniversity.ui.trainingstage;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseFragment;
import com.hq88.EnterpriseUniversity.bean.ProjectPlanDetailInfo;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class TrainingStageInfoFragment extends BaseFragment {

    private String projectPlanUuid;

    @Bind(R.id.fragemnt_training_stage_info_title_tv)
    TextView mTitleTv;
    @Bind(R.id.fragemnt_training_stage_info_date_tv)
    TextView mDateTv;
    @Bind(R.id.fragemnt_training_stage_info_address_tv)
    TextView mAddressTv;
    @Bind(R.id.fragemnt_training_stage_info_desc_tv)
    TextView mDescTv;
    @Bind(R.id.fragemnt_training_stage_info_address_ll)
    LinearLayout mAddressLl;
    @Bind(R.id.fragemnt_training_stage_info_desc_ll)
    LinearLayout mDescLl;

    /**
     * Storing the id in the arguments bundle rather than a field lets it survive the fragment
     * being recreated by the system.
     */
    public static TrainingStageInfoFragment newInstance(String project_id) {
        TrainingStageInfoFragment f = new TrainingStageInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("projectPlanUuid", project_id);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            projectPlanUuid = getArguments().getString("projectPlanUuid");
        }
    }

    @Override
    public void initData() {
        OkHttpUtils.post().url(AppContext.getInstance().getApiHead() + getString(R.string.projectplan_detail))
                .addParams("uuid", uuid)
                .addParams("ticket", ticket)
                .addParams("projectPlanUuid", projectPlanUuid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                AppContext.showToast("链接服务器失败！");
            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null) {
                    ProjectPlanDetailInfo info = JsonUtil.parseBean(response, ProjectPlanDetailInfo.class);
                    // On code 1000 the title and the "start to end" date are always filled; the
                    // address and description rows are made visible only when they have text and
                    // are never hidden again here.
                    if (info.getCode() == 1000) {
                        mTitleTv.setText(info.getProjectPlanName());
                        mDateTv.setText(info.getStartTime() + " 至 " + info.getEndTime());
                        if (!TextUtils.isEmpty(info.getPlanAddress())) {
                            mAddressLl.setVisibility(View.VISIBLE);
                            mAddressTv.setText(info.getPlanAddress());
                        }
                        if (!TextUtils.isEmpty(info.getProjectPlanDesc())) {
                            mDescLl.setVisibility(View.VISIBLE);
                            // The description is rendered as HTML so the server's markup shows as
                            // formatted text.
                            mDescTv.setText(Html.fromHtml(info.getProjectPlanDesc()));
                        }
                    } else if (info.getCode() == 1004) {
                        // At most five re-login attempts per fragment instance, since the counter
                        // is only ever increased.
                        if (secondaryLoginTimes < 5) {
                            secondaryLoginTimes++;
                            secondaryLogin(0);
                        }
                    }
                }
            }
        });


    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_training_stage_info;
    }

    @Override
    protected int secondaryAction(int flag) {
        // Flag 0 is the one passed to secondaryLogin above, so receiving it re-issues the detail
        // request.
        if (flag == 0) {
            initData();
        }
        return super.secondaryAction(flag);
    }
}
