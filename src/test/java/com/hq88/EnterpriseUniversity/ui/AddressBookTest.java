/*
 * Walks the address-book UI: the main pager's third tab, department drill-down through nested
 * lists, a colleague's profile, search by name, and the picker's search that adds to a shared
 * selection. Each navigation is checked by reading the intent a click started and then launching
 * the next activity from that intent by hand. The list helper waits until a RecyclerView has an
 * adapter and laid-out rows. The item helper then finds a row by its department or person name,
 * and fails with an AssertionError when none matches.
 */
package com.hq88.EnterpriseUniversity.ui;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.ui.live.AddliveSelectMemberActivity;
import com.hq88.EnterpriseUniversity.ui.live.SeachMemberActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The company address book (同事录) and the colleague picker against the server stand-in, as 张三. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    @Before
    public void setUp() {
        restartServer();
        loginAs("zhangsan", "u-1001", "tk-zhangsan");
    }

    @Test
    public void browseDepartmentsDownToAColleagueAndTextHim() {
        MainActivity main = launch(MainActivity.class, new Intent());
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_MainFrg);
        pager.setCurrentItem(2);
        Fragment book = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        // Looking up 研发部 first waits for the rows, so the header and the second row can be read
        // directly afterwards.
        View company = item(list(book.getView(), R.id.rv_company_address_book), "研发部");
        assertEquals("示例科技有限公司(5)", text(book.getView(), R.id.tv_company_name));
        assertEquals("市场部", text(list(book.getView(), R.id.rv_company_address_book).getChildAt(1), R.id.tv_company_depart_name));

        company.performClick();
        Intent dev = shadowOf(main).getNextStartedActivity();
        assertEquals("d-dev", dev.getStringExtra("departmentUuid"));
        ActivityCompanyAddressBook devBook = launch(ActivityCompanyAddressBook.class, dev);
        // Only checks that the colleague's row is present among the department's members.
        item(list(devBook, R.id.rv_company_address_book), "张三");
        item(list(devBook, R.id.rv_company_address_book), "移动开发组").performClick();
        ActivityCompanyAddressBook appBook = launch(ActivityCompanyAddressBook.class, shadowOf(devBook).getNextStartedActivity());
        item(list(appBook, R.id.rv_company_address_book), "赵六").performClick();
        Intent profile = shadowOf(appBook).getNextStartedActivity();
        assertEquals("u-1004", profile.getStringExtra("userUuid"));

        final UserInfoActivity info = launch(UserInfoActivity.class, profile);
        waitFor(new Condition() {
            public boolean met() {
                return "赵六".equals(text(info, R.id.user_name));
            }
        }, 10000);
        assertEquals("移动开发组", text(info, R.id.tv_department));
        assertEquals("iOS 工程师", text(info, R.id.tv_position));
        assertEquals("浙江杭州", text(info, R.id.tv_address));
        info.findViewById(R.id.rl_message).performClick();
        // The message row must start an smsto URI built from the colleague's phone number.
        assertEquals("smsto:13800000004", shadowOf(info).getNextStartedActivity().getData().toString());
    }

    @Test
    public void searchAColleagueByNameAndOpenHisProfile() {
        SeachMemberInMainActivity search = launch(SeachMemberInMainActivity.class, new Intent());
        EditText box = (EditText) search.findViewById(R.id.et_search_member);
        box.setText("李");
        // The search runs through the keyboard's send action, not through a button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        RecyclerView found = list(search, R.id.rv_member);
        // The name fragment must match exactly one colleague.
        assertEquals(1, found.getAdapter().getItemCount());
        item(found, "李四").performClick();
        assertEquals("u-1002", shadowOf(search).getNextStartedActivity().getStringExtra("userUuid"));
    }

    @Test
    public void thePickerSearchAddsAColleagueToTheSelection() {
        AddliveSelectMemberActivity picker = launch(AddliveSelectMemberActivity.class,
                new Intent().putExtra("companyName", "示例科技有限公司"));
        list(picker, R.id.rv_company_address_book);
        picker.findViewById(R.id.iv_search_member).performClick();
        Intent searchIntent = shadowOf(picker).getNextStartedActivity();
        SeachMemberActivity search = launch(SeachMemberActivity.class, searchIntent);
        EditText box = (EditText) search.findViewById(R.id.et_search_member);
        box.setText("赵");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The tap goes to the select area inside the row, not to the row itself.
        item(list(search, R.id.rv_member), "赵六").findViewById(R.id.ll_select_user).performClick();
        assertEquals("已选1人", text(search, R.id.tv_add_count));
        // The selection is held in AppContext's live user list, which the picker and the search
        // screen both see.
        assertEquals("u-1004", AppContext.getInstance().getLiveUserUidList().get(0).getUserUuid());

        search.findViewById(R.id.tv_add_sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The result is delivered by hand with no data, so the count the picker shows afterwards
        // must come from the shared selection.
        shadowOf(picker).receiveResult(searchIntent, Activity.RESULT_OK, null);
        assertEquals("已选1人", text(picker, R.id.tv_add_count));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_add_sure).getVisibility());
    }

    private static RecyclerView list(Activity a, int id) {
        return list(a.getWindow().getDecorView(), id);
    }

    /** The list once its rows are laid out. */
    private static RecyclerView list(View root, int id) {
        final RecyclerView rv = (RecyclerView) root.findViewById(id);
        waitFor(new Condition() {
            public boolean met() {
                return rv.getAdapter() != null && rv.getChildCount() > 0;
            }
        }, 10000);
        return rv;
    }

    /** The row whose name (department or person) is the given one. */
    private static View item(RecyclerView rv, String name) {
        // Only children already laid out are searched, so a row scrolled out of view is not found.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Department rows and person rows label their names with different ids; when a row
            // lacks one of the ids, findViewById returns null and that id is skipped.
            for (int id : new int[]{R.id.tv_company_depart_name, R.id.tv_true_name}) {
                View label = row.findViewById(id);
                if (label != null && name.equals(((android.widget.TextView) label).getText().toString())) {
                    return row;
                }
            }
        }
        throw new AssertionError("no row " + name);
    }
}
