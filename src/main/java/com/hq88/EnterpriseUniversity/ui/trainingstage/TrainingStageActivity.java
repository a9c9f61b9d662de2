/*
 * Shows one training plan as two swipeable pages: a content list filtered by content type, and a
 * plan detail page. The plan name and uuid come from the launching intent and are passed to both
 * fragments and to the team ranking request. A popup grid of content-type labels, filled through
 * initContentType, pushes the chosen type code into the list fragment. A background ranking
 * request decides whether the team button is shown, and the two header tabs are recoloured
 * whenever the page changes.
 */
package com.hq88.EnterpriseUniversity.ui.trainingstage;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.TeamListRankBean;
import com.hq88.EnterpriseUniversity.ui.team.TeamListActivity;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.widget.DividerGridItemDecoration;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TrainingStageActivity extends BaseActivity {

    @Bind(R.id.iv_goto_team)
    ImageView iv_goto_team;

    @Bind(R.id.pager)
    ViewPager pager;
    private MyPagerAdapter mPageradapter;

    @Bind(R.id.training_stage_model_tv)
    TextView mModelTv;
    private RecyclerView mRecyclerView;
    @Bind(R.id.ll_model)
    LinearLayout modelLl;
    @Bind(R.id.training_stage_model_img)
    ImageView mModelImg;
    @Bind(R.id.training_stage_info_tv)
    TextView mInfoTv;

    private TrainingStageSortFragment trainingStageSortFragment;
    private TrainingStageInfoFragment stageInfoFragment;
    private String planName;
    private String planUuid;
    @Bind(R.id.line)
    View line;
    /**
     * One-element array holding the popup's selected position, so the anonymous adapter and its
     * click listeners can change it.
     */
    private int currentItem[];

    /**
     * Raw content-type codes shown in the popup; the first entry is always "all" once
     * initContentType has run with a non-empty value.
     */
    private List<String> mTypeList = new ArrayList<>();
    private BaseQuickAdapter adapter;

    /**
     * Maps a one-letter content code to its label (homework, check-in, exam, survey, face-to-face
     * learning, online learning, or all content); "c" and "k" share the exam label, and any other
     * code returns null.
     */
    public String typeToStr(String type) {
        String str = null;
        switch (type) {
            case "f":
                str = "作业";
                break;
            case "e":
                str = "签到";
                break;
            case "c":
            case "k":
                str = "考试";
                break;
            case "d":
                str = "调查";
                break;
            case "b":
                str = "面授学习";
                break;
            case "a":
                str = "在线学习";
                break;
            case "all":
                str = "全部内容";
                break;
        }
        return str;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_training_stage1;
    }

    @Override
    public void initView() {
        // Without extras, planName and planUuid stay null and both fragments are built with a null
        // plan uuid.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            planName = bundle.getString("planName");
            planUuid = bundle.getString("planUuid");
        }
        setActionBarTitle(planName);
        // The pager adapter hands out these exact instances, so they have to exist before the
        // adapter is attached in initData.
        trainingStageSortFragment = TrainingStageSortFragment.newInstance(planUuid);
        stageInfoFragment = TrainingStageInfoFragment.newInstance(planUuid);
    }

    @Override
    public void initData() {
        // Must run before initContentType is ever called, because it creates the adapter that
        // initContentType refreshes.
        initPopUp();
        new AsyncRankListTask().execute();


        mPageradapter = new MyPagerAdapter(((FragmentActivity) mContext)
                .getSupportFragmentManager());

        pager.setAdapter(mPageradapter);

        // 设置ViewPager幕之间的间距
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        // The 4dp gap is converted to pixels for the device, e.g. 8px at a density of 2.0.
        pager.setPageMargin(pageMargin);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 turns the content tab red and the info tab grey with the "down_on" arrow;
                // page 1 reverses the colours and dims the arrow.
                if (position == 0) {
                    mModelTv.setTextColor(ContextCompat.getColor(TrainingStageActivity.this, R.color.live_type_red));
                    mInfoTv.setTextColor(ContextCompat.getColor(TrainingStageActivity.this, R.color.search_hint_color));
                    mModelImg.setImageDrawable(ContextCompat.getDrawable(TrainingStageActivity.this, R.drawable.icon_select_down_on));
                } else if (position == 1) {
                    mInfoTv.setTextColor(ContextCompat.getColor(TrainingStageActivity.this, R.color.live_type_red));
                    mModelTv.setTextColor(ContextCompat.getColor(TrainingStageActivity.this, R.color.search_hint_color));
                    mModelImg.setImageDrawable(ContextCompat.getDrawable(TrainingStageActivity.this, R.drawable.icon_select_down_off));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 加载数据
     */
    public void initContentType(String contentForm) {

        // A null or empty value leaves the previous type list in place, but the grid is still
        // refreshed below.
        if (!TextUtils.isEmpty(contentForm)) {
            // 筛选框类型初始化
            mTypeList.clear();
            mTypeList.add("all");
            // Whitespace is stripped before splitting, so " a, b ,g,f" becomes [all, a, b, f]; "g"
            // is dropped because it has no label.
            String str = contentForm.replaceAll("\\s*", "");
            String params[] = str.split(",");
            for (String param : params) {
                if (!param.equals("g")) {
                    mTypeList.add(param);
                }
            }
        }

        adapter.replaceData(mTypeList);

    }


    private PopupWindow popupwindow;

    private void initPopUp() {

        View view = LayoutInflater.from(this).inflate(R.layout.training_stage_popupwindow, null, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.popup_rl);
        // Three columns per row, with the divider spacing taken from the padding_middle dimension.
        GridLayoutManager layoutManager = new GridLayoutManager(TrainingStageActivity.this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.padding_middle), false));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);

        currentItem = new int[1];
        // Position 0 is the "all" entry, so it starts highlighted.
        currentItem[0] = 0;

        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.tv, mTypeList) {
            @Override
            protected void convert(final BaseViewHolder baseViewHolder, final String type) {
                final TextView tv = baseViewHolder.getView(R.id.popup_item_tv);
                tv.setText(typeToStr(type));
                // Selection is drawn from the shared position rather than stored per row, so
                // recycled rows show the correct highlight.
                if (currentItem[0] == baseViewHolder.getLayoutPosition()) {
                    tv.setSelected(true);
                } else {
                    tv.setSelected(false);
                }
                tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The position is recorded and the grid redrawn to move the highlight,
                        // then the tab label is updated and the raw code is passed to the list
                        // fragment.
                        currentItem[0] = baseViewHolder.getLayoutPosition();
                        adapter.notifyDataSetChanged();
                        popupwindow.dismiss();
                        mModelTv.setText(typeToStr(type));
                        trainingStageSortFragment.setContentForm(type);

                    }
                });
            }
        };

        mRecyclerView.setAdapter(adapter);

        popupwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 使其聚集
        popupwindow.setBackgroundDrawable(new ColorDrawable());
        popupwindow.setFocusable(true);
        popupwindow.setTouchable(true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // The arrow returns to the "down" state however the popup is closed.
                mModelImg.setImageDrawable(ContextCompat.getDrawable(TrainingStageActivity.this, R.drawable.icon_select_down_on));
                popupwindow.dismiss();

            }
        });
    }

    @Override
    @OnClick({R.id.iv_goto_team, R.id.ll_model, R.id.training_stage_info_tv, R.id.training_stage_model_img, R.id.training_stage_model_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_goto_team:
                goToTeam();
                break;

            // Tapping the content area only switches pages; the popup opens only from the label or
            // arrow.
            case R.id.ll_model:
                pager.setCurrentItem(0);
                break;

            case R.id.training_stage_model_img:
            case R.id.training_stage_model_tv:
                showPopWindow();
                break;
            case R.id.training_stage_info_tv:
                pager.setCurrentItem(1);
                break;
            default:
                break;

        }
    }

    private void showPopWindow() {
        // From the info page the first tap just returns to page 0, and a second tap opens the
        // filter.
        if (pager.getCurrentItem() != 0) {
            pager.setCurrentItem(0);
        } else {
            mModelImg.setImageDrawable(ContextCompat.getDrawable(TrainingStageActivity.this, R.drawable.icon_select_up_on));
            // Anchored to the divider so the grid opens directly under the tab row.
            popupwindow.showAsDropDown(line);
        }
    }

    private void goToTeam() {
        Intent teamIntent = new Intent(mContext, TeamListActivity.class);
        teamIntent.putExtra("projectPlanUuid", planUuid);
        openActivity(teamIntent);
    }

    /**
     * Fixed two-page adapter: page 0 is the filtered content list and page 1 is the plan detail.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager may return an existing instance, for example after recreation,
            // so the field is reassigned to the one actually shown; the popup's setContentForm
            // then reaches the visible list.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                trainingStageSortFragment = (TrainingStageSortFragment) item;
            }
            return item;
        }

        @Override
        public Fragment getItem(int index) {
            Fragment fragment = null;
            // getCount limits the pager to indices 0 and 1, so the null fallback is never returned
            // to it.
            switch (index) {
                case 0:
                    fragment = trainingStageSortFragment;
                    break;
                case 1:
                    fragment = stageInfoFragment;
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

    }

    private TeamListRankBean teamListRankBean;

    /**
     * Fetches the first 20 rows of the plan's group ranking and shows the team button only when
     * there is something to rank.
     */
    private class AsyncRankListTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String response = null;
            try {
                // uuid and ticket are the session values inherited from BaseActivity; iteration
                // order of the map is not fixed, so the form pairs may go out in any order.
                Map<String, String> parames = new HashMap<String, String>();
                parames.put("uuid", uuid);
                parames.put("ticket", ticket);
                parames.put("projectPlanUuid", planUuid);
                parames.put("page", "1");
                parames.put("rows", "20");
                List<BasicNameValuePair> basicNameValuePair = new ArrayList<BasicNameValuePair>();
                if (!parames.isEmpty()) {
                    Iterator iterator = parames.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        basicNameValuePair.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
                    }
                }
                response = SimpleClient.doPost(AppContext.getInstance().getApiHead() + getResources().getString(R.string.projectplangroup_groupRankList), basicNameValuePair);
                LogUtils.w("分组排行提交:" + planUuid);
                LogUtils.w("分组排行返回：" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String json) {
            if (json != null) {
                try {

                    teamListRankBean = JsonUtil.parseObjectInfo(json, TeamListRankBean.class);
                    // Code 1000 with a non-empty list shows the button, 1001 and 1004 hide it, and
                    // any other code leaves its visibility as it was.
                    if (teamListRankBean.getCode() == 1000) {
                        if (teamListRankBean.getList().size() > 0) {
                            iv_goto_team.setVisibility(View.VISIBLE);
                        } else {
                            iv_goto_team.setVisibility(View.GONE);
                        }
                    } else if (teamListRankBean.getCode() == 1001) {
                        iv_goto_team.setVisibility(View.GONE);
                    } else if (teamListRankBean.getCode() == 1004) {
                        iv_goto_team.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
