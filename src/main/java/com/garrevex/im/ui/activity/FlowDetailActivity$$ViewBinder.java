/*
 * Binds the flow detail screen's views to the activity's fields and routes four of them to its
 * single click handler. bind looks up each view by ID in the given source, casts it to the field's
 * type and assigns it. unbind clears those same fields. bind must run before the activity touches
 * any bound field, and after unbind every field is null again.
 */
package com.garrevex.im.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsanor.icity.R;

/**
 * T is bounded by FlowDetailActivity, so the package-visible view fields can be assigned directly
 * on any target of that type or a subclass.
 */
public class FlowDetailActivity$$ViewBinder<T extends com.garrevex.im.ui.activity.FlowDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener below is attached to whichever view
    // was looked up just before it.
    View view;
    // findRequiredView throws rather than returning null when the ID is absent from the layout,
    // and the quoted text names the member in that error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_tool_title, "field 'tv_tool_title'");
    target.tv_tool_title = finder.castView(view, R.id.tv_tool_title, "field 'tv_tool_title'");
    view = finder.findRequiredView(source, R.id.iv_flow_create_user, "field 'iv_flow_create_user'");
    target.iv_flow_create_user = finder.castView(view, R.id.iv_flow_create_user, "field 'iv_flow_create_user'");
    view = finder.findRequiredView(source, R.id.tv_flow_create_user, "field 'tv_flow_create_user'");
    target.tv_flow_create_user = finder.castView(view, R.id.tv_flow_create_user, "field 'tv_flow_create_user'");
    // The description names both the field and onClick because a missing view would break the
    // field and the click binding alike.
    view = finder.findRequiredView(source, R.id.iv_add_flow_person, "field 'iv_add_flow_person' and method 'onClick'");
    target.iv_add_flow_person = finder.castView(view, R.id.iv_add_flow_person, "field 'iv_add_flow_person'");
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so one tap reaches
    // onClick once; the view itself is passed on so onClick can switch on its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rvSelectedContacts, "field 'rvSelectedContacts'");
    target.rvSelectedContacts = finder.castView(view, R.id.rvSelectedContacts, "field 'rvSelectedContacts'");
    view = finder.findRequiredView(source, R.id.et_flow_detail_description, "field 'et_flow_detail_description'");
    target.et_flow_detail_description = finder.castView(view, R.id.et_flow_detail_description, "field 'et_flow_detail_description'");
    view = finder.findRequiredView(source, R.id.et_flow_title, "field 'et_flow_title'");
    target.et_flow_title = finder.castView(view, R.id.et_flow_title, "field 'et_flow_title'");
    view = finder.findRequiredView(source, R.id.rv_flow_person_status, "field 'rv_flow_person_status'");
    target.rv_flow_person_status = finder.castView(view, R.id.rv_flow_person_status, "field 'rv_flow_person_status'");
    view = finder.findRequiredView(source, R.id.lv_flow_deny, "field 'lv_flow_deny' and method 'onClick'");
    target.lv_flow_deny = finder.castView(view, R.id.lv_flow_deny, "field 'lv_flow_deny'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_flow_agree, "field 'lv_flow_agree' and method 'onClick'");
    target.lv_flow_agree = finder.castView(view, R.id.lv_flow_agree, "field 'lv_flow_agree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_edit_my_flow, "field 'lv_edit_my_flow' and method 'onClick'");
    target.lv_edit_my_flow = finder.castView(view, R.id.lv_edit_my_flow, "field 'lv_edit_my_flow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_edit_my_flow, "field 'tv_edit_my_flow'");
    target.tv_edit_my_flow = finder.castView(view, R.id.tv_edit_my_flow, "field 'tv_edit_my_flow'");
    view = finder.findRequiredView(source, R.id.v_flow_bottom_actions, "field 'v_flow_bottom_actions'");
    // The field is declared as a plain View, so the found view is assigned without a cast.
    target.v_flow_bottom_actions = view;
  }

  /**
   * unbind only nulls the fields; listeners stay on the views, which keep their reference to the
   * target.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tv_tool_title = null;
    target.iv_flow_create_user = null;
    target.tv_flow_create_user = null;
    target.iv_add_flow_person = null;
    target.rvSelectedContacts = null;
    target.et_flow_detail_description = null;
    target.et_flow_title = null;
    target.rv_flow_person_status = null;
    target.lv_flow_deny = null;
    target.lv_flow_agree = null;
    target.lv_edit_my_flow = null;
    target.tv_edit_my_flow = null;
    target.v_flow_bottom_actions = null;
  }
}
