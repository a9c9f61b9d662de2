/*
 * Exercises the questionnaire screens under Robolectric against the test server, logged in before
 * each test. The first test reads the two lists and one row of each, then follows their clicks. An
 * answered row opens statistics with its uuid and isAnswer flag; an open row opens the answering
 * page, whose WebView loads the portal address for that questionnaire and user. The second test
 * starts statistics with the extras an answered row passes, goes on to the per-subject statistics,
 * and from the fill-in subject to its list of answers.
 */
package com.hq88.EnterpriseUniversity.ui;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.hq88.EnterpriseUniversity.AppTestSupport;
import com.hq88.EnterpriseUniversity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 调查问卷：未参与 / 已参与两页，参与问卷，问卷统计和简答题的答案 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        // The uuid logged in here is the userUuid that must appear in the answering page's
        // address.
        AppTestSupport.loginAs("zhangsan", "u-1001", "tk-zhangsan");
    }

    /** 14.3、14.4 应用格子“调查问卷”：进行中的未参与问卷去答题，已参与的去看问卷 */
    @Test
    public void listsQuestionnairesAndOpensOneToAnswer() {
        QuestionnaireActivity activity = launch(QuestionnaireActivity.class, new Intent());
        // The shared rows helper is given the expected count for each list: two still to answer
        // and one answered.
        ListView todo = rows(activity, R.id.iv_uncommited_list, 2);
        ListView done = rows(activity, R.id.iv_participated_list, 1);

        View open = todo.getAdapter().getView(0, null, todo);
        assertEquals("培训满意度调查", text(open, R.id.tv_title));
        assertEquals("发起人：示例科技有限公司", text(open, R.id.tv_name));
        assertEquals("未结束", text(open, R.id.tv_state));
        assertEquals("参与问卷", text(open, R.id.tv_questionnare));
        View answered = done.getAdapter().getView(0, null, done);
        assertEquals("发起人：李四", text(answered, R.id.tv_name));
        assertEquals("查看问卷", text(answered, R.id.tv_questionnare));

        // Each click is followed at once by getNextStartedActivity, which takes the next started
        // intent in order, so each intent is matched to its own click.
        done.performItemClick(answered, 0, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatisticsActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("q-702", view.getStringExtra("researchUuid"));
        // The default 0 given to getIntExtra makes this check fail if the extra is missing.
        assertEquals(1, view.getIntExtra("isAnswer", 0));

        todo.performItemClick(open, 0, 0);
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParticipationQuestionnaireActivity.class.getName(), answer.getComponent().getClassName());
        // The answering page is launched with the captured intent, so it gets exactly what the
        // list passed rather than hand-built extras.
        ParticipationQuestionnaireActivity page = launch(ParticipationQuestionnaireActivity.class, answer);
        assertEquals("https://www.learning-portal.example/common/researchstu/gotoResearch?researchUuid=q-701&userUuid=u-1001",
                shadowOf((WebView) page.findViewById(R.id.wv_notice)).getLastLoadedUrl());
    }

    /** 14.5 看问卷（已参与列表给的 extras）→ 统计：各选项的人数和占比 → 简答题的全部答案 */
    @Test
    public void statisticsShowOptionCountsAndFillAnswers() {
        // These extras are the ones the answered row passes, so the statistics screen starts as it
        // would from the list.
        Intent intent = new Intent().putExtra("researchUuid", "q-702").putExtra("isAnswer", 1)
                .putExtra("isPublic", 1).putExtra("title", "食堂就餐情况调查");
        StatisticsActivity preview = launch(StatisticsActivity.class, intent);
        // The header's right image leads to the per-subject statistics.
        preview.findViewById(R.id.right_image).performClick();
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(InvestigationStatisticsActivity.class.getName(), next.getComponent().getClassName());

        InvestigationStatisticsActivity statistics = launch(InvestigationStatisticsActivity.class, next);
        final RecyclerView subjects = (RecyclerView) statistics.findViewById(R.id.recyclerview);
        // The adapter is set only once the statistics arrive from the server; until then there are
        // no holders to look up.
        waitFor(new AppTestSupport.Condition() {
            public boolean met() {
                return subjects.getAdapter() != null;
            }
        }, 10000);
        // RecyclerView binds holders only after measure and layout. An exact 1080 by 4000 pixels
        // is tall enough for the header, the choice subject and the fill-in subject to all be
        // bound.
        subjects.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        subjects.layout(0, 0, 1080, 4000);
        View header = subjects.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("3", text(header, R.id.submit_number));
        ListView options = (ListView) subjects.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.list_result);
        View first = options.getAdapter().getView(0, null, options);
        assertEquals("A、5 次以上", text(first, R.id.tv_content));
        assertEquals("2", text(first, R.id.tv_number));
        // Worked example: 2 of the 3 submissions chose this option, and 2/3 ≈ 66.7% is shown
        // rounded as 67%.
        assertEquals("67%", text(first, R.id.tv_percent));
        View fill = subjects.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("答案 2 条记录 点击查看", text(fill, R.id.tv_completion));

        // Tapping the fill-in row opens its answers, passing the subject as subjectUuid.
        fill.findViewById(R.id.line_completion).performClick();
        Intent answers = shadowOf(statistics).getNextStartedActivity();
        assertEquals("s-7022", answers.getStringExtra("subjectUuid"));
        InvestigationActivity list = launch(InvestigationActivity.class, answers);
        ListView fills = rows(list, R.id.list_result, 2);
        assertEquals("多一些面食", text(fills.getAdapter().getView(0, null, fills), R.id.tv_content));
        // Searching from the decor view returns the first tv_content in the window, which here
        // must be the subject heading, not an answer row.
        assertEquals("Q2 您希望食堂增加哪些菜品 [简答题]", text(list.getWindow().getDecorView(), R.id.tv_content));
    }

    /**
     * Casts the view with the given id to a ListView and returns what the shared rows helper gives
     * back for the expected row count.
     */
    private static ListView rows(android.app.Activity activity, int id, final int count) {
        return AppTestSupport.rows((ListView) activity.findViewById(id), count);
    }
}
