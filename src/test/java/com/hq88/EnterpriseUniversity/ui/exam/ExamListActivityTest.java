/*
 * Checks the exam list screen against the test server. The test signs in, reads the two pager
 * fragments in the order the fragment manager holds them (taken exams first, then exams not yet
 * taken), and inspects rows built straight from each list's adapter. It then clicks an open exam
 * and checks the exam page intent.
 */
package com.hq88.EnterpriseUniversity.ui.exam;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.hq88.EnterpriseUniversity.AppTestSupport;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.ui.CourseExamActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 考试：已参与 / 未参与两页，点一场考试打开考试页 */
@RunWith(RobolectricTestRunner.class)
public class ExamListActivityTest {

    /** 14.1 已参与的显示评卷中、已结束；未参与的考试中可以去考，未开始的不能；点考试中的一场去考试 */
    @Test
    public void listsTakenAndNotTakenExamsAndOpensOne() {
        AppTestSupport.startServer();
        AppTestSupport.loginAs("zhangsan", "u-1001", "tk-zhangsan");
        ExamListActivity activity = launch(ExamListActivity.class, new Intent());
        // The test relies on the fragment manager holding the taken page before the not-taken
        // page.
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        ListView taken = rows(pages.get(0));
        ListView notTaken = rows(pages.get(1));

        // getView with a null convertView builds a new row view from the adapter's data,
        // independent of what the list has laid out.
        View ended = taken.getAdapter().getView(0, null, taken);
        assertEquals("新员工入职考试", text(ended, R.id.tv_exam_title));
        assertEquals("已结束", text(ended, R.id.tv_exam_stact));
        assertEquals("发起人:李四", text(ended, R.id.tv_exam_user));
        assertEquals("评卷中", text(taken.getAdapter().getView(1, null, taken), R.id.tv_exam_stact));

        View open = notTaken.getAdapter().getView(0, null, notTaken);
        View notStarted = notTaken.getAdapter().getView(1, null, notTaken);
        assertEquals("Android 基础测试", text(open, R.id.tv_exam_title));
        // An exam that is in progress has its go-to-exam control enabled, while one that has not
        // started has it disabled.
        assertTrue(open.findViewById(R.id.tv_go_exam).isEnabled());
        assertEquals("未开始", text(notStarted, R.id.tv_exam_stact));
        assertFalse(notStarted.findViewById(R.id.tv_go_exam).isEnabled());

        // Clicking the row item itself, not the go button, starts the exam activity.
        open.findViewById(R.id.ll_exam_item).performClick();
        Intent exam = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseExamActivity.class.getName(), exam.getComponent().getClassName());
        // The URL carries the uid and ticket passed to loginAs, the exam uuid e-601, and
        // examUserUuid "e-601-u-1001", which reads as the exam uuid joined by a dash to the user
        // id.
        assertEquals("https://exam.example/examsystem/planManage/examh5/studentExamPre?uuid=u-1001&ticket=tk-zhangsan"
                + "&examUuid=e-601&examUserUuid=e-601-u-1001", exam.getStringExtra("examUri"));
    }

    /** 一页的列表，等两场考试都到了 */
    private static ListView rows(Fragment page) {
        return AppTestSupport.rows((ListView) page.getView().findViewById(R.id.lv_live_list), 2);
    }
}
