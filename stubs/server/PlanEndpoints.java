/*
 * Stand-in for the learning platform's server: the endpoints of training plans, stages and sign-up, exams and questionnaires, study ways, QR check-in.
 * Each endpoint is one public method Object name(Req) named like its string resource; ApiServer
 * registers them beside those of Endpoints (answer helpers: Endpoints.ok(), fail(), user(),
 * page(), pageNo(), link(), ...).
 */
package server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class PlanEndpoints {

    /** 考试页面所在的考试系统（与 App 里考试列表打开的是同一处） */
    static final String EXAM_HOST = "https://exam.example/examsystem/planManage/examh5/";

    private final Store store;

    PlanEndpoints(Store store) {
        this.store = store;
    }

    /* ============================== 培训计划 ============================== */

    /** 计划信息（ProjectPlanDetailInfo） */
    public Object projectplan_detail(Req r) {
        Store.User me = Endpoints.user(store, r);
        Store.Plan p = Endpoints.found(plan(r.get("projectPlanUuid"), me), "培训计划不存在");
        Map<String, Object> a = Endpoints.ok();
        a.put("projectPlanName", p.name);
        a.put("startTime", Endpoints.s(p.startTime));
        a.put("endTime", Endpoints.s(p.endTime));
        a.put("planAddress", Endpoints.s(p.address));
        a.put("projectPlanDesc", Endpoints.s(p.desc));
        return a;
    }

    /**
     * 计划的内容（PlanStageListInfo）：contentForm 为空时全部，否则只要该形式的；contentType 为计划里
     * 出现过的全部内容形式（逗号分隔，填筛选框）。
     */
    public Object projectplan_contentList(Req r) {
        Store.User me = Endpoints.user(store, r);
        Store.Plan p = Endpoints.found(plan(r.get("projectPlanUuid"), me), "培训计划不存在");
        String form = r.get("contentForm");
        StringBuilder forms = new StringBuilder();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Store.PlanContent c : contents(p)) {
            if (forms.indexOf(c.contentForm) < 0) {
                forms.append(forms.length() == 0 ? "" : ",").append(c.contentForm);
            }
            if (!Store.empty(form) && !form.equals(c.contentForm)) {
                continue;
            }
            Store.Course course = "a".equals(c.contentForm) ? store.course(c.courseUuid) : null;
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("uuid", c.uuid);
            m.put("courseUuid", Endpoints.s(c.courseUuid));
            m.put("name", c.name);
            m.put("studyCover", Endpoints.link(r, course != null ? course.imagePath : p.coverImg));
            m.put("contentForm", c.contentForm);
            m.put("isCompany", course != null ? Endpoints.s(course.isCompany) : "");
            m.put("groupUuid", Endpoints.s(c.groupUuid));
            m.put("groupName", Endpoints.s(c.groupName));
            m.put("startTime", Endpoints.s(c.startTime));
            m.put("endTime", Endpoints.s(c.endTime));
            m.put("lateTime", c.lateTime);
            m.put("signOutStartTime", Endpoints.s(c.signOutStartTime));
            m.put("signOutEndTime", Endpoints.s(c.signOutEndTime));
            list.add(m);
        }
        Map<String, Object> a = Endpoints.ok();
        a.put("contentType", forms.toString());
        a.put("stageList", list);
        return a;
    }

    /** 面授内容的详情（PlanDetailsInfo），每看一次访问量加一 */
    public Object projectplan_contentDetail(Req r) {
        Store.User me = Endpoints.user(store, r);
        Store.Plan p = Endpoints.found(planOf(r.get("contentUuid"), me), "培训内容不存在");
        Store.PlanContent c = content(p, r.get("contentUuid"));
        c.clickNum++;
        Map<String, Object> a = Endpoints.ok();
        a.put("uuid", c.uuid);
        a.put("name", c.name);
        a.put("contentForm", c.contentForm);
        a.put("studyCover", Endpoints.link(r, p.coverImg));
        a.put("startTime", Endpoints.s(c.startTime));
        a.put("endTime", Endpoints.s(c.endTime));
        a.put("detailUuid", c.uuid);
        a.put("teacherName", Endpoints.s(c.teacherName));
        a.put("studyTime", Endpoints.s(c.startTime) + " - " + Endpoints.s(c.endTime));
        a.put("address", Endpoints.s(c.address));
        a.put("target", Endpoints.s(c.target));
        a.put("outline", Endpoints.s(c.outline));
        a.put("clickNum", String.valueOf(c.clickNum));
        return a;
    }

    /** 面授内容详情的 H5 页（FragmentDetails 以 WebView 打开） */
    public Object projectplan_contentDetailHtml(Req r) {
        Store.User me = Endpoints.me(store, r);
        Store.Plan p = me == null ? null : planOf(r.get("contentUuid"), me);
        if (p == null) {
            return Endpoints.html("培训内容", me == null ? "登录已失效，请重新登录" : "培训内容不存在");
        }
        Store.PlanContent c = content(p, r.get("contentUuid"));
        return Endpoints.html(c.name, "讲师：" + Endpoints.s(c.teacherName),
                "时间：" + Endpoints.s(c.startTime) + " - " + Endpoints.s(c.endTime),
                "地点：" + Endpoints.s(c.address), "培训目标：" + Endpoints.s(c.target), "培训大纲：" + Endpoints.s(c.outline));
    }

    /** 面授内容的课件附件（TrainingPlan，列表的键是 "List"） */
    public Object projectplan_contentDetailAccessory(Req r) {
        Store.User me = Endpoints.user(store, r);
        Store.Plan p = Endpoints.found(planOf(r.get("contentUuid"), me), "培训内容不存在");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Store.PlanContent c = content(p, r.get("contentUuid"));
        if (c.accessories != null) {
            for (Store.Accessory acc : c.accessories) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("name", acc.name);
                m.put("path", Endpoints.link(r, acc.path));
                m.put("accessoryType", acc.accessoryType);
                list.add(m);
            }
        }
        Map<String, Object> a = Endpoints.ok();
        a.put("List", list);
        return a;
    }

    /**
     * 计划里的考试（ExaminationInfo）：考过的看成绩，考试中的去考试；未开始、已结束（没考过）的不给地址。
     */
    public Object projectplan_doInExamGetUrl(Req r) {
        Store.User me = Endpoints.user(store, r);
        Store.Plan p = planOf(r.get("contentUuid"), me);
        Store.Exam e = Endpoints.found(p == null ? null : exam(content(p, r.get("contentUuid")).courseUuid), "考试不存在");
        String url = examUrl(r, e, me);
        if (url == null) {
            return Endpoints.fail("0".equals(e.status) ? "考试未开始" : "考试已结束");
        }
        Map<String, Object> a = Endpoints.ok();
        a.put("examUrl", url);
        return a;
    }

    /** 报名列表（SignUpInfo），按 page 分页 */
    public Object projectplan_sign_up(Req r) {
        Store.User me = Endpoints.user(store, r);
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Store.Signup s : store.signups) {
            if (store.reaches(s.userUuids, s.departmentUuids, me)) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("signupUuid", s.uuid);
                m.put("title", s.title);
                m.put("projectPlanCover", Endpoints.link(r, s.coverImg));
                m.put("signupStartTime", s.signupStartTime);
                m.put("signupEndTime", s.signupEndTime);
                all.add(m);
            }
        }
        int size = Endpoints.pageSize(r);
        Map<String, Object> a = Endpoints.ok();
        a.put("totalPage", Endpoints.pages(all.size(), size));
        a.put("data", Endpoints.page(all, Endpoints.pageNo(r), size));
        return a;
    }

    /* ================================ 考试 ================================ */

    /** 我的考试（ExamListBean）：dataType 3 已参与，1 未参与；按 page、rows 分页 */
    public Object exam_getExamList(Req r) {
        Store.User me = Endpoints.user(store, r);
        boolean taken = "3".equals(r.get("dataType"));
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Store.Exam e : store.exams) {
            if (!store.reaches(e.userUuids, e.departmentUuids, me) || taken != took(e, me)) {
                continue;
            }
            Store.User creator = store.user(e.creatorUuid);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("examinationUuid", e.uuid);
            m.put("examUserUuid", e.uuid + "-" + me.uuid);
            m.put("examName", e.examName);
            m.put("createUserName", creator == null ? "" : Endpoints.s(creator.truename));
            m.put("startTime", e.startTime);
            m.put("endTime", e.endTime);
            m.put("status", e.status);
            all.add(m);
        }
        return Endpoints.pagedList(r, all);
    }

    /* ============================== 调查问卷 ============================== */

    /** 问卷列表（UncommitedInfo）：type 1 已参与，2 未参与；按 page、rows 分页，total 为总条数 */
    public Object research_getList(Req r) {
        Store.User me = Endpoints.user(store, r);
        boolean answered = "1".equals(r.get("type"));
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Store.Research q : store.researches) {
            if (!store.reaches(q.userUuids, q.departmentUuids, me) || answered != (response(q, me) != null)) {
                continue;
            }
            Store.User creator = store.user(q.creatorUuid);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("id", store.researches.indexOf(q) + 1);
            m.put("uuid", q.uuid);
            m.put("title", q.title);
            m.put("purpose", Endpoints.s(q.purpose));
            m.put("userUuid", Endpoints.s(q.creatorUuid));
            m.put("trueName", creator == null ? "" : Endpoints.s(creator.truename));
            m.put("companyName", Endpoints.s(store.company.companyName));
            m.put("showType", q.showType);
            m.put("status", q.status);
            m.put("isPublic", q.isPublic);
            m.put("isLimit", Store.isEmpty(q.userUuids) && Store.isEmpty(q.departmentUuids) ? 0 : 1);
            m.put("isAnswer", answered ? 1 : 0);
            m.put("createTime", Endpoints.s(q.createTime));
            m.put("lastUpdateTime", lastSubmit(q));
            m.put("startTime", Endpoints.s(q.startTime));
            m.put("endTime", Endpoints.s(q.endTime));
            m.put("totalNum", responses(q).size());
            m.put("realityNum", responses(q).size());
            all.add(m);
        }
        Map<String, Object> dataPage = new LinkedHashMap<String, Object>();
        dataPage.put("total", all.size());
        dataPage.put("data", Endpoints.page(all, Endpoints.pageNo(r), Endpoints.pageSize(r)));
        Map<String, Object> a = Endpoints.ok();
        a.put("dataPage", dataPage);
        return a;
    }

    /**
     * 问卷统计（InvertigationInfo）：每道选择题各选项被选的次数；简答题的 optList 只有一项，recordNum
     * 为答案条数。不公开的问卷只有发起人能看。
     */
    public Object research_stuStatistics(Req r) {
        Store.User me = Endpoints.user(store, r);
        Store.Research q = Endpoints.found(research(r.get("researchUuid"), me), "问卷不存在");
        if (q.isPublic != 1 && !me.uuid.equals(q.creatorUuid)) {
            return Endpoints.fail("该问卷的统计结果未公开");
        }
        String updated = lastSubmit(q);
        List<Map<String, Object>> subjects = new ArrayList<Map<String, Object>>();
        int sort = 0;
        for (Store.Subject sub : q.subjects) {
            List<Map<String, Object>> options = new ArrayList<Map<String, Object>>();
            if (sub.subjectType == 1 || sub.subjectType == 2) {
                for (int i = 0; i < sub.options.size(); i++) {
                    Store.Option o = sub.options.get(i);
                    int count = 0;
                    for (Store.Response resp : responses(q)) {
                        if (resp.choices != null && resp.choices.contains(o.uuid)) {
                            count++;
                        }
                    }
                    options.add(option(o.uuid, sub.uuid, o.optionContent, i + 1, count, 0, updated));
                }
            } else {
                options.add(option(sub.uuid + "-fill", sub.uuid, "", 1, 0, fills(q, sub.uuid).size(), updated));
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("id", ++sort);
            m.put("uuid", sub.uuid);
            m.put("researchUuid", q.uuid);
            m.put("subjectType", sub.subjectType);
            m.put("subjectContent", sub.subjectContent);
            m.put("sortNum", sort);
            m.put("lastUpdateTime", updated);
            m.put("optList", options);
            subjects.add(m);
        }
        Map<String, Object> a = Endpoints.ok();
        a.put("updateDate", updated);
        a.put("totalNum", String.valueOf(responses(q).size()));
        a.put("realityNum", String.valueOf(responses(q).size()));
        a.put("researchList", subjects);
        return a;
    }

    /** 简答题的全部答案（CompletionInfo） */
    public Object research_getFillAnswerList(Req r) {
        Store.User me = Endpoints.user(store, r);
        Store.Research q = Endpoints.found(research(r.get("researchUuid"), me), "问卷不存在");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (String content : fills(q, r.get("subjectUuid"))) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("content", content);
            m.put("subjectUuid", r.get("subjectUuid"));
            list.add(m);
        }
        Map<String, Object> a = Endpoints.ok();
        a.put("answerList", list);
        return a;
    }

    /* ============================== 学习路径 ============================== */

    /** 学习路径（StudyWayList），totalCount 为总条数，按 pageNo 分页 */
    public Object map_list(Req r) {
        Store.User me = Endpoints.user(store, r);
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Store.Road road : store.roads) {
            if (!store.reaches(road.userUuids, road.departmentUuids, me)) {
                continue;
            }
            List<String> courses = new ArrayList<String>();
            for (Store.RoadNode node : road.nodes) {
                courses.addAll(node.courseUuids);
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("roadUuid", road.uuid);
            m.put("roadName", road.roadName);
            m.put("coverImg", Endpoints.link(r, road.coverImg));
            m.put("studyRate", rate(courses, me));
            all.add(m);
        }
        return Endpoints.countedList(r, all);
    }

    /** 学习路径的阶段（StudyWayDetail）：第一阶段开放，前一阶段的课程都学完了才开放下一阶段 */
    public Object map_detail(Req r) {
        Store.User me = Endpoints.user(store, r);
        Store.Road road = null;
        for (Store.Road each : store.roads) {
            if (each.uuid.equals(r.get("roadUuid")) && store.reaches(each.userUuids, each.departmentUuids, me)) {
                road = each;
            }
        }
        if (road == null) {
            return Endpoints.fail("学习路径不存在");
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        boolean open = true;
        for (Store.RoadNode node : road.nodes) {
            List<Map<String, Object>> courses = new ArrayList<Map<String, Object>>();
            boolean allFinished = true;
            for (String uuid : node.courseUuids) {
                Store.Course c = store.course(uuid);
                allFinished &= Store.finished(store.record(me, uuid), c);
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("courseUuid", c.uuid);
                m.put("courseName", c.courseName);
                m.put("courseImg", Endpoints.link(r, c.imagePath));
                m.put("isCompany", Integer.parseInt(c.isCompany));
                courses.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("nodeName", node.nodeName);
            m.put("studyRate", rate(node.courseUuids, me));
            m.put("isOpen", open ? 1 : 0);
            m.put("courseList", courses);
            list.add(m);
            open = open && allFinished;
        }
        Map<String, Object> a = Endpoints.ok();
        a.put("list", list);
        return a;
    }

    /* ============================== 扫码 ============================== */

    /**
     * 扫码签到（EcodeCheckInBean）：signinPlanUuid 为计划里的签到内容，动态二维码另带 qrCodeSign。
     * 签到时间内（含迟到时间）签到，签退时间内签退，每人各一次；startTime、endTime 为所在的时段。
     */
    public Object ecodeSign(Req r) {
        Store.User me = Endpoints.user(store, r);
        Store.Plan p = planOf(r.get("signinPlanUuid"), null);
        Store.PlanContent c = p == null ? null : content(p, r.get("signinPlanUuid"));
        if (c == null || !"e".equals(c.contentForm)) {
            return checkIn("1001", "无效的签到二维码", "", "");
        }
        if (!store.reaches(p.userUuids, p.departmentUuids, me)) {
            return checkIn("1001", "您不在本次培训的签到名单中", "", "");
        }
        if (!Store.empty(c.qrCodeSign) && !c.qrCodeSign.equals(r.get("qrCodeSign"))) {
            return checkIn("1001", "二维码已过期，请重新扫码", "", "");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        String lateEnd = plusMinutes(c.endTime, c.lateTime);
        if (now.compareTo(c.startTime) < 0) {
            return checkIn("1001", "签到未开始", c.startTime, c.endTime);
        }
        if (now.compareTo(lateEnd) <= 0) {
            if (c.signedIn == null) {
                c.signedIn = new ArrayList<String>();
            }
            if (c.signedIn.contains(me.uuid)) {
                return checkIn("1001", "您已签到，请勿重复签到", c.startTime, c.endTime);
            }
            c.signedIn.add(me.uuid);
            return checkIn("1000", now.compareTo(c.endTime) > 0 ? "签到成功（迟到）" : "签到成功", c.startTime, c.endTime);
        }
        if (Store.empty(c.signOutStartTime) || now.compareTo(c.signOutEndTime) > 0) {
            return checkIn("1001", "签到已结束", c.startTime, c.endTime);
        }
        if (now.compareTo(c.signOutStartTime) < 0) {
            return checkIn("1001", "签退未开始", c.signOutStartTime, c.signOutEndTime);
        }
        if (c.signedOut == null) {
            c.signedOut = new ArrayList<String>();
        }
        if (c.signedOut.contains(me.uuid)) {
            return checkIn("1001", "您已签退，请勿重复签退", c.signOutStartTime, c.signOutEndTime);
        }
        c.signedOut.add(me.uuid);
        return checkIn("1000", "签退成功", c.signOutStartTime, c.signOutEndTime);
    }

    /** 扫电脑上的登录二维码（Entity）：1000 可以登录，1001 二维码已失效 */
    public Object SureLogin(Req r) {
        Endpoints.user(store, r);
        if (!store.pcLogins.contains(r.get("sid"))) {
            return Endpoints.fail("二维码已失效，请重新扫码");
        }
        return Endpoints.answer("1000", "请在手机上确认登录");
    }

    /** 确认在电脑上登录（Entity）：二维码用过即作废；失效的二维码回 1004（LoginToPcActivity 以此提示） */
    public Object AuthLogin(Req r) {
        Endpoints.user(store, r);
        if (!store.pcLogins.remove(r.get("sid"))) {
            return Endpoints.answer("1004", "二维码已失效，请重新扫码");
        }
        return Endpoints.answer("1000", "登录成功");
    }

    /* ================================ 共用 ================================ */

    private static List<Store.PlanContent> contents(Store.Plan p) {
        return p.contents == null ? new ArrayList<Store.PlanContent>() : p.contents;
    }

    /** 本人可见的计划 */
    private Store.Plan plan(String uuid, Store.User me) {
        for (Store.Plan p : store.plans) {
            if (p.uuid.equals(uuid) && store.reaches(p.userUuids, p.departmentUuids, me)) {
                return p;
            }
        }
        return null;
    }

    /** 含有该内容的计划（me 不为 null 时须本人可见） */
    private Store.Plan planOf(String contentUuid, Store.User me) {
        for (Store.Plan p : store.plans) {
            if (content(p, contentUuid) != null && (me == null || store.reaches(p.userUuids, p.departmentUuids, me))) {
                return p;
            }
        }
        return null;
    }

    private static Store.PlanContent content(Store.Plan p, String uuid) {
        for (Store.PlanContent c : contents(p)) {
            if (c.uuid.equals(uuid)) {
                return c;
            }
        }
        return null;
    }

    private Store.Exam exam(String uuid) {
        for (Store.Exam e : store.exams) {
            if (e.uuid.equals(uuid)) {
                return e;
            }
        }
        return null;
    }

    private static boolean took(Store.Exam e, Store.User me) {
        return e.takenBy != null && e.takenBy.contains(me.uuid);
    }

    /** 考过的看成绩，考试中的去考试，其它 null */
    private static String examUrl(Req r, Store.Exam e, Store.User me) {
        String who = "uuid=" + me.uuid + "&ticket=" + r.get("ticket") + "&examUuid=" + e.uuid;
        if (took(e, me)) {
            return EXAM_HOST + "studentResult?" + who;
        }
        if ("1".equals(e.status)) {
            return EXAM_HOST + "studentExamPre?" + who + "&examUserUuid=" + e.uuid + "-" + me.uuid;
        }
        return null;
    }

    private Store.Research research(String uuid, Store.User me) {
        for (Store.Research q : store.researches) {
            if (q.uuid.equals(uuid) && store.reaches(q.userUuids, q.departmentUuids, me)) {
                return q;
            }
        }
        return null;
    }

    private static List<Store.Response> responses(Store.Research q) {
        return q.responses == null ? new ArrayList<Store.Response>() : q.responses;
    }

    private static Store.Response response(Store.Research q, Store.User me) {
        for (Store.Response resp : responses(q)) {
            if (resp.userUuid.equals(me.uuid)) {
                return resp;
            }
        }
        return null;
    }

    /** 最近一份答卷的提交时间，没有答卷时为发起时间 */
    private static String lastSubmit(Store.Research q) {
        String last = Endpoints.s(q.createTime);
        for (Store.Response resp : responses(q)) {
            if (Endpoints.s(resp.submitTime).compareTo(last) > 0) {
                last = resp.submitTime;
            }
        }
        return last;
    }

    /** 简答题的答案（空答案不算） */
    private static List<String> fills(Store.Research q, String subjectUuid) {
        List<String> out = new ArrayList<String>();
        for (Store.Response resp : responses(q)) {
            String text = resp.fills == null ? null : resp.fills.get(subjectUuid);
            if (!Store.empty(text)) {
                out.add(text);
            }
        }
        return out;
    }

    private static Map<String, Object> option(String uuid, String subjectUuid, String content, int sortNum,
                                              int selCount, int recordNum, String updated) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", sortNum);
        m.put("uuid", uuid);
        m.put("subjectUuid", subjectUuid);
        m.put("optionContent", content);
        m.put("sortNum", sortNum);
        m.put("selCount", selCount);
        m.put("recordNum", recordNum);
        m.put("lastUpdateTime", updated);
        return m;
    }

    /** 学完的课程占比，如 "33%" */
    private String rate(List<String> courseUuids, Store.User me) {
        if (courseUuids.isEmpty()) {
            return "0%";
        }
        int finished = 0;
        for (String uuid : courseUuids) {
            if (Store.finished(store.record(me, uuid), store.course(uuid))) {
                finished++;
            }
        }
        return finished * 100 / courseUuids.size() + "%";
    }

    private static Map<String, Object> checkIn(String code, String message, String startTime, String endTime) {
        Map<String, Object> a = Endpoints.answer(code, message);
        a.put("startTime", Endpoints.s(startTime));
        a.put("endTime", Endpoints.s(endTime));
        return a;
    }

    /** "yyyy-MM-dd HH:mm" 加若干分钟 */
    private static String plusMinutes(String time, int minutes) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            return format.format(new Date(format.parse(time).getTime() + minutes * 60 * 1000L));
        } catch (ParseException e) {
            throw new IllegalStateException("bad time in data.json: " + time, e);
        }
    }
}
