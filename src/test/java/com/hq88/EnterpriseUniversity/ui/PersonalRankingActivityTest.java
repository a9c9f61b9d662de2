/*
 * Drives the ranking screen under Robolectric against the test server. After logging in, the test
 * launches the screen and waits until the ranking pages for types "0" and "2" both show a rank. It
 * then reads my rank and total from each page, and the first colleague row from the points page's
 * list. The view helper finds each page by scanning the support fragment manager for the fragment
 * whose "type" argument matches.
 */
package com.hq88.EnterpriseUniversity.ui;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.hq88.EnterpriseUniversity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** App grid › 排名: the study hours, credits and points rankings, with my own place. */
@RunWith(RobolectricTestRunner.class)
public class PersonalRankingActivityTest {

    @Test
    public void eachTabRanksColleaguesAndShowsMyPlace() {
        startServer();
        loginAs("zhangsan", "u-1001", "tk-zhangsan");
        final PersonalRankingActivity screen = launch(PersonalRankingActivity.class, new Intent());
        // Both pages load asynchronously, so the wait polls until each fragment exists and its
        // rank text is non-empty. It gives up after 10000 ms, so the assertions never read a blank
        // page.
        waitFor(new Condition() {
            public boolean met() {
                return view(screen, "0") != null && text(view(screen, "0"), R.id.tv_ranking).length() > 0
                        && view(screen, "2") != null && text(view(screen, "2"), R.id.tv_ranking).length() > 0;
            }
        }, 10000);
        View hours = view(screen, "0");
        assertEquals("1", text(hours, R.id.tv_ranking));
        assertEquals("1.4  学时", text(hours, R.id.tv_integral));

        View points = view(screen, "2");
        assertEquals("2", text(points, R.id.tv_ranking));
        assertEquals("20  积分", text(points, R.id.tv_integral));
        AdapterView<?> list = (AdapterView<?>) points.findViewById(R.id.iv_involved_list);
        // The adapter builds row 0 directly, so the top colleague is checked without the list
        // being laid out.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("赵六", text(first, R.id.tv_user_name));
        assertEquals("25  积分", text(first, R.id.tv_integral));
    }

    /** The view of the ranking page with this type argument. */
    private static View view(PersonalRankingActivity screen, String type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.equals(f.getArguments().getString("type"))) {
                return f.getView();
            }
        }
        // Null means no page with that type is attached yet, which the wait condition treats as
        // not ready.
        return null;
    }
}
