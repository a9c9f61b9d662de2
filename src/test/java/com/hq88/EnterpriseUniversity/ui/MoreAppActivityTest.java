/*
 * Checks the more-apps screen. It lists apps in 3 category groups, opens an app on a grid click,
 * and after coming back to the front shows the recently opened apps with the latest first. The
 * activity is kept in a field so the helpers can reach its list. groups unwraps the header
 * adapter, grid renders one group row to reach its app grid, position finds an app by name, and
 * open clicks that app and returns the intent it started.
 */
package com.hq88.EnterpriseUniversity.ui;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.bean.AppInfoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** App grid › 更多: every app by category, the recently used ones, and opening an app by its code. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest {

    private MoreAppActivity more;

    @Test
    public void listsAppsByCategoryOpensThemAndKeepsTheRecentOnes() {
        startServer();
        loginAs("zhangsan", "u-1001", "tk-zhangsan");
        // the home page sets up the app codes before any app can be opened
        com.hq88.EnterpriseUniversity.ui.allapp.AllAppMamange.getInstance().initMamage(AppContext.getInstance());
        ActivityController<MoreAppActivity> controller = org.robolectric.Robolectric.buildActivity(MoreAppActivity.class).setup();
        more = controller.get();
        final AdapterView<?> list = (AdapterView<?>) more.findViewById(R.id.lv_all_app);
        waitFor(new Condition() {
            public boolean met() {
                return groups() != null && groups().getCount() == 3;
            }
        }, 10000);
        // The no-use text is visible while no app has been opened yet.
        assertEquals(View.VISIBLE, more.findViewById(R.id.tv_no_use).getVisibility());
        // Returns -1 because the second group holds no app with that name.
        assertEquals(-1, position(1, "直播"));

        assertEquals(CourseCertificateActivity.class.getName(), open(0, "我的证书").getComponent().getClassName());
        Intent page = open(0, "学习档案");
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The study archive opens as a web page whose address carries the user's uuid and ticket.
        assertEquals(AppContext.getInstance().getApiHead() + "/user_study_report?uuid=u-1001&ticket=tk-zhangsan", page.getStringExtra("activity"));
        Intent sign = open(1, "签到");
        assertEquals(WebViewForSignActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("https://www.learning-portal.example/common/getUserScoreList", sign.getStringExtra("activity"));
        assertEquals(PersonalRankingActivity.class.getName(), open(1, "排名").getComponent().getClassName());

        // Pause then resume refreshes the recent area, which now holds the 4 apps opened above,
        // with the last one opened first.
        controller.pause().resume();
        AdapterView<?> recent = (AdapterView<?>) more.findViewById(R.id.gv_last_use_app);
        assertEquals(View.VISIBLE, recent.getVisibility());
        assertEquals(4, recent.getAdapter().getCount());
        assertEquals("排名", ((AppInfoItem) recent.getAdapter().getItem(0)).getApplicationName());
    }

    private ListAdapter groups() {
        ListAdapter adapter = ((AdapterView<ListAdapter>) more.findViewById(R.id.lv_all_app)).getAdapter();
        // The list wraps its adapter in a HeaderViewListAdapter, so the groups come from the
        // wrapped one; null before the list has an adapter, which the wait above checks for.
        return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    }

    /** The apps grid of a category row, as the list shows it. */
    private AdapterView<?> grid(int group) {
        // No convert view is passed, so each call builds a fresh row and a fresh grid.
        View row = groups().getView(group, null, (AdapterView<?>) more.findViewById(R.id.lv_all_app));
        return (AdapterView<?>) row.findViewById(R.id.gv_app_list);
    }

    private int position(int group, String name) {
        AdapterView<?> grid = grid(group);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((AppInfoItem) grid.getAdapter().getItem(i)).getApplicationName())) {
                return i;
            }
        }
        // -1 when the group has no app with that name.
        return -1;
    }

    private Intent open(int group, String name) {
        int i = position(group, name);
        // The position doubles as the item id in the click.
        grid(group).performItemClick(null, i, i);
        return shadowOf(more).getNextStartedActivity();
    }
}
