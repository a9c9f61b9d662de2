/*
 * Connects FragmentMine's layout to its fields and click handler, matching the @Bind and @OnClick
 * annotations declared on that fragment. bind looks up each view by resource id in the given
 * source, casts it into the matching fragment field, and attaches a debouncing listener wherever
 * the fragment handles clicks. Every listener sends the click to the single target.onClick, which
 * tells the views apart by id. unbind clears the same fifteen fields that bind fills, so bind must
 * run before the fragment touches any of them.
 */
package com.hq88.EnterpriseUniversity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.widget.CircleImageView;

public class FragmentMine$$ViewBinder<T extends com.hq88.EnterpriseUniversity.fragment.FragmentMine> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how each id is resolved against source, so the same code serves whichever
   * root view or activity the caller passes. Each findRequiredView fails at bind time if the id is
   * missing from the layout, and its description string names the field or method in that failure
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found View into the field's declared type, such as CircleImageView
    // here, and fails with the same description if the layout holds a different widget class under
    // this id.
    view = finder.findRequiredView(source, R.id.user_head_image, "field 'user_head_image'");
    target.user_head_image = finder.castView(view, R.id.user_head_image, "field 'user_head_image'");
    view = finder.findRequiredView(source, R.id.sex_image, "field 'sex_image'");
    target.sex_image = finder.castView(view, R.id.sex_image, "field 'sex_image'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'user_name'");
    target.user_name = finder.castView(view, R.id.user_name, "field 'user_name'");
    view = finder.findRequiredView(source, R.id.position, "field 'position'");
    target.position = finder.castView(view, R.id.position, "field 'position'");
    // signature is both stored in a field and made clickable, which is why its description names
    // the field and the method together.
    view = finder.findRequiredView(source, R.id.signature, "field 'signature' and method 'onClick'");
    target.signature = finder.castView(view, R.id.signature, "field 'signature'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, across all listeners of that kind, so a quick double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_main_title, "field 'll_main_title'");
    target.ll_main_title = finder.castView(view, R.id.ll_main_title, "field 'll_main_title'");
    // mBindPhoneRl is the bind-phone banner container, which the fragment shows, hides and
    // measures for its slide animation.
    view = finder.findRequiredView(source, R.id.fragment_mine_bind_phone_rl, "field 'mBindPhoneRl'");
    target.mBindPhoneRl = finder.castView(view, R.id.fragment_mine_bind_phone_rl, "field 'mBindPhoneRl'");
    view = finder.findRequiredView(source, R.id.fragment_mine_bind_phone_del_img, "field 'mBindPhoneDelImg' and method 'onClick'");
    target.mBindPhoneDelImg = finder.castView(view, R.id.fragment_mine_bind_phone_del_img, "field 'mBindPhoneDelImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_mine_model_ll, "field 'mModelLl'");
    target.mModelLl = finder.castView(view, R.id.fragment_mine_model_ll, "field 'mModelLl'");
    view = finder.findRequiredView(source, R.id.user_level_tv, "field 'mUserLevel'");
    target.mUserLevel = finder.castView(view, R.id.user_level_tv, "field 'mUserLevel'");
    view = finder.findRequiredView(source, R.id.user_month_study_hour_tv, "field 'mUserStudyHourTv'");
    target.mUserStudyHourTv = finder.castView(view, R.id.user_month_study_hour_tv, "field 'mUserStudyHourTv'");
    view = finder.findRequiredView(source, R.id.user_finish_course_tv, "field 'mUserFinishCourseTv'");
    target.mUserFinishCourseTv = finder.castView(view, R.id.user_finish_course_tv, "field 'mUserFinishCourseTv'");
    view = finder.findRequiredView(source, R.id.user_credit_tv, "field 'mUserCreditTv'");
    target.mUserCreditTv = finder.castView(view, R.id.user_credit_tv, "field 'mUserCreditTv'");
    view = finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumber'");
    target.mPhoneNumber = finder.castView(view, R.id.phone_number, "field 'mPhoneNumber'");
    // rl_my_live is stored as a field because initView shows or hides it, and it also gets a
    // listener like the other entries.
    view = finder.findRequiredView(source, R.id.rl_my_live, "field 'rl_my_live' and method 'onClick'");
    target.rl_my_live = finder.castView(view, R.id.rl_my_live, "field 'rl_my_live'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, views are only wired for clicks and never stored, so nothing in unbind needs
    // to clear them.
    view = finder.findRequiredView(source, R.id.rl_data, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_cache, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_setting, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_email, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_course_make, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both the bind-phone button and the banner's tip text lead to the same onClick branch, which
    // hides the banner and opens the binding screen.
    view = finder.findRequiredView(source, R.id.fragment_mine_bind_phone_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_mine_bind_phone_tip_content_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_study_record, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_learning_report, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_feedback, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_phone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_change_data and rl_data share one onClick branch that opens the personal data screen.
    view = finder.findRequiredView(source, R.id.ll_change_data, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_study_report, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field bind assigned, so the fragment stops holding views once its layout is gone.
   * Listeners stay attached to the views, and the fragment's own null checks in showUnBindPhone
   * and hideUnBindPhone depend on mBindPhoneRl being cleared here.
   */
  @Override public void unbind(T target) {
    target.user_head_image = null;
    target.sex_image = null;
    target.user_name = null;
    target.position = null;
    target.signature = null;
    target.ll_main_title = null;
    target.mBindPhoneRl = null;
    target.mBindPhoneDelImg = null;
    target.mModelLl = null;
    target.mUserLevel = null;
    target.mUserStudyHourTv = null;
    target.mUserFinishCourseTv = null;
    target.mUserCreditTv = null;
    target.mPhoneNumber = null;
    target.rl_my_live = null;
  }
}
