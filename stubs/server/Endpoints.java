/*
 * Stand-in for the learning platform's server: the endpoints. Each endpoint is one public method
 * named exactly like its string resource (R.string.login_url → path /login_url → login_url(Req));
 * ApiServer finds them by name, so adding an endpoint means adding a method here. A method
 * returns a Map whose keys are the field names of the bean the app parses the answer into
 * (serialized with Gson), or an Html page for pages opened in a WebView.
 *
 * Codes, as the app's callers test them: "1000" success; "1001" failure with a message (a wrong
 * user name or password sends BaseActivity/BaseFragment back to the login screen); "1004" the
 * uuid/ticket are not those of a logged-in user (the screens log in again and retry), and at login
 * an unbound WeChat/DingTalk identity (WXEntryActivity/DDShareActivity open AccountBindDD);
 * "1002" no phone bound (mobile_getUserMobile).
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Endpoints {

    /** 一页的条数，请求带 pageSize 或 rows 时以请求为准 */
    static final int PAGE_SIZE = 10;
    /** 首页“猜你喜欢”的课程数 */
    static final int ENJOY_SIZE = 6;

    /** WebView 打开的 H5 页面 */
    static final class Html {
        final String text;

        Html(String text) {
            this.text = text;
        }
    }

    private final Store store;

    Endpoints(Store store) {
        this.store = store;
    }

    /* ================================ 登录 ================================ */

    /**
     * 登录，按 loginType：空 用户名+密码；"2" 微信 openId/unionId；"3" 钉钉 code（或已换得的
     * openId/unionId）；"2"/"3" 同时带用户名密码时先校验账号再绑定该身份（AccountBindDD）；
     * "4" 手机号+短信验证码。回答 UserInfo。
     */
    public Object login_url(Req r) {
        String type = r.get("loginType");
        if ("4".equals(type)) {
            return loginByMobile(r, r.get("mobile"), r.get("code"));
        }
        if (("2".equals(type) || "3".equals(type)) && !Store.empty(r.get("username"))) {
            return loginAndBind(r, type);
        }
        if ("2".equals(type)) {
            return loginByIdentity(r, type, r.get("openId"), r.get("unionId"));
        }
        if ("3".equals(type)) {
            String openId = r.get("openId");
            String unionId = r.get("unionId");
            if (!Store.empty(r.get("code"))) {
                Store.Identity identity = found(Store.identity(store.dingtalk, r.get("code")), "钉钉授权失败，请重新授权");
                openId = identity.openId;
                unionId = identity.unionId;
            }
            return loginByIdentity(r, type, openId, unionId);
        }
        String username = r.get("username");
        String password = r.get("password");
        if (Store.empty(username) || Store.empty(password)) {
            return fail("请输入用户名和密码");
        }
        Store.User u = store.userByName(username);
        if (u == null || !u.password.equals(password)) {
            return fail("用户名或密码错误");
        }
        return loggedIn(r, u, "", "");
    }

    private Object loginByIdentity(Req r, String type, String openId, String unionId) {
        if (Store.empty(openId) && Store.empty(unionId)) {
            return fail("授权信息为空，请重新授权");
        }
        Store.User u = "2".equals(type) ? store.userByWechat(openId, unionId) : store.userByDingTalk(openId, unionId);
        if (u == null) {
            Map<String, Object> a = answer("1004", "2".equals(type) ? "该微信未绑定账号，请先绑定" : "该钉钉未绑定账号，请先绑定");
            a.put("openId", s(openId));
            a.put("unionId", s(unionId));
            return a;
        }
        return loggedIn(r, u, openId, unionId);
    }

    private Object loginAndBind(Req r, String type) {
        Store.User u = store.userByName(r.get("username"));
        if (u == null || !u.password.equals(r.get("password"))) {
            return fail("用户名或密码错误");
        }
        String openId = r.get("openId");
        String unionId = r.get("unionId");
        if (Store.empty(openId) && Store.empty(unionId)) {
            return fail("授权信息为空，请重新授权");
        }
        // 一个第三方身份只绑定一个账号：先解除原来的绑定
        Store.User previous = "2".equals(type) ? store.userByWechat(openId, unionId) : store.userByDingTalk(openId, unionId);
        if (previous != null && "2".equals(type)) {
            previous.wxOpenId = "";
            previous.wxUnionId = "";
        } else if (previous != null) {
            previous.ddOpenId = "";
            previous.ddUnionId = "";
        }
        if ("2".equals(type)) {
            u.wxOpenId = openId;
            u.wxUnionId = unionId;
        } else {
            u.ddOpenId = openId;
            u.ddUnionId = unionId;
        }
        return loggedIn(r, u, openId, unionId);
    }

    /** 手机号+验证码；没有账号的手机号（RegistLogin“注册”）注册为体验账号 */
    private Object loginByMobile(Req r, String mobile, String code) {
        String sent = store.smsSent.get(mobile);
        if (sent == null || !sent.equals(code)) {
            return fail("验证码错误");
        }
        store.smsSent.remove(mobile);
        Store.User u = store.userByMobile(mobile);
        if (u == null) {
            u = AccountEndpoints.register(store, mobile);
        }
        return loggedIn(r, u, "", "");
    }

    /** UserInfo；账号到期时间照实给出，到期后能否学习由 App 判断 */
    private Map<String, Object> loggedIn(Req r, Store.User u, String openId, String unionId) {
        Map<String, Object> a = answer("1000", "登录成功");
        a.put("uuid", u.uuid);
        a.put("username", u.username);
        a.put("truename", s(u.truename));
        a.put("ticket", store.openSession(u));
        a.put("sign", s(u.signature));
        a.put("imagePath", link(r, u.imagePath));
        a.put("isManage", s(u.isManage));
        a.put("userType", u.userType);
        a.put("userOpenTime", s(u.userOpenTime));
        a.put("userExpiredTime", s(u.userExpiredTime));
        a.put("infoIsComplete", s(u.infoIsComplete));
        a.put("hasScope", s(u.hasScope));
        a.put("isUpdatePwd", u.isUpdatePwd);
        a.put("openId", s(openId));
        a.put("unionId", s(unionId));
        return a;
    }

    /** 退出登录：ticket 作废 */
    public Object loginout_url(Req r) {
        Store.User me = user(store, r);
        me.ticket = "";
        return answer("1000", "退出成功");
    }

    /** 发送登录、注册用的短信验证码（RegistLogin），回答 Entity */
    public Object sendSmsYzm_url(Req r) {
        String mobile = r.get("mobile").trim();
        if (!mobile.matches("\\d{11}")) {
            return fail("请输入正确的手机号");
        }
        store.smsSent.put(mobile, store.smsCode);
        return answer("1000", "验证码已发送");
    }

    /** 微信 OAuth：code 换 openid/unionid（WeChatInfo）；无效的 code 按微信的格式回 errcode */
    public Object wechat_token(Req r) {
        Store.Identity identity = Store.identity(store.wechat, r.get("code"));
        Map<String, Object> a = new LinkedHashMap<String, Object>();
        if (identity == null) {
            a.put("errcode", 40029);
            a.put("errmsg", "invalid code");
            return a;
        }
        // A valid code answers here with only openid and unionid, unlike WeChat's own OAuth code
        // exchange, which also returns access_token, expires_in, refresh_token and scope alongside
        // them.
        a.put("openid", identity.openId);
        a.put("unionid", identity.unionId);
        return a;
    }

    /* ================================ 密码 ================================ */

    /**
     * 密保问题（VerifyPassSaveQuestion）；没有设置时 question 为空。找回密码时未登录、只带
     * username，回答 PasswordUserInfo（另有该账号的 userUuid）。
     */
    public Object userInfo_getVerify(Req r) {
        if (!r.has("uuid") && !r.has("ticket") && r.has("username")) {
            Store.User u = found(store.userByName(r.get("username").trim()), "用户不存在");
            Map<String, Object> a = ok();
            a.put("question", s(u.question));
            a.put("verifyUuid", s(u.verifyUuid));
            a.put("userUuid", u.uuid);
            return a;
        }
        Store.User me = user(store, r);
        Map<String, Object> a = ok();
        a.put("verifyUuid", s(me.verifyUuid));
        a.put("question", s(me.question));
        return a;
    }

    /** 初始化密码（LoginSafeCheckActivity）：设置了密保的要答对，回答 Entity */
    public Object userInfo_updatePwd(Req r) {
        Store.User me = user(store, r);
        if (!Store.empty(me.question) && !answerMatches(me, r)) {
            return fail("密保答案错误");
        }
        return setPassword(me, r.get("pwd"));
    }

    /** 修改密码（ChangePsdActivity）：先核对原密码，回答 Entity */
    public Object userInfo_updatePwdByMyself(Req r) {
        Store.User me = user(store, r);
        if (!me.password.equals(r.get("oldPwd"))) {
            return fail("原密码错误");
        }
        return setPassword(me, r.get("pwd"));
    }

    /** 找回密码（FindPassActivity，未登录，uuid 为要找回的账号）：凭密保答案，回答 Entity */
    public Object findPwd(Req r) {
        Store.User u = found(store.user(r.get("uuid")), "用户不存在");
        if (Store.empty(u.question)) {
            return fail("该账号未设置密保问题，请联系管理员");
        }
        if (!answerMatches(u, r)) {
            return fail("密保答案错误");
        }
        return setPassword(u, r.get("pwd"));
    }

    private static boolean answerMatches(Store.User u, Req r) {
        return s(u.verifyUuid).equals(r.get("verifyUuid")) && s(u.answer).equals(r.get("answer").trim());
    }

    private static Object setPassword(Store.User u, String pwd) {
        if (!pwd.matches("(?=.*\\d)(?=.*[A-Za-z])[\\dA-Za-z]{6,15}")) {
            return fail("密码长度为6-15位，必须为数字+字母的组合");
        }
        u.password = pwd;
        u.isUpdatePwd = 0;
        return answer("1000", "密码修改成功");
    }

    /* ============================= 启动、版本 ============================= */

    /**
     * 版本检查（ModelUpdateInfo）：highVersion 最新版本，lowVersion 仍可用的最低版本（App 低于它时
     * 强制更新）；有新版本时 message 为“标题\n说明”（更新对话框按第一个换行分开）。
     */
    public Object update_url(Req r) {
        boolean newer = AccountEndpoints.compareVersions(r.get("appVersion"), store.version.versionName) < 0;
        Map<String, Object> a = answer("1000", newer ? "发现新版本 V" + store.version.versionName + "\n"
                + s(store.version.notes) : "当前已是最新版本");
        a.put("appName", s(store.version.appName));
        a.put("appVersionId", store.version.appVersionId);
        a.put("lowVersion", s(store.version.lowVersion));
        a.put("highVersion", s(store.version.versionName));
        a.put("downloadUrl", link(r, store.version.downloadUrl));
        return a;
    }

    /** 启动图（StartImgBean） */
    public Object vip_getAppStartImg(Req r) {
        user(store, r);
        Map<String, Object> a = ok();
        a.put("appStartImg", link(r, store.company.appStartImg));
        return a;
    }

    /** 绑定的手机号（BindPhoneInfo）：1000 已绑定，1002 未绑定 */
    public Object mobile_getUserMobile(Req r) {
        Store.User me = user(store, r);
        Map<String, Object> a = Store.empty(me.mobile) ? answer("1002", "未绑定手机号") : ok();
        a.put("mobile", s(me.mobile));
        return a;
    }

    /* ============================ 个人中心 ============================ */

    /** 个人信息（MyPageInfo）；带 userUuid 时是同事的信息 */
    public Object infoCenter_info(Req r) {
        Store.User me = user(store, r);
        Store.User u = found(Store.empty(r.get("userUuid")) ? me : store.user(r.get("userUuid")), "用户不存在");
        Store.Department dep = store.department(u.departmentUuid);
        String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
        int monthSeconds = 0;
        int finished = 0;
        for (Store.StudyRecord rec : store.studyRecords) {
            if (rec.userUuid.equals(u.uuid)) {
                if (s(rec.beginStudyTime).startsWith(month)) {
                    monthSeconds += rec.studyPoint;
                }
                if (Store.finished(rec, store.course(rec.courseUuid))) {
                    finished++;
                }
            }
        }
        Map<String, Object> a = ok();
        a.put("userName", u.username);
        a.put("trueName", s(u.truename));
        a.put("logo", link(r, u.imagePath));
        a.put("headPath", link(r, u.headPath));
        a.put("sex", s(u.sex));
        a.put("mobile", s(u.mobile));
        a.put("jobName", s(u.jobName));
        a.put("departmentName", dep == null ? "" : dep.name);
        a.put("companyName", s(store.company.companyName));
        a.put("province", s(u.province));
        a.put("city", s(u.city));
        a.put("constellation", Store.empty(u.constellation) ? "0" : u.constellation);
        a.put("signature", s(u.signature));
        a.put("scoreLevel", s(u.scoreLevel));
        a.put("monthStudyHour", String.valueOf(Math.round(monthSeconds / 360.0) / 10.0));
        a.put("finishCourse", String.valueOf(finished));
        a.put("userCredit", s(u.userCredit));
        a.put("servicePhone", s(store.company.servicePhone));
        a.put("hasScope", s(u.hasScope));
        a.put("isBindWeixin", Store.empty(u.wxUnionId) && Store.empty(u.wxOpenId) ? "0" : "1");
        a.put("isBindDingDing", Store.empty(u.ddUnionId) && Store.empty(u.ddOpenId) ? "0" : "1");
        return a;
    }

    /* ================================ 首页 ================================ */

    /** 首页（LearnPageInfo）：未读邮件数、公告、猜你喜欢、今日任务、公司信息 */
    public Object home_page_url(Req r) {
        Store.User me = user(store, r);
        List<Map<String, Object>> notices = new ArrayList<Map<String, Object>>();
        for (Store.Notice n : newestFirst(store.notices)) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("uuid", n.uuid);
            m.put("title", n.title);
            m.put("publishTime", n.publishTime);
            m.put("lookCount", n.readBy != null && n.readBy.contains(me.uuid) ? "1" : "0");
            notices.add(m);
        }
        List<Store.Course> popular = new ArrayList<Store.Course>(store.courses);
        Collections.sort(popular, new Comparator<Store.Course>() {
            @Override
            public int compare(Store.Course a, Store.Course b) {
                return b.playCount - a.playCount;
            }
        });
        List<Map<String, Object>> enjoy = new ArrayList<Map<String, Object>>();
        for (Store.Course c : popular.subList(0, Math.min(ENJOY_SIZE, popular.size()))) {
            enjoy.add(courseInfo(r, c, me));
        }
        List<Map<String, Object>> tasks = new ArrayList<Map<String, Object>>();
        for (Store.StudyRecord rec : records(me)) {
            Store.Course c = store.course(rec.courseUuid);
            if (c == null || Store.finished(rec, c)) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("courseUuid", c.uuid);
            m.put("imagePath", link(r, c.imagePath));
            m.put("courseName", c.courseName);
            m.put("teacherName", s(c.teacherName));
            m.put("isCompany", Integer.parseInt(c.isCompany));
            m.put("lastStudyTime", s(rec.beginStudyTime));
            m.put("userProgress", progress(rec, c) + "%");
            // 今日任务的“更多”打开这门课所属的、本人报考的证书
            Store.Certificate cert = store.certificateOf(me, c.uuid);
            m.put("certificateUuid", cert == null ? "" : cert.uuid);
            m.put("type", cert == null ? "" : s(cert.type));
            tasks.add(m);
        }
        Map<String, Object> a = ok();
        a.put("noReadMailCount", unreadMails(me));
        a.put("noticeList", notices);
        a.put("enjoyCourseList", enjoy);
        a.put("todayTaskList", tasks);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        a.put("signFlag", today.equals(store.signedOn.get(me.uuid)) ? 1 : 0);
        a.put("companyLogo", link(r, store.company.companyLogo));
        a.put("schoolName", s(store.company.schoolName));
        a.put("totalPages", 1);
        a.put("totalCount", enjoy.size());
        a.put("page", 1);
        a.put("isLiveLimit", s(me.isLiveLimit));
        return a;
    }

    /** 首页 banner（HomePageBanner，列表的键是 "List"） */
    public Object index_getAppBanner(Req r) {
        user(store, r);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Store.Banner b : store.banners) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("bannerPath", link(r, b.bannerPath));
            m.put("doPath", link(r, b.doPath));
            m.put("bannerType", b.bannerType);
            m.put("pathID", s(b.pathID));
            list.add(m);
        }
        Map<String, Object> a = ok();
        a.put("List", list);
        return a;
    }

    /** 首页应用格子（AppInfo） */
    public Object sort_appSort(Req r) {
        Store.User me = user(store, r);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Store.App app : sortedApps()) {
            if (app.onHome) {
                list.add(appInfo(r, app, me));
            }
        }
        Map<String, Object> a = ok();
        a.put("list", list);
        return a;
    }

    /** 全部应用（AllAppInfo）：按 typeName 分组，“更多”不在其中 */
    public Object sort_allApply(Req r) {
        Store.User me = user(store, r);
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<String, List<Map<String, Object>>>();
        for (Store.App app : sortedApps()) {
            if ("gengduo".equals(app.coding) || Store.empty(app.typeName)) {
                continue;
            }
            List<Map<String, Object>> group = groups.get(app.typeName);
            if (group == null) {
                group = new ArrayList<Map<String, Object>>();
                groups.put(app.typeName, group);
            }
            group.add(appInfo(r, app, me));
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, List<Map<String, Object>>> e : groups.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("typeName", e.getKey());
            m.put("applicationList", e.getValue());
            list.add(m);
        }
        Map<String, Object> a = ok();
        a.put("list", list);
        return a;
    }

    /** 学习记录（StudyRecodeList），最近学的在前，按 pageNo 分页 */
    public Object study_list(Req r) {
        Store.User me = user(store, r);
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Store.StudyRecord rec : records(me)) {
            Store.Course c = store.course(rec.courseUuid);
            if (c == null || (!Store.empty(r.get("courseType")) && !r.get("courseType").equals(c.courseType))) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("courseUuid", c.uuid);
            m.put("isCompany", s(c.isCompany));
            m.put("courseName", c.courseName);
            m.put("imagePath", link(r, c.imagePath));
            m.put("teacherName", s(c.teacherName));
            m.put("beginStudyTime", s(rec.beginStudyTime));
            m.put("studyPoint", String.valueOf(rec.studyPoint));
            m.put("courseTime", String.valueOf(c.courseTime));
            all.add(m);
        }
        return pagedList(r, all);
    }

    /** 培训计划（TrainingDetailsPlanInfo）：本人可见的计划，totalCount 为总条数 */
    public Object projectplan_list(Req r) {
        Store.User me = user(store, r);
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Store.Plan p : store.plans) {
            if (!store.reaches(p.userUuids, p.departmentUuids, me)) {
                continue;
            }
            // 标签：计划里出现过的内容形式，如 "a|b|k"
            StringBuilder forms = new StringBuilder();
            if (p.contents != null) {
                for (Store.PlanContent c : p.contents) {
                    if (forms.indexOf(c.contentForm) < 0) {
                        forms.append(forms.length() == 0 ? "" : "|").append(c.contentForm);
                    }
                }
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("uuid", p.uuid);
            m.put("name", p.name);
            m.put("coverImg", link(r, p.coverImg));
            m.put("contentType", forms.toString());
            m.put("startTime", s(p.startTime));
            m.put("endTime", s(p.endTime));
            m.put("finishStatus", p.finishedBy != null && p.finishedBy.contains(me.uuid) ? "1" : "0");
            all.add(m);
        }
        return countedList(r, all);
    }

    /* ================================ 课程库 ================================ */

    /** 课程分类树（CourseLibraryType） */
    public Object college_type_list_url(Req r) {
        user(store, r);
        Map<String, Object> a = ok();
        a.put("childList", categories(store.categories));
        return a;
    }

    /**
     * 课程列表（CourseInfoList）：typeUuid 分类（含下级）、courseName 关键字、publishYear、isExam、
     * studyStatus（0 未学 1 学完 2 学习中）筛选；type 排序（2 最新 4 好评 5 最热，其它按默认）。
     */
    public Object college_course_list_url(Req r) {
        final Store.User me = user(store, r);
        String typeUuid = r.get("typeUuid");
        List<String> types = store.categoryTree(typeUuid);
        List<Store.Course> found = new ArrayList<Store.Course>();
        for (Store.Course c : store.courses) {
            Store.StudyRecord rec = store.record(me, c.uuid);
            String status = rec == null ? "0" : Store.finished(rec, c) ? "1" : "2";
            if ((Store.empty(typeUuid) || types.contains(c.typeUuid))
                    && (Store.empty(r.get("courseName")) || c.courseName.toLowerCase().contains(r.get("courseName").trim().toLowerCase()))
                    && (Store.empty(r.get("courseType")) || r.get("courseType").equals(c.courseType))
                    && (Store.empty(r.get("publishYear")) || s(c.publishTime).startsWith(r.get("publishYear")))
                    && (Store.empty(r.get("isExam")) || r.get("isExam").equals(c.isExam))
                    && (Store.empty(r.get("studyStatus")) || r.get("studyStatus").equals(status))) {
                found.add(c);
            }
        }
        final String sort = r.get("type");
        Collections.sort(found, new Comparator<Store.Course>() {
            @Override
            public int compare(Store.Course a, Store.Course b) {
                if ("2".equals(sort)) {
                    return s(b.publishTime).compareTo(s(a.publishTime));
                } else if ("4".equals(sort)) {
                    return Double.compare(score(b), score(a));
                } else if ("5".equals(sort)) {
                    return b.playCount - a.playCount;
                }
                return 0;
            }
        });
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Store.Course c : found) {
            all.add(courseInfo(r, c, me));
        }
        // 课程类型：所选分类的下级分类（没选分类时为一级分类）
        Store.Category parent = store.category(store.categories, typeUuid);
        List<Store.Category> children = parent == null ? store.categories : parent.childList;
        List<Map<String, Object>> courseTypes = new ArrayList<Map<String, Object>>();
        if (children != null) {
            for (Store.Category c : children) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("typeUuid", c.typeUuid);
                m.put("typeName", c.typeName);
                courseTypes.add(m);
            }
        }
        Map<String, Object> a = countedList(r, all);
        a.put("courseTypeList", courseTypes);
        return a;
    }

    /* ================================ 通讯录 ================================ */

    /**
     * 企业通讯录（ModelComanyAddress）：departmentUuid 下的部门（isUser "0"）和人员（isUser "1"），
     * "0" 为公司一级；带 keyword 时为姓名或账号含关键字的人员。
     */
    public Object enterpriseFriend_list(Req r) {
        user(store, r);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        String keyword = r.get("keyword").trim();
        if (!Store.empty(keyword)) {
            for (Store.User u : store.users) {
                if (s(u.truename).contains(keyword) || u.username.contains(keyword)) {
                    list.add(member(r, u));
                }
            }
        } else {
            String dep = Store.empty(r.get("departmentUuid")) ? "0" : r.get("departmentUuid");
            for (Store.Department d : store.departments) {
                if (dep.equals(d.parentUuid)) {
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("DUname", d.name);
                    m.put("attestation", 0);
                    m.put("DUuuid", d.uuid);
                    m.put("username", "");
                    m.put("imagePath", "");
                    m.put("jobName", "");
                    m.put("sex", "");
                    m.put("isUser", "0");
                    m.put("userNum", store.userCount(d.uuid));
                    list.add(m);
                }
            }
            for (Store.User u : store.users) {
                if (dep.equals(u.departmentUuid)) {
                    list.add(member(r, u));
                }
            }
        }
        Map<String, Object> a = ok();
        a.put("companyName", s(store.company.companyName));
        a.put("companyLogo", link(r, store.company.companyLogo));
        a.put("companyUserNum", String.valueOf(store.users.size()));
        a.put("list", list);
        return a;
    }

    /* ================================ H5 页面 ================================ */

    public Object ProtocolUrl(Req r) {
        return page("ProtocolUrl");
    }

    public Object PolicyUrl(Req r) {
        return page("PolicyUrl");
    }

    private Html page(String name) {
        Store.Page p = store.pages.get(name);
        return html(p.title, p.paragraphs.toArray(new String[p.paragraphs.size()]));
    }

    /** H5 页面：标题和各段文字 */
    static Html html(String title, String... paragraphs) {
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<title>").append(escape(title)).append("</title></head><body>")
                .append("<h3>").append(escape(title)).append("</h3>");
        for (String paragraph : paragraphs) {
            html.append("<p>").append(escape(paragraph)).append("</p>");
        }
        html.append("</body></html>");
        return new Html(html.toString());
    }

    /* ================================ 共用 ================================ */

    static Map<String, Object> answer(String code, String message) {
        Map<String, Object> a = new LinkedHashMap<String, Object>();
        a.put("code", code);
        a.put("message", message);
        return a;
    }

    static Map<String, Object> ok() {
        return answer("1000", "成功");
    }

    static Map<String, Object> fail(String message) {
        return answer("1001", message);
    }

    /** uuid/ticket 不是已登录的用户 */
    static Map<String, Object> relogin() {
        return answer("1004", "登录已失效，请重新登录");
    }

    /** 端点提前给出的回答（如 user() 的 relogin()）：ApiServer 以 answer 作答 */
    static final class Refusal extends RuntimeException {
        final Object answer;

        Refusal(Object answer) {
            super(null, null, false, false);
            this.answer = answer;
        }
    }

    /** 请求的 uuid + ticket 对应的已登录用户，否则 null */
    static Store.User me(Store store, Req r) {
        return store.session(r.get("uuid"), r.get("ticket"));
    }

    /** 请求的 uuid + ticket 对应的已登录用户；不是时以 relogin() 作答 */
    static Store.User user(Store store, Req r) {
        return user(store, r, relogin());
    }

    /** 请求的 uuid + ticket 对应的已登录用户；不是时以 orElse 作答 */
    static Store.User user(Store store, Req r, Object orElse) {
        Store.User me = me(store, r);
        if (me == null) {
            throw new Refusal(orElse);
        }
        return me;
    }

    /** value 为 null（没有这一项）时以 fail(message) 作答 */
    static <T> T found(T value, String message) {
        if (value == null) {
            throw new Refusal(fail(message));
        }
        return value;
    }

    /** 数据里以 / 开头的地址是本服务器上的，加上请求所用的 http://host:port */
    static String link(Req r, String value) {
        if (value == null) {
            return "";
        }
        return value.startsWith("/") ? r.head + value : value;
    }

    static String s(String value) {
        return value == null ? "" : value;
    }

    static int pageNo(Req r) {
        int p = r.getInt("pageNo", r.getInt("page", 1));
        return p < 1 ? 1 : p;
    }

    static int pageSize(Req r) {
        int n = r.getInt("pageSize", r.getInt("rows", PAGE_SIZE));
        return n < 1 ? PAGE_SIZE : n;
    }

    static int pages(int total, int size) {
        return (total + size - 1) / size;
    }

    static <T> List<T> page(List<T> all, int pageNo, int size) {
        int from = Math.min(all.size(), (pageNo - 1) * size);
        int to = Math.min(all.size(), from + size);
        return new ArrayList<T>(all.subList(from, to));
    }

    /** 列表的回答：totalCount 为总条数，list 为请求的这一页 */
    static Map<String, Object> countedList(Req r, List<?> all) {
        Map<String, Object> a = ok();
        a.put("totalCount", all.size());
        a.put("list", page(all, pageNo(r), pageSize(r)));
        return a;
    }

    /** 列表的回答：totalPages 为总页数，list 为请求的这一页 */
    static Map<String, Object> pagedList(Req r, List<?> all) {
        int size = pageSize(r);
        Map<String, Object> a = ok();
        a.put("totalPages", pages(all.size(), size));
        a.put("list", page(all, pageNo(r), size));
        return a;
    }

    /** 课程列表项（CourseInfo） */
    Map<String, Object> courseInfo(Req r, Store.Course c, Store.User me) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("courseUuid", c.uuid);
        m.put("imagePath", link(r, c.imagePath));
        m.put("courseName", c.courseName);
        m.put("playCount", String.valueOf(c.playCount));
        m.put("score", s(c.score));
        m.put("isExam", s(c.isExam));
        m.put("isStudyFinished", Store.finished(store.record(me, c.uuid), c) ? "1" : "0");
        m.put("isCompany", s(c.isCompany));
        m.put("teacherName", s(c.teacherName));
        m.put("isPlayLimit", s(c.isPlayLimit));
        return m;
    }

    /** 应用入口（AppInfoItem，链接方式的键是 linkType） */
    private Map<String, Object> appInfo(Req r, Store.App app, Store.User me) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("applicationName", app.applicationName);
        m.put("coding", app.coding);
        m.put("sortNum", app.sortNum);
        m.put("icon", app.coding);
        m.put("iconPath", r.head + "/img/app-" + app.coding + ".png");
        m.put("linkType", app.linkType);
        m.put("appVersion", r.get("appVersion"));
        m.put("h5Url", link(r, app.h5Url));
        m.put("noReadNoticeCount", "gonggao".equals(app.coding) ? String.valueOf(unreadNotices(me)) : "");
        return m;
    }

    /** 通讯录里的一个人 */
    private Map<String, Object> member(Req r, Store.User u) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("DUname", s(u.truename));
        m.put("attestation", Store.empty(u.mobile) ? 0 : 1);
        m.put("DUuuid", u.uuid);
        m.put("username", u.username);
        m.put("imagePath", link(r, u.imagePath));
        m.put("jobName", s(u.jobName));
        m.put("sex", s(u.sex));
        m.put("isUser", "1");
        m.put("userNum", 0);
        return m;
    }

    private static List<Map<String, Object>> categories(List<Store.Category> list) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        if (list != null) {
            for (Store.Category c : list) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("typeUuid", c.typeUuid);
                m.put("typeName", c.typeName);
                m.put("childList", categories(c.childList));
                out.add(m);
            }
        }
        return out;
    }

    private List<Store.App> sortedApps() {
        List<Store.App> apps = new ArrayList<Store.App>(store.apps);
        Collections.sort(apps, new Comparator<Store.App>() {
            @Override
            public int compare(Store.App a, Store.App b) {
                return Integer.parseInt(a.sortNum) - Integer.parseInt(b.sortNum);
            }
        });
        return apps;
    }

    /** 本人的学习记录，最近学的在前 */
    private List<Store.StudyRecord> records(Store.User me) {
        List<Store.StudyRecord> out = new ArrayList<Store.StudyRecord>();
        for (Store.StudyRecord rec : store.studyRecords) {
            if (rec.userUuid.equals(me.uuid)) {
                out.add(rec);
            }
        }
        Collections.sort(out, new Comparator<Store.StudyRecord>() {
            @Override
            public int compare(Store.StudyRecord a, Store.StudyRecord b) {
                return s(b.beginStudyTime).compareTo(s(a.beginStudyTime));
            }
        });
        return out;
    }

    private static List<Store.Notice> newestFirst(List<Store.Notice> notices) {
        List<Store.Notice> out = new ArrayList<Store.Notice>(notices);
        Collections.sort(out, new Comparator<Store.Notice>() {
            @Override
            public int compare(Store.Notice a, Store.Notice b) {
                return s(b.publishTime).compareTo(s(a.publishTime));
            }
        });
        return out;
    }

    /** 收件箱里没读、没删的邮件数 */
    private int unreadMails(Store.User me) {
        int n = 0;
        for (Store.Mail m : store.mails) {
            if (m.receiverUuids != null && m.receiverUuids.contains(me.uuid)
                    && (m.readBy == null || !m.readBy.contains(me.uuid))
                    && (m.deletedBy == null || !m.deletedBy.contains(me.uuid))) {
                n++;
            }
        }
        return n;
    }

    private int unreadNotices(Store.User me) {
        int n = 0;
        for (Store.Notice notice : store.notices) {
            if (notice.readBy == null || !notice.readBy.contains(me.uuid)) {
                n++;
            }
        }
        return n;
    }

    /** 学习进度百分比（0-100） */
    private static int progress(Store.StudyRecord rec, Store.Course c) {
        if (c.courseTime <= 0) {
            return 0;
        }
        return Math.min(100, rec.studyPoint * 100 / c.courseTime);
    }

    private static double score(Store.Course c) {
        try {
            return Double.parseDouble(c.score);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String escape(String text) {
        return s(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
