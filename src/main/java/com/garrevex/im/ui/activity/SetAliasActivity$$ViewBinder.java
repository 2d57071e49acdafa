/*
 * Binds the two views the alias screen needs, the toolbar's right-hand text and the alias input,
 * to the activity's fields after the base binder has bound its own views. unbind first lets the
 * base class clear its fields, then nulls these two.
 */
package com.garrevex.im.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrevex.im.ui.base.BaseMVPActivity$$ViewBinder;
import com.melsanor.icity.R;

public class SetAliasActivity$$ViewBinder<T extends com.garrevex.im.ui.activity.SetAliasActivity> extends BaseMVPActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the layout lacks this id, so both views must exist in the
    // inflated layout before bind runs.
    view = finder.findRequiredView(source, R.id.tv_tool_right, "field 'tv_tool_right'");
    target.tv_tool_right = finder.castView(view, R.id.tv_tool_right, "field 'tv_tool_right'");
    view = finder.findRequiredView(source, R.id.etAlias, "field 'mEtAlias'");
    target.mEtAlias = finder.castView(view, R.id.etAlias, "field 'mEtAlias'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tv_tool_right = null;
    target.mEtAlias = null;
  }
}
