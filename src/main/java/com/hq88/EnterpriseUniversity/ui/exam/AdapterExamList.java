/*
 * Turns a list of exam records into ListView rows, in one of two modes picked at construction.
 * Type 3 shows finished records and opens a result page. Any other type shows a status label and a
 * Go button and opens the exam start page. Each row's click builds a web address from the saved
 * uuid and ticket plus the exam's ids, and passes it to CourseExamActivity as the examUri extra.
 */
package com.hq88.EnterpriseUniversity.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.ExamListBeanInfo;
import com.hq88.EnterpriseUniversity.ui.CourseExamActivity;
import com.hq88.EnterpriseUniversity.util.TDevice;

import java.util.List;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * Describ:考试列表数据适配器。。。
 */
public class AdapterExamList extends AdapterBase {

    /**
     * Comes from the fragment's type; 3 means participated, and every other value is handled as
     * not participated.
     */
    private int type;

    public AdapterExamList(Context context, List data, final int type) {
        super(context, data);
        this.type = type;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder holder;
        // A new row is inflated when there is no view to reuse or the view carries no holder tag.
        if (view == null || view.getTag() == null) {
            view = mLayoutInflater.inflate(R.layout.item_exam_list, null);
            holder = new ViewHolder();
            holder.tv_exam_title = (TextView) view.findViewById(R.id.tv_exam_title);
            holder.tv_exam_stact = (TextView) view.findViewById(R.id.tv_exam_stact);
            holder.tv_exam_user = (TextView) view.findViewById(R.id.tv_exam_user);
            holder.tv_exam_data = (TextView) view.findViewById(R.id.tv_exam_data);
            holder.tv_go_exam = (TextView) view.findViewById(R.id.tv_go_exam);
            holder.ll_exam_item = (LinearLayout) view.findViewById(R.id.ll_exam_item);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Any failure while filling the row, such as a list entry of another class, is printed,
        // and the row is returned as far as it was filled.
        try {
            final ExamListBeanInfo info = (ExamListBeanInfo) getList().get(position);
            holder.tv_exam_title.setText(info.getExamName());
            holder.tv_exam_user.setText("发起人:" + info.getCreateUserName());
            holder.tv_exam_data.setText("起止时间:" + info.getStartTime() + "-" + info.getEndTime());
            final String status = info.getStatus();//考试计划状态 0：未开始   1：考试中   2：评卷中    3：已结束
            // Participated mode hides the Go button and labels only states 2 and 3. For example,
            // status 2 shows 评卷中 and status 3 shows 已结束 in red, while 0 or 1 hide the label.
            if (type == 3) {//已参与
                holder.tv_go_exam.setVisibility(View.INVISIBLE);
                if ("2".equals(status)) {
                    holder.tv_exam_stact.setText("评卷中");
                    holder.tv_exam_stact.setTextColor(mContext.getResources().getColor(R.color.live_add_sure));
                } else if ("3".equals(status)) {
                    holder.tv_exam_stact.setText("已结束");
                    holder.tv_exam_stact.setTextColor(mContext.getResources().getColor(R.color.live_type_red));
                } else {
                    holder.tv_exam_stact.setVisibility(View.INVISIBLE);
                }
            } else {//未参与
                // Status 1 enables Go and hides the label. Status 0 and 3 show a label and disable
                // Go. Status 2 sets neither.
                holder.tv_go_exam.setVisibility(View.VISIBLE);
                if ("0".equals(status)) {//未开始
                    holder.tv_exam_stact.setText("未开始");
                    holder.tv_go_exam.setEnabled(false);
                } else if ("1".equals(status)) {//考试中
                    holder.tv_exam_stact.setVisibility(View.INVISIBLE);
                    holder.tv_go_exam.setEnabled(true);
                } else if ("3".equals(status)) {//已结束
                    holder.tv_exam_stact.setText("已结束");
                    holder.tv_go_exam.setEnabled(false);
                }
            }

            holder.ll_exam_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that TDevice reports as a fast double click are dropped.
                    if (TDevice.isFastDoubleClick()) {
                        return;
                    }
                    // Not-participated rows with status 0 or 3 ignore the tap, while status 1 or 2
                    // still open the page.
                    if (type != 3 && ("0".equals(status) || "3".equals(status))) {
                        return;
                    }
                    Intent intent = new Intent(mContext, CourseExamActivity.class);
                    intent.putExtra("course_title", "考试");
                    String uri;
                    // Participated rows open the result page keyed by examUuid; other rows open
                    // the pre-exam page, which also needs examUserUuid. Both read uuid and ticket
                    // from preferences at tap time.
                    if (type == 3) {
                        uri = "https://exam.example/examsystem/planManage/examh5/studentResult?uuid=" + PreferenceHelper.readString(mContext, "qiyedaxue", "uuid") + "&ticket=" + PreferenceHelper.readString(mContext, "qiyedaxue", "ticket") + "&examUuid=" + info.getExaminationUuid();
                    } else {
                        uri = "https://exam.example/examsystem/planManage/examh5/studentExamPre?uuid=" + PreferenceHelper.readString(mContext, "qiyedaxue", "uuid") + "&ticket=" + PreferenceHelper.readString(mContext, "qiyedaxue", "ticket") + "&examUuid=" + info.getExaminationUuid() + "&examUserUuid=" + info.getExamUserUuid();
                    }
                    intent.putExtra("examUri", uri);
                    mContext.startActivity(intent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private class ViewHolder {
        TextView tv_exam_title;
        TextView tv_exam_stact;
        TextView tv_exam_user;
        TextView tv_exam_data;
        TextView tv_go_exam;
        LinearLayout ll_exam_item;
    }

}
