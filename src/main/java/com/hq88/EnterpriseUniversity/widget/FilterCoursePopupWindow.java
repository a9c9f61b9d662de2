/*
 * Shows a right-side filter panel over an Activity where the user picks at most one year, one exam
 * option and one learning status, then reports them as strings to an OnSelectedListener. The
 * constructor inflates the panel once and routes every button to onClick. There, a click in a
 * group clears that group's highlight and stored value, then highlights the tapped button and
 * stores its value. showPopupWindow wraps the same inflated view in a new inner PopupWindow and
 * dims the Activity. Done sends the three stored strings, Reset notifies the listener and clears
 * them, and both close the panel through dismissPopupWindow, which undoes the dimming.
 */
package com.hq88.EnterpriseUniversity.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.util.DensityUtil;

import java.util.Calendar;

public class FilterCoursePopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Inner window that is actually displayed. showPopupWindow creates a new one on each call, and
     * dismissPopupWindow sets it to null after closing it.
     */
    private PopupWindow mPopWindow;
    private View mFilterView;
    private final TextView mFilterHasExamination;
    private final TextView mFilterNotExamination;
    private TextView mFilterYear1;
    private TextView mFilterYear2;
    private TextView mFilterYear3;
    private TextView mFilterYear4;
    private TextView mFilterYear5;
    private TextView mFilterYear6;
    private TextView mFilterYear7;
    private TextView mFilterYear8;
    private final TextView mLearnCompleted;
    private final TextView mLearnProcessing;
    private final TextView mLearnUndone;
    /**
     * Current selections, where an empty string means nothing is chosen in that group. They live
     * on the instance, as does the reused mFilterView, so a selection carries over from one
     * showing to the next until Reset or a new pick replaces it.
     */
    private String mFilterYear = "";
    private String mFilterExamination = "";
    private String mFilterLearnStatus = "";
    private OnSelectedListener mOnSelectedListener;
    /**
     * Activity whose window is dimmed and restored, and which supplies the colors and drawables
     * for the buttons.
     */
    private final Activity mContext;


    public FilterCoursePopupWindow(Activity context) {
        super(context);
        mContext =  context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(
                context.LAYOUT_INFLATER_SERVICE);
        // Inflated only once and reused by every showPopupWindow call, which is why button
        // highlights persist between showings.
        mFilterView = mInflater.inflate(R.layout.pop_filter_layout, null);

        mFilterYear1 = (TextView) mFilterView.findViewById(R.id.filter_year_tv1);
        mFilterYear2 = (TextView) mFilterView.findViewById(R.id.filter_year_tv2);
        mFilterYear3 = (TextView) mFilterView.findViewById(R.id.filter_year_tv3);
        mFilterYear4 = (TextView) mFilterView.findViewById(R.id.filter_year_tv4);
        mFilterYear5 = (TextView) mFilterView.findViewById(R.id.filter_year_tv5);
        mFilterYear6 = (TextView) mFilterView.findViewById(R.id.filter_year_tv6);
        mFilterYear7 = (TextView) mFilterView.findViewById(R.id.filter_year_tv7);
        mFilterYear8 = (TextView) mFilterView.findViewById(R.id.filter_year_tv8);
        mFilterYear1.setOnClickListener(this);
        mFilterYear2.setOnClickListener(this);
        mFilterYear3.setOnClickListener(this);
        mFilterYear4.setOnClickListener(this);
        mFilterYear5.setOnClickListener(this);
        mFilterYear6.setOnClickListener(this);
        mFilterYear7.setOnClickListener(this);
        mFilterYear8.setOnClickListener(this);

        //考试
        mFilterHasExamination = (TextView) mFilterView.findViewById(R.id.filter_has_examination);
        mFilterNotExamination = (TextView) mFilterView.findViewById(R.id.filter_not_examination);
        mFilterHasExamination.setOnClickListener(this);
        mFilterNotExamination.setOnClickListener(this);

        //学习状态
        mLearnCompleted = (TextView) mFilterView.findViewById(R.id.filter_learn_status_completed);
        mLearnProcessing = (TextView) mFilterView.findViewById(R.id.filter_learn_status_processing);
        mLearnUndone = (TextView) mFilterView.findViewById(R.id.filter_learn_status_undone);
        mLearnCompleted.setOnClickListener(this);
        mLearnProcessing.setOnClickListener(this);
        mLearnUndone.setOnClickListener(this);




        mFilterView.findViewById(R.id.filter_reset_tv).setOnClickListener(this);
        mFilterView.findViewById(R.id.filter_done_tv).setOnClickListener(this);

        // The first seven year buttons count back from the current year: with a current year of N
        // they read N, N-1 ... N-6. The eighth reads 更早, and that text is passed on as the year
        // value.
        Calendar calendar = Calendar.getInstance();
        mFilterYear1.setText(calendar.get(Calendar.YEAR) + "");
        mFilterYear2.setText((calendar.get(Calendar.YEAR) - 1) + "");
        mFilterYear3.setText((calendar.get(Calendar.YEAR) - 2) + "");
        mFilterYear4.setText((calendar.get(Calendar.YEAR) - 3) + "");
        mFilterYear5.setText((calendar.get(Calendar.YEAR) - 4) + "");
        mFilterYear6.setText((calendar.get(Calendar.YEAR) - 5) + "");
        mFilterYear7.setText((calendar.get(Calendar.YEAR) - 6) + "");
        mFilterYear8.setText("更早");
    }

    public void showPopupWindow() {

        // A fresh window each time, but always around the same mFilterView; the MATCH_PARENT width
        // is replaced just below.
        mPopWindow = new PopupWindow(mFilterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        int width = DensityUtil.GetScreenWidth(mContext);
        // Three quarters of the screen width, e.g. 1080 px gives 810 px.
        mPopWindow.setWidth(width *3 /4);
        // 设置弹出窗体的高

        boolean checkDeviceHasNavigationBar = DensityUtil.checkDeviceHasNavigationBar(mContext);
        // With a navigation bar, the height is the real screen height minus the bar, e.g. 2340 -
        // 130 = 2210 px, so the panel stops above the bar. Without one, it fills the parent.
        if (checkDeviceHasNavigationBar) {

            int mDevicePhisicalHeight = DensityUtil.getRealHeight(mContext);
            int navigationBarHeight = DensityUtil.getNavigationBarHeight(mContext);
            int contentHeight = mDevicePhisicalHeight - navigationBarHeight;

            mPopWindow.setHeight(contentHeight);

        }else {
            mPopWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Turning clipping off lets the window extend past the screen bounds instead of being
        // clipped to them.
        mPopWindow.setClippingEnabled(false);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Anchored to the Activity's decor view at the top END corner with no offset.
        mPopWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.END | Gravity.TOP, 0, 0);

        // Animation, focus and touch settings are applied after the window is already showing, so
        // the update() call is what makes them take effect for this showing.
        mPopWindow.setAnimationStyle(R.style.AnimationRightFade);
        mPopWindow.setFocusable(true);
        mPopWindow.setTouchable(true);
        mPopWindow.update();
        // Dims the whole Activity to half opacity behind the panel; the dismiss listener and
        // dismissPopupWindow both restore it to 1.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mContext.getWindow().setAttributes(lp);
        // Restores opacity for dismissals that bypass dismissPopupWindow, such as the back key or
        // a touch outside the panel.
        mPopWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                lp.alpha = 1f;
                mContext.getWindow().setAttributes(lp);

            }
        });
    }

    /**
     * Restores full opacity even when nothing is showing, then closes and drops the inner window
     * so the next showPopupWindow builds a new one.
     */
    public void dismissPopupWindow() {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 1f;
        mContext.getWindow().setAttributes(lp);

        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Each group is single choice: clearing the whole group first leaves only the tapped
        // button highlighted. Tapping an already selected button selects it again rather than
        // toggling it off.
        switch (v.getId()) {
            case R.id.filter_year_tv1:
            case R.id.filter_year_tv2:
            case R.id.filter_year_tv3:
            case R.id.filter_year_tv4:
            case R.id.filter_year_tv5:
            case R.id.filter_year_tv6:
            case R.id.filter_year_tv7:
            case R.id.filter_year_tv8:
                clearYearState();
                setYearState((TextView) v);
                break;
            case R.id.filter_has_examination:
            case R.id.filter_not_examination:
                clearExaminationState();
                setExaminationState((TextView) v);
                break;
            case R.id.filter_learn_status_completed:
            case R.id.filter_learn_status_processing:
            case R.id.filter_learn_status_undone:
                clearLearnStatus();
                setLearnStatus((TextView) v);
                break;
            // The listener is told before local state is cleared; then all three groups return to
            // unselected with empty values.
            case R.id.filter_reset_tv:
                //重置
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.OnReset();
                }

                clearLearnStatus();
                clearExaminationState();
                clearYearState();
                dismissPopupWindow();
                break;
            case R.id.filter_done_tv:
                //完成
                if (mOnSelectedListener != null) {
                    // Sends the stored strings unchanged, with empty strings for groups left
                    // unselected, e.g. ("更早", "1", "").
                    mOnSelectedListener.OnSelected(mFilterYear, mFilterExamination,mFilterLearnStatus);
                }
                dismissPopupWindow();
                break;
        }

    }


    /**
     * Gives all three learning status buttons the unselected look and empties the stored status;
     * the other clear methods follow the same pattern for their groups.
     */
    private void clearLearnStatus() {
        mLearnCompleted.setBackground(ContextCompat.getDrawable(mContext, R.drawable.filter_btn_background_unselector));
        mLearnProcessing.setBackground(ContextCompat.getDrawable(mContext, R.drawable.filter_btn_background_unselector));
        mLearnUndone.setBackground(ContextCompat.getDrawable(mContext, R.drawable.filter_btn_background_unselector));

        mLearnCompleted.setTextColor(ContextCompat.getColor(mContext, R.color.mine_txt_color));
        mLearnProcessing.setTextColor(ContextCompat.getColor(mContext, R.color.mine_txt_color));
        mLearnUndone.setTextColor(ContextCompat.getColor(mContext, R.color.mine_txt_color));

        mFilterLearnStatus = "";
    }

    /**
     * Maps the button label to a code: 未学习 gives 0, 已学完 gives 1, 学习中 gives 2. A label matching
     * none keeps the empty value left by clearLearnStatus, though the button is still highlighted.
     */
    private void setLearnStatus(TextView view) {
        String text = view.getText().toString();

        if (text.equals("未学习")) {
            mFilterLearnStatus = "0";
        } else if (text.equals("已学完")) {
            mFilterLearnStatus = "1";
        } else if(text.equals("学习中")){
            mFilterLearnStatus = "2";
        }


        view.setTextColor(ContextCompat.getColor(mContext, R.color.filterSelectorColor));
        view.setBackground(ContextCompat.getDrawable(mContext, R.drawable.filter_btn_background_selector));
    }

    private void clearExaminationState() {

        mFilterHasExamination.setBackground(ContextCompat.getDrawable(mContext, R.drawable.filter_btn_background_unselector));
        mFilterNotExamination.setBackground(ContextCompat.getDrawable(mContext, R.drawable.filter_btn_background_unselector));

        mFilterHasExamination.setTextColor(ContextCompat.getColor(mContext, R.color.mine_txt_color));
        mFilterNotExamination.setTextColor(ContextCompat.getColor(mContext, R.color.mine_txt_color));

        mFilterExamination = "";
    }

    /**
     * 有考试 maps to 1 and 无考试 to 0; any other label leaves the value empty.
     */
    private void setExaminationState(TextView view) {

        String text = view.getText().toString();

        if (text.equals("有考试")) {
            mFilterExamination = "1";
        } else if (text.equals("无考试")) {
            mFilterExamination = "0";
        }


        view.setTextColor(ContextCompat.getColor(mContext, R.color.filterSelectorColor));
        view.setBackground(ContextCompat.getDrawable(mContext, R.drawable.filter_btn_background_selector));
    }

    private void clearYearState() {
        mFilterYear1.setBackground(ContextCompat.getDrawable(mContext, R.drawable.filter_btn_background_unselector));
        mFilterYear2.setBackground(ContextCompat.getDrawable(mContext, R.drawable.filter_btn_background_unselector));
        mFilterYear3.setBackground(ContextCompat.getDrawable(mContext, R.drawable.filter_btn_background_unselector));
        mFilterYear4.setBackground(ContextCompat.getDrawable(mContext, R.drawable.filter_btn_background_unselector));
        mFilterYear5.setBackground(ContextCompat.getDrawable(mContext, R.drawable.filter_btn_background_unselector));
        mFilterYear6.setBackground(ContextCompat.getDrawable(mContext, R.drawable.filter_btn_background_unselector));
        mFilterYear7.setBackground(ContextCompat.getDrawable(mContext, R.drawable.filter_btn_background_unselector));
        mFilterYear8.setBackground(ContextCompat.getDrawable(mContext, R.drawable.filter_btn_background_unselector));

        mFilterYear1.setTextColor(ContextCompat.getColor(mContext, R.color.mine_txt_color));
        mFilterYear2.setTextColor(ContextCompat.getColor(mContext, R.color.mine_txt_color));
        mFilterYear3.setTextColor(ContextCompat.getColor(mContext, R.color.mine_txt_color));
        mFilterYear4.setTextColor(ContextCompat.getColor(mContext, R.color.mine_txt_color));
        mFilterYear5.setTextColor(ContextCompat.getColor(mContext, R.color.mine_txt_color));
        mFilterYear6.setTextColor(ContextCompat.getColor(mContext, R.color.mine_txt_color));
        mFilterYear7.setTextColor(ContextCompat.getColor(mContext, R.color.mine_txt_color));
        mFilterYear8.setTextColor(ContextCompat.getColor(mContext, R.color.mine_txt_color));

        mFilterYear = "";

    }

    /**
     * Unlike the other groups, the year is stored as the button's own text rather than as a code.
     */
    private void setYearState(TextView view) {
        mFilterYear = view.getText().toString();

        view.setTextColor(ContextCompat.getColor(mContext, R.color.filterSelectorColor));
        view.setBackground(ContextCompat.getDrawable(mContext, R.drawable.filter_btn_background_selector));
    }


    /**
     * Without a listener, Done and Reset still clear state or close the panel but report nothing.
     */
    public void setOnSelectedListener(OnSelectedListener listener) {
        this.mOnSelectedListener = listener;
    }


    /**
     * OnSelected receives the year text, exam code and status code, any of which may be empty;
     * OnReset carries no values.
     */
    public interface OnSelectedListener{
        void OnSelected(String year,String examination,String learnStatus);
        void OnReset();
    }
}
