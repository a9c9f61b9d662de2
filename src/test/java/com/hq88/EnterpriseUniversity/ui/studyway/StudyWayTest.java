/*
 * Checks the learning-path screens as account u-1001: the list of paths with their progress,
 * opening one, and a path's stages, where a later stage's courses stay locked until the earlier
 * ones are done. setUp calls startServer rather than restartServer, and both tests only read data
 * and check started intents.
 */
package com.hq88.EnterpriseUniversity.ui.studyway;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.hq88.EnterpriseUniversity.AppTestSupport;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.ui.CourseDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 学习路径：路径列表和学习进度，按阶段依次开放的课程 */
@RunWith(RobolectricTestRunner.class)
public class StudyWayTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.loginAs("zhangsan", "u-1001", "tk-zhangsan");
    }

    /** 16.1 应用格子“学习路径”：本人的路径和学习进度，点一条打开它 */
    @Test
    public void listsLearningPathsAndOpensOne() {
        // The screen's title travels in the "activity" extra.
        StudyWayListActivity activity = launch(StudyWayListActivity.class, new Intent().putExtra("activity", "学习路径"));
        final ListView list = (ListView) activity.findViewById(R.id.iv_training_list);
        waitFor(new AppTestSupport.Condition() {
            public boolean met() {
                return list.getAdapter() != null;
            }
        }, 10000);
        // Two paths are listed; the second row's view is built straight from the adapter so its
        // texts can be read.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("沟通与领导力", text(row, R.id.tv_course_title));
        // Progress is shown as a label with a whole percentage, here 33.
        assertEquals("学习进度33%", text(row, R.id.training_plan_label_1_tv));

        // Clicking position 1 opens the detail and passes that path's uuid and name.
        list.performItemClick(row, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudyWayDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("r-802", next.getStringExtra("planUuid"));
        assertEquals("沟通与领导力", next.getStringExtra("planName"));
    }

    /** 16.2 第一阶段的课程可以学；前一阶段没学完时，后面阶段的课程不能进 */
    @Test
    public void laterStageOpensOnlyAfterTheOneBefore() {
        Intent intent = new Intent().putExtra("planName", "Android 工程师成长路径").putExtra("planUuid", "r-801");
        StudyWayDetailsActivity activity = launch(StudyWayDetailsActivity.class, intent);
        final ExpandableListView stages = (ExpandableListView) activity.findViewById(R.id.expandableListView);
        waitFor(new AppTestSupport.Condition() {
            public boolean met() {
                return stages.getExpandableListAdapter() != null;
            }
        }, 10000);
        // Group 0's header view, built from the adapter, shows the stage name and 0% progress.
        View first = stages.getExpandableListAdapter().getGroupView(0, true, null, stages);
        assertEquals("第一阶段 语言基础", text(first, R.id.tv_stage));
        assertEquals("学习进度:0%", text(first, R.id.tv_study_rate));

        // Flat position 1 is a course in the first stage (position 0 is its header); it opens
        // course c-102 with isCompany "1".
        stages.performItemClick(null, 1, 0);
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c-102", course.getStringExtra("courseUuid"));
        assertEquals("1", course.getStringExtra("isCompany"));

        // With the second stage expanded, the click at flat position 3 is refused with a toast
        // because the first stage is unfinished, and no screen starts.
        stages.expandGroup(1);
        stages.performItemClick(null, 3, 0);
        assertEquals("请先完成前面的课程！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
