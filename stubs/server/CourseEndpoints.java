/*
 * Stand-in for the learning platform's server: the endpoints of courses: library and search, course detail and playback (chapters, notes, shares, comments, likes, rating, related courses, study time), downloads.
 * Each endpoint is one public method Object name(Req) named like its string resource; ApiServer
 * registers them beside those of Endpoints (answer helpers: Endpoints.ok(), fail(), user(),
 * page(), pageNo(), link(), ...). The video and audio files of the chapters (/media/...) are made
 * up by media(name).
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class CourseEndpoints {

    private final Store store;
    /** 课程列表项的格式与 Endpoints 的课程库一致 */
    private final Endpoints common;
    /** 本次运行里人脸验证通过的用户 */
    private final Set<String> faceVerified = new HashSet<String>();
    /** 防挂机弹窗的记录：logUuid → 是否已关闭 */
    private final Map<String, Boolean> cheatLogs = new LinkedHashMap<String, Boolean>();
    private int serial = 0;

    CourseEndpoints(Store store) {
        this.store = store;
        this.common = new Endpoints(store);
    }

    /* ============================== 课程列表 ============================== */

    /**
     * 专题课程（CourseInfoList）：type "1" 岗位课程（本人部门的，typeUuid 按分类筛选，courseTypeList 为
     * 这些课程所在的一级分类），"10" 需申请的课程（isPlayLimit "0"），空（企事业课程列表刷新、加载更多时
     * 这样请求）为企事业课程，其它为全部课程。
     */
    public Object course_seach_url(Req r) {
        Store.User me = Endpoints.user(store, r);
        String type = r.get("type");
        List<String> types = store.categoryTree(r.get("typeUuid"));
        List<Store.Course> found = new ArrayList<Store.Course>();
        List<Store.Category> tags = new ArrayList<Store.Category>();
        for (Store.Course c : store.courses) {
            if ("1".equals(type)) {
                if (Store.isEmpty(c.posts) || !store.reaches(null, c.posts, me)) {
                    continue;
                }
                Store.Category top = topCategory(c);
                if (top != null && !tags.contains(top)) {
                    tags.add(top);
                }
                if (!Store.empty(r.get("typeUuid")) && !types.contains(c.typeUuid)) {
                    continue;
                }
            } else if ("10".equals(type) && !"0".equals(c.isPlayLimit)) {
                continue;
            } else if (Store.empty(type) && !"1".equals(c.isCompany)) {
                continue;
            }
            found.add(c);
        }
        Map<String, Object> a = courseList(r, found, me);
        List<Map<String, Object>> typeList = new ArrayList<Map<String, Object>>();
        for (Store.Category t : tags) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("typeUuid", t.typeUuid);
            m.put("typeName", t.typeName);
            typeList.add(m);
        }
        a.put("courseTypeList", typeList);
        return a;
    }

    /** 企事业（新型）课程（CourseInfoList）：公司自有的课程（isCompany "1"） */
    public Object college_course_list_qiye_url(Req r) {
        Store.User me = Endpoints.user(store, r);
        List<Store.Course> found = new ArrayList<Store.Course>();
        for (Store.Course c : store.courses) {
            if ("1".equals(c.isCompany)) {
                found.add(c);
            }
        }
        return courseList(r, found, me);
    }

    /** 相关课程（CourseRelatedInfo）：同一讲师或同一一级分类的其它课程，播放多的在前；每页 rows 条 */
    public Object course_relatedCourse_url(Req r) {
        Store.User me = Endpoints.user(store, r);
        Store.Course course = Endpoints.found(store.course(r.get("courseUuid")), "课程不存在");
        List<Store.Course> found = new ArrayList<Store.Course>();
        for (Store.Course c : store.courses) {
            if (c != course && (Endpoints.s(c.teacherName).equals(course.teacherName) || topCategory(c) == topCategory(course))) {
                found.add(c);
            }
        }
        Collections.sort(found, new Comparator<Store.Course>() {
            @Override
            public int compare(Store.Course a, Store.Course b) {
                return b.playCount - a.playCount;
            }
        });
        return courseList(r, found, me);
    }

    /* ============================== 课程申请 ============================== */

    /** 需申请课程的介绍（CollegeApplyDetail），isApply 1 已申请（等待审核） */
    public Object college_course_apply_detail_url(Req r) {
        Store.User me = Endpoints.user(store, r);
        Store.Course c = Endpoints.found(store.course(r.get("courseUuid")), "课程不存在");
        Map<String, Object> a = Endpoints.ok();
        a.put("courseUuid", c.uuid);
        a.put("isApply", contains(c.applyBy, me.uuid) ? 1 : 0);
        a.put("imagePath", Endpoints.link(r, c.imagePath));
        a.put("courseName", c.courseName);
        a.put("teacherName", Endpoints.s(c.teacherName));
        a.put("playCount", String.valueOf(c.playCount));
        a.put("courseImage", Endpoints.link(r, c.imagePath));
        a.put("intro", Endpoints.s(c.courseIntroduce));
        a.put("typeName", typeName(c));
        a.put("courseLabel", Endpoints.s(c.courseLabel));
        a.put("score", Endpoints.s(c.score));
        a.put("teacherTag", "");
        a.put("teacherPhoto", Endpoints.link(r, c.teacherPhoto));
        a.put("teacherIntroduce", Endpoints.s(c.teacherIntroduce));
        a.put("courseMain", Endpoints.s(c.courseMain));
        a.put("studyPoints", Endpoints.s(c.studyPoints));
        a.put("isCompany", Endpoints.s(c.isCompany));
        return a;
    }

    /** 申请学习（ApplyCourse）：verifyStatus "0" 等待审核，"1" 已经可以学习 */
    public Object college_course_apply_url(Req r) {
        Store.User me = Endpoints.user(store, r);
        Store.Course c = Endpoints.found(store.course(r.get("courseUuid")), "课程不存在");
        if (!"0".equals(c.isPlayLimit) || contains(c.approvedBy, me.uuid)) {
            Map<String, Object> a = Endpoints.answer("1000", "您已可以学习该课程");
            a.put("verifyStatus", "1");
            return a;
        }
        if (c.applyBy == null) {
            c.applyBy = new ArrayList<String>();
        }
        if (!c.applyBy.contains(me.uuid)) {
            c.applyBy.add(me.uuid);
        }
        Map<String, Object> a = Endpoints.answer("1000", "申请已提交，请等待审核");
        a.put("verifyStatus", "0");
        return a;
    }

    /* ============================== 课程详情 ============================== */

    /**
     * 课程详情（CourseDetail）。需申请而未通过的课程回 1001（isPlayLimit "0"）；要人脸验证的课程，
     * 本次运行里还没验证过的回 1008，没有人脸照片（headPath）的回 1009。
     */
    public Object course_detail_url(Req r) {
        Store.User me = Endpoints.user(store, r);
        Store.Course c = Endpoints.found(store.course(r.get("courseUuid")), "课程不存在");
        Map<String, Object> refused = refused(c, me);
        if (refused != null) {
            return refused;
        }
        Store.StudyRecord rec = store.record(me, c.uuid);
        int shares = 0;
        for (Store.CourseShare s : store.courseShares) {
            if (s.courseUuid.equals(c.uuid)) {
                shares++;
            }
        }
        List<Map<String, Object>> chapters = new ArrayList<Map<String, Object>>();
        for (Store.Chapter ch : c.chapters) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("chapterUuid", ch.uuid);
            m.put("chapterTime", String.format(Locale.CHINA, "%02d:%02d", ch.timeLength / 60, ch.timeLength % 60));
            m.put("audioPath", Store.empty(ch.audioUrl) ? "" : Endpoints.link(r, ch.audioUrl));
            m.put("chapterTitle", ch.chapterName);
            m.put("isCompany", "1".equals(c.isCompany) ? 1 : 0);
            m.put("fastPath", "");
            chapters.add(m);
        }
        Map<String, Object> a = Endpoints.ok();
        a.put("courseName", c.courseName);
        a.put("teacherName", Endpoints.s(c.teacherName));
        a.put("playCount", String.valueOf(c.playCount));
        a.put("score", Endpoints.s(c.score));
        a.put("list", chapters);
        a.put("isScore", rating(c, me) == null ? 0 : 1);
        a.put("isShare", c.isShare);
        a.put("enjoyCourseList", new ArrayList<Object>());
        a.put("isExam", Endpoints.s(c.isExam));
        a.put("imagePath", Endpoints.link(r, c.imagePath));
        a.put("shareCount", shares);
        a.put("isPlayLimit", Endpoints.s(c.isPlayLimit));
        a.put("teacherPhoto", Endpoints.link(r, c.teacherPhoto));
        a.put("teacherIntroduce", Endpoints.s(c.teacherIntroduce));
        a.put("teacherTag", "");
        a.put("courseIntroduce", Endpoints.s(c.courseIntroduce));
        a.put("courseMain", Endpoints.s(c.courseMain));
        a.put("studyPoints", Endpoints.s(c.studyPoints));
        a.put("typeName", typeName(c));
        a.put("courseLabel", Endpoints.s(c.courseLabel));
        a.put("courseType", Endpoints.s(c.courseType));
        a.put("mediaType", c.mediaType);
        a.put("isStudyFinished", Store.finished(rec, c) ? 1 : 0);
        a.put("status", c.status);
        return a;
    }

    /** 章节的播放地址（CourseVideo），beginTime 为服务器时间（毫秒） */
    public Object course_video_url(Req r) {
        Store.User me = Endpoints.user(store, r);
        String chapterUuid = r.get("chapterUuid");
        // 分享了的课件只有一章，章节 uuid 即课件 uuid
        Store.Course shared = store.course(chapterUuid);
        for (Store.Course c : shared != null ? Collections.singletonList(shared) : store.courses) {
            for (Store.Chapter ch : c.chapters) {
                if (ch.uuid.equals(chapterUuid)) {
                    Map<String, Object> refused = refused(c, me);
                    if (refused != null) {
                        return Endpoints.fail(Endpoints.s((String) refused.get("message")));
                    }
                    Map<String, Object> a = Endpoints.ok();
                    a.put("vedioPath", Endpoints.link(r, ch.videoUrl));
                    a.put("audioPath", Store.empty(ch.audioUrl) ? "" : Endpoints.link(r, ch.audioUrl));
                    a.put("hlsVideoPath", "");
                    a.put("hlsAudioPath", "");
                    // beginTime is simply this server's current clock in milliseconds. Nothing
                    // about the stream is measured or recorded when the address is handed out.
                    a.put("beginTime", String.valueOf(System.currentTimeMillis()));
                    return a;
                }
            }
        }
        return Endpoints.fail("章节不存在");
    }

    /** 最近学到的章节（CourseChapterInfo）：sortNum 为章节序号（从 1 起），没学过时为空 */
    public Object course_courseFinallyHistory_url(Req r) {
        Store.User me = Endpoints.user(store, r);
        Store.Course c = Endpoints.found(store.course(r.get("courseUuid")), "课程不存在");
        Store.StudyRecord rec = store.record(me, c.uuid);
        String sortNum = "";
        if (rec != null) {
            for (int i = 0; i < c.chapters.size(); i++) {
                if (c.chapters.get(i).uuid.equals(rec.chapterUuid)) {
                    sortNum = String.valueOf(i + 1);
                }
            }
        }
        Map<String, Object> a = Endpoints.ok();
        a.put("chapterUuid", sortNum.length() == 0 ? "" : rec.chapterUuid);
        a.put("studyTimePoint", sortNum.length() == 0 ? "0" : String.valueOf(rec.timePoint));
        a.put("sortNum", sortNum);
        return a;
    }

    /** 学习资源配置（GetResourceConfigBean）：resourceType 13 防挂机、14 防快进、16 人脸识别 */
    public Object course_getResourceConfig(Req r) {
        Endpoints.user(store, r);
        Map<String, Object> a = Endpoints.ok();
        a.put("status", 0);
        a.put("limitNum", 0);
        for (Store.ResourceConfig rc : store.resourceConfigs) {
            if (rc.resourceType.equals(r.get("resourceType"))) {
                a.put("status", rc.status);
                a.put("limitNum", rc.limitNum);
            }
        }
        return a;
    }

    /**
     * 学习记录（StudyRecoredInfo）：studyTime 秒计入学习时长（不超过课程时长），记下章节和位置
     * studyTimePoint（秒）。
     */
    public Object course_study_recode(Req r) {
        Store.User me = Endpoints.user(store, r);
        Store.Course c = store.course(r.get("courseUuid"));
        int studyTime = r.getInt("studyTime", -1);
        if (c == null || studyTime < 0) {
            return Endpoints.fail("学习记录无效");
        }
        Store.StudyRecord rec = store.record(me, c.uuid);
        if (rec == null) {
            rec = new Store.StudyRecord();
            rec.userUuid = me.uuid;
            rec.courseUuid = c.uuid;
            store.studyRecords.add(rec);
        }
        rec.studyPoint = Math.min(c.courseTime, rec.studyPoint + studyTime);
        rec.beginStudyTime = now("yyyy-MM-dd HH:mm:ss");
        rec.chapterUuid = r.get("chapterUuid");
        rec.timePoint = Math.max(0, r.getInt("studyTimePoint", 0));
        Map<String, Object> a = Endpoints.ok();
        a.put("studyRecoredUuid", "sr-" + me.uuid + "-" + c.uuid);
        return a;
    }

    /** 合格标准（PassStandardInfo）：学时为分钟，userProgress 如 "45%" */
    public Object course_passStandard_url(Req r) {
        Store.User me = Endpoints.user(store, r);
        Store.Course c = Endpoints.found(store.course(r.get("courseUuid")), "课程不存在");
        Store.StudyRecord rec = store.record(me, c.uuid);
        int progress = rec == null || c.courseTime <= 0 ? 0 : Math.min(100, rec.studyPoint * 100 / c.courseTime);
        Map<String, Object> a = Endpoints.ok();
        a.put("chapterCount", c.chapters.size());
        a.put("courseTimeLength", c.courseTime / 60);
        a.put("score", Store.empty(c.credit) ? "1" : c.credit);
        a.put("isExam", "1".equals(c.isExam) ? 1 : 0);
        a.put("passTimeLength", c.passTimeLength);
        a.put("lastStudyTime", rec == null ? "" : Endpoints.s(rec.beginStudyTime));
        a.put("passType", "1".equals(c.isExam) ? "1,2" : "1");
        a.put("userProgress", progress + "%");
        a.put("studyFinishedTime", Store.finished(rec, c) ? Endpoints.s(rec.beginStudyTime) : "");
        return a;
    }

    /** 课程考试页（H5），地址里带 uuid、ticket、courseUuid、chapterUuid */
    public Object course_exam_rul(Req r) {
        Store.User me = Endpoints.me(store, r);
        Store.Course c = store.course(r.get("courseUuid"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>课程考试</title></head><body>");
        if (me == null) {
            html.append("<p>登录已失效，请重新登录</p>");
        } else if (c == null) {
            html.append("<p>课程不存在</p>");
        } else {
            String chapter = "";
            for (Store.Chapter ch : c.chapters) {
                if (ch.uuid.equals(r.get("chapterUuid"))) {
                    chapter = ch.chapterName;
                }
            }
            html.append("<h3>《").append(c.courseName).append("》课程考试</h3>")
                    .append("<p>").append(chapter).append("</p><p>考生：").append(Endpoints.s(me.truename)).append("</p>");
        }
        return new Endpoints.Html(html.append("</body></html>").toString());
    }

    /* ============================== 笔记 ============================== */

    /** 写笔记（Entity） */
    public Object course_put_note_url(Req r) {
        Store.User me = Endpoints.user(store, r);
        if (store.course(r.get("courseUuid")) == null) {
            return Endpoints.fail("课程不存在");
        }
        if (Store.empty(r.get("content").trim())) {
            return Endpoints.fail("请输入笔记内容");
        }
        Store.CourseNote n = new Store.CourseNote();
        n.userUuid = me.uuid;
        n.courseUuid = r.get("courseUuid");
        n.content = r.get("content").trim();
        n.createTime = now("yyyy-MM-dd HH:mm:ss");
        store.courseNotes.add(n);
        return Endpoints.answer("1000", "笔记保存成功");
    }

    /** 我在这门课上的笔记（CourseNote），新的在前，按 pageNo 分页 */
    public Object course_note_list_url(Req r) {
        Store.User me = Endpoints.user(store, r);
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (int i = store.courseNotes.size() - 1; i >= 0; i--) {
            Store.CourseNote n = store.courseNotes.get(i);
            if (n.userUuid.equals(me.uuid) && n.courseUuid.equals(r.get("courseUuid"))) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("noteContent", n.content);
                m.put("noteTime", n.createTime);
                all.add(m);
            }
        }
        return Endpoints.countedList(r, all);
    }

    /* ============================== 分享、回复、点赞、评分 ============================== */

    /** 课程的分享（CourseShares），新的在前，按 pageNo 分页；回复（commendList）也是新的在前 */
    public Object course_share_list_url(Req r) {
        Store.User me = Endpoints.user(store, r);
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (int i = store.courseShares.size() - 1; i >= 0; i--) {
            Store.CourseShare s = store.courseShares.get(i);
            if (!s.courseUuid.equals(r.get("courseUuid"))) {
                continue;
            }
            Store.User author = store.user(s.userUuid);
            List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
            if (s.comments != null) {
                for (int j = s.comments.size() - 1; j >= 0; j--) {
                    Store.Comment cm = s.comments.get(j);
                    Store.User u = store.user(cm.userUuid);
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("shareUserUuid", cm.userUuid);
                    m.put("username", u == null ? "" : Endpoints.s(u.truename));
                    m.put("imagePath", u == null ? "" : Endpoints.link(r, u.imagePath));
                    m.put("content", cm.content);
                    m.put("shareTime", cm.createTime);
                    comments.add(m);
                }
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("shareUuid", s.uuid);
            m.put("username", author == null ? "" : Endpoints.s(author.truename));
            m.put("sex", author == null ? "" : Endpoints.s(author.sex));
            m.put("imagePath", author == null ? "" : Endpoints.link(r, author.imagePath));
            m.put("content", s.content);
            m.put("supportNum", String.valueOf(s.supportBy == null ? 0 : s.supportBy.size()));
            m.put("isSupport", contains(s.supportBy, me.uuid) ? "1" : "0");
            m.put("commendList", comments);
            all.add(m);
        }
        return Endpoints.pagedList(r, all);
    }

    /** 发表分享（Entity） */
    public Object course_share_put_url(Req r) {
        Store.User me = Endpoints.user(store, r);
        if (store.course(r.get("courseUuid")) == null) {
            return Endpoints.fail("课程不存在");
        }
        if (Store.empty(r.get("content").trim())) {
            return Endpoints.fail("请输入你的精彩评论");
        }
        Store.CourseShare s = new Store.CourseShare();
        s.uuid = "s-" + me.uuid + "-" + (++serial);
        s.courseUuid = r.get("courseUuid");
        s.userUuid = me.uuid;
        s.content = r.get("content").trim();
        s.shareTime = now("yyyy-MM-dd HH:mm:ss");
        s.supportBy = new ArrayList<String>();
        s.comments = new ArrayList<Store.Comment>();
        store.courseShares.add(s);
        return Endpoints.answer("1000", "发表成功");
    }

    /** 点赞 / 取消点赞（Entity）：App 按 message 是否为“点赞成功！”区分 */
    public Object course_put_zan_url(Req r) {
        Store.User me = Endpoints.user(store, r);
        Store.CourseShare s = Endpoints.found(share(r.get("shareUuid")), "分享不存在");
        if (s.supportBy == null) {
            s.supportBy = new ArrayList<String>();
        }
        if (s.supportBy.remove(me.uuid)) {
            return Endpoints.answer("1000", "取消点赞成功！");
        }
        s.supportBy.add(me.uuid);
        return Endpoints.answer("1000", "点赞成功！");
    }

    /** 回复分享（Entity） */
    public Object course_share_comment_url(Req r) {
        Store.User me = Endpoints.user(store, r);
        Store.CourseShare s = Endpoints.found(share(r.get("shareUuid")), "分享不存在");
        if (Store.empty(r.get("content").trim())) {
            return Endpoints.fail("请输入回复内容");
        }
        Store.Comment cm = new Store.Comment();
        cm.userUuid = me.uuid;
        cm.content = r.get("content").trim();
        cm.createTime = now("yyyy-MM-dd HH:mm:ss");
        if (s.comments == null) {
            s.comments = new ArrayList<Store.Comment>();
        }
        s.comments.add(cm);
        return Endpoints.answer("1000", "回复成功");
    }

    /** 课程评分（ModelRatingInfo）：1-10 分，每人每门课一次 */
    public Object course_rating_url(Req r) {
        Store.User me = Endpoints.user(store, r);
        Store.Course c = store.course(r.get("courseUuid"));
        int score = r.getInt("score", 0);
        if (c == null || score < 1 || score > 10) {
            return Endpoints.fail("评分无效");
        }
        if (rating(c, me) != null) {
            return Endpoints.fail("您已经评过分了");
        }
        Store.CourseRating rating = new Store.CourseRating();
        rating.userUuid = me.uuid;
        rating.courseUuid = c.uuid;
        rating.score = score;
        store.courseRatings.add(rating);
        return Endpoints.answer("1000", "评分成功，谢谢您的评价");
    }

    /* ============================== 人脸验证、防挂机 ============================== */

    /** 人脸验证（multipart faceImg）：有人脸照片的用户验证通过，回 sessionId */
    public Object course_faceVerify(Req r) {
        Store.User me = Endpoints.user(store, r);
        Req.Upload img = r.file("faceImg");
        if (img == null || img.data.length == 0) {
            return Endpoints.fail("未收到人脸照片");
        }
        if (Store.empty(me.headPath)) {
            return Endpoints.fail("请先上传人脸照片");
        }
        // Unlike a real face check, no image comparison happens. Any non-empty faceImg passes once
        // the user has some headPath. The pass lives only in this in-memory set, so a restarted
        // server asks for verification again.
        faceVerified.add(me.uuid);
        Map<String, Object> a = Endpoints.answer("1000", "认证成功");
        a.put("sessionId", "fs-" + me.uuid);
        return a;
    }

    /** 防挂机弹窗确认后的记录（AddCourseProventBean） */
    public Object addCourseProventCheatLog(Req r) {
        Endpoints.user(store, r);
        String logUuid = "cl-" + (++serial);
        // Cheat-prevention logs are kept only in memory under serial-numbered ids. They are not
        // written to data.json and disappear when the server stops.
        cheatLogs.put(logUuid, Boolean.FALSE);
        Map<String, Object> a = Endpoints.ok();
        a.put("logUuid", logUuid);
        return a;
    }

    /** 防挂机弹窗已关闭（Entity） */
    public Object updateIsClose(Req r) {
        Endpoints.user(store, r);
        if (!cheatLogs.containsKey(r.get("logUuid"))) {
            return Endpoints.fail("记录不存在");
        }
        cheatLogs.put(r.get("logUuid"), Boolean.TRUE);
        return Endpoints.ok();
    }

    /** 管理员发起的学习监控（GetMyStudyMonitor）：本人这门课上还没回应的一条，没有时 logUuid 为空 */
    public Object getMyStudyMonitor(Req r) {
        Store.User me = Endpoints.user(store, r);
        Map<String, Object> a = Endpoints.ok();
        a.put("logUuid", "");
        for (Store.StudyMonitor m : store.studyMonitors) {
            if (!m.replied && m.userUuid.equals(me.uuid) && m.courseUuid.equals(r.get("courseUuid"))) {
                a.put("logUuid", m.logUuid);
                break;
            }
        }
        return a;
    }

    /** 学员回应了学习监控（Entity） */
    public Object UpdateIsReply(Req r) {
        Store.User me = Endpoints.user(store, r);
        for (Store.StudyMonitor m : store.studyMonitors) {
            if (m.logUuid.equals(r.get("logUuid")) && m.userUuid.equals(me.uuid)) {
                m.replied = true;
                return Endpoints.ok();
            }
        }
        return Endpoints.fail("记录不存在");
    }

    /* ============================== 媒体文件 ============================== */

    /**
     * /media/name 的内容：由名字决定的一串字节（约 96K，每次相同），当作章节的视频或音频文件。
     */
    static byte[] media(String name) {
        // The chapter media is not a playable video or audio file. It is 96 KiB plus up to 4095
        // bytes of pseudo-random data seeded by the name's hash, so the same name always gives the
        // same bytes and length.
        int seed = name.hashCode();
        byte[] data = new byte[96 * 1024 + (seed & 0xfff)];
        for (int i = 0; i < data.length; i++) {
            seed = seed * 1103515245 + 12345;
            data[i] = (byte) (seed >>> 16);
        }
        return data;
    }

    /* ============================== 共用 ============================== */

    /** 不能学这门课时的回答（1001 需申请、1008/1009 人脸验证），能学时为 null */
    private Map<String, Object> refused(Store.Course c, Store.User me) {
        if ("0".equals(c.isPlayLimit) && !contains(c.approvedBy, me.uuid)) {
            Map<String, Object> a = Endpoints.answer("1001", contains(c.applyBy, me.uuid)
                    ? "您的申请正在审核中，请耐心等待" : "该课程需要申请后才能学习");
            a.put("isPlayLimit", "0");
            return a;
        }
        if ("1".equals(c.faceVerify) && !faceVerified.contains(me.uuid)) {
            return Store.empty(me.headPath) ? Endpoints.answer("1009", "请先上传人脸照片")
                    : Endpoints.answer("1008", "该视频需要人脸识别验证");
        }
        return null;
    }

    /** 课程列表（CourseInfoList 的 totalCount、list），按 pageNo 和 pageSize/rows 分页 */
    private Map<String, Object> courseList(Req r, List<Store.Course> courses, Store.User me) {
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Store.Course c : courses) {
            all.add(common.courseInfo(r, c, me));
        }
        return Endpoints.countedList(r, all);
    }

    /** 课程所在的一级分类 */
    private Store.Category topCategory(Store.Course c) {
        for (Store.Category top : store.categories) {
            if (store.categoryTree(top.typeUuid).contains(c.typeUuid)) {
                return top;
            }
        }
        return null;
    }

    private String typeName(Store.Course c) {
        Store.Category t = store.category(store.categories, c.typeUuid);
        return t == null ? "" : t.typeName;
    }

    private Store.CourseRating rating(Store.Course c, Store.User me) {
        for (Store.CourseRating rating : store.courseRatings) {
            if (rating.userUuid.equals(me.uuid) && rating.courseUuid.equals(c.uuid)) {
                return rating;
            }
        }
        return null;
    }

    private Store.CourseShare share(String uuid) {
        for (Store.CourseShare s : store.courseShares) {
            if (s.uuid.equals(uuid)) {
                return s;
            }
        }
        return null;
    }

    private static boolean contains(List<String> list, String value) {
        return list != null && list.contains(value);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
