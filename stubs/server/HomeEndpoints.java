/*
 * Stand-in for the learning platform's server: the endpoints of the home, learn and mine tabs: notices, more apps, daily sign-in, statistics, study report, rankings, web pages.
 * Each endpoint is one public method Object name(Req) named like its string resource; ApiServer
 * registers them beside those of Endpoints (answer helpers: Endpoints.ok(), fail(), user(),
 * page(), pageNo(), link(), ...).
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers the home, learn and mine tab requests by reading and updating the lists held in the
 * shared Store, and each answer is a map started by Endpoints.ok() or an Endpoints.html page.
 * Opening a notice adds the caller to that notice's readBy list, and the notice list reports it as
 * read ("1") from then on. Signing in adds a five-point ScoreLog at most once per calendar day and
 * records the day in signedOn. The statistics and record pages pick entries whose time string
 * starts with the requested "yyyy-MM", and record pages are then cut to one page of rows. The
 * certificate status, the rankings and the report pages are worked out from the same study
 * records, exams, score logs and reports.
 */
final class HomeEndpoints {

    /** 每日签到得的积分 */
    static final int SIGN_SCORE = 5;
    /** 签到积分记录的原因 */
    static final String SIGN_REASON = "签到";

    private final Store store;

    HomeEndpoints(Store store) {
        this.store = store;
    }

    /* ================================ 公告 ================================ */

    /** 公告列表（LearnPageInfo 的 noticeList、totalPages），最新的在前，lookCount "0" 为本人未读 */
    public Object noticeList(Req r) {
        Store.User me = Endpoints.user(store, r);
        List<Store.Notice> notices = new ArrayList<Store.Notice>(store.notices);
        Collections.sort(notices, new Comparator<Store.Notice>() {
            @Override
            public int compare(Store.Notice a, Store.Notice b) {
                return Endpoints.s(b.publishTime).compareTo(Endpoints.s(a.publishTime));
            }
        });
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Store.Notice n : notices) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("uuid", n.uuid);
            m.put("title", n.title);
            m.put("publishTime", n.publishTime);
            m.put("lookCount", n.readBy != null && n.readBy.contains(me.uuid) ? "1" : "0");
            all.add(m);
        }
        int size = Endpoints.pageSize(r);
        Map<String, Object> a = Endpoints.ok();
        a.put("page", Endpoints.pageNo(r));
        a.put("totalPages", Endpoints.pages(all.size(), size));
        a.put("totalCount", all.size());
        a.put("noticeList", Endpoints.page(all, Endpoints.pageNo(r), size));
        return a;
    }

    /** 公告详情页（NoticeDetailActivity 的 WebView）：打开即记为本人已读 */
    public Object notice_url(Req r) {
        Store.User me = Endpoints.user(store, r, expired());
        Store.Notice n = null;
        for (Store.Notice notice : store.notices) {
            if (notice.uuid.equals(r.get("noticeUuid"))) {
                n = notice;
            }
        }
        if (n == null) {
            return Endpoints.html("公告", "公告不存在或已删除。");
        }
        if (n.readBy == null) {
            n.readBy = new ArrayList<String>();
        }
        if (!n.readBy.contains(me.uuid)) {
            n.readBy.add(me.uuid);
        }
        return Endpoints.html(n.title, "发布时间：" + n.publishTime, n.content);
    }

    /* ============================== 每日签到 ============================== */

    /** 签到（IntegerInfo）：当天第一次签到 flag 1 并记积分，再签 flag 0；signCount 为累计签到次数 */
    public Object get_gold_url(Req r) {
        Store.User me = Endpoints.user(store, r);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        String today = now.substring(0, 10);
        boolean signed = false;
        int count = 0;
        for (Store.ScoreLog log : store.scoreLogs) {
            if (log.userUuid.equals(me.uuid) && SIGN_REASON.equals(log.reason)) {
                count++;
                signed |= log.time.startsWith(today);
            }
        }
        Map<String, Object> a = Endpoints.ok();
        if (signed) {
            a.put("flag", 0);
            a.put("addScore", "0");
        } else {
            Store.ScoreLog log = new Store.ScoreLog();
            log.userUuid = me.uuid;
            log.time = now;
            log.score = SIGN_SCORE;
            log.reason = SIGN_REASON;
            store.scoreLogs.add(log);
            store.signedOn.put(me.uuid, today);
            count++;
            a.put("flag", 1);
            a.put("addScore", String.valueOf(SIGN_SCORE));
        }
        a.put("signCount", String.valueOf(count));
        return a;
    }

    /* ============================== 学习记录 ============================== */

    /**
     * 某年某月的学习统计（StatisticsListInfo）：year、month 缺省或不是数字时为本月；
     * 登录次数按客户端，学习、考试、积分按该月的记录。
     */
    public Object record_statisticslist(Req r) {
        Store.User me = Endpoints.user(store, r);
        Calendar month = month(r);
        String ym = ym(month);
        int android = 0;
        int iphone = 0;
        int pc = 0;
        for (Store.LoginLog log : store.logins) {
            if (log.userUuid.equals(me.uuid) && log.time.startsWith(ym)) {
                if ("android".equals(log.client)) {
                    android++;
                } else if ("iphone".equals(log.client)) {
                    iphone++;
                } else {
                    pc++;
                }
            }
        }
        int studyCount = 0;
        int seconds = 0;
        int finished = 0;
        for (Store.StudyRecord rec : studyRecords(me, ym)) {
            studyCount++;
            seconds += rec.studyPoint;
            if (Store.finished(rec, store.course(rec.courseUuid))) {
                finished++;
            }
        }
        int examCount = 0;
        int passCount = 0;
        for (Store.Exam e : exams(me, ym)) {
            examCount++;
            if (e.passedBy != null && e.passedBy.contains(me.uuid)) {
                passCount++;
            }
        }
        int scoreCount = 0;
        int sumScore = 0;
        for (Store.ScoreLog log : scoreLogs(me, ym)) {
            scoreCount++;
            sumScore += log.score;
        }
        Map<String, Object> a = Endpoints.ok();
        a.put("year", String.valueOf(month.get(Calendar.YEAR)));
        a.put("month", String.valueOf(month.get(Calendar.MONTH) + 1));
        a.put("startTime", ym + "-01");
        a.put("lastTime", ym + "-" + month.getActualMaximum(Calendar.DAY_OF_MONTH));
        a.put("userStudyTime", String.valueOf(seconds / 60));
        a.put("coursefinishCount", String.valueOf(finished));
        a.put("userStudyScore", Endpoints.s(me.userCredit));
        a.put("android", String.valueOf(android));
        a.put("iphone", String.valueOf(iphone));
        a.put("pc", String.valueOf(pc));
        a.put("studyCount", String.valueOf(studyCount));
        a.put("studyTime", duration(seconds));
        a.put("examCount", String.valueOf(examCount));
        a.put("passCount", String.valueOf(passCount));
        a.put("scoreCount", String.valueOf(scoreCount));
        a.put("sumScore", String.valueOf(sumScore));
        return a;
    }

    /** 登录记录页（year、month、pageNo） */
    public Object record_loginfolist(Req r) {
        Store.User me = Endpoints.user(store, r, expired());
        String ym = ym(month(r));
        List<String> rows = new ArrayList<String>();
        for (Store.LoginLog log : store.logins) {
            if (log.userUuid.equals(me.uuid) && log.time.startsWith(ym)) {
                rows.add(log.time + "　" + ("android".equals(log.client) ? "安卓手机" : "iphone".equals(log.client) ? "苹果手机" : "电脑PC"));
            }
        }
        return records(r, "登录记录", ym, rows);
    }

    /** 学时记录页 */
    public Object record_studylist(Req r) {
        Store.User me = Endpoints.user(store, r, expired());
        String ym = ym(month(r));
        List<String> rows = new ArrayList<String>();
        for (Store.StudyRecord rec : studyRecords(me, ym)) {
            Store.Course c = store.course(rec.courseUuid);
            rows.add(rec.beginStudyTime + "　《" + (c == null ? rec.courseUuid : c.courseName) + "》　" + duration(rec.studyPoint));
        }
        return records(r, "学时记录", ym, rows);
    }

    /** 考试记录页 */
    public Object record_examlist(Req r) {
        Store.User me = Endpoints.user(store, r, expired());
        String ym = ym(month(r));
        List<String> rows = new ArrayList<String>();
        for (Store.Exam e : exams(me, ym)) {
            rows.add(e.startTime + "　" + e.examName + "　" + (e.passedBy != null && e.passedBy.contains(me.uuid) ? "通过" : "未通过"));
        }
        return records(r, "考试记录", ym, rows);
    }

    /** 学分记录页：该月学完的课程 */
    public Object record_getStudyScore(Req r) {
        Store.User me = Endpoints.user(store, r, expired());
        String ym = ym(month(r));
        List<String> rows = new ArrayList<String>();
        for (Store.StudyRecord rec : studyRecords(me, ym)) {
            Store.Course c = store.course(rec.courseUuid);
            if (Store.finished(rec, c)) {
                rows.add(rec.beginStudyTime + "　学完《" + c.courseName + "》");
            }
        }
        rows.add("累计学分：" + Endpoints.s(me.userCredit) + " 分");
        return records(r, "学分记录", ym, rows);
    }

    /** 积分记录页 */
    public Object record_getUserScoerList(Req r) {
        Store.User me = Endpoints.user(store, r, expired());
        String ym = ym(month(r));
        List<String> rows = new ArrayList<String>();
        for (Store.ScoreLog log : scoreLogs(me, ym)) {
            rows.add(log.time + "　" + log.reason + "　+" + log.score);
        }
        return records(r, "积分记录", ym, rows);
    }

    /** 学习档案页（我的 › 学习档案，uuid、ticket）：个人信息和全部学习记录 */
    public Object user_study_report(Req r) {
        Store.User me = Endpoints.user(store, r, expired());
        Store.Department dep = store.department(me.departmentUuid);
        List<String> lines = new ArrayList<String>();
        lines.add(Endpoints.s(me.truename) + "　" + (dep == null ? "" : dep.name) + "　" + Endpoints.s(me.jobName));
        lines.add("学分：" + Endpoints.s(me.userCredit) + "　积分：" + points(me));
        for (Store.StudyRecord rec : studyRecords(me, "")) {
            Store.Course c = store.course(rec.courseUuid);
            if (c != null) {
                lines.add("《" + c.courseName + "》　" + (Store.finished(rec, c) ? "已学完" : "学习中") + "　" + duration(rec.studyPoint));
            }
        }
        return Endpoints.html("学习档案", lines.toArray(new String[lines.size()]));
    }

    /* ============================== 学习报告 ============================== */

    /** 学习报告首页（ReportPushBean）：每日一课（最热门的、本人还没学过的课）和最近的日报、周报、月报 */
    public Object reportPush_index(Req r) {
        Store.User me = Endpoints.user(store, r);
        Store.Course lesson = null;
        for (Store.Course c : store.courses) {
            if (store.record(me, c.uuid) == null && (lesson == null || c.playCount > lesson.playCount)) {
                lesson = c;
            }
        }
        Map<String, Object> a = Endpoints.ok();
        a.put("courseName", lesson == null ? "" : lesson.courseName);
        a.put("teacherName", lesson == null ? "" : Endpoints.s(lesson.teacherName));
        a.put("courseUuid", lesson == null ? "" : lesson.uuid);
        a.put("isCompany", lesson == null ? "" : Endpoints.s(lesson.isCompany));
        a.put("companyUuid", "");
        String[] periods = {"day", "week", "month"};
        for (String period : periods) {
            Store.Report latest = null;
            for (Store.Report rep : store.reports) {
                if (rep.userUuid.equals(me.uuid) && period.equals(rep.period)
                        && (latest == null || rep.pushTime.compareTo(latest.pushTime) > 0)) {
                    latest = rep;
                }
            }
            a.put(period + "PushTime", latest == null ? "" : latest.pushTime);
            a.put(period + "Uuid", latest == null ? "" : latest.uuid);
            a.put(period + "MedalType", latest == null ? "" : Endpoints.s(latest.medalType));
        }
        return a;
    }

    /** 一份日报 / 周报 / 月报的页面（绝对地址，只带 uuid 和 reportPushUuid） */
    public Object gotoUserMedal(Req r) {
        Store.Report rep = null;
        for (Store.Report report : store.reports) {
            if (report.uuid.equals(r.get("reportPushUuid")) && report.userUuid.equals(r.get("uuid"))) {
                rep = report;
            }
        }
        if (rep == null) {
            return Endpoints.html("学习报告", "报告不存在。");
        }
        String title = "day".equals(rep.period) ? "学习日报" : "week".equals(rep.period) ? "学习周报" : "学习月报";
        return Endpoints.html(title, rep.pushTime, rep.summary,
                Store.empty(rep.medalType) ? "继续加油！" : "荣获“" + rep.medalType + "”奖章");
    }

    /** 我的学习成就页（绝对地址，uuid）：报告里获得的勋章 */
    public Object getUserMedalList(Req r) {
        List<String> medals = new ArrayList<String>();
        for (Store.Report rep : store.reports) {
            if (rep.userUuid.equals(r.get("uuid")) && !Store.empty(rep.medalType)) {
                medals.add(rep.pushTime + "　“" + rep.medalType + "”奖章");
            }
        }
        if (medals.isEmpty()) {
            medals.add("还没有获得勋章，继续加油！");
        }
        return Endpoints.html("我的学习成就", medals.toArray(new String[medals.size()]));
    }

    /* ================================ 证书 ================================ */

    /** 证书列表（CertificateCourseInfo，键 List），岗位证书（type "1"）在前 */
    public Object zhengshu_url(Req r) {
        Store.User me = Endpoints.user(store, r);
        List<Store.Certificate> certificates = new ArrayList<Store.Certificate>(store.certificates);
        Collections.sort(certificates, new Comparator<Store.Certificate>() {
            @Override
            public int compare(Store.Certificate a, Store.Certificate b) {
                return ("1".equals(a.type) ? 0 : 1) - ("1".equals(b.type) ? 0 : 1);
            }
        });
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Store.Certificate c : certificates) {
            list.add(certificate(c, me));
        }
        Map<String, Object> a = Endpoints.ok();
        a.put("List", list);
        return a;
    }

    /** 证书详情（CertificateCourseDtailsInfo）：证书和它的课程（CourseInfo，键 List） */
    public Object zhengshu_detail_url(Req r) {
        Store.User me = Endpoints.user(store, r);
        Store.Certificate cert = null;
        for (Store.Certificate c : store.certificates) {
            if (c.uuid.equals(r.get("certificateUuid"))) {
                cert = c;
            }
        }
        if (cert == null) {
            return Endpoints.fail("证书不存在");
        }
        List<Map<String, Object>> courses = new ArrayList<Map<String, Object>>();
        for (String uuid : cert.courseUuids) {
            Store.Course c = store.course(uuid);
            if (c == null) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("courseUuid", c.uuid);
            m.put("imagePath", Endpoints.link(r, c.imagePath));
            m.put("courseName", c.courseName);
            m.put("playCount", String.valueOf(c.playCount));
            m.put("score", Endpoints.s(c.score));
            m.put("isExam", Endpoints.s(c.isExam));
            m.put("isStudyFinished", Store.finished(store.record(me, c.uuid), c) ? "1" : "0");
            m.put("isCompany", Endpoints.s(c.isCompany));
            m.put("teacherName", Endpoints.s(c.teacherName));
            m.put("isPlayLimit", Endpoints.s(c.isPlayLimit));
            courses.add(m);
        }
        Map<String, Object> a = Endpoints.ok();
        a.putAll(certificate(cert, me));
        a.put("List", courses);
        return a;
    }

    /* ================================ 排行 ================================ */

    /**
     * 个人排行（StudyKing）：type "0" 学时、"1" 学分、其它积分；isCompany "1" 全公司，否则本部门。
     * 排行值为 0 的人不上榜，本人不在榜上时 ownSortNumber 为空。
     */
    public Object study_king_url(Req r) {
        final Store.User me = Endpoints.user(store, r);
        String type = r.get("type");
        final Map<Store.User, Double> values = new LinkedHashMap<Store.User, Double>();
        for (Store.User u : store.users) {
            if ("1".equals(r.get("isCompany")) || Endpoints.s(u.departmentUuid).equals(me.departmentUuid)) {
                values.put(u, rankValue(u, type));
            }
        }
        List<Store.User> ranked = new ArrayList<Store.User>();
        for (Map.Entry<Store.User, Double> e : values.entrySet()) {
            if (e.getValue() > 0) {
                ranked.add(e.getKey());
            }
        }
        Collections.sort(ranked, new Comparator<Store.User>() {
            @Override
            public int compare(Store.User a, Store.User b) {
                return Double.compare(values.get(b), values.get(a));
            }
        });
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Store.User u : ranked) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("truename", Endpoints.s(u.truename));
            m.put("logo", Endpoints.link(r, u.imagePath));
            m.put("sex", Endpoints.s(u.sex));
            m.put("sortValue", number(values.get(u)));
            list.add(m);
        }
        Map<String, Object> a = Endpoints.ok();
        a.put("ownUuid", me.uuid);
        a.put("ownSex", Endpoints.s(me.sex));
        a.put("ownLogo", Endpoints.link(r, me.imagePath));
        a.put("ownTruename", Endpoints.s(me.truename));
        a.put("ownSortValue", number(rankValue(me, type)));
        a.put("ownSortNumber", ranked.contains(me) ? String.valueOf(ranked.indexOf(me) + 1) : "");
        a.put("List", list);
        return a;
    }

    /* ================================ 附件 ================================ */

    /** /files/ 下的文档附件（ActivityPdfStudy 下载后交给 PDF 阅读器）：一页的 PDF，标题为文件名 */
    static byte[] pdf(String name) {
        String title = name.replace("\\", "").replace("(", "").replace(")", "");
        String text = "%PDF-1.4\n"
                + "1 0 obj <</Type /Catalog /Pages 2 0 R>> endobj\n"
                + "2 0 obj <</Type /Pages /Kids [3 0 R] /Count 1>> endobj\n"
                + "3 0 obj <</Type /Page /Parent 2 0 R /MediaBox [0 0 595 842]>> endobj\n"
                + "4 0 obj <</Title (" + title + ")>> endobj\n"
                + "trailer <</Root 1 0 R /Info 4 0 R>>\n"
                + "%%EOF\n";
        try {
            return text.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /* ================================ 共用 ================================ */

    /** 一个证书对本人的状态（CertificateCourseList）：0 未报考、1 已获取、2 报考中 */
    private Map<String, Object> certificate(Store.Certificate c, Store.User me) {
        int done = 0;
        for (String uuid : c.courseUuids) {
            if (Store.finished(store.record(me, uuid), store.course(uuid))) {
                done++;
            }
        }
        boolean enrolled = c.userUuids != null && c.userUuids.contains(me.uuid);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("uuid", c.uuid);
        m.put("type", Endpoints.s(c.type));
        m.put("status", !enrolled ? "0" : done == c.courseUuids.size() ? "1" : "2");
        m.put("name", c.name);
        m.put("totalCredits", String.valueOf(c.courseUuids.size()));
        m.put("completedCredits", String.valueOf(done));
        return m;
    }

    /** 排行值：学时（小时）、学分或积分 */
    private double rankValue(Store.User u, String type) {
        if ("0".equals(type)) {
            int seconds = 0;
            for (Store.StudyRecord rec : studyRecords(u, "")) {
                seconds += rec.studyPoint;
            }
            return Math.round(seconds / 360.0) / 10.0;
        } else if ("1".equals(type)) {
            try {
                return Double.parseDouble(u.userCredit);
            } catch (RuntimeException e) {
                return 0;
            }
        }
        return points(u);
    }

    private int points(Store.User u) {
        int sum = 0;
        for (Store.ScoreLog log : scoreLogs(u, "")) {
            sum += log.score;
        }
        return sum;
    }

    /** 本人在 ym（yyyy-MM，空为全部）的学习记录 */
    private List<Store.StudyRecord> studyRecords(Store.User u, String ym) {
        List<Store.StudyRecord> out = new ArrayList<Store.StudyRecord>();
        for (Store.StudyRecord rec : store.studyRecords) {
            if (rec.userUuid.equals(u.uuid) && Endpoints.s(rec.beginStudyTime).startsWith(ym)) {
                out.add(rec);
            }
        }
        return out;
    }

    /** 本人在 ym 参加过的考试 */
    private List<Store.Exam> exams(Store.User u, String ym) {
        List<Store.Exam> out = new ArrayList<Store.Exam>();
        for (Store.Exam e : store.exams) {
            if (e.takenBy != null && e.takenBy.contains(u.uuid) && Endpoints.s(e.startTime).startsWith(ym)) {
                out.add(e);
            }
        }
        return out;
    }

    private List<Store.ScoreLog> scoreLogs(Store.User u, String ym) {
        List<Store.ScoreLog> out = new ArrayList<Store.ScoreLog>();
        for (Store.ScoreLog log : store.scoreLogs) {
            if (log.userUuid.equals(u.uuid) && log.time.startsWith(ym)) {
                out.add(log);
            }
        }
        return out;
    }

    /** 请求里的 year、month（月份 1-12，可以补零），缺省或无效时为本月 */
    private static Calendar month(Req r) {
        Calendar c = Calendar.getInstance();
        int year = r.getInt("year", -1);
        int month = r.getInt("month", -1);
        if (year > 0 && month >= 1 && month <= 12) {
            c.clear();
            c.set(year, month - 1, 1);
        }
        return c;
    }

    private static String ym(Calendar c) {
        return String.format(Locale.CHINA, "%04d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
    }

    private static String duration(int seconds) {
        return seconds / 3600 + "小时" + seconds % 3600 / 60 + "分钟";
    }

    private static String number(double value) {
        return value == Math.floor(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** 记录页：标题、月份和这一页（pageNo，每页 PAGE_SIZE 条）的记录 */
    private static Endpoints.Html records(Req r, String title, String ym, List<String> rows) {
        List<String> lines = new ArrayList<String>();
        lines.add(ym + "　共 " + rows.size() + " 条");
        lines.addAll(Endpoints.page(rows, Endpoints.pageNo(r), Endpoints.PAGE_SIZE));
        if (rows.isEmpty()) {
            lines.add("暂无记录");
        }
        return Endpoints.html(title, lines.toArray(new String[lines.size()]));
    }

    private static Endpoints.Html expired() {
        return Endpoints.html("登录已失效", "请重新登录后再查看。");
    }
}
