/*
 * Wires the four views CreateFlowActivity declares with @Bind: the title and content fields, the
 * add-approver icon and the horizontal approver list. bind runs the base binder first so toolbar
 * views such as tv_tool_right are in place, then looks up each id in source and casts it to the
 * field's type. unbind clears the base fields first and then these four, so the activity keeps no
 * view references after it is unbound.
 */
package com.garrevex.im.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.garrevex.im.ui.base.BaseMVPActivity$$ViewBinder;
import com.melsanor.icity.R;

/**
 * Binds the title and content fields, the add-approver button and the approvers' avatars after
 * the base binder's toolbar views.
 */
public class CreateFlowActivity$$ViewBinder<T extends CreateFlowActivity> extends BaseMVPActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.et_flow_title, "field 'et_flow_title'");
    target.et_flow_title = finder.castView(view, R.id.et_flow_title, "field 'et_flow_title'");
    view = finder.findRequiredView(source, R.id.et_flow_detail_description, "field 'et_flow_detail_description'");
    target.et_flow_detail_description = finder.castView(view, R.id.et_flow_detail_description, "field 'et_flow_detail_description'");
    view = finder.findRequiredView(source, R.id.iv_add_flow_person, "field 'iv_add_flow_person'");
    target.iv_add_flow_person = finder.castView(view, R.id.iv_add_flow_person, "field 'iv_add_flow_person'");
    view = finder.findRequiredView(source, R.id.rvSelectedContacts, "field 'rvSelectedContacts'");
    target.rvSelectedContacts = finder.castView(view, R.id.rvSelectedContacts, "field 'rvSelectedContacts'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.et_flow_title = null;
    target.et_flow_detail_description = null;
    target.iv_add_flow_person = null;
    target.rvSelectedContacts = null;
  }
}
