/*
 * Stand-in for the learning platform's server: the endpoints of course making (uploads, shares, music, picture-and-sound courseware) and feedback.
 * Each endpoint is one public method Object name(Req) named like its string resource; ApiServer
 * registers them beside those of Endpoints (answer helpers: Endpoints.ok(), fail(), user(),
 * page(), pageNo(), link(), ...).
 *
 * Uploads: the files themselves go to Qiniu cloud storage with the Qiniu SDK, whose upload host
 * and media hosts are played by Qiniu (reached through the HTTP proxy setting); the upload token
 * (college_uploadToken) is one of the form the SDK parses. What the app registers afterwards
 * (addShareCourse, keyed by the Qiniu key it chose) is kept as a Store.Courseware; its picture and
 * sound keys are answered as paths on the media hosts (Qiniu.path).
 */
package server;

import static server.Endpoints.answer;
import static server.Endpoints.fail;
import static server.Endpoints.link;
import static server.Endpoints.ok;
import static server.Endpoints.page;
import static server.Endpoints.pageNo;
import static server.Endpoints.pageSize;
import static server.Endpoints.pages;
import static server.Endpoints.s;
import static server.Endpoints.user;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class MakeEndpoints {

    private final Store store;

    MakeEndpoints(Store store) {
        this.store = store;
    }

    /* ================================ 意见反馈 ================================ */

    /** 我的反馈（FeedbcakListData），新的在前，按 page 分页 */
    public Object feedback_list(Req r) {
        Store.User me = user(store, r);
        List<Store.Feedback> mine = new ArrayList<Store.Feedback>();
        for (Store.Feedback f : store.feedback) {
            if (me.uuid.equals(f.userUuid)) {
                mine.add(f);
            }
        }
        Collections.sort(mine, new Comparator<Store.Feedback>() {
            @Override
            public int compare(Store.Feedback a, Store.Feedback b) {
                return s(b.createTime).compareTo(s(a.createTime));
            }
        });
        int size = pageSize(r);
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (Store.Feedback f : page(mine, pageNo(r), size)) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("uuid", f.uuid);
            m.put("title", s(f.title));
            m.put("content", s(f.content));
            m.put("createTime", s(f.createTime));
            m.put("isSolve", s(f.isSolve));
            data.add(m);
        }
        Map<String, Object> a = ok();
        a.put("totalPage", pages(mine.size(), size));
        a.put("data", data);
        return a;
    }

    /** 删除我的一条反馈（Entity） */
    public Object feedback_delete(Req r) {
        Store.User me = user(store, r);
        Store.Feedback f = Endpoints.found(myFeedback(me, r.get("feedbackUuid")), "该反馈不存在");
        store.feedback.remove(f);
        return answer("1000", "删除成功");
    }

    /**
     * 新增反馈（AddFeedbackActivity）：标题、内容、设备信息，multipart 时带最多 4 张名为 files 的图片
     */
    public Object feedback_add(Req r) {
        Store.User me = user(store, r);
        String title = r.get("title").trim();
        String content = r.get("content").trim();
        if (title.length() == 0 || content.length() == 0) {
            return fail("请填写反馈标题和内容");
        }
        List<Req.Upload> files = r.files("files");
        if (files.size() > 4) {
            return fail("最多上传4张图片");
        }
        Store.Feedback f = newFeedback(me, title, content, r);
        f.images = new ArrayList<String>();
        for (int i = 0; i < files.size(); i++) {
            f.images.add("/img/feedback-" + f.uuid + "-" + (i + 1) + "-" + files.get(i).filename);
        }
        store.feedback.add(f);
        return answer("1000", "反馈成功");
    }

    /** 旧的一页式意见反馈（ui.FeedbackActivity）：只有内容 Content */
    public Object yiJian_fanKui_url(Req r) {
        Store.User me = user(store, r);
        String content = r.get("Content").trim();
        if (content.length() == 0) {
            return fail("请输入你的宝贵意见");
        }
        Store.Feedback f = newFeedback(me, "意见反馈", content, r);
        f.images = new ArrayList<String>();
        store.feedback.add(f);
        return answer("1000", "反馈成功");
    }

    /** 反馈详情（FeedbackDetailInfo），图片的大图、缩略图地址 */
    public Object feedback_detail(Req r) {
        Store.User me = user(store, r);
        Store.Feedback f = Endpoints.found(myFeedback(me, r.get("feedbackUuid")), "该反馈不存在");
        List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
        if (f.images != null) {
            for (String image : f.images) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("bigPicPath", link(r, image));
                m.put("smallPicPath", link(r, image) + "?thumb=1");
                pics.add(m);
            }
        }
        Map<String, Object> a = ok();
        a.put("title", s(f.title));
        a.put("content", s(f.content));
        a.put("createTime", s(f.createTime));
        a.put("device", s(f.device));
        a.put("osVersion", s(f.osVersion));
        a.put("clientVersion", s(f.clientVersion));
        a.put("picList", pics);
        return a;
    }

    /** 反馈的回复（FeedbackCommentList），按时间先后，按 page 分页 */
    public Object feedback_commentList(Req r) {
        Store.User me = user(store, r);
        Store.Feedback f = Endpoints.found(myFeedback(me, r.get("feedbackUuid")), "该反馈不存在");
        List<Store.Comment> comments = f.comments == null ? new ArrayList<Store.Comment>() : f.comments;
        int size = pageSize(r);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Store.Comment c : page(comments, pageNo(r), size)) {
            Store.User u = store.user(c.userUuid);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("truename", u == null ? "" : s(u.truename));
            m.put("jobName", u == null ? "" : s(u.jobName));
            m.put("imgPath", u == null ? "" : link(r, u.imagePath));
            m.put("content", s(c.content));
            m.put("createTime", s(c.createTime));
            list.add(m);
        }
        Map<String, Object> a = ok();
        a.put("totalPage", pages(comments.size(), size));
        a.put("list", list);
        return a;
    }

    /** 回复我的一条反馈（Entity） */
    public Object feedback_addComment(Req r) {
        Store.User me = user(store, r);
        Store.Feedback f = Endpoints.found(myFeedback(me, r.get("feedbackUuid")), "该反馈不存在");
        String content = r.get("content").trim();
        if (content.length() == 0) {
            return fail("请输入回复内容");
        }
        Store.Comment c = new Store.Comment();
        c.userUuid = me.uuid;
        c.content = content;
        c.createTime = now("yyyy-MM-dd HH:mm:ss");
        if (f.comments == null) {
            f.comments = new ArrayList<Store.Comment>();
        }
        f.comments.add(c);
        return answer("1000", "回复成功");
    }

    /* ================================ 课件制作 ================================ */

    /**
     * 上传凭证：token 传视频、音频，imgToken 传图片（七牛上传凭证的格式，见 Qiniu.token）
     */
    public Object college_uploadToken(Req r) {
        user(store, r);
        Map<String, Object> a = ok();
        a.put("token", Qiniu.token("media"));
        a.put("imgToken", Qiniu.token("img"));
        return a;
    }

    /**
     * 登记上传完的课件，回答新课件的 uuid 和 uploadTime。单个文件：companyCourse.videoName、
     * videoPath、courseTimeLength、fileSize、shareVideoType；图音课件（shareVideoType 2）：
     * courseImage、courseConfig.*，每页 file.file{i}.imagePath / audioPath / audioTime / audioSize /
     * introduce；addOrUpdate 为 1 时改写 companyCourse.uuid 那个课件。
     */
    public Object addShareCourse(Req r) {
        Store.User me = user(store, r);
        String name = r.get("companyCourse.videoName").trim();
        if (name.length() == 0) {
            return fail("课件名称不能为空");
        }
        Store.Courseware c;
        if ("1".equals(r.get("addOrUpdate"))) {
            c = courseware(r.get("companyCourse.uuid"));
            if (c == null || !me.uuid.equals(c.ownerUuid)) {
                return fail("要修改的课件不存在");
            }
        } else {
            c = new Store.Courseware();
            c.uuid = "cw-" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            c.ownerUuid = me.uuid;
            c.teacherName = s(me.truename);
            c.status = 1;
            c.verifyStatus = 0;
            c.isCompany = "1";
            c.userUuids = new ArrayList<String>();
            c.departmentUuids = new ArrayList<String>();
            store.coursewares.add(c);
        }
        c.courseName = name;
        c.videoPath = r.get("companyCourse.videoPath");
        c.fileSize = r.get("companyCourse.fileSize");
        c.courseTimeLength = r.getInt("companyCourse.courseTimeLength", 0);
        c.shareVideoType = r.getInt("companyCourse.shareVideoType", 0);
        c.uploadTime = now("yyyy-MM-dd HH:mm");
        if (c.shareVideoType == 2) {
            c.courseImage = r.get("companyCourse.courseImage");
            c.playType = r.get("courseConfig.playType");
            c.musicStatus = r.get("courseConfig.musicStatus");
            c.musicVolume = r.get("courseConfig.musicVolume");
            c.musicUuid = r.get("courseConfig.musicUuid");
            c.musicName = r.get("courseConfig.musicName");
            c.pages = new ArrayList<Store.CoursewarePage>();
            for (int i = 0; r.has("file.file" + i + ".imagePath"); i++) {
                Store.CoursewarePage p = new Store.CoursewarePage();
                p.imagePath = r.get("file.file" + i + ".imagePath");
                p.audioPath = r.get("file.file" + i + ".audioPath");
                p.audioTime = r.get("file.file" + i + ".audioTime");
                p.audioSize = r.get("file.file" + i + ".audioSize");
                p.introduce = r.get("file.file" + i + ".introduce");
                c.pages.add(p);
            }
        }
        Map<String, Object> a = answer("1000", "上传成功");
        a.put("uuid", c.uuid);
        a.put("uploadTime", c.uploadTime);
        return a;
    }

    /**
     * 分享列表（CourseMakeShareList）：type 1 我分享的课件，type 0 同事分享给我的课件；
     * 新分享的在前，按 page、rows 分页
     */
    public Object college_shareList(Req r) {
        Store.User me = user(store, r);
        boolean mine = "1".equals(r.get("type"));
        List<Store.Courseware> shared = new ArrayList<Store.Courseware>();
        for (Store.Courseware c : store.coursewares) {
            if (!c.shared) {
                continue;
            }
            boolean own = me.uuid.equals(c.ownerUuid);
            if (mine ? own : !own && store.reaches(c.userUuids, c.departmentUuids, me)) {
                shared.add(c);
            }
        }
        Collections.sort(shared, new Comparator<Store.Courseware>() {
            @Override
            public int compare(Store.Courseware a, Store.Courseware b) {
                return s(b.shareTime).compareTo(s(a.shareTime));
            }
        });
        int size = pageSize(r);
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (Store.Courseware c : page(shared, pageNo(r), size)) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("uuid", c.uuid);
            m.put("courseName", s(c.courseName));
            m.put("courseImage", link(r, c.courseImage));
            m.put("shareVideoType", c.shareVideoType);
            m.put("createTime", s(c.shareTime));
            m.put("status", c.status);
            m.put("verifyStatus", c.verifyStatus);
            m.put("hits", String.valueOf(c.hits));
            m.put("isCompany", s(c.isCompany));
            m.put("teacherName", s(c.teacherName));
            data.add(m);
        }
        Map<String, Object> a = ok();
        a.put("totalPages", pages(shared.size(), size));
        a.put("data", data);
        return a;
    }

    /** 取消我的分享：courseUuid 为逗号分隔的课件 uuid（Entity） */
    public Object college_deleteShareCourse(Req r) {
        Store.User me = user(store, r);
        int n = 0;
        for (String uuid : Arrays.asList(r.get("courseUuid").split(","))) {
            Store.Courseware c = courseware(uuid.trim());
            if (c != null && c.shared && me.uuid.equals(c.ownerUuid)) {
                c.shared = false;
                n++;
            }
        }
        if (n == 0) {
            return fail("请选择需删除的课件");
        }
        return answer("1000", "删除成功");
    }

    /**
     * 把我的课件分享给同事：type 1 全员，type 0 指定人员 userUuids、部门 departmentUuids
     * （逗号分隔）；courseName、teacherName 为分享时填的标题和讲师（Entity）
     */
    public Object college_addShareUser(Req r) {
        Store.User me = user(store, r);
        Store.Courseware c = courseware(r.get("courseUuid"));
        if (c == null || !me.uuid.equals(c.ownerUuid)) {
            return fail("课件不存在");
        }
        String title = r.get("courseName").trim();
        String teacher = r.get("teacherName").trim();
        if (title.length() == 0 || teacher.length() == 0) {
            return fail("请填写课件标题和讲师");
        }
        List<String> users = split(r.get("userUuids"));
        List<String> departments = split(r.get("departmentUuids"));
        boolean all = "1".equals(r.get("type"));
        if (!all && users.isEmpty() && departments.isEmpty()) {
            return fail("未指定分享人员！");
        }
        c.courseName = title;
        c.teacherName = teacher;
        c.userUuids = all ? new ArrayList<String>() : users;
        c.departmentUuids = all ? new ArrayList<String>() : departments;
        c.shared = true;
        c.shareTime = now("yyyy-MM-dd HH:mm:ss");
        return answer("1000", "分享成功");
    }

    /** 图音课件详情（ShareCourseDetailInfo），编辑我的课件时读取 */
    public Object college_getShareCourseDetail(Req r) {
        Store.User me = user(store, r);
        Store.Courseware c = courseware(r.get("companyCourse.uuid"));
        if (c == null || !me.uuid.equals(c.ownerUuid)) {
            return fail("课件不存在");
        }
        Map<String, Object> course = new LinkedHashMap<String, Object>();
        course.put("courseName", s(c.courseName));
        course.put("shareVideoType", String.valueOf(c.shareVideoType));
        course.put("courseImagePath", Qiniu.path(c.courseImage));
        Map<String, Object> config = new LinkedHashMap<String, Object>();
        config.put("musicUuid", s(c.musicUuid));
        config.put("musicName", s(c.musicName));
        config.put("musicStatus", s(c.musicStatus));
        config.put("musicVolume", s(c.musicVolume));
        config.put("playType", s(c.playType));
        List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
        if (c.pages != null) {
            for (Store.CoursewarePage p : c.pages) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("imagePath", Qiniu.path(p.imagePath));
                m.put("audioPath", Qiniu.path(p.audioPath));
                m.put("introduce", s(p.introduce));
                m.put("chapterTime", s(p.audioTime));
                files.add(m);
            }
        }
        Map<String, Object> a = ok();
        a.put("companyCourse", course);
        a.put("courseConfig", config);
        a.put("chapterFiles", files);
        return a;
    }

    /** 背景音乐列表（CourseMusicInfo） */
    public Object college_musicList(Req r) {
        user(store, r);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Store.Music music : store.music) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("uuid", music.uuid);
            m.put("musicName", s(music.musicName));
            m.put("musicPath", link(r, music.musicPath));
            list.add(m);
        }
        Map<String, Object> a = ok();
        a.put("list", list);
        return a;
    }

    /* ================================ 共用 ================================ */

    private Store.Feedback myFeedback(Store.User me, String uuid) {
        for (Store.Feedback f : store.feedback) {
            if (f.uuid.equals(uuid) && me.uuid.equals(f.userUuid)) {
                return f;
            }
        }
        return null;
    }

    private static Store.Feedback newFeedback(Store.User me, String title, String content, Req r) {
        Store.Feedback f = new Store.Feedback();
        f.uuid = "f-" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        f.userUuid = me.uuid;
        f.title = title;
        f.content = content;
        f.createTime = now("yyyy-MM-dd HH:mm:ss");
        f.isSolve = "0";
        f.device = r.get("device");
        f.osVersion = r.get("osVersion");
        f.clientVersion = r.get("clientVersion");
        f.comments = new ArrayList<Store.Comment>();
        return f;
    }

    private Store.Courseware courseware(String uuid) {
        for (Store.Courseware c : store.coursewares) {
            if (c.uuid.equals(uuid)) {
                return c;
            }
        }
        return null;
    }

    /** "a,b" → [a, b]，空项略去 */
    private static List<String> split(String value) {
        List<String> out = new ArrayList<String>();
        for (String part : value.split(",")) {
            if (part.trim().length() > 0) {
                out.add(part.trim());
            }
        }
        return out;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
