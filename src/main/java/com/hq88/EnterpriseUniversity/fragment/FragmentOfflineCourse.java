/*
 * Shows offline courses in a list, or a blank-state layout when there are none. Both views are
 * filled in by the matching view binder, so SetData must run only after binding, because it uses
 * them directly. Every non-empty call builds a new adapter, and there is no paging or reload here.
 */
package com.hq88.EnterpriseUniversity.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.adapter.AdapterOfflineCourse;
import com.hq88.EnterpriseUniversity.base.BaseFragment;
import com.hq88.EnterpriseUniversity.bean.TrainingPlanOfflineCourse;

import java.util.List;

/**
 * 描述：线下课程
 */

public class FragmentOfflineCourse extends BaseFragment {

    @Bind(R.id.rl_blank)
    RelativeLayout rl_blank;
    @Bind(R.id.iv_involved_list)
    ListView iv_involved_list;

    private AdapterOfflineCourse mAdapterOfflineCourse;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_offline_course;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 加载线下课程
     * @param list
     */
    public void SetData(List<TrainingPlanOfflineCourse> list){
        // Null and empty lists take the same path: the list is hidden and the blank layout shown,
        // while any earlier adapter stays attached to the hidden list.
        if(list != null && list.size()>0){
            mAdapterOfflineCourse = new AdapterOfflineCourse(getActivity(),list);
            iv_involved_list.setAdapter(mAdapterOfflineCourse);
            iv_involved_list.setVisibility(View.VISIBLE);
            rl_blank.setVisibility(View.GONE);
        }else{
            iv_involved_list.setVisibility(View.GONE);
            rl_blank.setVisibility(View.VISIBLE);
        }
    }
}
