/*
 * RecyclerView adapter for survey results. It shows one header row with the title, update time and
 * submitted and valid counts, then one row per question in getResearchList(). Single-choice
 * (subjectType 1) and multiple-choice (2) questions list their options through a nested
 * AdapterInvestigation, which takes realityNum for percentages. Any other type shows a clickable
 * answer-count line that opens InvestigationActivity. setTitle is read when the header binds and
 * researchUuid when a text row is tapped, so both must be set before then.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.bean.InvertigationInfo;
import com.hq88.EnterpriseUniversity.bean.OptList;
import com.hq88.EnterpriseUniversity.bean.ResearchList;
import com.hq88.EnterpriseUniversity.ui.InvestigationActivity;
import com.hq88.EnterpriseUniversity.widget.NoScrollListView;

public class AdapterInvertigation extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Adapter positions below this count are header rows. A question's index is the adapter
     * position minus this count.
     */
    private int mHeaderCount = 1;//头部View个数
    public final static int ITEM_TYPE_HEADER = 0;
    public final static int ITEM_TYPE_CONTENT = 1;
    private InvertigationInfo mInvertigationInfo;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Replaced on every choice-row bind, so it only refers to the last nested adapter created.
     */
    private AdapterInvestigation mAdapterInvestigation;
    private String title;
    private String researchUuid;

    public AdapterInvertigation(Context context, InvertigationInfo mInvertigationInfo) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mInvertigationInfo = mInvertigationInfo;
        this.mContext = context;
    }

    public int getContentItemCount() {              //内容条目数
        // getResearchList() must not be null, since both getItemCount and binding go through this
        // size.
        return mInvertigationInfo.getResearchList().size();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setResearchUuid(String researchUuid) {
        this.researchUuid = researchUuid;
    }

    @Override
    public int getItemViewType(int position) {
        // With one header, only position 0 is the header and every later position is a question.
        if (mHeaderCount != 0 && position < mHeaderCount) {//头部View
            return ITEM_TYPE_HEADER;
        } else {//内容View
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.investigation_headview, parent, false));

        } else if (viewType == mHeaderCount) {
            // viewType is compared with mHeaderCount, which equals ITEM_TYPE_CONTENT because
            // mHeaderCount is 1. Any other view type falls through to null.
            return new ContentViewHolder(mLayoutInflater.inflate(R.layout.list_investigation_item, parent, false));

        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headHolder = (HeaderViewHolder) holder;
            headHolder.tv_title.setText(title);
            headHolder.tv_time.setText("数据更新时间:" + mInvertigationInfo.getUpdateDate());
            headHolder.submit_number.setText(mInvertigationInfo.getTotalNum());
            headHolder.effective_number.setText(mInvertigationInfo.getRealityNum());

        } else if (holder instanceof ContentViewHolder) {
            // Converts the adapter position to the question index, so position 1 binds question 0.
            if (1 == mInvertigationInfo.getResearchList().get(position - mHeaderCount).getSubjectType()) { //单选题
                final ContentViewHolder holderNew = (ContentViewHolder) holder;
                holderNew.line_completion.setVisibility(View.GONE);
                holderNew.list_result.setVisibility(View.VISIBLE);

                // The question number is the adapter position, so the first question reads "Q1".
                // The spans use fixed offsets: characters 0 to 2 get #FFC535, index 4 up to the
                // space before the tag gets #333333, and the five-character tag "[单选题]" gets
                // style0.
                final String text = "Q" + position + " " + mInvertigationInfo.getResearchList().get(position - mHeaderCount).getSubjectContent() + " [单选题]";
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC535")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 4, text.length() - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new TextAppearanceSpan(mContext, R.style.style0), text.length() - 5, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holderNew.tv_title.setText(builder);

                // Each bind builds a new option adapter. It receives the valid-response count,
                // against which every option's percentage is computed.
                mAdapterInvestigation = new AdapterInvestigation(mContext, mInvertigationInfo.getResearchList().get(position - mHeaderCount).getOptList());
                holderNew.list_result.setAdapter(mAdapterInvestigation);
                mAdapterInvestigation.SetRealityNum(mInvertigationInfo.getRealityNum());
            } else if (2 == mInvertigationInfo.getResearchList().get(position - mHeaderCount).getSubjectType()) { //多选题
                final ContentViewHolder holderNew = (ContentViewHolder) holder;
                holderNew.line_completion.setVisibility(View.GONE);
                holderNew.list_result.setVisibility(View.VISIBLE);

                final String text = "Q" + position + " " + mInvertigationInfo.getResearchList().get(position - mHeaderCount).getSubjectContent() + " [多选题]";
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC535")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 4, text.length() - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new TextAppearanceSpan(mContext, R.style.style0), text.length() - 5, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holderNew.tv_title.setText(builder);

                mAdapterInvestigation = new AdapterInvestigation(mContext, mInvertigationInfo.getResearchList().get(position - mHeaderCount).getOptList());
                holderNew.list_result.setAdapter(mAdapterInvestigation);
                mAdapterInvestigation.SetRealityNum(mInvertigationInfo.getRealityNum());
            } else {//简答题
                final ContentViewHolder holderNew = (ContentViewHolder) holder;
                holderNew.line_completion.setVisibility(View.VISIBLE);
                holderNew.list_result.setVisibility(View.GONE);

                final String text = "Q" + position + " " + mInvertigationInfo.getResearchList().get(position - mHeaderCount).getSubjectContent() + " [简答题]";
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC535")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 4, text.length() - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new TextAppearanceSpan(mContext, R.style.style0), text.length() - 5, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holderNew.tv_title.setText(builder);

                // Reads the record count from the first option entry, so a short-answer question
                // needs at least one entry in its option list.
                final String text1 = "答案 " + mInvertigationInfo.getResearchList().get(position - mHeaderCount).getOptList().get(0).getRecordNum() + " 条记录 点击查看";
                SpannableStringBuilder builder1 = new SpannableStringBuilder(text1);
                // In "答案 N 条记录 点击查看" the fixed suffix is nine characters. With N = 12 the text has
                // length 14: 0-2 "答案", 3-5 "12", 6-9 "条记录", 10-14 "点击查看".
                builder1.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder1.setSpan(new ForegroundColorSpan(Color.parseColor("#6498fe")), 3, text1.length() - 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder1.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), text1.length() - 8, text1.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder1.setSpan(new ForegroundColorSpan(Color.parseColor("#6498fe")), text1.length() - 4, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holderNew.tv_completion.setText(builder1);

                // Set only on short-answer rows. When a recycled holder later shows a choice
                // question, this line is hidden, so the leftover listener cannot be tapped.
                holderNew.line_completion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, InvestigationActivity.class);
                        // Sends the plain text of the styled title, including the "Qn " prefix and
                        // the tag.
                        intent.putExtra("title", holderNew.tv_title.getText().toString());
                        intent.putExtra("researchUuid", researchUuid);
                        // Uses the position captured at bind time. Concatenating with "" sends a
                        // null uuid as the text "null".
                        intent.putExtra("subjectUuid", "" + mInvertigationInfo.getResearchList().get(position - mHeaderCount).getUuid());
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // One header plus one row per question, so an empty question list still shows the header.
        return (getContentItemCount() + mHeaderCount);
    }

    /**
     * Holds the header's four text views, looked up once when the header is created.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private TextView tv_time;
        private TextView submit_number;
        private TextView effective_number;

        public HeaderViewHolder(View headerView) {
            super(headerView);
            tv_title = (TextView) headerView.findViewById(R.id.tv_title);
            tv_time = (TextView) headerView.findViewById(R.id.tv_time);
            submit_number = (TextView) headerView.findViewById(R.id.submit_number);
            effective_number = (TextView) headerView.findViewById(R.id.effective_number);
        }
    }

    /**
     * One holder serves all three question types, and binding toggles line_completion and
     * list_result to pick the layout.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_completion;
        private LinearLayout line_completion;
        private NoScrollListView list_result;
        private TextView tv_title;

        public ContentViewHolder(View view) {
            super(view);
            line_completion = (LinearLayout) view.findViewById(R.id.line_completion);
            list_result = (NoScrollListView) view.findViewById(R.id.list_result);
            tv_completion = (TextView) view.findViewById(R.id.tv_completion);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
        }
    }

}
