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
    }

    /** 某人学某课的记录，studyPoint 为学到的秒数 */
    static final class StudyRecord {
        String userUuid;
        String courseUuid;
        String beginStudyTime;
        int studyPoint;
    }

    static final class PlanContent {
        String uuid;
        String name;
        /** a 在线学习 b 面授 c 考试1.0 d 调查 e 签到 f 作业 k 考试 */
        String contentForm;
        String courseUuid;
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

    Company company;
    Version version;
    String smsCode;
    List<User> users;
    List<Identity> wechat;
    List<Identity> dingtalk;
    List<Department> departments;
    List<Category> categories;
    List<Course> courses;
    List<StudyRecord> studyRecords;
    List<Plan> plans;
    List<Notice> notices;
    List<Mail> mails;
    List<Live> lives;
    List<Exam> exams;
    List<Feedback> feedback;
    List<App> apps;
    List<Banner> banners;
    Map<String, Page> pages;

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

    Course course(String uuid) {
        for (Course c : courses) {
            if (c.uuid.equals(uuid)) {
                return c;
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
