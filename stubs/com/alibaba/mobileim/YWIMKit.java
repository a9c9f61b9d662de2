/* Stand-in for the Alibaba IM (OpenIM) SDK: the IM kit of one account. A stand-in with no network:
 * a login succeeds for the account it is given (an empty account fails), joining or leaving a
 * tribe succeeds and is told to the tribe listeners, contact callbacks are kept, and the tribe chat
 * page is a plain page that says no messages can be sent or received here. Callbacks come on the
 * main thread. */
package com.alibaba.mobileim;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactHeadClickListener;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.presenter.tribe.IYWTribeChangeListener;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Login, contact and tribe services are inner objects made with the kit; login writes the kit's
 * account field and tribe events read it, and every IWxCallback result and tribe event goes out
 * through YWChannel.post. Unlike the real SDK, whose login can also be refused by its server, only
 * a null parameter or an empty account fails here.
 */
public class YWIMKit {

    /** Error code of a login without an account. */
    private static final int ERROR_NO_ACCOUNT = 1;

    private final String mUserId;
    private final String mAppKey;
    private int mShortcutBadger;
    private String mLoginUserId;
    private final IYWLoginService mLoginService = new LoginService();
    private final IYWContactService mContactService = new ContactService();
    private final IYWTribeService mTribeService = new TribeService();

    YWIMKit(String userId, String appKey) {
        mUserId = userId;
        mAppKey = appKey;
    }

    public void setShortcutBadger(int count) {
        mShortcutBadger = count;
    }

    public IYWLoginService getLoginService() {
        return mLoginService;
    }

    public IYWContactService getContactService() {
        return mContactService;
    }

    public IYWTribeService getTribeService() {
        return mTribeService;
    }

    /**
     * Unlike the SDK's chat page, this fragment only shows a message with the id passed here as
     * "tribeId", or 0 if the arguments are gone. A background comes only from an IMChattingPageUI
     * subclass bound with AdviceBinder that has a constructor taking a Pointcut.
     */
    public Fragment getTribeChattingFragment(long tribeId) {
        TribeChattingFragment fragment = new TribeChattingFragment();
        Bundle args = new Bundle();
        args.putLong("tribeId", tribeId);
        fragment.setArguments(args);
        return fragment;
    }

    private static void success(final IWxCallback callback, final Object... result) {
        if (callback == null) {
            return;
        }
        YWChannel.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private class LoginService implements IYWLoginService {

        @Override
        public void login(YWLoginParam param, final IWxCallback callback) {
            final String account = param == null ? null : param.getUserId();
            if (TextUtils.isEmpty(account)) {
                if (callback != null) {
                    YWChannel.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(ERROR_NO_ACCOUNT, "账号为空");
                        }
                    });
                }
                return;
            }
            mLoginUserId = account;
            // The stored pair is the kit's own user id and app key, not the account taken from the
            // login parameter.
            IMAutoLoginInfoStoreUtil.saveLoginInfo(mUserId, mAppKey);
            success(callback, account);
        }

        @Override
        public void logout(IWxCallback callback) {
            mLoginUserId = null;
            IMAutoLoginInfoStoreUtil.saveLoginInfo(null, null);
            success(callback);
        }
    }

    private static class ContactService implements IYWContactService {

        private IYWContactHeadClickListener mHeadClickListener;
        private IYWCrossContactProfileCallback mProfileCallback;

        @Override
        public void setContactHeadClickListener(IYWContactHeadClickListener listener) {
            mHeadClickListener = listener;
        }

        @Override
        public void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback) {
            mProfileCallback = callback;
        }

        @Override
        public void notifyContactProfileUpdate(String userId, String appKey) {
            // 本地没有显示联系人的界面，无需刷新
        }
    }

    private class TribeService implements IYWTribeService {

        private final Set<Long> mJoined = new HashSet<Long>();
        private final List<IYWTribeChangeListener> mListeners = new CopyOnWriteArrayList<IYWTribeChangeListener>();

        @Override
        public void joinTribe(IWxCallback callback, long tribeId) {
            synchronized (mJoined) {
                mJoined.add(tribeId);
            }
            final YWTribe tribe = new YWTribe(tribeId);
            success(callback, tribe);
            YWChannel.post(new Runnable() {
                @Override
                public void run() {
                    for (IYWTribeChangeListener listener : mListeners) {
                        listener.onUserJoin(tribe, new YWTribeMember(member()));
                    }
                }
            });
        }

        @Override
        public void exitFromTribe(IWxCallback callback, long tribeId) {
            synchronized (mJoined) {
                mJoined.remove(tribeId);
            }
            final YWTribe tribe = new YWTribe(tribeId);
            success(callback, tribe);
            YWChannel.post(new Runnable() {
                @Override
                public void run() {
                    for (IYWTribeChangeListener listener : mListeners) {
                        listener.onUserQuit(tribe, new YWTribeMember(member()));
                    }
                }
            });
        }

        @Override
        public void addTribeListener(IYWTribeChangeListener listener) {
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }

        @Override
        public void removeTribeListener(IYWTribeChangeListener listener) {
            mListeners.remove(listener);
        }

        private String member() {
            return mLoginUserId != null ? mLoginUserId : mUserId;
        }
    }

    /** The tribe chat page: no messages here, it says so; the bound chat page UI gives its background. */
    public static class TribeChattingFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            long tribeId = getArguments() == null ? 0 : getArguments().getLong("tribeId");
            TextView view = new TextView(inflater.getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.GRAY);
            view.setText("群聊 " + tribeId + "：本机没有即时通讯服务，消息无法收发");
            int background = chattingBackground();
            if (background != 0) {
                view.setBackgroundResource(background);
            }
            return view;
        }

        private int chattingBackground() {
            Class<?> advice = AdviceBinder.getAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT);
            if (advice == null || !IMChattingPageUI.class.isAssignableFrom(advice)) {
                return 0;
            }
            try {
                Pointcut pointcut = new Pointcut() {
                };
                IMChattingPageUI ui = (IMChattingPageUI) advice.getConstructor(Pointcut.class).newInstance(pointcut);
                return ui.getChattingBackgroundResId();
            } catch (Exception e) {
                return 0;
            }
        }
    }
}
