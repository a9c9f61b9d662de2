/*
 * Exercises the training-plan screens under Robolectric: the plan list, the plan page with its
 * staged contents and info panel, a face-to-face content page with courseware, and the entries for
 * the type filter, homework, exams and check-in. setUp starts the server and logs zhangsan in with
 * a valid ticket before every test; tests needing another state log in again or restart the
 * server. openPlan launches TrainingStageActivity with the extras the list would pass and waits
 * for its adapter, while waitForText and text read TextViews by id. Most checks read the next
 * started Intent from the Robolectric shadow, and reading it also removes it from the queue.
 */
package com.hq88.EnterpriseUniversity.ui.trainingstage;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.AppTestSupport;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.ui.ActivityPdfStudy;
import com.hq88.EnterpriseUniversity.ui.CourseDetailActivity;
import com.hq88.EnterpriseUniversity.ui.ImageActivity;
import com.hq88.EnterpriseUniversity.ui.PlanExaminationActivity;
import com.hq88.EnterpriseUniversity.zxing.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** 培训计划：计划列表、计划的内容（课程、考试、作业、签到）和计划信息 */
@RunWith(RobolectricTestRunner.class)
public class TrainingPlanTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.loginAs("zhangsan", "u-1001", "tk-zhangsan");
    }

    /** 13.1 应用格子“培训计划”：列出本人的计划，点一项打开该计划 */
    @Test
    public void listsMyPlansAndOpensOne() {
        TrainingPlanActivity activity = launch(TrainingPlanActivity.class, new Intent());
        final ListView list = (ListView) activity.findViewById(R.id.iv_training_list);
        // Waiting only for the adapter and then asserting the count of 3 separately makes a wrong
        // count fail with a clear message, not as a timeout.
        waitFor(new AppTestSupport.Condition() {
            public boolean met() {
                return list.getAdapter() != null;
            }
        }, 10000);
        assertEquals(3, list.getAdapter().getCount());
        // getView with a null convertView builds a fresh row for position 1, the second plan,
        // without any layout of the ListView.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("研发部技术提升计划", text(row, R.id.tv_course_title));
        assertEquals("在线学习", text(row, R.id.training_plan_label_1_tv));

        // Position 1 with id 1 opens p-202; openPlan rebuilds the same planUuid and planName
        // extras.
        list.performItemClick(row, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainingStageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p-202", next.getStringExtra("planUuid"));
        assertEquals("研发部技术提升计划", next.getStringExtra("planName"));
    }

    /** 第一次加载被拒（登录已失效）后上拉加载：只提示没有更多 */
    @Test
    public void loadMoreAfterRefusedLoadSaysNoMore() {
        // The stale ticket makes the first load fail with the logged-out toast, which is awaited
        // before loading more.
        AppTestSupport.loginAs("zhangsan", "u-1001", "tk-stale");
        TrainingPlanActivity activity = launch(TrainingPlanActivity.class, new Intent());
        waitForToast("登录已失效，请重新登录");
        // onPullLoadMore is invoked by reflection on the pull-refresh view in place of a drag
        // gesture.
        ReflectionHelpers.callInstanceMethod(activity.findViewById(R.id.list_pull_refresh_view), "onPullLoadMore");
        // Idling the main looper for one second lets the posted work run so the toast exists
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }

    /** 13.2、13.3、13.5 打开计划：分阶段的内容和计划信息；课程进课程详情；按类型筛选出考试，考过的看成绩 */
    @Test
    public void showsStagesAndInfoOpensCourseAndFiltersToExam() {
        TrainingStageActivity activity = openPlan("p-201", "2024 新员工培养计划");
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandableListView);
        // Plan p-201 has two stage groups; group 1 is the second stage.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("第二阶段 考核", text(list.getExpandableListAdapter().getGroupView(1, false, null, list), R.id.tv_stage));
        // The info panel fills in separately from the list, so its address is awaited before the
        // title beside it is read.
        waitForText(activity, R.id.fragemnt_training_stage_info_address_tv, "总部培训中心");
        assertEquals("2024 新员工培养计划", text(activity.getWindow().getDecorView(), R.id.fragemnt_training_stage_info_title_tv));

        // The click takes a flat list position in which group headers count as rows; here position
        // 1 resolves to course c-107.
        list.performItemClick(null, 1, 0);
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c-107", course.getStringExtra("courseUuid"));
        assertEquals("0", course.getStringExtra("isCompany"));

        // Clicking the type label opens a PopupWindow, which is found through the application
        // shadow's latest popup.
        activity.findViewById(R.id.training_stage_model_tv).performClick();
        RecyclerView types = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_rl);
        // A measure with 0, 0, which is an UNSPECIFIED spec, followed by an explicit layout
        // creates the view holders; findViewHolderForAdapterPosition(3) needs them.
        types.measure(0, 0);
        types.layout(0, 0, 1080, 600);
        TextView exam = (TextView) types.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.popup_item_tv);
        assertEquals("考试", exam.getText().toString());
        exam.performClick();
        // The filter is done once only the single exam group is left.
        waitFor(new AppTestSupport.Condition() {
            public boolean met() {
                return list.getExpandableListAdapter().getGroupCount() == 1;
            }
        }, 10000);
        assertEquals("考试", ((TextView) activity.findViewById(R.id.training_stage_model_tv)).getText().toString());

        list.performItemClick(null, 1, 0);
        // Unlike the course click, the exam page is not started at once, so the test waits for the
        // Intent instead of reading it directly.
        Intent page = waitForStarted(activity, 10000);
        assertEquals(PlanExaminationActivity.class.getName(), page.getComponent().getClassName());
        // The URL is passed as the assertion message, so a failure prints the URL that was built.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("studentResult?uuid=u-1001&ticket=tk-zhangsan&examUuid=e-602"));
    }

    /** 13.4 面授内容：标题、讲师、访问量，详情网页，课件附件（图片看图，PDF 去阅读，不支持的格式提示） */
    @Test
    public void contentShowsDetailsPageAndCourseware() {
        AppTestSupport.restartServer();
        TrainingPlanDetailsActivity activity = launch(TrainingPlanDetailsActivity.class,
                new Intent().putExtra("contentUuid", "pc-2012"));
        waitForText(activity, R.id.course_teacher, "王老师");
        View root = activity.getWindow().getDecorView();
        assertEquals("公司制度面授", text(root, R.id.course_title));
        assertEquals("37", text(root, R.id.watch_num));
        WebView page = (WebView) root.findViewById(R.id.wv_notice);
        // The page URL joins the API head with the user uuid, the ticket and the contentUuid taken
        // from the launching Intent.
        assertEquals(AppContext.getInstance().getApiHead() + "/projectplan_contentDetailHtml?uuid=u-1001&ticket=tk-zhangsan&contentUuid=pc-2012",
                shadowOf(page).getLastLoadedUrl());

        final ListView files = (ListView) root.findViewById(R.id.iv_involved_list);
        waitFor(new AppTestSupport.Condition() {
            public boolean met() {
                // Four rows: the header at position 0 and three files at positions 1 to 3.
                return files.getAdapter() != null && files.getAdapter().getCount() == 4;
            }
        }, 10000);
        // the placeholder header keeps its height, so the files start below the page's header
        View header = files.getAdapter().getView(0, null, files);
        assertTrue(header.getLayoutParams() != null
                && header.getLayoutParams().height == activity.getResources().getDimensionPixelSize(R.dimen.headerView_height));
        // Position 2 is an image, position 1 is a PDF and position 3 has a format that only gets a
        // toast.
        files.performItemClick(null, 2, 0);
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getStringExtra("imageUrl").endsWith("/img/room-map.png"));
        files.performItemClick(null, 1, 0);
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPdfStudy.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getStringExtra("pdfUrl").endsWith("/files/employee-handbook.pdf"));
        files.performItemClick(null, 3, 0);
        assertEquals("暂不支持该格式文件", ShadowToast.getTextOfLatestToast());
        // A null result shows the unsupported file started nothing; the two earlier Intents were
        // already taken by the reads above.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** 13.6 作业进作业页；计划里还没开始的考试不给地址 */
    @Test
    public void homeworkOpensItsPageAndExamNotStartedIsRefused() {
        TrainingStageActivity activity = openPlan("p-203", "管理者领导力训练营");
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandableListView);

        // In p-203, flat position 2 is a homework entry and position 3 is an exam that has not
        // started.
        list.performItemClick(null, 2, 0);
        Intent homework = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlanExaminationActivity.class.getName(), homework.getComponent().getClassName());
        assertEquals("f", homework.getStringExtra("type"));
        assertTrue(homework.getStringExtra("url").endsWith("getAnswer?homeworkUuid=hw-2032&userUuid=u-1001"));

        list.performItemClick(null, 3, 0);
        // The exam refusal is awaited rather than read at once, unlike the check-in toasts.
        waitForToast("考试未开始");
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** 13.7 签到：签到时间内（有相机权限）打开扫码；未开始、已结束的只提示 */
    @Test
    public void checkInOpensScannerOnlyWithinItsTime() {
        // The scanner is opened only with camera permission, so the permission is granted before
        // the plan opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TrainingStageActivity activity = openPlan("p-202", "研发部技术提升计划");
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandableListView);

        // In p-202, positions 4 and 5 are check-ins outside their time; both toasts are read right
        // after the click, with no wait.
        list.performItemClick(null, 4, 0);
        assertEquals("签到未开始！", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 5, 0);
        assertEquals("签到已结束！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Position 3 is the check-in whose time is open; it starts CaptureActivity with the zxing
        // SCAN action.
        list.performItemClick(null, 3, 0);
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
    }

    /** 计划页（从计划列表进入时的 extras），等内容列表出来 */
    private static TrainingStageActivity openPlan(String planUuid, String planName) {
        Intent intent = new Intent().putExtra("planName", planName).putExtra("planUuid", planUuid);
        TrainingStageActivity activity = launch(TrainingStageActivity.class, intent);
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandableListView);
        waitFor(new AppTestSupport.Condition() {
            public boolean met() {
                return list.getExpandableListAdapter() != null;
            }
        }, 10000);
        // The title matching planName shows that the extras reached the page.
        assertEquals(planName, ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        return activity;
    }

    /**
     * Polls the decor view for up to 10000 ms; expected.equals stays false while text returns null
     * for a view not yet present.
     */
    private static void waitForText(final Activity activity, final int id, final String expected) {
        waitFor(new AppTestSupport.Condition() {
            public boolean met() {
                return expected.equals(text(activity.getWindow().getDecorView(), id));
            }
        }, 10000);
    }

    private static String text(View root, int id) {
        TextView view = (TextView) root.findViewById(id);
        // Returns null when the id is not in this view tree, so waits can poll before the view
        // exists.
        return view == null ? null : view.getText().toString();
    }
}
