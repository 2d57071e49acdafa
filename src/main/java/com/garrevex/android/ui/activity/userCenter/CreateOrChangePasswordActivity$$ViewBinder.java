/*
 * Binds the views of CreateOrChangePasswordActivity for ButterKnife. bind looks up each required
 * view by id in the given source, casts it and stores it in the matching field of the target. It
 * also routes clicks on the two eye icons and the finish button to target.onMenuItemClick. unbind
 * later clears the stored fields. bind must run before the activity reads any of these fields.
 */
package com.garrevex.android.ui.activity.userCenter;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrevex.android.R;

public class CreateOrChangePasswordActivity$$ViewBinder<T extends CreateOrChangePasswordActivity>
    implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If the id is absent, findRequiredView fails and uses the description string in its
        // error, so every view bound here must exist in the layout.
        target.et_old_password = finder.castView(finder.<EditText>findRequiredView(source, R.id.et_old_password, "field 'et_old_password'"), R.id.et_old_password, "field 'et_old_password'");
        target.et_new_password = finder.castView(finder.<EditText>findRequiredView(source, R.id.et_new_password, "field 'et_new_password'"), R.id.et_new_password, "field 'et_new_password'");
        // The view is both stored in a field and given a click listener, so the lookup is kept in
        // a local and reused rather than searched twice.
        view = finder.findRequiredView(source, R.id.iv_control_old_password, "field 'iv_control_old_password' and method 'onMenuItemClick'");
        target.iv_control_old_password = finder.castView(view, R.id.iv_control_old_password, "field 'iv_control_old_password'");
        // DebouncingOnClickListener ignores a second tap that arrives before the first is handled,
        // so a double tap runs onMenuItemClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMenuItemClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_control_new_password, "field 'iv_control_new_password' and method 'onMenuItemClick'");
        target.iv_control_new_password = finder.castView(view, R.id.iv_control_new_password, "field 'iv_control_new_password'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMenuItemClick(p0);
            }
        });
        target.toolbar = finder.castView(finder.<Toolbar>findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.tv_tool_title = finder.castView(finder.<TextView>findRequiredView(source, R.id.tv_tool_title, "field 'tv_tool_title'"), R.id.tv_tool_title, "field 'tv_tool_title'");
        target.tv_default_password = finder.castView(finder.<TextView>findRequiredView(source, R.id.tv_default_password, "field 'tv_default_password'"), R.id.tv_default_password, "field 'tv_default_password'");
        // tv_finish only gets a listener and has no field on the target, so unbind has nothing of
        // it to clear.
        view = finder.findRequiredView(source, R.id.tv_finish, "method 'onMenuItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMenuItemClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears the seven bound fields but leaves the click listeners set on the views.
        target.et_old_password = null;
        target.et_new_password = null;
        target.iv_control_old_password = null;
        target.iv_control_new_password = null;
        target.toolbar = null;
        target.tv_tool_title = null;
        target.tv_default_password = null;
    }
}
