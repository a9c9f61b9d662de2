/*
 * Connects the login screen's layout to the activity. bind finds each view by id, casts it to the
 * field's type and stores it on the target. It also wires the code button and the confirm button
 * to the target's onClick. unbind is meant to follow bind and clears the stored views.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hq88.EnterpriseUniversity.R;

public class RegistLogin$$ViewBinder<T extends RegistLogin> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each required lookup throws if the layout lacks the id, and the quoted text names the
        // missing field in the error, so the layout must contain every id bound here.
        target.phone_et = finder.castView((View) finder.findRequiredView(source, R.id.phone_et, "field 'phone_et'"), R.id.phone_et, "field 'phone_et'");
        target.code_et = finder.castView((View) finder.findRequiredView(source, R.id.code_et, "field 'code_et'"), R.id.code_et, "field 'code_et'");
        View view;
        // One lookup serves two steps: the same view is stored in get_code_tv and also given a
        // click listener.
        view = (View) finder.findRequiredView(source, R.id.get_code_tv, "field 'get_code_tv' and method 'onClick'");
        target.get_code_tv = finder.castView(view, R.id.get_code_tv, "field 'get_code_tv'");
        // Clicks go through a debouncing listener, which drops rapid repeats. They reach the
        // activity's single onClick, which tells the two buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.privacy_selete_rl = finder.castView((View) finder.findRequiredView(source, R.id.privacy_selete_rl, "field 'privacy_selete_rl'"), R.id.privacy_selete_rl, "field 'privacy_selete_rl'");
        target.privacy_selete_iv = finder.castView((View) finder.findRequiredView(source, R.id.privacy_selete_iv, "field 'privacy_selete_iv'"), R.id.privacy_selete_iv, "field 'privacy_selete_iv'");
        target.privacy_tv = finder.castView((View) finder.findRequiredView(source, R.id.privacy_tv, "field 'privacy_tv'"), R.id.privacy_tv, "field 'privacy_tv'");
        target.protocol_tv = finder.castView((View) finder.findRequiredView(source, R.id.protocol_tv, "field 'protocol_tv'"), R.id.protocol_tv, "field 'protocol_tv'");

        // The confirm button is looked up only for its click listener; no field on the target
        // holds it.
        view = (View) finder.findRequiredView(source, R.id.ok, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the activity's references to its views. The listeners set in
        // bind stay attached to the views.
        target.phone_et = null;
        target.code_et = null;
        target.get_code_tv = null;
        target.privacy_selete_rl = null;
        target.privacy_selete_iv = null;
        target.privacy_tv = null;
        target.protocol_tv = null;
    }

}
