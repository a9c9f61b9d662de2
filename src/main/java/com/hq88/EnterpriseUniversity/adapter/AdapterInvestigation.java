/*
 * Fills the rows of one choice question's results: a letter label from sortNum, the vote count, a
 * whole-number percentage of realityNum and a matching progress bar. SetRealityNum must be called
 * with a numeric string before rows bind, because every row parses it.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.AdapterBase;
import com.hq88.EnterpriseUniversity.bean.OptList;

import java.text.NumberFormat;
import java.util.List;

public class AdapterInvestigation extends AdapterBase {
    /**
     * Kept as the string from the survey data and parsed again for each row.
     */
    private String realityNum;
    public AdapterInvestigation(Context context, List list) {
        super(context, list);
    }

    public void SetRealityNum(String realityNum){
        this.realityNum = realityNum;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;

        if (convertView == null || convertView.getTag() == null) {
            convertView = mLayoutInflater.inflate(R.layout.list_invertigation, null);
            viewholder = new ViewHolder();

            viewholder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewholder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            viewholder.tv_percent = (TextView) convertView.findViewById(R.id.tv_percent);
            viewholder.pb_invertigation = (ProgressBar) convertView.findViewById(R.id.pb_invertigation);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        OptList mOptList = (OptList) getItem(position);
        if (mOptList != null) {
            // sortNum 1 to 9 map to A to I. Any other value, including 0 or anything above 9, is
            // labelled J.
            if (mOptList.getSortNum() == 1){
                viewholder.tv_content.setText("A、" + mOptList.getOptionContent());
            } else if (mOptList.getSortNum() == 2){
                viewholder.tv_content.setText("B、" + mOptList.getOptionContent());
            }else if (mOptList.getSortNum() == 3){
                viewholder.tv_content.setText("C、" + mOptList.getOptionContent());
            }else if (mOptList.getSortNum() == 4){
                viewholder.tv_content.setText("D、" + mOptList.getOptionContent());
            }else if (mOptList.getSortNum() == 5){
                viewholder.tv_content.setText("E、" + mOptList.getOptionContent());
            }else if (mOptList.getSortNum() == 6){
                viewholder.tv_content.setText("F、" + mOptList.getOptionContent());
            }else if (mOptList.getSortNum() == 7){
                viewholder.tv_content.setText("G、" + mOptList.getOptionContent());
            }else if (mOptList.getSortNum() == 8){
                viewholder.tv_content.setText("H、" + mOptList.getOptionContent());
            }else if (mOptList.getSortNum() == 9){
                viewholder.tv_content.setText("I、" + mOptList.getOptionContent());
            }else {
                viewholder.tv_content.setText("J、" + mOptList.getOptionContent());
            }

            viewholder.tv_number.setText("" + mOptList.getSelCount());

            int selCount = mOptList.getSelCount();
            // Integer.parseInt throws NumberFormatException for null or non-numeric text.
            int realityNumber = Integer.parseInt(realityNum);

            NumberFormat numberFormat = NumberFormat.getInstance();
            // With no fraction digits the value is rounded to the nearest whole number. For 1 of 3
            // votes, 33.33 becomes "33", and for 2 of 3, 66.67 becomes "67".
            numberFormat.setMaximumFractionDigits(0);  //设置保留0位小数点
            String percent;

            // Zero votes or zero valid responses give "0" without dividing, which also avoids a
            // division by zero.
            if (selCount > 0 && realityNumber > 0) {
                float result = (float) selCount / (float) realityNumber;
                percent = numberFormat.format(result * 100);
            } else {
                percent = "0";
            }
            viewholder.tv_percent.setText(percent + "%");

            // The progress bar gets the same whole number as the label, for example 33 for "33%".
            viewholder.pb_invertigation.setProgress(Integer.parseInt(percent));

        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_content;
        TextView tv_number;
        TextView tv_percent;
        ProgressBar pb_invertigation;
    }
}
