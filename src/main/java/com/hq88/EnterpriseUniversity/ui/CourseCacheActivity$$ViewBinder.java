/*
 * Looks up each view the activity needs from the source by resource id and stores it in the
 * target's matching field. For the two tab bars, the back and delete icons and the two delete-menu
 * entries, it also installs a click listener that forwards to the target's single onClick method.
 * bind must run before any of those fields are read, and unbind clears only the fields.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;

import com.hq88.EnterpriseUniversity.R;

public class CourseCacheActivity$$ViewBinder<T extends com.hq88.EnterpriseUniversity.ui.CourseCacheActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when an id is absent from the inflated layout, so every id listed
     * here must exist there; the description string names the field or method in that failure's
     * message.
     */
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup serves both purposes: the found view is cast into the field and then receives
        // the click listener, so the field and the click binding always refer to the same view.
        view = finder.findRequiredView(source, R.id.ll_cache_finish, "field 'll_cache_finish' and method 'onClick'");
        target.ll_cache_finish = finder.castView(view, R.id.ll_cache_finish, "field 'll_cache_finish'");
        // DebouncingOnClickListener ignores a click that arrives right after another, so a fast
        // double tap reaches onClick only once; the target tells the sources apart by view id.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_cache_doing, "field 'll_cache_doing' and method 'onClick'");
        target.ll_cache_doing = finder.castView(view, R.id.ll_cache_doing, "field 'll_cache_doing'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        // Views with no click handling are only looked up and cast to the field's declared type;
        // castView reports the description text if the view's class does not match that type.
        target.ll_cache_content_complete = finder.castView((android.view.View) finder.findRequiredView(source, R.id.ll_cache_content_complete, "field 'll_cache_content_complete'"), R.id.ll_cache_content_complete, "field 'll_cache_content_complete'");
        target.ll_cache_content_doing = finder.castView((android.view.View) finder.findRequiredView(source, R.id.ll_cache_content_doing, "field 'll_cache_content_doing'"), R.id.ll_cache_content_doing, "field 'll_cache_content_doing'");
        target.ll_delete_menu = finder.castView((android.view.View) finder.findRequiredView(source, R.id.ll_delete_menu, "field 'll_delete_menu'"), R.id.ll_delete_menu, "field 'll_delete_menu'");
        target.lv_cache_centent_complete = finder.castView((android.view.View) finder.findRequiredView(source, R.id.lv_cache_centent_complete, "field 'lv_cache_centent_complete'"), R.id.lv_cache_centent_complete, "field 'lv_cache_centent_complete'");
        target.lv_cache_centent_doing = finder.castView((android.view.View) finder.findRequiredView(source, R.id.lv_cache_centent_doing, "field 'lv_cache_centent_doing'"), R.id.lv_cache_centent_doing, "field 'lv_cache_centent_doing'");
        target.tv_course_cache_size_show = finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_course_cache_size_show, "field 'tv_course_cache_size_show'"), R.id.tv_course_cache_size_show, "field 'tv_course_cache_size_show'");
        target.rl_blank = finder.castView((android.view.View) finder.findRequiredView(source, R.id.rl_blank, "field 'rl_blank'"), R.id.rl_blank, "field 'rl_blank'");
        target.pb_disk_space = finder.castView((android.view.View) finder.findRequiredView(source, R.id.pb_disk_space, "field 'pb_disk_space'"), R.id.pb_disk_space, "field 'pb_disk_space'");
        // Fields declared as plain View need no castView; the result of findRequiredView is
        // assigned directly.
        target.v_shade_cache_finish = (android.view.View) finder.findRequiredView(source, R.id.v_shade_cache_finish, "field 'v_shade_cache_finish'");
        target.v_shade_cache_doing = (android.view.View) finder.findRequiredView(source, R.id.v_shade_cache_doing, "field 'v_shade_cache_doing'");
        ((android.view.View) finder.findRequiredView(source, R.id.iv_back, "method 'onClick'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            // iv_back, iv_delete, tv_munu_delete and tv_munu_cancel get no field; they are looked
            // up only to attach the forwarding listener, and onClick dispatches on their ids.
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        ((android.view.View) finder.findRequiredView(source, R.id.iv_delete, "method 'onClick'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        ((android.view.View) finder.findRequiredView(source, R.id.tv_munu_delete, "method 'onClick'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        ((android.view.View) finder.findRequiredView(source, R.id.tv_munu_cancel, "method 'onClick'")).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls each bound field so the target no longer holds its views; the listeners set in bind
     * stay on the views and still reference the target.
     */
    @Override public void unbind(T target) {
        target.ll_cache_finish = null;
        target.ll_cache_doing = null;
        target.ll_cache_content_complete = null;
        target.ll_cache_content_doing = null;
        target.ll_delete_menu = null;
        target.lv_cache_centent_complete = null;
        target.lv_cache_centent_doing = null;
        target.tv_course_cache_size_show = null;
        target.rl_blank = null;
        target.pb_disk_space = null;
        target.v_shade_cache_finish = null;
        target.v_shade_cache_doing = null;
    }
}
