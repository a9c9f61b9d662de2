/*
 * Checks the monthly statement screen under Robolectric against the test server. The test waits
 * for the screen to show the current year, then opens the month picker dialog. It uses collect to
 * walk the dialog's whole view tree, sets the year and month pickers and presses the confirm text.
 * It then waits for June 2020 with its login and points counts. Tapping the login row must start
 * the in-app browser on that month's login records address, and the page at that address is
 * fetched from the server and checked.
 */
package com.hq88.EnterpriseUniversity.ui;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Mine › 学习记录: the statement of a month, picked in the month picker, and its record pages. */
@RunWith(RobolectricTestRunner.class)
public class StatementListActivityTest {

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    @Test
    public void showsThePickedMonthAndOpensItsLoginRecords() throws Exception {
        loginAs("zhangsan", "u-1001", "tk-zhangsan");
        final StatementListActivity screen = launch(StatementListActivity.class, new Intent());
        // The screen opens on the current year, so the expected label is computed at run time.
        final String thisYear = Calendar.getInstance().get(Calendar.YEAR) + "年";
        waitFor(new Condition() {
            public boolean met() {
                return text(screen, R.id.year_tv).equals(thisYear);
            }
        }, 10000);

        screen.findViewById(R.id.data_select_ll).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<View>();
        collect(picker.getWindow().getDecorView(), views);
        for (View v : views) {
            // The pickers are told apart by their range. The one whose minimum is 2013 takes the
            // year; the one whose maximum is 12 takes the month.
            if (v instanceof NumberPicker && ((NumberPicker) v).getMinValue() == 2013) {
                ((NumberPicker) v).setValue(2020);
            }
            if (v instanceof NumberPicker && ((NumberPicker) v).getMaxValue() == 12) {
                ((NumberPicker) v).setValue(6);
            }
        }
        // A second pass presses confirm only after both pickers hold their new values.
        for (View v : views) {
            if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
        waitFor(new Condition() {
            public boolean met() {
                return text(screen, R.id.year_tv).equals("2020年");
            }
        }, 10000);
        assertEquals("6", text(screen, R.id.month_tv));
        // Worked example: picking 2020 and 6 gives a range from the first to the last day of June
        // 2020.
        assertEquals("2020-06-01至2020-06-30", text(screen, R.id.tv_login_data));
        assertEquals("安卓手机：2次", text(screen, R.id.tv_android_login));
        assertEquals("电脑PC：1次", text(screen, R.id.tv_pc_login));
        assertEquals("积分次数：1次", text(screen, R.id.tv_integral_count));
        assertEquals("累计积分：5分", text(screen, R.id.tv_cumulative_points));

        screen.findViewById(R.id.ll_login).performClick();
        idle();
        Intent records = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("登录记录", records.getStringExtra("title"));
        String url = records.getStringExtra("activity");
        // The address carries the logged-in uuid and ticket, page 1, and the picked year and
        // month.
        assertEquals(AppContext.getInstance().getApiHead()
                + "/record_loginfolist?uuid=u-1001&ticket=tk-zhangsan&pageNo=1&year=2020&month=6", url);
        // The browser is not launched, so the page is fetched directly; passing page as the
        // message prints it if the check fails.
        String page = fetch(url);
        assertTrue(page, page.contains("共 3 条") && page.contains("2020-06-20 14:00:00　电脑PC"));
    }

    /**
     * Adds v and then every view below it, depth first with parents before children, so both
     * passes over the dialog see all pickers and buttons.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
