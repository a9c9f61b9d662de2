/*
 * Connects a StudyReportActivity to its inflated layout. bind looks up four text views by resource
 * id, stores them in the activity's fields, and attaches click listeners to five row views, all of
 * which forward to the activity's single onClick. unbind clears only the four text fields, so the
 * listeners stay on the views.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

/**
 * 学习报告
 *
 */
public class StudyReportActivity$$ViewBinder<T extends StudyReportActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error quoting the description string when the id is
        // missing from the layout, so every listed view must exist. castView then converts the
        // found view to the field's TextView type.
        view = finder.findRequiredView(source, R.id.daily_lesson_content_tv, "field 'dailyLessonContentTv'");
        target.dailyLessonContentTv = finder.castView(view, R.id.daily_lesson_content_tv, "field 'dailyLessonContentTv'");
        view = finder.findRequiredView(source, R.id.daily_journal_content_tv, "field 'dailyJournalContentTv'");
        target.dailyJournalContentTv = finder.castView(view, R.id.daily_journal_content_tv, "field 'dailyJournalContentTv'");
        view = finder.findRequiredView(source, R.id.weekly_journal_content_tv, "field 'weeklyJournalContentTv'");
        target.weeklyJournalContentTv = finder.castView(view, R.id.weekly_journal_content_tv, "field 'weeklyJournalContentTv'");
        view = finder.findRequiredView(source, R.id.monthly_journal_content_tv, "field 'monthlyJournalContentTv'");
        target.monthlyJournalContentTv = finder.castView(view, R.id.monthly_journal_content_tv, "field 'monthlyJournalContentTv'");
        // The five row listeners are identical, and the activity's onClick tells them apart by
        // view id. DebouncingOnClickListener drops further clicks that arrive in quick succession,
        // so a double tap opens only one screen.
        view = finder.findRequiredView(source, R.id.daily_lesson_rl, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.daily_journal_rl, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.weekly_journal_rl, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.monthly_journal_rl, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.learning_achievement_rl, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // After unbind these fields are null again, so any code that reads them afterwards gets
        // null instead of a stale view.
        target.dailyLessonContentTv = null;
        target.dailyJournalContentTv = null;
        target.weeklyJournalContentTv = null;
        target.monthlyJournalContentTv = null;
    }
}
