package com.hq88.EnterpriseUniversity.ui;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.hq88.EnterpriseUniversity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** App grid › 我的证书: the certificate list, a certificate's courses, and a course of it. */
@RunWith(RobolectricTestRunner.class)
public class CourseCertificateActivityTest {

    @Before
    public void setUp() {
        startServer();
        loginAs("zhangsan", "u-1001", "tk-zhangsan");
    }

    @Test
    public void listsCertificatesAndOpensOneWithItsCourses() {
        CourseCertificateActivity list = launch(CourseCertificateActivity.class, new Intent());
        final AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.lv_certificate_list);
        waitFor(new Condition() {
            public boolean met() {
                return rows.getAdapter() != null && rows.getAdapter().getCount() == 3;
            }
        }, 10000);
        View second = rows.getAdapter().getView(1, null, rows);
        assertEquals("高效沟通证书", text(second, R.id.tv_certicate_name));
        assertEquals("已获取", text(second, R.id.tv_certicate_state));

        rows.performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(CourseCertificateDtailsActivity.class.getName(), open.getComponent().getClassName());
        final CourseCertificateDtailsActivity details = launch(CourseCertificateDtailsActivity.class, open);
        final AdapterView<?> courses = (AdapterView<?>) details.findViewById(R.id.gv_certificate_course);
        waitFor(new Condition() {
            public boolean met() {
                return text(details.getWindow().getDecorView(), R.id.tv_certicate_name).length() > 0;
            }
        }, 10000);
        View screen = details.getWindow().getDecorView();
        assertEquals("岗位证书", text(screen, R.id.tv_title));
        assertEquals("Android 开发工程师认证", text(screen, R.id.tv_certicate_name));
        assertEquals("报考中", text(screen, R.id.tv_certicate_state));
        assertEquals("需修：3 门", text(screen, R.id.tv_certicate_need_score));
        assertEquals("已修：0 门", text(screen, R.id.tv_certicate_true_score));
        assertEquals(3, courses.getAdapter().getCount());

        courses.performItemClick(null, 0, 0);
        idle();
        Intent course = shadowOf(details).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c-101", course.getStringExtra("courseUuid"));
        assertEquals("1", course.getStringExtra("isCompany"));
    }

    @Test
    public void unknownCertificateIsReported() {
        launch(CourseCertificateDtailsActivity.class, new Intent().putExtra("certificateUuid", "ct-000").putExtra("type", "2"));
        waitFor(new Condition() {
            public boolean met() {
                return "证书不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000);
    }
}
