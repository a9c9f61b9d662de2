/*
 * The Android Application object and a shared store that screens reach through getInstance().
 * Every start initializes the image loader. The push and IM SDKs are initialized only when the
 * stored FirstStartAppKey flag is true or firstStartApp is called later. The class also keeps
 * lists that several screens share: the company-directory department path and its open screens,
 * the selected people and departments, the mail list with its counts, and the compose contact
 * list. Getters hand out the live list objects with no locking, so a change made through one
 * reference is seen by every other holder.
 */
package com.hq88.EnterpriseUniversity;

import android.app.Activity;

import cn.jpush.android.api.JPushInterface;

import com.hq88.EnterpriseUniversity.alim.helper.LoginSampleHelper;
import com.hq88.EnterpriseUniversity.base.BaseApplication;
import com.hq88.EnterpriseUniversity.bean.DepartmentInfo;
import com.hq88.EnterpriseUniversity.bean.LearnPageInfo;
import com.hq88.EnterpriseUniversity.bean.UserSelectInfo;
import com.hq88.EnterpriseUniversity.ui.email.bean.ModelContact;
import com.hq88.EnterpriseUniversity.ui.email.bean.ModelEmailInfo;
import com.hq88.EnterpriseUniversity.util.SharedPreferencesUtil;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 全局应用程序类：用于保存和调用全局应用配置及访问网络数据，
 * 以及各页面共用的数据（企业通讯录的部门路径、选择的成员/部门、邮件列表等）。
 */
public class AppContext extends BaseApplication {

    /** 服务使用协议、隐私政策的地址（string 资源 ProtocolUrl / PolicyUrl） */
    public static String ProtocolUrl;
    public static String PolicyUrl;

    /**
     * 企业通讯录和选择成员时嵌套打开的页面，后开的在后面。
     * exitTopComPanyBook 关闭最后一个，exitCompanyBook 关闭全部。
     */
    public static List<Activity> companyListActivity = new ArrayList<Activity>();

    /**
     * Assigned in onCreate, so getInstance returns null before the application object has been
     * created.
     */
    private static AppContext instance;

    /** 企业通讯录顶部的部门路径，例如 [公司, 部门A, 部门B] */
    private ArrayList<DepartmentInfo> mDepartList = new ArrayList<DepartmentInfo>();
    /** 直播、分享、邮件选中的人员和部门（uuid + 名字） */
    private List<UserSelectInfo> liveUserUidList = new ArrayList<UserSelectInfo>();
    private List<UserSelectInfo> liveDepartUidList = new ArrayList<UserSelectInfo>();

    /** 收件箱、发件箱共用的邮件列表及其总数、未读数 */
    private List<ModelEmailInfo> mList = new ArrayList<ModelEmailInfo>();
    /**
     * Set only through the setters; deleteData and modifiData never adjust these counts, so
     * callers must keep them consistent.
     */
    private int totalCount;
    private int unreadCount;
    /** 写邮件时的联系人列表 */
    private List<ModelContact> contactList = new ArrayList<ModelContact>();

    private int appVersionId;
    private LearnPageInfo homePageInfos;
    private String sessionid;
    private IWXAPI weixinApi;
    /**
     * Guards firstStartApp so JPush and the IM SDK are initialized at most once per process,
     * whether the call comes from onCreate or after the user agrees.
     */
    private boolean sdkInited;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Read once per process from string resources, so other code can read them later without
        // needing a Context.
        ProtocolUrl = getString(R.string.ProtocolUrl);
        PolicyUrl = getString(R.string.PolicyUrl);
        // 页面直接调用 ImageLoader.getInstance().displayImage，先用默认配置初始化
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // 用户同意过协议后，每次启动都初始化第三方服务；第一次启动要等用户同意（firstStartApp）
        if (SharedPreferencesUtil.getBoolean("FirstStartAppKey", false)) {
            firstStartApp();
        }
    }

    /**
     * 获得当前app运行的AppContext
     */
    public static AppContext getInstance() {
        return instance;
    }

    /**
     * 接口地址的头部：系统属性 api.head，没有时用 string 资源 api_head。
     */
    public String getApiHead() {
        // The resource string is looked up on every call, even when the property is set, because
        // it is evaluated as the default argument.
        return System.getProperty("api.head", getString(R.string.api_head));
    }

    /**
     * 微信接口，第一次使用时按渠道的 AppID 创建并注册。
     */
    public IWXAPI getWeixinApi() {
        // Built on the first call and cached, so the channel is checked only once; the third
        // argument true makes the SDK check the app signature.
        if (weixinApi == null) {
            String appId = "";
            if (TDevice.getAppChannel().equals("online")) {
                appId = "YOUR_WECHAT_APP_ID_ONLINE";
            } else if (TDevice.getAppChannel().equals("hqdx")) {
                appId = "YOUR_WECHAT_APP_ID_HQDX";
            }
            weixinApi = WXAPIFactory.createWXAPI(this, appId, true);
            weixinApi.registerApp(appId);
        }
        return weixinApi;
    }

    /**
     * 用户同意服务协议和隐私政策后初始化第三方服务（极光推送、阿里百川IM），每个进程只做一次。
     */
    public void firstStartApp() {
        if (sdkInited) {
            return;
        }
        // The flag is set before the SDK calls, so a call that throws part-way is not retried by a
        // later call.
        sdkInited = true;
        JPushInterface.init(this);
        LoginSampleHelper.getInstance().initSDK_Sample(this);
    }

    public int getAppVersionId() {
        return appVersionId;
    }

    public void setAppVersionId(int appVersionId) {
        this.appVersionId = appVersionId;
    }

    public void setHomePageInfos(LearnPageInfo homePageInfos) {
        this.homePageInfos = homePageInfos;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    /* ---------------------------- 企业通讯录 ---------------------------- */

    public ArrayList<DepartmentInfo> getmDepartList() {
        return mDepartList;
    }

    /**
     * Replaces the list object, so references taken earlier from getmDepartList no longer see
     * changes made through the new list.
     */
    public void setmDepartList(ArrayList<DepartmentInfo> mDepartList) {
        this.mDepartList = mDepartList;
    }

    /**
     * 当前打开着的通讯录页面数
     */
    public int getCompanyBookActivitySize() {
        return companyListActivity.size();
    }

    /**
     * 关闭最上面（最后打开）的一个通讯录页面
     */
    public void exitTopComPanyBook() {
        // An empty list makes this a no-op. The entry is removed even when its screen is already
        // finishing, so the next call targets the screen below it.
        if (companyListActivity.size() > 0) {
            Activity activity = companyListActivity.remove(companyListActivity.size() - 1);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭全部通讯录页面
     */
    public void exitCompanyBook() {
        // Screens that are already finishing are skipped here but are still dropped by the clear
        // that follows.
        for (Activity activity : companyListActivity) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        companyListActivity.clear();
    }

    /* ---------------------------- 选择的人员/部门 ---------------------------- */

    public List<UserSelectInfo> getLiveUserUidList() {
        return liveUserUidList;
    }

    public List<UserSelectInfo> getLiveDepartUidList() {
        return liveDepartUidList;
    }

    /**
     * 添加选中的人员，已在列表中的不重复添加
     */
    public void addUserUidLivelist(String userUuid, String trueName) {
        // Matching is by uuid only, so adding the same uuid again with a different name keeps the
        // first name.
        if (indexOf(liveUserUidList, userUuid) < 0) {
            liveUserUidList.add(new UserSelectInfo(userUuid, trueName));
        }
    }

    public void deleteUserUidLivelist(String userUuid) {
        // Removes only the first match; the add methods never insert a duplicate uuid, but the
        // live list returned by the getter can still be filled another way.
        int index = indexOf(liveUserUidList, userUuid);
        if (index >= 0) {
            liveUserUidList.remove(index);
        }
    }

    /**
     * 添加选中的部门，已在列表中的不重复添加
     */
    public void addDepartUidLivelist(String departUuid, String departName) {
        if (indexOf(liveDepartUidList, departUuid) < 0) {
            liveDepartUidList.add(new UserSelectInfo(departUuid, departName));
        }
    }

    public void deleteDepartUidLivelist(String departUuid) {
        int index = indexOf(liveDepartUidList, departUuid);
        if (index >= 0) {
            liveDepartUidList.remove(index);
        }
    }

    /**
     * Linear scan with equals. Entries with a null uuid never match, and a null uuid argument
     * matches nothing, so adding with a null uuid appends a new entry each time.
     */
    private static int indexOf(List<UserSelectInfo> list, String uuid) {
        for (int i = 0; i < list.size(); i++) {
            String itemUuid = list.get(i).getUserUuid();
            if (itemUuid != null && itemUuid.equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    /* ---------------------------- 邮件 ---------------------------- */

    public List<ModelEmailInfo> getmList() {
        return mList;
    }

    /**
     * 追加一页邮件（在同一个列表对象里追加，适配器持有的也是这个对象）
     */
    public void addData(List<ModelEmailInfo> list) {
        // A null page is ignored. For example, two pages of 10 leave 20 entries in the shared list
        // until deleteAllData empties it.
        if (list != null) {
            mList.addAll(list);
        }
    }

    public void deleteAllData() {
        mList.clear();
    }

    /**
     * 删除一封邮件
     */
    public void deleteData(String mailUuid) {
        // The iterator's remove lets matches be dropped during the scan; every mail with that uuid
        // is removed, not just the first.
        Iterator<ModelEmailInfo> it = mList.iterator();
        while (it.hasNext()) {
            ModelEmailInfo info = it.next();
            if (info.getMialUuid() != null && info.getMialUuid().equals(mailUuid)) {
                it.remove();
            }
        }
    }

    /**
     * 把一封邮件标记为已读
     */
    public void modifiData(String mailUuid) {
        // Sets isread to 1 on each matching mail; unreadCount is left as it is.
        for (ModelEmailInfo info : mList) {
            if (info.getMialUuid() != null && info.getMialUuid().equals(mailUuid)) {
                info.setIsread(1);
            }
        }
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public List<ModelContact> getContactList() {
        return contactList;
    }

    public void clearChcheContactList() {
        // Empties the list in place, so anyone holding the list from getContactList sees it empty.
        contactList.clear();
    }
}
