/*
 * Feeds camera preview frames into CaptureActivity under Robolectric and checks which page the
 * decoded QR text leads to: the check-in result, the PC login confirmation, the sign-up page or a
 * plain web page. openScanner launches the scanner with the Intent the home page uses and creates
 * the preview surface by hand so the camera opens. show draws a QR code into an NV21 frame and
 * keeps delivering it through the shadow camera until an activity is started, and scan chains the
 * two with a fresh scanner for each code. setUp restarts the server and logs zhangsan in before
 * each test.
 */
package com.hq88.EnterpriseUniversity.zxing.android;

import static com.hq88.EnterpriseUniversity.AppTestSupport.launch;
import static com.hq88.EnterpriseUniversity.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hq88.EnterpriseUniversity.AppTestSupport;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.ui.LoginToPcActivity;
import com.hq88.EnterpriseUniversity.ui.PlanExaminationActivity;
import com.hq88.EnterpriseUniversity.ui.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** 扫一扫：摄像头的预览帧里解出二维码，按内容签到、在电脑上登录、报名或打开网页 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.restartServer();
        AppTestSupport.loginAs("zhangsan", "u-1001", "tk-zhangsan");
    }

    /** 20.1 没有码的帧接着取下一帧；签到码的帧签到，结果页显示签到成功和签到时间 */
    @Test
    public void checkInCodeInAFrameSignsIn() {
        CaptureActivity activity = openScanner();
        // The Camera is read from the manager's private field camera so that its shadow can
        // deliver frames.
        Camera camera = ReflectionHelpers.getField(activity.getCameraManager(), "camera");
        // 640 * 480 * 3 / 2 = 460800 bytes is the NV21 size, a 640x480 luma plane plus half as
        // much chroma; all 0xFF gives a blank frame with no code.
        byte[] blank = new byte[640 * 480 * 3 / 2];
        Arrays.fill(blank, (byte) 0xFF);
        // 解不出码时扫码页接着要下一帧，下面的 show 才收得到
        shadowOf(camera).invokePreviewCallback(blank);

        Intent result = show(activity, "signinPlanUuid=pc-2023&functionType=1&qrCodeSign=q-5173");
        assertEquals(EcodeCheckinResultActivity.class.getName(), result.getComponent().getClassName());
        // resultCode 1000 marks a check-in that succeeded; the next test shows 1001 for an invalid
        // code.
        assertEquals(1000, result.getIntExtra("resultCode", 0));
        // The result page is launched from the captured Intent, so its texts come from the extras
        // the scanner put there.
        EcodeCheckinResultActivity page = launch(EcodeCheckinResultActivity.class, result);
        assertEquals("签到成功", ((TextView) page.findViewById(R.id.tv_result)).getText().toString());
        assertEquals("开始时间：2024-06-01 09:00 结束时间：2099-12-31 18:00",
                ((TextView) page.findViewById(R.id.tv_result_time)).getText().toString());
    }

    /** 同一人签两次、过期的动态码、不是签到的码、不在名单里的人，都签不上 */
    @Test
    public void checkInIsRefusedTwiceAndForBadCodes() {
        String code = "signinPlanUuid=pc-2023&functionType=1&qrCodeSign=q-5173";
        // Each call opens a new scanner, but the second scan of the same code is refused as a
        // repeat check-in.
        assertEquals(1000, scan(code).getIntExtra("resultCode", 0));
        assertEquals("您已签到，请勿重复签到", scan(code).getStringExtra("message"));
        assertEquals("二维码已过期，请重新扫码", scan("signinPlanUuid=pc-2023&functionType=1&qrCodeSign=q-0001").getStringExtra("message"));
        // Text without the signinPlanUuid= key is rejected as invalid, and so is an empty plan
        // uuid below.
        Intent invalid = scan("pc-2011&functionType=1");
        assertEquals(1001, invalid.getIntExtra("resultCode", 0));
        assertEquals("无效的签到二维码", invalid.getStringExtra("message"));
        assertEquals("无效的签到二维码", scan("signinPlanUuid=&functionType=1&qrCodeSign=q-5173").getStringExtra("message"));
        // Logged in as lisi, the same code that worked for zhangsan is refused because lisi is not
        // on the list.
        AppTestSupport.loginAs("lisi", "u-1002", "tk-lisi");
        assertEquals("您不在本次培训的签到名单中", scan(code).getStringExtra("message"));
    }

    /** 20.2 电脑登录码：确认后电脑登录；用过的码再扫提示失效，确认键改为重新扫码 */
    @Test
    public void pcLoginCodeLogsInOnceThenIsInvalid() {
        Intent confirm = scan("appSweepCodeLog_7c1e4b20");
        assertEquals(LoginToPcActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("appSweepCodeLog_7c1e4b20", confirm.getStringExtra("loginSid"));
        // The confirm click is complete once the activity is finishing, which the wait below polls
        // for.
        final LoginToPcActivity login = launch(LoginToPcActivity.class, confirm);
        login.findViewById(R.id.login_pc_confirm_tv).performClick();
        waitFor(new AppTestSupport.Condition() {
            public boolean met() {
                return login.isFinishing();
            }
        }, 10000);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        // A used code gives 1001 under the extra code, not under resultCode.
        Intent again = scan("appSweepCodeLog_7c1e4b20");
        assertEquals(1001, again.getIntExtra("code", 0));
        LoginToPcActivity invalid = launch(LoginToPcActivity.class, again);
        assertEquals("二维码已失效，请重新扫描", ((TextView) invalid.findViewById(R.id.login_pc_tip_tv)).getText().toString());
        // On the invalid page the confirm button starts the scanner again instead of logging in.
        invalid.findViewById(R.id.login_pc_confirm_tv).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(invalid).getNextStartedActivity().getComponent().getClassName());
    }

    /** 20.3 报名码打开报名页（带上本人），其它内容当网页打开 */
    @Test
    public void signUpCodeOpensItsPageAndOtherTextOpensAsWebPage() {
        String signUp = "https://www.training-portal.example/common/signup/signupinfo_goSignupDetail?signupUuid=sg-901&functionType=2";
        Intent page = scan(signUp);
        assertEquals(PlanExaminationActivity.class.getName(), page.getComponent().getClassName());
        // The scanner appends the logged-in user's uuid to the sign-up URL.
        assertEquals(signUp + "&userUuid=u-1001", page.getStringExtra("url"));

        Intent web = scan("https://www.example.com/news/1");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Any other text is passed on unchanged under the extra named activity.
        assertEquals("https://www.example.com/news/1", web.getStringExtra("activity"));
    }

    /** 从首页“扫一扫”进来（同 FragmentHomePage 的 Intent），预览的 surface 建好后打开摄像头 */
    private static CaptureActivity openScanner() {
        Intent intent = new Intent("com.google.zxing.client.android.SCAN").putExtra("SCAN_FORMATS", "QR_CODE");
        CaptureActivity activity = launch(CaptureActivity.class, intent);
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
        // surfaceCreated is called directly with the preview's holder, and the assertion confirms
        // that this opened the camera.
        activity.surfaceCreated(preview.getHolder());
        assertTrue(activity.getCameraManager().isOpen());
        return activity;
    }

    private static Intent scan(String text) {
        // A fresh scanner for each code keeps a decode or page start from an earlier scan out of
        // this result.
        return show(openScanner(), text);
    }

    /** 摄像头送来画着这个二维码的一帧（NV21，640×480），等扫码页打开下一页 */
    private static Intent show(final CaptureActivity activity, String text) {
        final byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        try {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360);
            for (int y = 0; y < 360; y++) {
                for (int x = 0; x < 360; x++) {
                    if (code.get(x, y)) {
                        // Dark modules become luma 0 in the Y plane, offset so the 360x360 code
                        // sits in the middle of 640x480: (640-360)/2 = 140 columns and (480-360)/2
                        // = 60 rows.
                        frame[(y + 60) * 640 + x + 140] = 0;
                    }
                }
            }
        } catch (com.google.zxing.WriterException e) {
            // WriterException is checked, so it is rethrown unchecked and the helper declares
            // nothing.
            throw new IllegalStateException(e);
        }
        final Camera camera = ReflectionHelpers.getField(activity.getCameraManager(), "camera");
        // A one-element array lets the anonymous condition hand the Intent back, since a captured
        // local must be final.
        final Intent[] next = new Intent[1];
        waitFor(new AppTestSupport.Condition() {
            public boolean met() {
                // 解码时不接帧（回调只在要下一帧时才有效），多送几次无妨
                shadowOf(camera).invokePreviewCallback(frame);
                // Reading the next started activity also removes it from the queue, so the Intent
                // is kept here for the caller.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        }, 10000);
        return next[0];
    }
}
