/*
 * Drives the profile and settings screens under Robolectric end to end. After each UI step it
 * posts to the API with a fixed uuid and ticket and searches the raw reply text for the expected
 * change. Before each test, setUp calls restartServer and then logs in as u-1001; tearDown calls
 * restartServer again afterwards. Tests that need another account call loginAs again partway
 * through. Most checks are substring matches on the reply, so they depend on the exact key order
 * and quoting of the JSON. The private helpers at the end confirm dialogs, post to an endpoint and
 * wait for an activity to finish.
 */
package com.hq88.EnterpriseUniversity.ui;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static com.hq88.EnterpriseUniversity.ui.AccountLoginTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Spinner;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.EnterpriseUniversity.bean.ModelCityInfo;
import com.hq88.EnterpriseUniversity.bean.ModelProvinceInfo;
import com.hq88.online.ddshare.DDShareActivity;
import com.hq88.online.wxapi.WXEntryActivity;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Mine › 个人资料 and Mine › 设置: the profile fields, bindings, password, security question, phone, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    @Before
    public void setUp() {
        restartServer();
        loginAs("zhangsan", "u-1001", "tk-zhangsan");
    }

    @After
    public void tearDown() {
        restartServer();
    }

    @Test
    public void profileShowsAccountAndUnbindsAndBindsWeChatAndDingTalk() {
        final PersonalDataActivity data = launch(PersonalDataActivity.class, new Intent());
        waitForText(data, R.id.tv_name, "张三");
        assertEquals("男", text(data, R.id.tv_gender));
        assertEquals("浦东新区", text(data, R.id.tv_city));
        assertEquals("已绑定", text(data, R.id.tv_bind_wx_status));
        assertEquals("未绑定", text(data, R.id.tv_bind_dd_status));

        click(data, R.id.rl_bind_wx);
        confirm();
        waitForText(data, R.id.tv_bind_wx_status, "未绑定");
        // Checks the server's copy as well as the label: the info reply for u-1001 must now carry
        // isBindWeixin as the string "0".
        assertTrue(myInfo().contains("\"isBindWeixin\":\"0\""));

        // 微信、钉钉把 state 为 "bind" 的授权结果送回来
        final WXEntryActivity wx = answer(fromWeChat("wx-code-zhangsan", "bind"));
        final DDShareActivity dd = answer(fromDingTalk("dd-code-guest", "bind"));
        // Each entry activity finishes once it has handled its result. Waiting for both keeps the
        // profile from being relaunched before the second binding has gone through.
        waitFor(new Condition() {
            public boolean met() {
                return wx.isFinishing() && dd.isFinishing();
            }
        }, 10000);
        // A fresh launch makes the statuses come from a new load, not from the instance that did
        // the unbind.
        PersonalDataActivity again = launch(PersonalDataActivity.class, new Intent());
        waitForText(again, R.id.tv_bind_wx_status, "已绑定");
        assertEquals("已绑定", text(again, R.id.tv_bind_dd_status));
    }

    @Test
    public void avatarAndFacePhotoArePickedCroppedAndUploaded() {
        // The permission is granted and external storage reported as mounted before the launch, so
        // the gallery path is available when its popup option is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PersonalDataActivity data = launch(PersonalDataActivity.class, new Intent());
        pickAndCrop(data, R.id.rl_head);
        waitFor(new Condition() {
            public boolean met() {
                // The uploaded file names carry the user uuid and a running number: the avatar
                // expects 1 and the face photo below expects 2, so the order of the two uploads
                // matters.
                return myInfo().contains("/img/logo-u-1001-1.png");
            }
        }, 10000);
        pickAndCrop(data, R.id.human_face_head);
        waitFor(new Condition() {
            public boolean met() {
                return myInfo().contains("/img/head-u-1001-2.png");
            }
        }, 10000);
    }

    /** 头像弹窗 › 相册：选一张图，再由系统裁剪页交回裁好的图 */
    private static void pickAndCrop(PersonalDataActivity data, int row) {
        click(data, row);
        // The row opens a popup window rather than a dialog, so its gallery option is reached
        // through the application's latest popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_changeIcon_gallery).performClick();
        // Takes the intent the activity started for a result; asserting ACTION_PICK confirms that
        // the gallery branch was taken.
        Intent pick = shadowOf(data).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns a media URI as the chosen image, and the activity is expected to start the crop
        // step from it.
        shadowOf(data).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Runs the looper so the result handler can start the crop intent before the next started
        // intent is read.
        idle();
        Intent crop = shadowOf(data).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A 200x200 bitmap comes back in the "data" extra, the inline form in which the crop
        // action returns its output.
        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        shadowOf(data).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        idle();
    }

    @Test
    public void genderIsSaved() {
        // PersonalDataActivity 以 extra "activity" 传入当前性别
        final GenderActivity gender = launch(GenderActivity.class, new Intent().putExtra("activity", "1"));
        // The launch value "1" must preset the male check mark, so the later save shows the choice
        // actually changed.
        assertEquals(View.VISIBLE, gender.findViewById(R.id.iv_man_check).getVisibility());
        click(gender, R.id.rl_woman);
        waitForFinish(gender);
        // Choosing the female row saves sex as "2" and closes the screen.
        assertTrue(myInfo().contains("\"sex\":\"2\""));
    }

    @Test
    public void signatureIsRequiredAndSaved() {
        // The extra prefills the edit field with the current signature.
        final ActivitySignature sign = launch(ActivitySignature.class, new Intent().putExtra("activity", "学无止境"));
        assertEquals("学无止境", text(sign, R.id.et_sign));
        // Whitespace alone counts as empty: submit shows the prompt toast at once and the screen
        // stays open.
        type(sign, R.id.et_sign, "  ");
        click(sign, R.id.tv_submit);
        assertEquals("请输入你的个性签名...", ShadowToast.getTextOfLatestToast());
        type(sign, R.id.et_sign, "天天向上");
        click(sign, R.id.tv_submit);
        waitForFinish(sign);
        assertTrue(myInfo().contains("\"signature\":\"天天向上\""));
    }

    @Test
    public void constellationIsSaved() {
        // The launch value "0" is only the starting selection; the tapped row is what must be
        // saved, as constellation code "5".
        final ConstellationActivity star = launch(ConstellationActivity.class, new Intent().putExtra("activity", "0"));
        click(star, R.id.ll_shizi);
        waitForFinish(star);
        assertTrue(myInfo().contains("\"constellation\":\"5\""));
    }

    @Test
    public void cityIsChosenByProvinceThenCity() {
        final ActivitySelectCity city = launch(ActivitySelectCity.class, new Intent());
        final Spinner province = (Spinner) city.findViewById(R.id.sp_province);
        final Spinner cities = (Spinner) city.findViewById(R.id.sp_city);
        // The city spinner fills after the province data arrives. A count of 2 means the default
        // province's cities are in, and its selected items can then be read.
        waitFor(new Condition() {
            public boolean met() {
                return cities.getAdapter() != null && cities.getAdapter().getCount() == 2;
            }
        }, 10000);
        assertEquals("上海", ((ModelProvinceInfo) province.getSelectedItem()).getParentName());
        assertEquals("浦东新区", ((ModelCityInfo) cities.getSelectedItem()).getAreaName());

        // Selecting index 1 starts a new city load; the wait ends when the first city belongs to
        // the newly chosen province.
        province.setSelection(1);
        waitFor(new Condition() {
            public boolean met() {
                return "海淀区".equals(((ModelCityInfo) cities.getAdapter().getItem(0)).getAreaName());
            }
        }, 10000);
        settle(); // each province selection starts a city load, and the last to finish sets the list
        cities.setSelection(1);
        waitFor(new Condition() {
            public boolean met() {
                return "朝阳区".equals(((ModelCityInfo) cities.getSelectedItem()).getAreaName());
            }
        }, 5000);
        click(city, R.id.tv_submit);
        waitForFinish(city);
        String info = myInfo();
        // The message argument prints the whole reply if the match fails; province and city must
        // sit next to each other, in that order, in the JSON.
        assertTrue(info, info.contains("\"province\":\"北京\",\"city\":\"朝阳区\""));
    }

    @Test
    public void changePasswordChecksOldPasswordAndRulesThenLogsInAgain() {
        // Seeds the stored login name and password in the qiyedaxue preferences. The pref check at
        // the end shows that a successful change overwrites muserpass.
        PreferenceHelper.write(context(), "qiyedaxue", "mloginname", "zhangsan");
        PreferenceHelper.write(context(), "qiyedaxue", "muserpass", "abc123");
        final ChangePsdActivity change = launch(ChangePsdActivity.class, new Intent());
        // A wrong old password paired with a valid new one isolates the old-password check.
        type(change, R.id.ed_old_password, "abc999");
        type(change, R.id.ed_new_password, "newpw12");
        type(change, R.id.ed_comfrim_password, "newpw12");
        tap(change, R.id.btn_next);
        waitForToast("原密码错误");
        type(change, R.id.ed_old_password, "abc123");
        // All digits break the rule that a password mixes digits and letters. This toast is
        // asserted at once, without waiting, unlike the old-password error above.
        type(change, R.id.ed_new_password, "12345678");
        tap(change, R.id.btn_next);
        assertEquals("密码格式不正确，必须为数字+字母的组合！", ShadowToast.getTextOfLatestToast());
        type(change, R.id.ed_new_password, "newpw12");
        tap(change, R.id.btn_next);
        waitForFinish(change);
        assertEquals("newpw12", pref("muserpass"));
        // A login with the new password must answer code 1000, proving the change reached the
        // server and not just the local preference.
        assertTrue(login("zhangsan", "newpw12").contains("\"code\":\"1000\""));
    }

    @Test
    public void securityQuestionIsSetAndChangingItNeedsTheOldAnswer() {
        // Account u-1004 has no security question yet, so the screen opens in set mode: the 设置密保
        // title shows and the old-answer field is hidden.
        loginAs("zhaoliu", "u-1004", "tk-zhaoliu");
        final SetPasswordSaveActivity set = launch(SetPasswordSaveActivity.class, new Intent());
        // Title and field visibility are read only after the root layout becomes visible.
        waitFor(new Condition() {
            public boolean met() {
                return set.findViewById(R.id.ll_root).getVisibility() == View.VISIBLE;
            }
        }, 10000);
        assertEquals("设置密保", text(set, R.id.tv_title));
        assertEquals(View.GONE, set.findViewById(R.id.ed_old_password_olde_save).getVisibility());
        ((Spinner) set.findViewById(R.id.sp_password_save)).setSelection(0);
        type(set, R.id.ed_new_password_save, "王芳");
        tap(set, R.id.btn_next);
        waitForFinish(set);
        assertTrue(post("userInfo_getVerify", "u-1004", "tk-zhaoliu").contains("您母亲的姓名是？"));

        // u-1001 already has a question, so the same screen opens in edit mode with its current
        // question and the old-answer field.
        loginAs("zhangsan", "u-1001", "tk-zhangsan");
        final SetPasswordSaveActivity edit = launch(SetPasswordSaveActivity.class, new Intent());
        waitForText(edit, R.id.tv_quesion, "您的出生地是？");
        assertEquals("修改密保", text(edit, R.id.tv_title));
        type(edit, R.id.ed_old_password_olde_save, "北京");
        ((Spinner) edit.findViewById(R.id.sp_password_save)).setSelection(3);
        type(edit, R.id.ed_new_password_save, "实验小学");
        tap(edit, R.id.btn_next);
        // A wrong old answer gives the error toast and must leave the screen open.
        waitForToast("原密保答案错误");
        assertFalse(edit.isFinishing());
    }

    @Test
    public void phoneIsBoundWithPictureAndSmsCodesTakingItFromItsFormerAccount() {
        loginAs("lisi", "u-1002", "tk-lisi");
        // 如 SettingActivity、PersonalDataActivity 所传
        BindPhoneActivity bind = launch(BindPhoneActivity.class, new Intent().putExtra("bind_phone_mode", "mode_bind_phone"));
        type(bind, R.id.activity_bind_phone_number_et, "13800000004");
        // A wrong picture code gives the error toast. After the correct one, a confirm dialog must
        // appear before the SMS is sent, because the number already belongs to another account.
        type(bind, R.id.activity_bind_phone_pic_validatecode_et, "zzzz");
        click(bind, R.id.activity_bind_phone_validatecode_btn);
        waitForToast("图形验证码错误");
        type(bind, R.id.activity_bind_phone_pic_validatecode_et, "a7k9");
        click(bind, R.id.activity_bind_phone_validatecode_btn);
        waitFor(new Condition() {
            public boolean met() {
                return ShadowAlertDialog.getLatestAlertDialog() != null
                        && ShadowAlertDialog.getLatestAlertDialog().isShowing();
            }
        }, 10000);
        confirm();
        waitForToast("验证码已发送");
        type(bind, R.id.activity_bind_phone_validatecode_et, "2468");
        click(bind, R.id.activity_bind_phone_btn);
        // On success the bind screen goes to settings and stores the number under bindPhoneNumber.
        assertStarted(SettingActivity.class, waitForStarted(bind, 10000));
        assertEquals("13800000004", pref("bindPhoneNumber"));
        // Code 1002 for u-1004 shows the number was taken away from the account that held it
        // before.
        assertTrue(post("mobile_getUserMobile", "u-1004", "tk-zhaoliu").contains("\"code\":\"1002\""));
    }

    @Test
    public void boundPhoneIsChangedInThreeSteps() {
        BindPhoneChangeStep1Activity step1 = launch(BindPhoneChangeStep1Activity.class,
                new Intent().putExtra("phone_number", "13800000001"));
        // The current number is shown masked, with the middle four digits hidden.
        assertEquals("当前绑定的手机号：138****0001", text(step1, R.id.activity_bind_phone_change_hint));
        type(step1, R.id.activity_bind_phone_change_pic_validatecode_et, "a7k9");
        click(step1, R.id.activity_bind_phone_change_validatecode_btn);
        waitForToast("验证码已发送");
        type(step1, R.id.activity_bind_phone_change_phone_validatecode_et, "2468");
        click(step1, R.id.activity_bind_phone_change_btn);
        // Step 1 forwards to the bind screen in change mode; in that mode the same
        // BindPhoneActivity goes on to step 3 instead of to settings.
        Intent step2 = waitForStarted(step1, 10000);
        assertEquals("mode_change_phone", step2.getStringExtra("bind_phone_mode"));

        BindPhoneActivity bind = launch(BindPhoneActivity.class, step2);
        type(bind, R.id.activity_bind_phone_number_et, "13911112222");
        type(bind, R.id.activity_bind_phone_pic_validatecode_et, "a7k9");
        click(bind, R.id.activity_bind_phone_validatecode_btn);
        waitForToast("验证码已发送");
        type(bind, R.id.activity_bind_phone_validatecode_et, "2468");
        click(bind, R.id.activity_bind_phone_btn);
        Intent step3 = waitForStarted(bind, 10000);
        assertStarted(BindPhoneChangeStep3Activity.class, step3);

        BindPhoneChangeStep3Activity done = launch(BindPhoneChangeStep3Activity.class, step3);
        assertEquals("手机号已更换为：139****2222", text(done, R.id.activity_bind_phone_change_step3_tv));
        click(done, R.id.activity_bind_phone_btn);
        assertStarted(SettingActivity.class, waitForStarted(done, 1000));
        // The new number must be visible in the server reply for u-1001.
        assertTrue(post("mobile_getUserMobile", "u-1001", "tk-zhangsan").contains("13911112222"));
    }

    @Test
    public void trialAccountIsRefusedSettingsAndAsksForAnUpgrade() {
        loginAs("wangwu", "u-1003", "tk-wangwu");
        // FragmentMine 传入 hasScope
        SettingActivity settings = launch(SettingActivity.class, new Intent().putExtra("hasScope", "-1"));
        click(settings, R.id.ll_change_password);
        assertEquals("您的帐号是体验帐号，无修改密码权限，如有疑问请联系管理员！",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("升级账号", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        confirm();
        Intent upgrade = waitForStarted(settings, 1000);
        assertStarted(ExperienceAccountActivity.class, upgrade);

        final ExperienceAccountActivity trial = launch(ExperienceAccountActivity.class, upgrade);
        waitFor(new Condition() {
            public boolean met() {
                return text(trial, R.id.point_tv).contains("2020-06-30 23:59:59");
            }
        }, 10000);
        // A seven-digit number fails the phone format check, and the toast is asserted at once.
        type(trial, R.id.phone_number_edit, "1391234");
        click(trial, R.id.btn_next);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(trial, R.id.phone_number_edit, "13912345678");
        click(trial, R.id.btn_next);
        waitForText(trial, R.id.btn_next, "已申请");
        assertFalse(trial.findViewById(R.id.btn_next).isEnabled());

        // A new instance launched without extras must show the applied number and the 已申请 state,
        // proving these were kept beyond the first instance.
        ExperienceAccountActivity reopened = launch(ExperienceAccountActivity.class, new Intent());
        waitForText(reopened, R.id.phone_number_edit, "13912345678");
        assertEquals("已申请", text(reopened, R.id.btn_next));
    }

    @Test
    public void logOutEndsTheSessionAndReturnsToLogin() {
        SettingActivity settings = launch(SettingActivity.class, new Intent().putExtra("hasScope", "1"));
        click(settings, R.id.rl_exit);
        confirm();
        assertStarted(LoginActivity.class, waitForStarted(settings, 10000));
        // The default of true makes this fail if the key is missing, so logging out must write
        // false explicitly.
        assertFalse(PreferenceHelper.readBoolean(context(), "qiyedaxue", "isLogined", true));
        // Code 1004 for the old ticket shows that logging out also ended the server session.
        assertTrue(post("mobile_getUserMobile", "u-1001", "tk-zhangsan").contains("\"code\":\"1004\""));
    }

    @Test
    public void cacheIsClearedAndAboutOpensTheAgreements() throws Exception {
        // A file under the cache dir gives the clear action something to delete, and its absence
        // afterwards proves the clear ran.
        File cached = new File(context().getCacheDir(), "images/head.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        SettingActivity settings = launch(SettingActivity.class, new Intent().putExtra("hasScope", "1"));
        click(settings, R.id.rl_cache);
        confirm();
        waitForToast("缓存清除成功");
        assertFalse(cached.exists());

        click(settings, R.id.rl_about);
        Intent about = waitForStarted(settings, 1000);
        assertStarted(AboutActivity.class, about);
        AboutActivity page = launch(AboutActivity.class, about);
        assertEquals("V 1.0.0", text(page, R.id.tv_version));
        click(page, R.id.policy_ll);
        Intent web = waitForStarted(page, 1000);
        assertStarted(WebViewActivity.class, web);
        // The policy link opens the web page with the PolicyUrl string resource passed in the
        // "activity" extra.
        assertEquals(page.getString(R.string.PolicyUrl), web.getStringExtra("activity"));
    }

    /* ---------------------------------------------------------------------------------------- */

    private static void confirm() {
        // Clicks the positive button of the most recent dialog; if no dialog has been shown,
        // getLatestAlertDialog is null and this throws.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** 张三的个人信息（infoCenter_info 的回答） */
    private static String myInfo() {
        // Always reads u-1001's info, even in tests that have logged in as another account.
        return post("infoCenter_info", "u-1001", "tk-zhangsan");
    }

    /**
     * Posts only uuid and ticket to apiHead/endpoint and returns what SimpleClient.doPost gives
     * back. Any exception is rethrown as an AssertionError, so callers need no throws clause and
     * the test fails.
     */
    private static String post(String endpoint, String uuid, String ticket) {
        try {
            List<BasicNameValuePair> p = new ArrayList<BasicNameValuePair>();
            p.add(new BasicNameValuePair("uuid", uuid));
            p.add(new BasicNameValuePair("ticket", ticket));
            return SimpleClient.doPost(AppContext.getInstance().getApiHead() + "/" + endpoint, p);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits up to 10 seconds for the activity to finish, which these screens do after a successful
     * save.
     */
    private static void waitForFinish(final Activity a) {
        waitFor(new Condition() {
            public boolean met() {
                return a.isFinishing();
            }
        }, 10000);
    }
}
