/*
 * Shows a small action menu beside an anchor view and forwards taps on its entries to an
 * onMenuListener. init inflates the layout, hides the live entry unless the app channel is online
 * and the build is arm32, and builds an inner PopupWindow. showPopWindow stores the listener,
 * rebuilds the window if an earlier dismissal dropped it, and places it using
 * calculatePopWindowPos. Each entry tap closes the menu before calling the listener.
 */
package com.hq88.EnterpriseUniversity.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.util.TDevice;
import com.hq88.EnterpriseUniversity.util.Utils;
import com.hq88.EnterpriseUniversity.widget.pulltorefresh.util.DisplayUtil;

public class MenuPopupWindow extends PopupWindow implements View.OnClickListener {

    private final Activity mContext;
    private LinearLayout study_report,scan,course_make,live;
    /**
     * Inner window that is actually shown. dismissPopupWindow sets it to null, so it is rebuilt on
     * the next showing.
     */
    private PopupWindow popupWindow;
    private View convertView;
    private onMenuListener mListener;

    public MenuPopupWindow(Activity context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.main_menu_pop_layout, null);
        study_report = (LinearLayout) convertView.findViewById(R.id.menu_study_report_ll);
        scan = (LinearLayout) convertView.findViewById(R.id.menu_scan_ll);
        course_make = (LinearLayout) convertView.findViewById(R.id.menu_course_make_ll);
        live = (LinearLayout) convertView.findViewById(R.id.menu_live_ll);

        // The live entry stays visible only when the channel is "online" and the build is "arm32";
        // a mismatch in either hides it.
        if (!TDevice.getAppChannel().equals("online") || !TDevice.getAPP_32_OR_64().equals("arm32")) {
            live.setVisibility(View.GONE);
        }
        popupWindow = new PopupWindow(convertView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Outside touch and focus let the menu close when the user taps elsewhere or presses back,
        // once showPopWindow has set a background.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        study_report.setOnClickListener(this);
        scan.setOnClickListener(this);
        course_make.setOnClickListener(this);
        live.setOnClickListener(this);
    }

    /**
     * Replaces any listener given to setOnMenuListener, so passing null here silences every entry.
     */
    public void showPopWindow(View v,final onMenuListener listener){

        this.mListener = listener;

        // Because dismissPopupWindow nulls the window, a later showing reruns init, which inflates
        // a fresh layout and repeats the live visibility check.
        if (popupWindow == null) {
            init();
        }
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The window width is fixed at 136 dp, while calculatePopWindowPos works from the layout's
        // measured width.
        popupWindow.setWidth(DisplayUtil.dp2Px(mContext, 136f));

        int[] pos = calculatePopWindowPos(v, convertView);
        // Moves the menu 20 px left of the right-aligned position.
        pos[0] = pos[0] - 20;

        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, pos[0], pos[1]);
    }

    /**
     * Nulls popupWindow only if it is showing; a window already closed by an outside touch is kept
     * and reused.
     */
    public void dismissPopupWindow() {

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }


    @Override
    public void onClick(View v) {
        // Every entry closes the menu first, then calls the matching listener method if a listener
        // is set.
        switch (v.getId()){
            case R.id.menu_study_report_ll:
                //学习报告
                dismissPopupWindow();
                if (mListener != null) {
                    mListener.gotoStudyReport();
                }

                break;
            case R.id.menu_scan_ll:
                //扫一扫
                dismissPopupWindow();
                if (mListener != null) {
                    mListener.gotoScan();
                }
                break;
            case R.id.menu_course_make_ll:
                //课程制作
                dismissPopupWindow();
                if (mListener != null) {
                    mListener.gotoCourseMake();
                }
                break;
            case R.id.menu_live_ll:
                //发起直播
                dismissPopupWindow();
                if (mListener != null) {
                    mListener.gotoLive();
                }
                break;
        }
    }

    public interface onMenuListener{
        void gotoStudyReport();
        void gotoScan();
        void gotoCourseMake();
        void gotoLive();
    }


    public void setOnMenuListener(onMenuListener listener) {
        this.mListener = listener;
    }


    /**
     * On API level 24 only, this sets the window's height to the space between the anchor's
     * visible bottom and the display bottom, e.g. 1920 - 200 = 1720 px, before normal drop-down
     * placement. It acts on this outer window, not the inner one shown by showPopWindow.
     */
    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT == 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }


    /**
     * Returns screen coordinates {x, y}. x aligns the measured content to the right screen edge. y
     * places the popup just below the anchor, unless the space below is smaller than the content
     * height, in which case the popup ends at the anchor's top.
     */
    public static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        int popupXPos, popupYPos;
        final int[] windowPos = new int[2];
        final int[] anchorLoc = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = Utils.getScreenHeight(anchorView.getContext());
        final int screenWidth = Utils.getScreenWidth(anchorView.getContext());
        // Measuring with 0 specs (UNSPECIFIED) gives the content's natural size before it sits in
        // any window.
        contentView.measure(0,0);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight <  windowHeight);

        // E.g. screen height 1920, anchor top 1800, anchor height 100: the 20 px below is less
        // than a 300 px menu, so y = 1800 - 300 = 1500.
        if (isNeedShowUp) {
            popupXPos = screenWidth - windowWidth;
            popupYPos = anchorLoc[1] - windowHeight;
        } else {
            popupXPos = screenWidth - windowWidth;
            popupYPos = anchorLoc[1] + anchorHeight;
        }
        windowPos[0] = popupXPos;
        windowPos[1] = popupYPos;

        return windowPos;
    }

}
