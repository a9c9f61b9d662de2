/*
 * Supplies chat contact profiles to the IM SDK from an in-memory cache filled by the app's
 * user-info HTTP API. initProfileCallback must run after LoginSampleHelper holds an IM kit; it
 * registers a head-click listener and a cross-contact profile callback on that kit's contact
 * service. On a cache miss the callback returns a placeholder at once, fetches the real name and
 * logo asynchronously, replaces the cache entry and notifies the contact service that the user
 * changed. The cache is static, so all instances share it for the life of the process.
 */
package com.hq88.EnterpriseUniversity.alim.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickListener;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.bean.MyPageInfo;
import com.hq88.EnterpriseUniversity.util.JsonUtil;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class UserProfileSampleHelper {

    private static final String TAG = "UserProfileSampleHelper";
    /**
     * When false, initProfileCallback returns at once and registers nothing.
     */
    private static boolean enableUseLocalUserProfile = true; //是否启动本地用户资料（异步查询用户头像昵称）
    /**
     * Keyed by IM user id; holds a placeholder while a request is in flight and the fetched
     * profile afterwards.
     */
    private static Map<String, UserInfo> mUserInfo = new HashMap<String, UserInfo>();
    private static UserProfileSampleHelper instance;//单例模式
    private Context mContext;

    /**
     * Created lazily without synchronization; the context from the first call is kept, and
     * contexts passed later are ignored.
     */
    public static UserProfileSampleHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UserProfileSampleHelper(context);
        }
        return instance;
    }

    private UserProfileSampleHelper(Context context) {
        this.mContext = context;
    }

    public void initProfileCallback() {
        if (!enableUseLocalUserProfile) return;
        YWIMKit imKit = LoginSampleHelper.getInstance().getIMKit();
        // Without a kit there is no contact service, so no callbacks are installed and the method
        // must be called again once a kit exists.
        if (imKit == null) return;
        final IYWContactService contactManager = imKit.getContactService();
        //设置头像点击回调监听
        contactManager.setContactHeadClickListener(new IYWContactHeadClickListener() {
            @Override
            public void onUserHeadClick(Fragment fragment, YWConversation conversation, String userId, String appKey, boolean isLongClick) {
                if (mUserInfo == null) {
                    IMNotificationUtils.getInstance().showToast(fragment.getActivity(), "用户信息获取失败！");
                }
            }

            @Override
            public void onTribeHeadClick(Fragment fragment, YWConversation conversation, long tribeId) {
            }

            @Override
            public void onCustomHeadClick(Fragment fragment, YWConversation conversation) {
            }
        });

        //设置跨应用联系人资料回调，需要聊天对象的用户资料时通过该回调获取
        contactManager.setCrossContactProfileCallback(new IYWCrossContactProfileCallback() {
            @Override
            public IYWContact onFetchContactInfo(final String userId, final String appKey) {
                // Returning null leaves the profile to the SDK; the shown check accepts every
                // account, so this branch is not taken.
                if (!isNeedSpecialHandleAccount(userId, appKey))
                    return null;
                IYWContact contact = mUserInfo.get(userId);
                if (contact != null) {
                    YWLog.d(TAG + "@profile", "onFetchContactInfo Hit! " + contact.toString());
                    return contact;
                }//内存命中
                else {
                    // The placeholder shows the user id as nickname with the default avatar
                    // resource until the real profile arrives.
                    contact = new UserInfo(userId, null, userId, R.drawable.default_avatar, appKey, "");
                    // While the request is pending, later lookups for the same id hit this entry
                    // and return the placeholder instead of sending another request.
                    mUserInfo.put(userId, (UserInfo) contact);//先put进去，再异步请求准确的数据，防止执行多次相同流程
                    final List<String> userids = new ArrayList<String>();
                    userids.add(userId);
                    YWLog.d(TAG + "@profile", "onFetchContactInfo Not-Hit! fetchUserProfile " + userId);
                    //异步请求真实数据填充IYWContact
                    String userName = userId.replaceFirst("hq88_qydx_", "");//去掉账号前缀得到用户名
                    // The endpoint is the API head joined with a path from string resources; uuid
                    // and ticket come from stored preferences and fall back to empty strings.
                    String url = AppContext.getInstance().getApiHead() + mContext.getString(R.string.user_info_byusername);
                    OkHttpUtils.get()
                            .url(url)
                            .addParams("userName", userName)
                            .addParams("uuid", PreferenceHelper.readString(mContext, "qiyedaxue", "uuid", ""))
                            .addParams("ticket", PreferenceHelper.readString(mContext, "qiyedaxue", "ticket", ""))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // Removing the placeholder after a network failure lets the
                                    // next lookup send the request again.
                                    mUserInfo.remove(userId);
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        UserInfo result = null;
                                        LogUtils.d("头像返回：" + response);
                                        MyPageInfo info = JsonUtil.parseMyPageInfo(response);

                                        // A null parse result or a code other than 1000 leaves the
                                        // placeholder cached, so later lookups for this id return
                                        // it without sending a new request.
                                        if (info == null) return;
                                        if (info.getCode() == 1000) {
                                            // With no logo, the default avatar resource is used;
                                            // otherwise resource id 0 makes getAvatarPath return
                                            // the logo string.
                                            if (info.getLogo() == null || info.getLogo().length() == 0) {
                                                result = new UserInfo(info.getTrueName(), null, userId, R.drawable.default_avatar, appKey, info.getTrueName());
                                            } else {
                                                result = new UserInfo(info.getTrueName(), info.getLogo(), userId, 0, appKey, info.getTrueName());
                                            }
                                            mUserInfo.remove(userId);//先移除之前的
                                            mUserInfo.put(userId, result);
                                            YWLog.d(TAG + "@profile", "fetchUserProfile notifyContactProfileUpdate! " + result.toString());
                                            // Tells the contact service that this user's profile
                                            // changed, so the new name and avatar can be shown.
                                            contactManager.notifyContactProfileUpdate(result.getUserId(), appKey);//通知更新
                                        }

                                    } catch (Exception e) {
                                        // Any failure while parsing or building the result is only
                                        // printed, and the placeholder stays cached.
                                        e.printStackTrace();
                                    }
                                }
                            });

                    return contact;
                }//内存未命中
            }

            @Override
            public Intent onShowProfileActivity(String userId, String appKey) {
                // Returning null supplies no custom profile screen for any user.
                return null;
            }

            @Override
            public void updateContactInfo(Contact arg0) {
            }
        });
    }

    /**
     * Accepts every user id and appKey, so every lookup goes through the cache.
     */
    private static boolean isNeedSpecialHandleAccount(String userId, String appKey) {
        return true;
    }

    /**
     * Contact record handed to the SDK; its fields are set only in the constructor, and toString
     * leaves out trueName.
     */
    private static class UserInfo implements IYWContact {//简单实现IYWContact接口，作为实体载体
        private String mUserNick;//昵称
        private String mAvatarPath;//头像路径
        private String mUserId;//用户Id
        private String mAppKey;//用户appKey
        private int mLocalResId;//本地头像资源id，非0时覆盖头像路径
        private String trueName;
        public UserInfo(String nick, String avatar, String userId, int locaRes, String appKey, String trueName) {
            mUserNick = nick;
            mAvatarPath = avatar;
            mUserId = userId;
            mAppKey = appKey;
            mLocalResId = locaRes;
            this.trueName = trueName;
        }

        public String getTrueName() {
            return trueName;
        }

        @Override
        public String getAppKey() {
            return mAppKey;
        }

        @Override
        public String getAvatarPath() {
            // A non-zero local resource takes priority: its numeric id is returned as a decimal
            // string, and the avatar path is ignored.
            if (mLocalResId != 0) {
                return mLocalResId + "";
            }
            return mAvatarPath;
        }

        @Override
        public String getShowName() {
            return mUserNick;
        }

        @Override
        public String getUserId() {
            return mUserId;
        }

        @Override
        public String toString() {
            return "UserInfo{" +
                    "mUserNick='" + mUserNick + '\'' +
                    ", mAvatarPath='" + mAvatarPath + '\'' +
                    ", mUserId='" + mUserId + '\'' +
                    ", mAppKey='" + mAppKey + '\'' +
                    ", mLocalResId=" + mLocalResId +
                    '}';
        }
    }

}
