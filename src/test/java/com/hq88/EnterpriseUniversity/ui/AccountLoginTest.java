/*
 * Robolectric tests of the sign-in paths other than plain name and password: registration by phone
 * and SMS code, WeChat and DingTalk answers, binding an unknown identity, the forced new password,
 * the forgotten password, and silent re-login on a stale ticket. Each test acts on launched
 * activities, then checks the Intent from waitForStarted, a toast, or values in the "qiyedaxue"
 * preferences. fromWeChat and fromDingTalk build the Intents those apps send back, and answer
 * resolves such an Intent to a declared activity and launches it. login posts straight to the
 * login endpoint to check what the server now accepts.
 */
package com.hq88.EnterpriseUniversity.ui;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.EditText;

import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.api.SimpleClient;
import com.hq88.online.ddshare.DDShareActivity;
import com.hq88.online.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The other ways in: phone + SMS (register), WeChat, DingTalk, binding an unknown identity, the forced
 * new password, the forgotten password, and the silent re-login when a ticket has gone stale.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @Before
    public void setUp() {
        // Each test begins from the server's initial data.
        restartServer();
    }

    @After
    public void tearDown() {
        // 密码、绑定都改过了：后面的测试用原来的数据
        restartServer();
    }

    @Test
    public void registerWithNewPhoneNeedsTheSmsCodeAndGivesTrialAccount() {
        final RegistLogin reg = launch(RegistLogin.class,
                new Intent().putExtra("LoginType", 1).putExtra("LoginTitleType", "注册"));
        assertEquals("注册", text(reg, R.id.tv_title));
        type(reg, R.id.phone_et, "13900001234");
        click(reg, R.id.get_code_tv);
        waitForToast("验证码发送成功");
        // The first code is refused with an error toast; the second is accepted and leads to
        // MainActivity.
        type(reg, R.id.code_et, "1357");
        // tap waits out the 500 ms double-click guard before each submit.
        tap(reg, R.id.ok);
        waitForToast("验证码错误");
        type(reg, R.id.code_et, "2468");
        tap(reg, R.id.ok);
        assertStarted(MainActivity.class, waitForStarted(reg, 10000));
        // The new phone number becomes the username, hasScope is "-1" and an expiry time is
        // stored.
        assertEquals("13900001234", pref("username"));
        assertEquals("-1", pref("hasScope"));
        assertFalse(pref("userExpiredTime").isEmpty());
    }

    @Test
    public void weChatLoginOfBoundAccountOpensMainScreen() {
        WXEntryActivity wx = answer(fromWeChat("wx-code-zhangsan", "login"));
        // wx-code-zhangsan resolves to u-1001; the openid is stored and loginModel becomes 1,
        // while the read default -1 would fail the check if the key were never written.
        assertStarted(MainActivity.class, waitForStarted(wx, 10000));
        assertEquals("u-1001", pref("uuid"));
        assertEquals("wx-open-zhangsan", pref("openid_wx"));
        assertEquals(1, PreferenceHelper.readInt(context(), "qiyedaxue", "loginModel", -1));
    }

    @Test
    public void unboundWeChatIsBoundToTheAccountThatLogsInAndStaysBound() {
        WXEntryActivity wx = answer(fromWeChat("wx-code-guest", "login"));
        // An unknown WeChat identity starts the bind screen with its openId and loginType "2"
        // instead of logging in.
        Intent bind = waitForStarted(wx, 10000);
        assertStarted(AccountBindDD.class, bind);
        assertEquals("wx-open-guest", bind.getStringExtra("openId"));
        assertEquals("2", bind.getStringExtra("loginType"));

        AccountBindDD account = launch(AccountBindDD.class, bind);
        type(account, R.id.activity_bind_account_name_et, "zhaoliu");
        // A wrong password keeps the bind screen open with an error toast; the right one logs in
        // as u-1004.
        type(account, R.id.activity_bind_account_pwd_et, "wrong9");
        click(account, R.id.activity_bind_account_btn);
        waitForToast("用户名或密码错误");
        type(account, R.id.activity_bind_account_pwd_et, "abc123");
        click(account, R.id.activity_bind_account_btn);
        assertStarted(MainActivity.class, waitForStarted(account, 10000));
        assertEquals("u-1004", pref("uuid"));

        // Clears the stored uuid so the value read after the second WeChat login can only come
        // from that login.
        PreferenceHelper.write(context(), "qiyedaxue", "uuid", "");
        wx = answer(fromWeChat("wx-code-guest", "login"));
        assertStarted(MainActivity.class, waitForStarted(wx, 10000));
        assertEquals("u-1004", pref("uuid"));
    }

    @Test
    public void dingTalkLoginOfBoundAccountOpensMainScreen() {
        DDShareActivity dd = answer(fromDingTalk("dd-code-wangwu", "login"));
        assertStarted(MainActivity.class, waitForStarted(dd, 10000));
        assertEquals("u-1003", pref("uuid"));
        assertEquals("dd-union-wangwu", pref("unionid_dd"));
        // DingTalk sets loginModel 2 and stores the unionid, where WeChat set 1 and the openid.
        assertEquals(2, PreferenceHelper.readInt(context(), "qiyedaxue", "loginModel", -1));
    }

    @Test
    public void unboundDingTalkBoundToAccountThatMustChangePasswordGoesToNewPassword() {
        DDShareActivity dd = answer(fromDingTalk("dd-code-guest", "login"));
        Intent bind = waitForStarted(dd, 10000);
        assertStarted(AccountBindDD.class, bind);
        // DingTalk binding passes loginType "3" and the unionId, where WeChat passed "2" and the
        // openId.
        assertEquals("3", bind.getStringExtra("loginType"));
        assertEquals("dd-union-guest", bind.getStringExtra("unionId"));

        AccountBindDD account = launch(AccountBindDD.class, bind);
        type(account, R.id.activity_bind_account_name_et, "lisi");
        type(account, R.id.activity_bind_account_pwd_et, "abc123");
        click(account, R.id.activity_bind_account_btn);
        // lisi must change the password, so binding leads to the safe-check screen with lisi's
        // username and ticket.
        Intent safe = waitForStarted(account, 10000);
        assertStarted(LoginSafeCheckActivity.class, safe);
        assertEquals("lisi", safe.getStringExtra("username"));
        assertEquals("tk-lisi", safe.getStringExtra("ticket"));
    }

    @Test
    public void forcedNewPasswordChecksAnswerAndRulesThenLogsIn() {
        // 如 LoginActivity 在 isUpdatePwd == 1 时所传
        final LoginSafeCheckActivity safe = launch(LoginSafeCheckActivity.class, new Intent()
                .putExtra("username", "lisi").putExtra("uuid", "u-1002").putExtra("ticket", "tk-lisi"));
        // The question comes from the server, so the test waits up to 10000 ms before answering.
        waitFor(new Condition() {
            public boolean met() {
                return "您最喜欢的颜色是？".equals(text(safe, R.id.tv_saft_quesion));
            }
        }, 10000);
        type(safe, R.id.et_pass_safe_check_answer, "蓝色");
        type(safe, R.id.et_new_pass, "abcdef");
        type(safe, R.id.et_new_pass_comfrie, "abcdef");
        // "abcdef" has no digit and fails the format rule; the toast is read at once because this
        // check gives its answer right away.
        tap(safe, R.id.btn_sumbit);
        assertEquals("密码格式不正确，必须为数字+字母的组合！", ShadowToast.getTextOfLatestToast());
        type(safe, R.id.et_new_pass, "newpw88");
        // "newpw88" passes the format, but the confirm field still holds "abcdef", so the mismatch
        // toast follows.
        tap(safe, R.id.btn_sumbit);
        assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());

        type(safe, R.id.et_new_pass_comfrie, "newpw88");
        type(safe, R.id.et_pass_safe_check_answer, "红色");
        // Both fields now match and only the answer is wrong; that verdict arrives later, hence
        // waitForToast instead of an immediate read.
        tap(safe, R.id.btn_sumbit);
        waitForToast("密保答案错误");
        type(safe, R.id.et_pass_safe_check_answer, "蓝色");
        tap(safe, R.id.btn_sumbit);
        assertStarted(MainActivity.class, waitForStarted(safe, 10000));
        // The new password is saved as muserpass, and the server then reports isUpdatePwd 0 for
        // lisi.
        assertEquals("newpw88", pref("muserpass"));
        assertTrue(login("lisi", "newpw88").contains("\"isUpdatePwd\":0"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSecurityQuestion() {
        FindPassConfrimUserActivity confirm = launch(FindPassConfrimUserActivity.class,
                new Intent().putExtra("userName", "zhaoliu"));
        // zhaoliu, taken from the extra, has no security question, so the flow stops with a toast.
        tap(confirm, R.id.btn_next);
        waitForToast("该账号未设置密保问题，请联系管理员重置密码！");
        type(confirm, R.id.ed_user_name, "zhangsan");
        tap(confirm, R.id.btn_next);
        Intent next = waitForStarted(confirm, 10000);
        assertStarted(FindPassActivity.class, next);

        FindPassActivity find = launch(FindPassActivity.class, next);
        assertEquals("您的出生地是？", text(find, R.id.tv_quesion));
        type(find, R.id.ed_answer, "北京");
        type(find, R.id.ed_new_password, "reset99");
        type(find, R.id.ed_new_confrim_password, "reset99");
        tap(find, R.id.btn_sumbit);
        waitForToast("密保答案错误");
        type(find, R.id.ed_answer, "上海");
        tap(find, R.id.btn_sumbit);
        // After the reset the app returns to LoginActivity; the server then accepts reset99 with
        // code 1000 and refuses abc123 with 1001.
        assertStarted(LoginActivity.class, waitForStarted(find, 10000));
        assertTrue(login("zhangsan", "reset99").contains("\"code\":\"1000\""));
        assertTrue(login("zhangsan", "abc123").contains("\"code\":\"1001\""));
    }

    @Test
    public void staleTicketLogsInAgainAndRetriesButWrongStoredPasswordGoesBackToLogin() {
        // Stale ticket plus stored credentials: the screen's request re-logs in without a prompt,
        // stores tk-zhangsan and goes on to show the question.
        loginAs("zhangsan", "u-1001", "tk-stale");
        PreferenceHelper.write(context(), "qiyedaxue", "mloginname", "zhangsan");
        PreferenceHelper.write(context(), "qiyedaxue", "muserpass", "abc123");
        final SetPasswordSaveActivity save = launch(SetPasswordSaveActivity.class, new Intent());
        waitFor(new Condition() {
            public boolean met() {
                return "您的出生地是？".equals(text(save, R.id.tv_quesion));
            }
        }, 10000);
        assertEquals("tk-zhangsan", pref("ticket"));

        // Same stale ticket, but with a stored password the server refuses: the app returns to
        // LoginActivity with isWrongPassword set and writes isLogined false; the read default is
        // true, so only a written false passes.
        loginAs("zhangsan", "u-1001", "tk-stale");
        PreferenceHelper.write(context(), "qiyedaxue", "muserpass", "changed1");
        SetPasswordSaveActivity again = launch(SetPasswordSaveActivity.class, new Intent());
        Intent login = waitForStarted(again, 10000);
        assertStarted(LoginActivity.class, login);
        assertTrue(login.getBooleanExtra("isWrongPassword", false));
        assertFalse(PreferenceHelper.readBoolean(context(), "qiyedaxue", "isLogined", true));
    }

    /* ---------------------------------------------------------------------------------------- */

    /** 微信把授权结果送回本应用时的 Intent（用微信 SDK 自己的发送方法生成，含校验和） */
    static Intent fromWeChat(String code, String state) {
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        // errCode 0 marks a successful authorization; code and state are the values the app reads
        // back.
        resp.errCode = 0;
        resp.code = code;
        resp.state = state;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context().getPackageName();
        args.content = "weixin://sendresp?appid=test";
        args.bundle = bundle;
        // send starts an activity through the context; Robolectric records that Intent instead of
        // running it, and the recorded Intent is returned.
        assertTrue(MMessageActV2.send(context(), args));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** 钉钉把授权结果送回本应用时的 Intent：发往 包名.ddshare.DDShareActivity */
    static Intent fromDingTalk(String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = state;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String pkg = context().getPackageName();
        // The class name is built from the package name, so answer resolves it only if the app
        // declares that activity in that package.
        return new Intent().setClassName(pkg, pkg + ".ddshare.DDShareActivity").putExtras(bundle);
    }

    /** 按 Intent 所指的组件打开应用声明的界面；包名与界面对不上时找不到 */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T answer(Intent intent) {
        // With flags 0 the Intent is resolved against declared activities; null means the
        // component is not declared, and the assertion names it.
        ResolveInfo screen = context().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("未声明的界面 " + intent.getComponent(), screen);
        try {
            // Loads the class named by the resolved activity and launches it with the original
            // Intent; a missing class becomes an AssertionError.
            return launch((Class<T>) Class.forName(screen.activityInfo.name), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String login(String name, String password) {
        // Posts username and password as form fields to the API head plus "/login_url" and returns
        // the raw response, which tests check with contains; any exception fails the test.
        try {
            List<BasicNameValuePair> p = new ArrayList<BasicNameValuePair>();
            p.add(new BasicNameValuePair("username", name));
            p.add(new BasicNameValuePair("password", password));
            return SimpleClient.doPost(AppContext.getInstance().getApiHead() + "/login_url", p);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static String pref(String key) {
        // Returns "" for an absent key, so isEmpty checks that nothing was stored.
        return PreferenceHelper.readString(context(), "qiyedaxue", key, "");
    }

    /**
     * Sets the text directly; no key events or focus changes take place.
     */
    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** 点按有 500 ms 防连点（TDevice.isFastDoubleClick）的按钮：先等过这段时间 */
    static void tap(Activity a, int id) {
        // 550 ms leaves 50 ms past the 500 ms window.
        pause(550);
        a.findViewById(id).performClick();
    }

    /** 点按：先让主线程跑完（ButterKnife 的 @OnClick 在下一帧之前不接第二次点按） */
    static void click(Activity a, int id) {
        idle();
        a.findViewById(id).performClick();
    }

    static void assertStarted(Class<?> type, Intent intent) {
        // Compares only the target class name; extras are checked by the caller.
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }
}
