/*
 * Builds a bottom popup in code with three text rows and reports the tapped row through
 * OnSelectedListener. The constructor creates the layout and PopupWindow once. showPopupWindow
 * shows it at the bottom of the Activity's decor view. Only the cancel row dismisses the popup
 * itself, so the caller closes it after handling rows 0 and 1.
 */
package com.hq88.EnterpriseUniversity.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 选择图片来源的底部弹窗：拍照（position 0）、从相册选择（1）、取消（2）。
 * 选中后回调 {@link OnSelectedListener}，弹窗由调用方关闭（取消和点外部时自行关闭）。
 */
public class SelectPicturePopupWindow {

    public interface OnSelectedListener {
        void OnSelected(View v, int position);
    }

    private final Context mContext;
    private final PopupWindow mPopupWindow;
    private OnSelectedListener mOnSelectedListener;

    public SelectPicturePopupWindow(Context context) {
        mContext = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#FFF2F2F2"));
        root.addView(item("拍照", 0), itemParams(0));
        root.addView(item("从相册选择", 1), itemParams(1));
        // An 8dp top margin sets the cancel row apart from the other two.
        root.addView(item("取消", 2), itemParams(dp(8)));

        // The last argument makes the popup focusable. Together with the transparent background
        // and outside touch, this lets a tap outside close it.
        mPopupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
    }

    private TextView item(String text, final int position) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#FF333333"));
        tv.setBackgroundColor(Color.WHITE);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses the popup before the listener runs; the listener still receives
                // position 2.
                if (position == 2) {
                    dismissPopupWindow();
                }
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.OnSelected(v, position);
                }
            }
        });
        return tv;
    }

    private LinearLayout.LayoutParams itemParams(int topMargin) {
        // Every row is full width and 50dp tall.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        lp.topMargin = topMargin;
        return lp;
    }

    private int dp(float value) {
        // The result is truncated to whole pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    /** 在当前界面底部弹出 */
    public void showPopupWindow() {
        // Does nothing if the popup is already showing or the context is not an Activity, because
        // it needs the Activity's window as the anchor.
        if (mPopupWindow.isShowing() || !(mContext instanceof Activity)) {
            return;
        }
        View anchor = ((Activity) mContext).getWindow().getDecorView();
        mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void dismissPopupWindow() {
        // Checking first makes a call while the popup is hidden a no-op.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
