/*
 * Verifies the study records screen under Robolectric against the test server. After login, the
 * test waits for the list adapter to hold rows and checks there are three, with the last one's
 * course name. It clicks the second row and checks the course detail intent that click starts. It
 * then asks for more rows and expects the no-more toast, since everything fits on one page.
 */
package com.hq88.EnterpriseUniversity.ui;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.widget.pullableview.PullToRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Home › 最近学习 › 更多: my study records, latest first, each resuming its course. */
@RunWith(RobolectricTestRunner.class)
public class StudyRecodeActivityTest {

    @Test
    public void listsRecordsLatestFirstAndResumesACourse() {
        startServer();
        loginAs("zhangsan", "u-1001", "tk-zhangsan");
        StudyRecodeActivity screen = launch(StudyRecodeActivity.class, new Intent());
        final AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.ll_stduy_recode);
        // Records arrive asynchronously; the wait ends once the adapter holds any row, or fails
        // after 10000 ms.
        waitFor(new Condition() {
            public boolean met() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        }, 10000);
        assertEquals(3, list.getAdapter().getCount());
        View last = list.getAdapter().getView(2, null, list);
        assertEquals("Office 办公技巧", ((TextView) last.findViewById(R.id.tv_course_name)).getText().toString());

        // performItemClick with a null view still reports position 1, the second record, whose
        // course uuid is checked below.
        list.performItemClick(null, 1, 1);
        Intent course = shadowOf(screen).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c-103", course.getStringExtra("courseUuid"));
        // isCompany travels as the string "0", so it is read with getStringExtra.
        assertEquals("0", course.getStringExtra("isCompany"));

        // one page only: pulling up asks for nothing more
        screen.onLoadMore((PullToRefreshLayout) screen.findViewById(R.id.refresh_view));
        // The expected toast comes from the app's string resource, so the check follows that
        // resource's text.
        assertEquals(screen.getString(R.string.refresh_no_more_message), ShadowToast.getTextOfLatestToast());
    }
}
