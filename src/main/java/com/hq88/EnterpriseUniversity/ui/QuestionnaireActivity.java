/*
 * Lists questionnaires in two tabs supplied through TabPagerActivity: getPage returns a new
 * not-yet-answered list for tab 0 and the answered list for any other index.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.support.v4.app.Fragment;

import com.hq88.EnterpriseUniversity.fragment.FragmentParticipated;
import com.hq88.EnterpriseUniversity.fragment.FragmentUncommited;

/**
 * 调查问卷：未参与（FragmentUncommited，type 2）/ 已参与（FragmentParticipated，type 1）两个标签页
 */
public class QuestionnaireActivity extends TabPagerActivity {

    @Override
    public void initView() {
        // 两页都保留，切换时不重建
        pager.setOffscreenPageLimit(1);
    }

    @Override
    public void initData() {
        setTabs("调查问卷", new String[]{"未参与", "已参与"});
    }

    @Override
    protected Fragment getPage(int position) {
        // Only indexes 0 and 1 occur, since the adapter's count is the number of tab names, which
        // is two.
        if (position == 0) {
            return new FragmentUncommited();
        }
        return new FragmentParticipated();
    }
}
