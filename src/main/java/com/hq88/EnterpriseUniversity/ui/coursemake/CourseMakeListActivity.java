/*
 * Hosts a three-page pager of course lists (my courses, my shares, colleague shares), a
 * delete-mode switch, upload launching and a bottom share popup. Tapping add starts a picker for a
 * result; onActivityResult then hands the returned file path or picture-sound bundle to the page-0
 * fragment, asking first when Wi-Fi is off. The adapter records the page-0 and page-1 fragments in
 * fields that onClick and the upload code call into. Fragments open the popup through
 * showPopwindow, which stores the course details that the share listener later reads to open an
 * in-app share screen or send a WeChat message.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.bean.CoursePicSoundInfo;
import com.hq88.EnterpriseUniversity.ui.dialog.StopLivePushDialog;
import com.hq88.EnterpriseUniversity.util.LogUtils;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.widget.NoSocllViewPager;
import com.hq88.EnterpriseUniversity.widget.PagerSlidingTabStrip;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * Describe:微课（我的课程）列表
 */

public class CourseMakeListActivity extends BaseActivity {

    @Bind(R.id.tabs)PagerSlidingTabStrip tabs;
    @Bind(R.id.pager)NoSocllViewPager pager;
    @Bind(R.id.iv_add_course) ImageView iv_add_course;
    @Bind(R.id.iv_delete_course) ImageView iv_delete_course;
    @Bind(R.id.ll_root) LinearLayout ll_root;
    /**
     * Assigned in both getItem and instantiateItem, so it points at the fragment the pager
     * actually shows, including after a restore.
     */
    private CourseMakeListUpFragment courseMakeListUpFragment;
    private CourseMakeListShareFragment myCourseMakeListShareFragment;
    /**
     * viewpager适配器
     */
    private MyPagerAdapter adapter;
    private static final int REQ_CODE_ADDFILE = 0;
    private static final int REQ_CODE_ADDSHARE = 1;
    private int currentTabIndex;//当前页码
    private String[] itemList;
    /**
     * 分享弹窗
     */
    private View view_pop;
    private TextView tv_app_share;
    private TextView tv_weixin_share;
    private TextView tv_pyquan_share;
    private PopupWindow popupWindow;
    /**
     * The course most recently passed to showPopwindow; every share action reads these fields.
     */
    private String shareCourseUuid;
    private int shareCourseType;
    private String courseName;
    private String teacherName;
    private String courseImagePath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_make_list;
    }

    @OnClick({R.id.iv_add_course, R.id.iv_delete_course})
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_add_course:
                startActivityForResult(new Intent(mContext,CourseMakeSelectAddActivity.class),REQ_CODE_ADDFILE);
                break;
            case R.id.iv_delete_course:
                // Pages 0 and 1 enter delete mode; page 2 holds colleagues' shares and only shows
                // a toast.
                switch (pager.getCurrentItem()){
                    case 0:
                        refrushDeleteModel(true);
                        courseMakeListUpFragment.setDeleteModel(true);
                        break;
                    case 1:
                        refrushDeleteModel(true);
                        myCourseMakeListShareFragment.setDeleteModel(true);
                        break;
                    case 2:
                        AppContext.showToast("同事分享不能删除！");
                        break;
                }
                break;
        }
    }

    /**
     * 删除模式下锁定页面切换和添加、删除按钮
     * @param isDelete 是否处于删除模式
     */
    public void refrushDeleteModel(boolean isDelete){
        // Each control receives the inverse of isDelete, so true locks tab taps, swiping and both
        // buttons, and false releases all four; this class itself only ever passes true.
        tabs.setCanClickPage(!isDelete);
        pager.setScroll(!isDelete);
        iv_add_course.setEnabled(!isDelete);
        iv_delete_course.setEnabled(!isDelete);
    }
    @Override
    public void initView() {
        // With three pages, a limit of 2 keeps every page alive whichever one is current, so the
        // stored fragment references stay in use while switching tabs.
        pager.setOffscreenPageLimit(2);
        /*分享弹窗*/
        view_pop = mInflater.inflate(R.layout.popupwindow_share, null);
        tv_app_share = (TextView) view_pop.findViewById(R.id.tv_app_share);
        tv_weixin_share = (TextView) view_pop.findViewById(R.id.tv_weixin_share);
        tv_pyquan_share = (TextView) view_pop.findViewById(R.id.tv_pyquan_share);
        // 创建PopupWindow
        popupWindow = new PopupWindow(view_pop,-1, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        // One listener class serves all three entries and dispatches on the view id.
        tv_app_share.setOnClickListener(new MyOnClickListener());
        tv_weixin_share.setOnClickListener(new MyOnClickListener());
        tv_pyquan_share.setOnClickListener(new MyOnClickListener());
    }

    @Override
    public void initData() {
        setActionBarTitle("微课列表");
        currentTabIndex = 0;
        itemList = new String[]{"我的微课", "我的分享", "同事分享"};
        // The cast requires mContext to be a FragmentActivity; it is used only to reach the
        // support fragment manager.
        adapter = new MyPagerAdapter(((FragmentActivity) mContext).getSupportFragmentManager(), itemList);
        pager.setAdapter(adapter);
            // Converts 3 dp to pixels for the gap between pages, for example 6 px at a density of
            // 2.0.
            final int pageMargin = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources()
                            .getDisplayMetrics());
            pager.setPageMargin(pageMargin);
        // The tab strip takes its titles from the adapter's getPageTitle, so it has to be attached
        // after setAdapter.
        tabs.setViewPager(pager);

    }
    /**
     * 主页面顶部viewpager页面切换
     *
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Page titles; their count, three here, fixes the number of pages.
         */
        private String[] list;
        public MyPagerAdapter(FragmentManager fm, String[] list) {
            super(fm);
            this.list = list;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return list[position];
        }
        @Override
        public int getCount() {
            return list.length;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base implementation reuses a fragment already held by the FragmentManager and
            // calls getItem only when none exists, so capturing the result here keeps the fields
            // correct in both cases.
            Object fragment = super.instantiateItem(container, position);
            if(position==0){
                courseMakeListUpFragment = (CourseMakeListUpFragment) fragment;
            }else if(position==1){
                myCourseMakeListShareFragment = (CourseMakeListShareFragment) fragment;
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 receives its title; pages 1 and 2 are both share fragments, told apart by
            // their position argument, and only page 1's instance is kept.
            if(position==0){
                courseMakeListUpFragment = CourseMakeListUpFragment.newInstance(list[position]);
                return courseMakeListUpFragment;
            }else if(position==1){
                myCourseMakeListShareFragment = CourseMakeListShareFragment.newInstance(position);
                return myCourseMakeListShareFragment;
            }else{
                return CourseMakeListShareFragment.newInstance(position);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_ADDFILE:
                    if(pager!=null)
                        pager.setCurrentItem(0);
                        ensureUpFragment();
                        // Type 2 means the result carries a CoursePicSoundInfo uploaded as a
                        // folder; any other value, including the default 0 when the extra is
                        // missing, is treated as a single file path.
                        if(data.getIntExtra("uploadFileType",0)==2){
                            CoursePicSoundInfo coursePicSoundInfo = (CoursePicSoundInfo) data.getSerializableExtra("CoursePicSoundInfo");
                            LogUtils.w(coursePicSoundInfo.toString());
                            try {
                                // On Wi-Fi the upload starts immediately; otherwise a confirmation
                                // dialog decides. An exception thrown here is printed and the
                                // upload is dropped.
                                if(TDevice.isWifiDataEnable(mContext)){
                                    courseMakeListUpFragment.startUpFolder(coursePicSoundInfo);
                                }else{
                                    showUploadDialog(coursePicSoundInfo);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else{
                            LogUtils.d("添加上传文件任务"+ data.getStringExtra("filePath"));
                            try {
                                if(TDevice.isWifiDataEnable(mContext)){
                                    courseMakeListUpFragment.startUp(data.getStringExtra("filePath"),data.getIntExtra("uploadFileType",0));
                                }else{
                                    showUploadDialog(data.getStringExtra("filePath"),data.getIntExtra("uploadFileType",0));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    break;
                // A newly added share only needs page 1 brought to the front.
                case REQ_CODE_ADDSHARE://添加我的分享
                    if(pager!=null)
                        pager.setCurrentItem(1);
                    break;
                // Request code 6 carries a picture-sound bundle, handled like upload type 2 above.
                case 6://课件制作上传
                    CoursePicSoundInfo coursePicSoundInfo = (CoursePicSoundInfo) data.getSerializableExtra("CoursePicSoundInfo");
                    LogUtils.w(coursePicSoundInfo.toString());
                    try {
                        if(TDevice.isWifiDataEnable(mContext)){
                            courseMakeListUpFragment.startUpFolder(coursePicSoundInfo);
                        }else{
                            showUploadDialog(coursePicSoundInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
    /**
     * After a restore the pager may not have laid out its pages yet, so page 0 is fetched here.
     */
    private void ensureUpFragment() {
        // The three calls mirror the pager's own update cycle: instantiateItem adds page 0 in a
        // pending transaction, the adapter override assigns the field, and finishUpdate commits
        // it.
        if (courseMakeListUpFragment == null) {
            adapter.startUpdate(pager);
            adapter.instantiateItem(pager, 0);
            adapter.finishUpdate(pager);
        }
    }
    /**
     * Confirming runs the same upload as the Wi-Fi branch; cancelling only dismisses the dialog,
     * so nothing is uploaded.
     */
    private void showUploadDialog(String filePath,int UploadFileType) {
        final StopLivePushDialog dialog = new StopLivePushDialog(mContext);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setMessageText("当前未连接WIFI，您要继续上传吗？");
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                courseMakeListUpFragment.startUp(filePath,UploadFileType);
            }
        });
        dialog.setCancelButtonText("取消");
        dialog.setSureButtonText("确定");
        dialog.show();
    }
    /**
     * Same confirmation as the file-path form, but confirming starts a folder upload of the
     * bundle.
     */
    private void showUploadDialog(CoursePicSoundInfo coursePicSoundInfo) {
        final StopLivePushDialog dialog = new StopLivePushDialog(mContext);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setMessageText("当前未连接WIFI，您要继续上传吗？");
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                courseMakeListUpFragment.startUpFolder(coursePicSoundInfo);
            }
        });
        dialog.setCancelButtonText("取消");
        dialog.setSureButtonText("确定");
        dialog.show();
    }
    //展示分享框
    public void showPopwindow(int courseType, String courseUuid) {
        this.shareCourseUuid =courseUuid;
        this.shareCourseType =courseType;
        this.courseName ="";
        this.teacherName ="";
        this.courseImagePath="";
        showPopWindow();
    }
    public void showPopwindow(int courseType, String courseUuid, String courseName, String teacherName, String courseImagePath) {
        this.shareCourseUuid =courseUuid;
        this.shareCourseType =courseType;
        this.courseName =courseName;
        this.teacherName =teacherName;
        this.courseImagePath=courseImagePath;
        showPopWindow();
    }
    /**
     * Shared by both showPopwindow forms, after they have stored the course to share.
     */
    private void showPopWindow() {
        // This overrides the focusable setting from initView; a popup that is not focusable leaves
        // the back key to the activity, which is why onBackPressed closes it.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        //弹出popupWindow，设置背景变暗
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the whole activity window to half opacity. The popup's dismiss listener sets it
        // back to 1, however the popup closes.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        // 设置PopWindow的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopWindow动画
        popupWindow.setAnimationStyle(R.style.mydata_popupwindow);//设置动画
        // Applies the changed focus and touch settings when the popup is already on screen.
        popupWindow.update();
        // 在底部显示PopWindow
        popupWindow.showAtLocation(ll_root, Gravity.BOTTOM, 0,0);
    }
    private class MyOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.tv_app_share:
                    // The in-app share screen receives the uuid, course name and teacher name.
                    startActivity(new Intent(mContext, CourseMakeAddShareActivity.class).putExtra("courseUuid", shareCourseUuid).putExtra("courseName", courseName).putExtra("teacherName", teacherName));
                    dismissPop();
                    break;
                case R.id.tv_weixin_share:
                    // A fast second tap returns before dismissPop, so it is ignored and the popup
                    // stays open.
                    if (TDevice.isFastDoubleClick()) {
                        return;
                    }
                    // Course type 2 is shared as a web page through shareH5; every other type is
                    // sent to a chat as a mini-program card.
                    if(shareCourseType==2){
                        shareH5(0);
                    }else{
                        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                        miniProgramObj.webpageUrl = "https://www.course-site.example"; // 兼容低版本的网页链接
                        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
                        miniProgramObj.userName = "YOUR_MINIPROGRAM_ID";
                        // The course uuid becomes a query parameter of the mini-program path.
                        miniProgramObj.path = "/pages/course/courseShare/courseShare"+"?isShareMessage=true&courseUuid="+shareCourseUuid+"&isCompany=1&sortNum=0&isShare=1";// 小程序路径
                        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                        // An empty name, which the short showPopwindow form always leaves, falls
                        // back to the fixed recommendation title.
                        msg.title = StringUtils.isEmpty(courseName)?"[精华]来自您的好友推荐":courseName;
                        msg.description = "小程序消息Desc";
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.image_weixin_share_corseimg1small);
                        // The thumbnail goes out as PNG bytes, and the bitmap is recycled once it
                        // has been compressed.
                        msg.thumbData = bmpToByteArray(bmp, true);  // 小程序消息封面图片
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // A timestamp suffix makes each transaction id distinct, for example
                        // "webpage123456".
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;  // 会话
                        AppContext.getInstance().getWeixinApi().sendReq(req);
                    }
                    dismissPop();
                    break;
                case R.id.tv_pyquan_share:
                    if (TDevice.isFastDoubleClick()) {
                        return;
                    }
                    // Type 2 goes through shareH5 with scene 1, the timeline; other types post a
                    // course web page to the timeline.
                    if(shareCourseType==2){
                        shareH5(1);
                    }else{
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = "https://www.course-online.example/DAWX/courseShare/index.html?courseUuid="+shareCourseUuid+"&isCompany=1&sortNum=0&isShare=1";
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = StringUtils.isEmpty(courseName)?"[精华]来自您的好友推荐":courseName;
                        msg.description = "精品推荐分享";
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo_weixin_share);
                        msg.thumbData = bmpToByteArray(bmp, true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        AppContext.getInstance().getWeixinApi().sendReq(req);
                    }
                    dismissPop();
                    break;
            }
        }
    }

    /**
     * After dismissing, restores window alpha to 1 directly, as the dismiss listener also does.
     */
    private void dismissPop() {
        //销毁弹出框
        popupWindow.dismiss();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
    }
    /**
     * scene is used as is: 0 sends to a chat (WXSceneSession) and 1 posts to the timeline
     * (WXSceneTimeline).
     */
    private void shareH5(int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "https://www.course-online.example/common/courseware/getCourseware?uuid="+shareCourseUuid;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = StringUtils.isEmpty(courseName)?"[精华]来自您的好友推荐":courseName;
        msg.description = "精品推荐分享";
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo_weixin_share);
        msg.thumbData = bmpToByteArray(bmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        AppContext.getInstance().getWeixinApi().sendReq(req);
    }


    private String buildTransaction(final String type) {
        // A null type yields the bare millisecond timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    /**
     * PNG is lossless, so the quality of 100 has no effect; when needRecycle is true the caller's
     * bitmap is unusable afterwards, which is safe because its bytes are already in the stream.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    /**
     * Back first closes an open share popup and only finishes the screen when none is showing.
     */
    @Override
    public void onBackPressed() {
        if (popupWindow != null && popupWindow.isShowing()) {
            dismissPop();
        } else {
            super.onBackPressed();
        }
    }

}
