/*
 * Binds the email list screen's views to the activity. For each resource id it looks up the
 * required view in the source, casts it to the field's type and stores it on the target activity.
 * Clickable views also get a DebouncingOnClickListener that forwards to the activity's single
 * onClick(View). unbind later nulls the same fields so the activity stops holding the views. The
 * description strings passed to the finder name the field, and the method where there is one, that
 * each id serves.
 */
package com.hq88.EnterpriseUniversity.ui.newemail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.widget.pullableview.PullToRefreshLayout;
import com.hq88.EnterpriseUniversity.widget.pullableview.PullableListView;

/**
 * The type bound is tied to ActivityEmailList so that bind and unbind can write the activity's
 * package-private view fields directly.
 */
public class ActivityEmailList$$ViewBinder<T extends ActivityEmailList> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in a fixed order over the shared local view. Each clickable id is found once, then
   * reused both for the cast into the field and for attaching the listener.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is used rather than an optional lookup, so every one of these ids must
    // exist in the inflated layout before bind runs.
    view = (View) finder.findRequiredView(source, R.id.iv_right_icon, "field 'iv_right_icon' and method 'onClick'");
    target.iv_right_icon = (ImageView) finder.castView(view, R.id.iv_right_icon, "field 'iv_right_icon'");
    // The debouncing listener filters rapid repeat clicks before calling doClick. This keeps a
    // double tap from, for example, opening the compose screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // Every clickable view routes to the same target.onClick, which tells them apart by view
        // id. A new clickable id therefore needs both a listener here and a case there.
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title' and method 'onClick'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The mailbox drop-down container is bound as a field only; its visibility is toggled by the
    // title click.
    target.ll_email_select = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_email_select, "field 'll_email_select'"), R.id.ll_email_select, "field 'll_email_select'");
    view = (View) finder.findRequiredView(source, R.id.tv_recvice_list, "field 'tv_recvice_list' and method 'onClick'");
    target.tv_recvice_list = (TextView) finder.castView(view, R.id.tv_recvice_list, "field 'tv_recvice_list'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_recvice_noread_list, "field 'tv_recvice_noread_list' and method 'onClick'");
    target.tv_recvice_noread_list = (TextView) finder.castView(view, R.id.tv_recvice_noread_list, "field 'tv_recvice_noread_list'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_send_list, "field 'tv_send_list' and method 'onClick'");
    target.tv_send_list = (TextView) finder.castView(view, R.id.tv_send_list, "field 'tv_send_list'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_send_email, "field 'tv_send_email' and method 'onClick'");
    target.tv_send_email = (TextView) finder.castView(view, R.id.tv_send_email, "field 'tv_send_email'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_recvice_readed_list, "field 'tv_recvice_readed_list' and method 'onClick'");
    target.tv_recvice_readed_list = (TextView) finder.castView(view, R.id.tv_recvice_readed_list, "field 'tv_recvice_readed_list'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The list, the pull-to-refresh wrapper and the delete menu container are stored without
    // listeners. The activity wires refresh callbacks itself in initView.
    target.lv_email_list = (PullableListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_email_list, "field 'lv_email_list'"), R.id.lv_email_list, "field 'lv_email_list'");
    target.mPullToRefreshView = (PullToRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refresh_view, "field 'mPullToRefreshView'"), R.id.refresh_view, "field 'mPullToRefreshView'");
    target.ll_delete_menu = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_delete_menu, "field 'll_delete_menu'"), R.id.ll_delete_menu, "field 'll_delete_menu'");
    view = (View) finder.findRequiredView(source, R.id.tv_munu_all_select, "field 'tvMunuAllSelect' and method 'onClick'");
    target.tvMunuAllSelect = (TextView) finder.castView(view, R.id.tv_munu_all_select, "field 'tvMunuAllSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // Only the set-read label is stored here; clicks are taken by its parent layout llMunuSetRead,
    // bound next.
    target.tvMunuSetRead = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_munu_set_read, "field 'tvMunuSetRead'"), R.id.tv_munu_set_read, "field 'tvMunuSetRead'");
    view = (View) finder.findRequiredView(source, R.id.ll_munu_set_read, "field 'llMunuSetRead' and method 'onClick'");
    target.llMunuSetRead = (RelativeLayout) finder.castView(view, R.id.ll_munu_set_read, "field 'llMunuSetRead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // Likewise the delete label carries no listener; llMunuDelete below receives the tap.
    target.tvMunuDelete = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_munu_delete, "field 'tvMunuDelete'"), R.id.tv_munu_delete, "field 'tvMunuDelete'");
    view = (View) finder.findRequiredView(source, R.id.ll_munu_delete, "field 'llMunuDelete' and method 'onClick'");
    target.llMunuDelete = (RelativeLayout) finder.castView(view, R.id.ll_munu_delete, "field 'llMunuDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_munu_cancel, "field 'tvMunuCancel' and method 'onClick'");
    target.tvMunuCancel = (TextView) finder.castView(view, R.id.tv_munu_cancel, "field 'tvMunuCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The empty-list label is the last view bound; the activity shows it when page one comes back
    // with no items.
    target.tv_no_email = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_no_email, "field 'tv_no_email'"), R.id.tv_no_email, "field 'tv_no_email'");
  }

  /**
   * Nulls the 18 view fields assigned in bind, so the activity no longer references views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.iv_right_icon = null;
    target.tv_title = null;
    target.ll_email_select = null;
    target.tv_recvice_list = null;
    target.tv_recvice_noread_list = null;
    target.tv_send_list = null;
    target.tv_send_email = null;
    target.tv_recvice_readed_list = null;
    target.lv_email_list = null;
    target.mPullToRefreshView = null;
    target.ll_delete_menu = null;
    target.tvMunuAllSelect = null;
    target.tvMunuSetRead = null;
    target.llMunuSetRead = null;
    target.tvMunuDelete = null;
    target.llMunuDelete = null;
    target.tvMunuCancel = null;
    target.tv_no_email = null;
  }
}
