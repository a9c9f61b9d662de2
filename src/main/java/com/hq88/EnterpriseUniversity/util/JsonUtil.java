/*
 * Converts server JSON text into the app's model classes and turns objects back into JSON, each
 * method a single Gson call that keeps no state between calls. The typed parsers differ only in
 * their fixed target class, while parseBean and parseObjectInfo take the class from the caller.
 */
package com.hq88.EnterpriseUniversity.util;

import com.google.gson.Gson;
import com.hq88.EnterpriseUniversity.bean.ApplyCourse;
import com.hq88.EnterpriseUniversity.bean.CertificateCourseDtailsInfo;
import com.hq88.EnterpriseUniversity.bean.CertificateCourseInfo;
import com.hq88.EnterpriseUniversity.bean.CertificateCourseListInfo;
import com.hq88.EnterpriseUniversity.bean.CollegeApplyDetail;
import com.hq88.EnterpriseUniversity.bean.CompletionInfo;
import com.hq88.EnterpriseUniversity.bean.CourseChapterInfo;
import com.hq88.EnterpriseUniversity.bean.CourseDetail;
import com.hq88.EnterpriseUniversity.bean.CourseInfoList;
import com.hq88.EnterpriseUniversity.bean.CourseLibraryType;
import com.hq88.EnterpriseUniversity.bean.CourseNote;
import com.hq88.EnterpriseUniversity.bean.CourseRelatedInfo;
import com.hq88.EnterpriseUniversity.bean.CourseShares;
import com.hq88.EnterpriseUniversity.bean.CourseVideo;
import com.hq88.EnterpriseUniversity.bean.Entity;
import com.hq88.EnterpriseUniversity.bean.ExaminationInfo;
import com.hq88.EnterpriseUniversity.bean.HomePageBanner;
import com.hq88.EnterpriseUniversity.bean.IntegerInfo;
import com.hq88.EnterpriseUniversity.bean.InvertigationInfo;
import com.hq88.EnterpriseUniversity.bean.LearnPageInfo;
import com.hq88.EnterpriseUniversity.bean.LivelistBean;
import com.hq88.EnterpriseUniversity.bean.ModelCityInfos;
import com.hq88.EnterpriseUniversity.bean.ModelComanyAddress;
import com.hq88.EnterpriseUniversity.bean.ModelGetProvinces;
import com.hq88.EnterpriseUniversity.bean.ModelRatingInfo;
import com.hq88.EnterpriseUniversity.bean.ModelUpdateInfo;
import com.hq88.EnterpriseUniversity.bean.MyPageInfo;
import com.hq88.EnterpriseUniversity.bean.PassStandardInfo;
import com.hq88.EnterpriseUniversity.bean.PlanDetailsInfo;
import com.hq88.EnterpriseUniversity.bean.PlanStageListInfo;
import com.hq88.EnterpriseUniversity.bean.ReportPushBean;
import com.hq88.EnterpriseUniversity.bean.SignUpInfo;
import com.hq88.EnterpriseUniversity.bean.StudyKing;
import com.hq88.EnterpriseUniversity.bean.TrainingDetailsPlanInfo;
import com.hq88.EnterpriseUniversity.bean.TrainingPlan;
import com.hq88.EnterpriseUniversity.bean.TrainingPlanDetail;
import com.hq88.EnterpriseUniversity.bean.UncommitedInfo;
import com.hq88.EnterpriseUniversity.bean.UserInfo;
import com.hq88.EnterpriseUniversity.ui.email.bean.ModelContactFriends;
import com.hq88.EnterpriseUniversity.ui.email.bean.ModelContacts;
import com.hq88.EnterpriseUniversity.ui.email.bean.ModelEmailInfoDetail;
import com.hq88.EnterpriseUniversity.ui.email.bean.ModelEmailInfos;
import com.hq88.EnterpriseUniversity.ui.email.bean.ModelResultInt;

/**
 * Json转bean类
 */
public class JsonUtil {


    /**
     * Every parser here builds a fresh Gson and maps msg onto the given class. A null or empty msg
     * yields null, and malformed JSON throws JsonSyntaxException to the caller. JSON keys with no
     * matching field are skipped, and absent keys leave fields at their defaults. The result has
     * the type of the given class.
     */
    public static <T> T parseBean(String msg, Class<T> clazzName) {
        // A Class argument carries no type parameters, so passing a raw List or Map class yields
        // LinkedTreeMap and Double values instead of model objects. Generic fields declared inside
        // a bean class still map correctly.
        Gson gson = new Gson();
        return gson.fromJson(msg, clazzName);
    }

    public static String parseBeantoString(Object object) {
        // Default Gson omits null fields and writes characters such as < and > as unicode escapes.
        // A null object produces the text null, and fields are taken from the object's runtime
        // class.
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * 登录
     *
     * @param msg
     * @return
     */
    public static UserInfo parseLoginJson(String msg) {
        Gson gson = new Gson();
        // Well-formed JSON can still fail: a value of the wrong kind for a field, such as an
        // object where a string is declared, throws JsonSyntaxException.
        return gson.fromJson(msg, UserInfo.class);
    }

    public static LearnPageInfo parseHomePage(String msg) {
        Gson gson = new Gson();
        // Field initializers run only if the class has a no-argument constructor. Otherwise Gson
        // allocates the object without running them, so keys absent from the JSON leave those
        // fields null or zero.
        return gson.fromJson(msg, LearnPageInfo.class);
    }

    public static HomePageBanner parseHomePageBanner(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, HomePageBanner.class);
    }

    public static CourseLibraryType parseCollegeCourseType(String msg) {
        Gson gson = new Gson();
        // Gson reads this text leniently, so unquoted keys and single-quoted strings are accepted.
        return gson.fromJson(msg, CourseLibraryType.class);
    }

    public static MyPageInfo parseMyPageInfo(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, MyPageInfo.class);
    }

    public static IntegerInfo parseIntegerInfo(String msg) {
        Gson gson = new Gson();
        // An int field accepts 3, 3.0 or a quoted 3, but 3.5 throws JsonSyntaxException.
        return gson.fromJson(msg, IntegerInfo.class);
    }

    public static CourseInfoList parseCourseInfoListJson(String msg) {
        Gson gson = new Gson();
        // If a key appears twice in one object, the later value overwrites the field.
        return gson.fromJson(msg, CourseInfoList.class);
    }

    public static TrainingPlan parseTrainingPlan(String msg) {
        Gson gson = new Gson();
        // A number beyond int range, such as 3000000000, in an int field throws
        // JsonSyntaxException rather than wrapping.
        return gson.fromJson(msg, TrainingPlan.class);
    }

    public static TrainingDetailsPlanInfo parseTrainingDetailsPlanInfo(String msg) {
        Gson gson = new Gson();
        // A boolean field also accepts quoted text: true in any letter case gives true, and any
        // other text, such as yes, gives false.
        return gson.fromJson(msg, TrainingDetailsPlanInfo.class);
    }

    public static PlanStageListInfo parsePlanStageListInfo(String msg) {
        Gson gson = new Gson();
        // A JSON null for a primitive field is skipped, so the field keeps its default.
        return gson.fromJson(msg, PlanStageListInfo.class);
    }

    public static TrainingPlanDetail parseTrainingPlanDetailList(String msg) {
        Gson gson = new Gson();
        // A string field also accepts a JSON number or boolean and stores its text, so 12 becomes
        // "12".
        return gson.fromJson(msg, TrainingPlanDetail.class);
    }

    public static CertificateCourseInfo parseCertificateCourseList(String msg) {
        Gson gson = new Gson();
        // Static and transient fields are neither read from nor written to JSON.
        return gson.fromJson(msg, CertificateCourseInfo.class);
    }

    public static CertificateCourseDtailsInfo parseCertificateCourseDtailsInfo(String msg) {
        Gson gson = new Gson();
        // The literal JSON text null also yields null here, not an empty object.
        return gson.fromJson(msg, CertificateCourseDtailsInfo.class);
    }

    public static CertificateCourseListInfo parseCertificateCourseListInfo(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, CertificateCourseListInfo.class);
    }

    public static StudyKing parseStudyKingInfo(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, StudyKing.class);
    }

    /**
     * 更新
     *
     * @param msg
     * @return
     */
    public static ModelUpdateInfo parseUpdateJson(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, ModelUpdateInfo.class);
    }


    /**
     * 通用result结果信息
     * @param msg
     * @return
     */
    public static Entity parseResultJson(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, Entity.class);
    }

    /**
     * 报名信息
     *
     * @param msg
     * @return
     */
    public static SignUpInfo parseSignUpInfoJson(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, SignUpInfo.class);
    }

    /**
     * 获取省份信息
     *
     * @param msg
     * @return
     */
    public static ModelGetProvinces parseProvincesInfo(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, ModelGetProvinces.class);
    }

    /**
     * 获取城市信息
     *
     * @param msg
     * @return
     */
    public static ModelCityInfos parseCitysInfo(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, ModelCityInfos.class);
    }

    /**
     * 库课程报名时课程信息
     *
     * @param msg
     * @return
     */
    public static CollegeApplyDetail parseCollegeCourseApplyDetail(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, CollegeApplyDetail.class);
    }

    /**
     * 课程详情介绍
     *
     * @param msg
     * @return
     */
    public static CourseDetail parseCourseDetailJson(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, CourseDetail.class);
    }

    /**
     * 课程详情视频
     *
     * @param msg
     * @return
     */
    public static CourseVideo parseCourseVideoJson(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, CourseVideo.class);
    }

    /**
     * 课程详情相关课程
     *
     * @param msg
     * @return
     */
    public static CourseRelatedInfo parseCourseRelatedInfoJson(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, CourseRelatedInfo.class);
    }

    public static CourseShares parseCourseShareJson(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, CourseShares.class);
    }

    /**
     * 获取评论
     *
     * @param msg
     * @return
     */
    public static ModelRatingInfo parseRatingInfo(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, ModelRatingInfo.class);
    }

    /**
     * 课程笔记
     * @param msg
     * @return
     */
    public static CourseNote parseCourseNoteList(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, CourseNote.class);
    }

    /**
     * 通过标准
     * @param msg
     * @return
     */
    public static PassStandardInfo parsePassStandardInfo(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, PassStandardInfo.class);
    }
    /**
     * 课程章节
     * @param msg
     * @return
     */
    public static CourseChapterInfo parseCourseChapterInfo(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, CourseChapterInfo.class);
    }

    /**
     * 课程报名
     *
     * @param msg
     * @return
     */
    public static ApplyCourse parseApplyCourseJson(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, ApplyCourse.class);
    }

    /**
     * 邮件通讯录
     * @param msg
     * @return
     */
    public static ModelContacts parseContactJson(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, ModelContacts.class);
    }

    /**
     * 查看下级
     * @param msg
     * @return
     */
    public static ModelContactFriends parseModelContactFriendsInfo(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, ModelContactFriends.class);
    }

    public static ModelEmailInfos parseEmailJson(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, ModelEmailInfos.class);
    }

    public static ModelResultInt parseResultIntJson(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, ModelResultInt.class);
    }

    /**
     * 邮箱詳情
     * @param msg
     * @return
     */
    public static ModelEmailInfoDetail parseEmailInfoDetail(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, ModelEmailInfoDetail.class);
    }

    /**
     * 邮箱地址
     * @param msg
     * @return
     */
    public static ModelComanyAddress parseModelComanyAddress(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, ModelComanyAddress.class);
    }

    /**
     *直播列表
     * @param msg
     * @return
     */
    public static LivelistBean parselivelistBeanListJson(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, LivelistBean.class);
    }

    public static UncommitedInfo parseUncommitedInfoJson(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, UncommitedInfo.class);
    }

    public static InvertigationInfo parseInvertigationInfoJson(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, InvertigationInfo.class);
    }


    public static CompletionInfo parseCompletionInfoJson(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, CompletionInfo.class);
    }

    /**
     * 解析课程拥有模块
     * @param msg
     * @return
     */
    public static PlanDetailsInfo parsePlanDetailsInfoJson(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, PlanDetailsInfo.class);
    }

    /**
     * 解析考试内容
     * @param msg
     * @return
     */
    public static ExaminationInfo parseExaminationInfo(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, ExaminationInfo.class);
    }


    public static ReportPushBean parseReportPushInfo(String msg) {
        Gson gson = new Gson();
        return gson.fromJson(msg, ReportPushBean.class);
    }
    /**
     * 获取对象数据
     * @param masg
     * @param cls
     * @return
     */
    public static <T> T parseObjectInfo(String masg,Class<T> cls){
        // Behaves like parseBean.
        Gson gson=new Gson();
        return gson.fromJson(masg,cls);
    }

}
