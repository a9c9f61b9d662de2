/*
 * Stand-in for the learning platform's server: its data. Read once from data.json (beside this
 * class on the class path) into the classes below; what the app changes (passwords, tickets,
 * bindings, read marks, ...) is changed on these objects and kept in memory for the run.
 */
package server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Store {

    /** 公司（企业大学）信息 */
    static final class Company {
        String companyName;
        String companyLogo;
        String schoolName;
        String servicePhone;
        String appStartImg;
    }

    /** 当前发布的客户端版本 */
    static final class Version {
        String appName;
        int appVersionId;
        String downloadUrl;
        /** 最新版本号，及仍可使用的最低版本号（低于它须强制更新） */
        String versionName;
        String lowVersion;
        /** 更新说明 */
        String notes;
    }

    static final class User {
        String uuid;
        String username;
        String password;
        /** 当前有效的 ticket；退出登录后为空，下次登录时发新的 */
        String ticket;
        String truename;
        String imagePath;
        String headPath;
        String sex;
        String mobile;
        String departmentUuid;
        String jobName;
        String signature;
        String province;
        String city;
        String constellation;
        int userType;
        String isManage;
        String hasScope;
        String infoIsComplete;
        int isUpdatePwd;
        String userOpenTime;
        String userExpiredTime;
        String scoreLevel;
        String userCredit;
        String isLiveLimit;
        String wxOpenId;
        String wxUnionId;
        String ddOpenId;
        String ddUnionId;
        /** 密保问题，没有设置时 question 为空 */
        String verifyUuid;
        String question;
        String answer;
        /** 体验账号申请升级时留下的联系电话 */
        String upgradeTelephone;
    }

    /** 省份及其城市（修改所在城市） */
    static final class Province {
        String uuid;
        String name;
        List<City> cities;
    }

    static final class City {
        String uuid;
        String name;
    }

    /** 微信、钉钉授权码对应的第三方身份 */
    static final class Identity {
        String code;
        String openId;
        String unionId;
    }

    static final class Department {
        String uuid;
        String name;
        String parentUuid;
    }

    /** 课程分类，可以多级 */
    static final class Category {
        String typeUuid;
        String typeName;
        List<Category> childList;
    }

    static final class Chapter {
        String uuid;
        String chapterName;
        String videoUrl;
        int timeLength;
        /** 音频地址（可以听的章节），没有时为空 */
        String audioUrl;
    }

    static final class Course {
        String uuid;
        String courseName;
        String teacherName;
        String imagePath;
        String typeUuid;
        String courseType;
        int playCount;
        String score;
        String isExam;
        String isCompany;
        String isPlayLimit;
        String publishTime;
        /** 课程时长（秒） */
        int courseTime;
        String courseIntroduce;
        List<Chapter> chapters;
        /** 课程详情页的讲师、大纲、要点、标签；学分；没有时为空 */
        String teacherPhoto;
        String teacherIntroduce;
        String courseMain;
        String studyPoints;
        String courseLabel;
        String credit;
        /** "1" 学习前要人脸验证 */
        String faceVerify;
        /** 媒体类型（"2" flash，App 不播放）、可否分享、状态、合格的学习时长（课程时长的百分比）；data.json 没写时取这些值 */
        String mediaType = "1";
        String isShare = "1";
        String status = "1";
        String passTimeLength = "100";
        /** 岗位课程：这些部门（及下级）的人的岗位课程，空时不是岗位课程 */
        List<String> posts;
        /** isPlayLimit "0" 的课程：已通过申请的人、等待审核的人 */
        List<String> approvedBy;
        List<String> applyBy;
    }

    /** 课程笔记 */
    static final class CourseNote {
        String userUuid;
        String courseUuid;
        String content;
        String createTime;
    }

    /** 课程下的分享（评论），supportBy 为点赞的人，comments 为回复 */
    static final class CourseShare {
        String uuid;
        String courseUuid;
        String userUuid;
        String content;
        String shareTime;
        List<String> supportBy;
        List<Comment> comments;
    }

    /** 课程评分（1-10 分） */
    static final class CourseRating {
        String userUuid;
        String courseUuid;
        int score;
    }

    /** 公司的学习资源配置：13 防挂机（limitNum 分钟）、14 防快进、16 人脸识别；status 1 开启 */
    static final class ResourceConfig {
        String resourceType;
        int status;
        int limitNum;
    }

    /** 管理员发起的学习监控（防挂机弹窗），学员确认后 replied */
    static final class StudyMonitor {
        String logUuid;
        String userUuid;
        String courseUuid;
        boolean replied;
    }

    /** 某人学某课的记录，studyPoint 为学到的秒数 */
    static final class StudyRecord {
        String userUuid;
        String courseUuid;
        String beginStudyTime;
        int studyPoint;
        /** 最近学的章节和看到的位置（秒） */
        String chapterUuid;
        int timePoint;
    }

    static final class PlanContent {
        String uuid;
        String name;
        /** a 在线学习 b 面授 c 考试1.0 d 调查 e 签到 f 作业 k 考试 */
        String contentForm;
        /** a 课程、c/k 考试、d 调查、f 作业的 uuid */
        String courseUuid;
        /** 所在分组（阶段），空时不分组 */
        String groupUuid;
        String groupName;
        /** b 面授时间；e 签到时间（yyyy-MM-dd HH:mm），lateTime 迟到分钟，签退时间可以为空 */
        String startTime;
        String endTime;
        int lateTime;
        String signOutStartTime;
        String signOutEndTime;
        /** e：动态二维码当前的签名，空时为静态二维码 */
        String qrCodeSign;
        /** b：讲师、地点、目标、大纲、访问量、课件附件 */
        String teacherName;
        String address;
        String target;
        String outline;
        int clickNum;
        List<Accessory> accessories;
        /** e：已签到、已签退的人 */
        List<String> signedIn;
        List<String> signedOut;
    }

    /** 面授内容的课件附件：accessoryType 1 不支持的格式，3 图片，其它为 PDF */
    static final class Accessory {
        String name;
        String path;
        String accessoryType;
    }

    /** 培训计划：userUuids、departmentUuids 都为空时全员可见 */
    static final class Plan {
        String uuid;
        String name;
        String coverImg;
        String startTime;
        String endTime;
        List<String> userUuids;
        List<String> departmentUuids;
        List<String> finishedBy;
        List<PlanContent> contents;
        /** 计划信息页的地点和介绍（HTML） */
        String address;
        String desc;
    }

    static final class Notice {
        String uuid;
        String title;
        String publishTime;
        String content;
        List<String> readBy;
    }

    static final class Mail {
        String uuid;
        String title;
        String content;
        String senderUuid;
        List<String> receiverUuids;
        String sendTime;
        List<String> readBy;
        List<String> deletedBy;
    }

    static final class Live {
        String uuid;
        String title;
        String hostUuid;
        String guestName;
        String coverUrl;
        String startTime;
        int status;
        List<String> userUuids;
        List<String> departmentUuids;
        String remarks;
        /** 直播间的群聊（IM tribe）号，数字 */
        String groupId;
        /** 回顾的视频地址，没有时回顾未生成（isTrans 0） */
        List<String> videos;
    }

    /** 培训计划里的分组，leaderUuid 为空时没有组长 */
    static final class Group {
        String uuid;
        String projectPlanUuid;
        String groupName;
        String leaderUuid;
        String score;
        List<String> memberUuids;
    }

    static final class Exam {
        String uuid;
        String examName;
        String creatorUuid;
        String startTime;
        String endTime;
        String status;
        List<String> userUuids;
        List<String> departmentUuids;
        /** 已参加过的人 */
        List<String> takenBy;
        /** 参加并通过了的人 */
        List<String> passedBy;
    }

    /** 培训报名（报名详情页在培训平台的网页上） */
    static final class Signup {
        String uuid;
        String title;
        String coverImg;
        String signupStartTime;
        String signupEndTime;
        List<String> userUuids;
        List<String> departmentUuids;
    }

    /**
     * 调查问卷：status 1 进行中 2 已结束；showType 1 以公司名义发起；isPublic 1 公开统计结果。
     * 答卷在培训平台的网页上提交，responses 为已交的答卷。
     */
    static final class Research {
        String uuid;
        String title;
        String purpose;
        String creatorUuid;
        int showType;
        int status;
        int isPublic;
        String createTime;
        String startTime;
        String endTime;
        List<String> userUuids;
        List<String> departmentUuids;
        List<Subject> subjects;
        List<Response> responses;
    }

    /** 问卷的题目：subjectType 1 单选 2 多选 3 简答 */
    static final class Subject {
        String uuid;
        int subjectType;
        String subjectContent;
        List<Option> options;
    }

    static final class Option {
        String uuid;
        String optionContent;
    }

    /** 一份答卷：选中的选项 uuid，简答题 uuid → 答案 */
    static final class Response {
        String userUuid;
        String submitTime;
        List<String> choices;
        Map<String, String> fills;
    }

    /** 学习路径：按阶段依次开放，前一阶段的课程都学完才开放下一阶段 */
    static final class Road {
        String uuid;
        String roadName;
        String coverImg;
        List<String> userUuids;
        List<String> departmentUuids;
        List<RoadNode> nodes;
    }

    static final class RoadNode {
        String nodeName;
        List<String> courseUuids;
    }

    static final class Comment {
        String userUuid;
        String content;
        String createTime;
    }

    static final class Feedback {
        String uuid;
        String userUuid;
        String title;
        String content;
        String createTime;
        String isSolve;
        List<String> images;
        List<Comment> comments;
        /** 提交时的设备信息（AddFeedbackActivity 带上，反馈详情显示） */
        String device;
        String osVersion;
        String clientVersion;
    }

    /** 微课制作一页图音：图片、配音（七牛上的 key）和文字 */
    static final class CoursewarePage {
        String imagePath;
        String audioPath;
        String audioTime;
        String audioSize;
        String introduce;
    }

    /**
     * 微课制作上传并登记（addShareCourse）的课件。shareVideoType 0 视频、1 音频、2 图音；
     * status 1 正常、2 锁定；verifyStatus 0 审核中、1 通过、2 未通过。shared 后出现在
     * 上传者的“我的分享”和分享范围（userUuids、departmentUuids，都为空时全员）内同事的“同事分享”。
     */
    static final class Courseware {
        String uuid;
        String ownerUuid;
        String courseName;
        String teacherName;
        String videoPath;
        String courseImage;
        int shareVideoType;
        String fileSize;
        int courseTimeLength;
        String uploadTime;
        int status;
        int verifyStatus;
        int hits;
        String isCompany;
        boolean shared;
        String shareTime;
        List<String> userUuids;
        List<String> departmentUuids;
        String playType;
        String musicUuid;
        String musicName;
        String musicStatus;
        String musicVolume;
        List<CoursewarePage> pages;

        /**
         * 在课程页打开时的样子：一章（uuid 即课件 uuid），名称、讲师、媒体域名上的地址和时长；
         * 还没有评分；没有封面的用 /img/ 下以 uuid 命名的图片
         */
        Course course() {
            Chapter ch = new Chapter();
            ch.uuid = uuid;
            ch.chapterName = courseName;
            ch.videoUrl = "http://" + Qiniu.MEDIA_HOSTS.get(0) + Qiniu.path(videoPath);
            ch.timeLength = courseTimeLength;
            Course c = new Course();
            c.uuid = uuid;
            c.courseName = courseName;
            c.teacherName = teacherName;
            c.score = "0";
            c.imagePath = empty(courseImage) ? "/img/" + uuid + ".png" : courseImage;
            c.courseTime = courseTimeLength;
            c.playCount = hits;
            c.isCompany = isCompany;
            c.chapters = new ArrayList<Chapter>(Collections.singletonList(ch));
            return c;
        }
    }

    /** 图音课件可选的背景音乐 */
    static final class Music {
        String uuid;
        String musicName;
        String musicPath;
    }

    /** 首页、更多里的应用入口，coding 为 AllAppMamange 认识的编码 */
    static final class App {
        String applicationName;
        String coding;
        String sortNum;
        String typeName;
        boolean onHome;
        int linkType;
        String h5Url;
    }

    static final class Banner {
        String bannerPath;
        String bannerType;
        String pathID;
        String doPath;
    }

    /** H5 页面 */
    static final class Page {
        String title;
        List<String> paragraphs;
    }

    /** 证书：type "1" 岗位证书，其他资质证书；userUuids 为已报考的人，报考且课程都学完即已获取 */
    static final class Certificate {
        String uuid;
        String name;
        String type;
        List<String> courseUuids;
        List<String> userUuids;
    }

    /** 一条积分记录（签到、学完课程等） */
    static final class ScoreLog {
        String userUuid;
        String time;
        int score;
        String reason;
    }

    /** 一次登录，client 为 android / iphone / pc */
    static final class LoginLog {
        String userUuid;
        String time;
        String client;
    }

    /** 推送给某人的学习日报 / 周报 / 月报（period day / week / month），medalType 为获得的勋章 */
    static final class Report {
        String uuid;
        String userUuid;
        String period;
        String pushTime;
        String medalType;
        String summary;
    }

    Company company;
    Version version;
    String smsCode;
    /** 绑定手机时的图形验证码 */
    String picCode;
    /** 手机号注册的体验账号的体验天数 */
    int trialDays;
    List<Province> provinces;
    List<User> users;
    List<Identity> wechat;
    List<Identity> dingtalk;
    List<Department> departments;
    List<Category> categories;
    List<Course> courses;
    List<StudyRecord> studyRecords;
    List<CourseNote> courseNotes;
    List<CourseShare> courseShares;
    List<CourseRating> courseRatings;
    List<ResourceConfig> resourceConfigs;
    List<StudyMonitor> studyMonitors;
    List<Plan> plans;
    List<Notice> notices;
    List<Mail> mails;
    List<Live> lives;
    List<Group> groups;
    List<Exam> exams;
    List<Signup> signups;
    List<Research> researches;
    List<Road> roads;
    /** 电脑网页上显示着、等手机扫码登录的二维码内容（appSweepCodeLog_...），确认登录后作废 */
    List<String> pcLogins;
    List<Feedback> feedback;
    List<Courseware> coursewares;
    List<Music> music;
    List<App> apps;
    List<Banner> banners;
    Map<String, Page> pages;
    List<Certificate> certificates;
    List<ScoreLog> scoreLogs;
    List<LoginLog> logins;
    List<Report> reports;

    /** 已发过短信验证码的手机号 → 验证码（本次运行内有效） */
    transient Map<String, String> smsSent;
    /** 用户 uuid → 最近一次签到的日期 yyyy-MM-dd（本次运行内有效） */
    transient Map<String, String> signedOn;

    static Store load() {
        InputStream in = Store.class.getResourceAsStream("data.json");
        if (in == null) {
            throw new IllegalStateException("server/data.json is not on the class path");
        }
        try {
            Reader reader = new InputStreamReader(in, "UTF-8");
            Store store = new Gson().fromJson(reader, Store.class);
            store.smsSent = new HashMap<String, String>();
            store.signedOn = new HashMap<String, String>();
            return store;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /* ---------------------------- 查找 ---------------------------- */

    /** uuid 和 ticket 都对上、且没有退出登录的用户，否则 null */
    User session(String uuid, String ticket) {
        User u = user(uuid);
        if (u == null || empty(u.ticket) || !u.ticket.equals(ticket)) {
            return null;
        }
        return u;
    }

    /** 登录：沿用当前 ticket，退出过的发一个新的 */
    String openSession(User u) {
        if (empty(u.ticket)) {
            u.ticket = "tk-" + UUID.randomUUID().toString().replace("-", "");
        }
        return u.ticket;
    }

    User user(String uuid) {
        for (User u : users) {
            if (u.uuid.equals(uuid)) {
                return u;
            }
        }
        return null;
    }

    User userByName(String username) {
        for (User u : users) {
            if (u.username.equals(username)) {
                return u;
            }
        }
        return null;
    }

    User userByMobile(String mobile) {
        for (User u : users) {
            if (!empty(mobile) && mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    /** 绑定了这个微信身份的用户（先比 unionId，没有 unionId 时比 openId） */
    User userByWechat(String openId, String unionId) {
        for (User u : users) {
            if (!empty(unionId) ? unionId.equals(u.wxUnionId) : !empty(openId) && openId.equals(u.wxOpenId)) {
                return u;
            }
        }
        return null;
    }

    User userByDingTalk(String openId, String unionId) {
        for (User u : users) {
            if (!empty(unionId) ? unionId.equals(u.ddUnionId) : !empty(openId) && openId.equals(u.ddOpenId)) {
                return u;
            }
        }
        return null;
    }

    static Identity identity(List<Identity> list, String code) {
        for (Identity i : list) {
            if (i.code.equals(code)) {
                return i;
            }
        }
        return null;
    }

    Department department(String uuid) {
        for (Department d : departments) {
            if (d.uuid.equals(uuid)) {
                return d;
            }
        }
        return null;
    }

    /** 部门 uuid 是 ancestor 或在它下面 */
    boolean inDepartment(String departmentUuid, String ancestor) {
        String d = departmentUuid;
        while (!empty(d) && !"0".equals(d)) {
            if (d.equals(ancestor)) {
                return true;
            }
            Department dep = department(d);
            d = dep == null ? null : dep.parentUuid;
        }
        return "0".equals(ancestor);
    }

    /** 该部门及下级部门的人数 */
    int userCount(String departmentUuid) {
        int n = 0;
        for (User u : users) {
            if (inDepartment(u.departmentUuid, departmentUuid)) {
                n++;
            }
        }
        return n;
    }

    /** 发给 u 的范围（指定人员或部门，都没指定时全员）里有没有 u */
    boolean reaches(List<String> userUuids, List<String> departmentUuids, User u) {
        if (isEmpty(userUuids) && isEmpty(departmentUuids)) {
            return true;
        }
        if (userUuids != null && userUuids.contains(u.uuid)) {
            return true;
        }
        if (departmentUuids != null) {
            for (String d : departmentUuids) {
                if (inDepartment(u.departmentUuid, d)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 课程，或分享了的课件（同事分享里的课件在课程页打开） */
    Course course(String uuid) {
        for (Course c : courses) {
            if (c.uuid.equals(uuid)) {
                return c;
            }
        }
        for (Courseware w : coursewares) {
            if (w.shared && w.uuid.equals(uuid)) {
                return w.course();
            }
        }
        return null;
    }

    Category category(List<Category> list, String typeUuid) {
        if (list == null) {
            return null;
        }
        for (Category c : list) {
            if (c.typeUuid.equals(typeUuid)) {
                return c;
            }
            Category found = category(c.childList, typeUuid);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** 分类 typeUuid 本身及其所有下级分类的 uuid */
    List<String> categoryTree(String typeUuid) {
        List<String> out = new ArrayList<String>();
        Category c = category(categories, typeUuid);
        if (c != null) {
            collect(c, out);
        }
        return out;
    }

    private static void collect(Category c, List<String> out) {
        out.add(c.typeUuid);
        if (c.childList != null) {
            for (Category child : c.childList) {
                collect(child, out);
            }
        }
    }

    StudyRecord record(User u, String courseUuid) {
        for (StudyRecord r : studyRecords) {
            if (r.userUuid.equals(u.uuid) && r.courseUuid.equals(courseUuid)) {
                return r;
            }
        }
        return null;
    }

    /** u 已报考、含这门课的第一个证书，没有时 null */
    Certificate certificateOf(User u, String courseUuid) {
        if (certificates != null) {
            for (Certificate c : certificates) {
                if (c.userUuids != null && c.userUuids.contains(u.uuid) && c.courseUuids.contains(courseUuid)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** 学到了课程时长即为学完 */
    static boolean finished(StudyRecord r, Course c) {
        return r != null && c != null && r.studyPoint >= c.courseTime;
    }

    static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
