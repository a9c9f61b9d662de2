/*
 * Lazily created singleton that maps app codings to activity class names and opens a tapped app
 * item. Native items are started by reflection, and H5 items open in WebViewActivity with the
 * user's uuid and ticket appended. Every opened item except "gengduo" is also saved to a per-user
 * recent list of at most five entries, stored as JSON in preferences. initMamage must run first,
 * because it stores the Application used for every preference access and builds the map.
 * getGotoWhere returns without doing anything while the map is null.
 */
package com.hq88.EnterpriseUniversity.ui.allapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.hq88.EnterpriseUniversity.bean.AppInfo;
import com.hq88.EnterpriseUniversity.bean.AppInfoItem;
import com.hq88.EnterpriseUniversity.fragment.FragmentHomePage;
import com.hq88.EnterpriseUniversity.ui.NewsListActivity;
import com.hq88.EnterpriseUniversity.ui.WebViewActivity;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class AllAppMamange {
    /**
     * Created on the first getInstance call and kept in a static field, so this state lasts as
     * long as the class stays loaded.
     */
    private static AllAppMamange instance;
    /**
     * Maps an item coding to "className" or "className,extra". The text after the comma reaches
     * the launched activity as the "activity" extra.
     */
    private Map<String, String> appMaptoActivity;
    /**
     * Supplies the context for every preference read and write, and stays null until initMamage
     * runs.
     */
    private Application application;

    private final int MAX_LAST_NUM = 5;

    private AllAppMamange() {
    }

    public static AllAppMamange getInstance() {
        if (instance == null) {
            instance = new AllAppMamange();
        }
        return instance;
    }


    /**
     * Calling this again replaces the stored Application but keeps the map built on the first
     * call.
     */
    public void initMamage(Application application) {
        this.application = application;
        if (appMaptoActivity == null) {
            appMaptoActivity = new HashMap<>();
            appMaptoActivity.put("gangweikecheng", "com.hq88.EnterpriseUniversity.ui.CourseActivity,0");//岗位课程
            appMaptoActivity.put("jihua", "com.hq88.EnterpriseUniversity.ui.trainingstage.TrainingPlanActivity");//培训计划
            appMaptoActivity.put("zhengshu", "com.hq88.EnterpriseUniversity.ui.CourseCertificateActivity");//我的证书
            appMaptoActivity.put("qiye", "com.hq88.EnterpriseUniversity.ui.CourseActivity,3");//新型课程
            appMaptoActivity.put("diaocha", "com.hq88.EnterpriseUniversity.ui.QuestionnaireActivity");//调查问卷
            appMaptoActivity.put("paiming", "com.hq88.EnterpriseUniversity.ui.PersonalRankingActivity");//排名
            appMaptoActivity.put("kaoshi", "com.hq88.EnterpriseUniversity.ui.exam.ExamListActivity");//考试
            // The extra for this entry is a URL rather than a short code.
            appMaptoActivity.put("qiandao", "com.hq88.EnterpriseUniversity.ui.WebViewForSignActivity," + "https://www.learning-portal.example/common/getUserScoreList");//签到
            appMaptoActivity.put("xuexilujing", "com.hq88.EnterpriseUniversity.ui.studyway.StudyWayListActivity," + "学习路径");//学习路线图
            appMaptoActivity.put("gengduo", "com.hq88.EnterpriseUniversity.ui.MoreAppActivity");//更多
            appMaptoActivity.put("xiazai", "com.hq88.EnterpriseUniversity.ui.CourseCacheActivity");//下载
            appMaptoActivity.put("shenqingkecheng", "com.hq88.EnterpriseUniversity.ui.CourseActivity,2");//申请课程
            // This entry has no comma, so it starts WebViewActivity without an "activity" extra.
            appMaptoActivity.put("zhidu", WebViewActivity.class.getName() + "");//制度
            appMaptoActivity.put("zhibo", "com.hq88.EnterpriseUniversity.ui.live.LiveListActivity");//直播
            appMaptoActivity.put("youjian", "com.hq88.EnterpriseUniversity.ui.newemail.ActivityEmailList");//邮件
            appMaptoActivity.put("gonggao", NewsListActivity.class.getName() + "");//公告
            appMaptoActivity.put("xuexijilu", "com.hq88.EnterpriseUniversity.ui.StatementListActivity");//学习记录
            appMaptoActivity.put("baoming", "com.hq88.EnterpriseUniversity.ui.trainingplansignup.SignUpActivity");//考试报名
            appMaptoActivity.put("kejian", "com.hq88.EnterpriseUniversity.ui.coursemake.CourseMakeListActivity");//课件制作
            appMaptoActivity.put("xuexibaogao", "com.hq88.EnterpriseUniversity.ui.StudyReportActivity");//我的学习报告
        }
    }


    /**
     * The item is recorded as recent before dispatch, even when its coding is unmapped or its H5
     * URL is empty. Link types other than 1 and 2 only update the recent list.
     */
    public void getGotoWhere(Context context, AppInfoItem item) {
        if (StringUtils.isEmpty(item.getCoding()) || appMaptoActivity == null || context == null) {
            return;
        }

        //添加到最近打开
        addLastOpenApp(item);

        switch (item.getTlinkType()) {
            case 1://原生
                if (appMaptoActivity.containsKey(item.getCoding())) {
                    // For example, "...CourseActivity,3" splits into the class name and "3", and
                    // the "3" is put in the "activity" extra.
                    String[] target = appMaptoActivity.get(item.getCoding()).split(",");
                    try {
                        // The class is resolved by name at runtime. A ClassNotFoundException is
                        // only printed, so a bad map entry opens nothing.
                        Intent intent = new Intent(context, Class.forName(target[0]));
                        if (target.length > 1) {
                            intent.putExtra("activity", target[1]);
                        }
                        //公告列表以 startActivityForResult 打开
                        if (Class.forName(target[0]).equals(NewsListActivity.class)) {
                            ((Activity) context).startActivityForResult(intent, FragmentHomePage.REQ_CODE_NOTICE);
                        } else {
                            context.startActivity(intent);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2://H5
                String url = item.getH5Url();
                if (StringUtils.isEmpty(url)) {
                    return;
                }

                // Picks the separator that attaches the user parameters: "a?x=1" becomes
                // "a?x=1&uuid=…&ticket=…", while "a" becomes "a?uuid=…&ticket=…".
                if (url.contains("?")) {
                    // 链接加入用户参数
                    url = item.getH5Url() + "&uuid=" + PreferenceHelper.readString(application, "qiyedaxue", "uuid", "") + "&ticket="
                            + PreferenceHelper.readString(application, "qiyedaxue", "ticket", "");
                } else {
                    // 链接加入用户参数
                    url = item.getH5Url() + "?uuid=" + PreferenceHelper.readString(application, "qiyedaxue", "uuid", "") + "&ticket="
                            + PreferenceHelper.readString(application, "qiyedaxue", "ticket", "");
                }

                Intent intent = new Intent(context, WebViewActivity.class);
                // The finished URL goes in the same "activity" extra that native targets use.
                intent.putExtra("activity", url);
                context.startActivity(intent);
                break;
        }


    }

    /**
     * 添加到最近打开列表,最多存5个
     */
    public void addLastOpenApp(AppInfoItem item) {
        //更多不作为最近打开
        if (item == null || "gengduo".equals(item.getCoding())) {
            // The "gengduo" entry, which maps to MoreAppActivity, is never recorded as recent.
            return;
        }

        AppInfo appInfo = new AppInfo();
        List<AppInfoItem> list = new ArrayList<>();
        // Reads this user's list from the key "data_homepage_applastlist" plus the uuid. When the
        // key is absent, the default is an empty serialized AppInfo.
        appInfo = JsonUtil.parseObjectInfo(PreferenceHelper.readString(application, "qiyedaxue", "data_homepage_applastlist" + PreferenceHelper.readString(application, "qiyedaxue", "uuid", ""), JsonUtil.parseBeantoString(new AppInfo())), AppInfo.class);

        if (appInfo.getList() != null && appInfo.getList().size() > 0) {
            // Removes only the first entry with the same coding, so reopening an item moves it to
            // the front instead of adding a duplicate.
            for (int i = 0; i < appInfo.getList().size(); i++) {//判断要添加的item在最近打开列表是否已存在，如果存在，则把列表中的数据删除，添加到开头即可达到置顶效果
                if (item.getCoding().equals(appInfo.getList().get(i).getCoding())) {
                    appInfo.getList().remove(i);
                    break;
                }

            }
        }

        //list里只有一个item，即新添加进去的最近打开item
        list.add(item);
        //拼接最近打开的列表
        list.addAll(appInfo.getList());
        //只存储5个
        while (list.size() > MAX_LAST_NUM) {
            // Trims from the end and drops the oldest entries: with five stored and one new item,
            // the sixth, oldest entry is removed.
            list.remove(list.size() - 1);
        }

        appInfo.setList(list);

        // Writes back under the same per-user key, so each uuid keeps its own list.
        PreferenceHelper.write(application, "qiyedaxue", "data_homepage_applastlist" + PreferenceHelper.readString(application, "qiyedaxue", "uuid", ""), JsonUtil.parseBeantoString(appInfo));
    }

    /**
     * 从缓存获取最近打开列表
     */
    public List<AppInfoItem> getLastOpenAppList() {

        try {
            // Uses the same key and default as addLastOpenApp. Any exception during parsing or
            // filtering ends in a null return.
            AppInfo appInfo = JsonUtil.parseObjectInfo(PreferenceHelper.readString(application, "qiyedaxue", "data_homepage_applastlist" + PreferenceHelper.readString(application, "qiyedaxue", "uuid", ""), JsonUtil.parseBeantoString(new AppInfo())), AppInfo.class);
            if (appInfo == null)
                return null;
            // Only on the "online" channel with an arm32 build is the stored list returned
            // unfiltered. Every other build removes items named "直播".
            if (TDevice.getAppChannel().equals("online") && TDevice.getAPP_32_OR_64().equals("arm32")) {
                return appInfo.getList();
            }
            List<AppInfoItem> list = new ArrayList<>();
            for (AppInfoItem APINSItem : appInfo.getList()) {
                // Filters by display name, not by coding, so an entry with the "zhibo" coding is
                // dropped only when its name matches.
                if (!APINSItem.getApplicationName().equals("直播")) {
                    list.add(APINSItem);
                }
            }
            // Returns a new list and leaves the stored preferences unchanged.
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
