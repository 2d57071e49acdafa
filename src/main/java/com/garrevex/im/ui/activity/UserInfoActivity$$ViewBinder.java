/*
 * Connects the user detail page's ten view fields to its layout. bind first lets the parent binder
 * attach its own views. It then looks up each id in source through the Finder and casts the view
 * into the matching field of the target. unbind calls the parent's unbind and clears the same ten
 * fields. The ids and field names here must stay in step with the @Bind annotations on
 * UserInfoActivity, and bind must run against a view tree that already holds those ids.
 */
package com.garrevex.im.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.garrevex.im.ui.base.BaseMVPActivity$$ViewBinder;
import com.melsanor.icity.R;

public class UserInfoActivity$$ViewBinder<T extends com.garrevex.im.ui.activity.UserInfoActivity> extends BaseMVPActivity$$ViewBinder<T> {
  /**
   * The parent's bind runs before this page's fields are set. Each findRequiredView call fails if
   * the id is not in the tree, and the quoted field name goes into that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.iv_tool_more, "field 'iv_tool_more'");
    target.iv_tool_more = finder.castView(view, R.id.iv_tool_more, "field 'iv_tool_more'");
    view = finder.findRequiredView(source, R.id.llHeader, "field 'llHeader'");
    target.llHeader = finder.castView(view, R.id.llHeader, "field 'llHeader'");
    view = finder.findRequiredView(source, R.id.ivHeader, "field 'ivHeader'");
    target.ivHeader = finder.castView(view, R.id.ivHeader, "field 'ivHeader'");
    view = finder.findRequiredView(source, R.id.oivOfficial, "field 'oivOfficial'");
    target.oivOfficial = finder.castView(view, R.id.oivOfficial, "field 'oivOfficial'");
    view = finder.findRequiredView(source, R.id.oivDepartment, "field 'oivDepartment'");
    target.oivDepartment = finder.castView(view, R.id.oivDepartment, "field 'oivDepartment'");
    view = finder.findRequiredView(source, R.id.oivPhone, "field 'oivPhone'");
    target.oivPhone = finder.castView(view, R.id.oivPhone, "field 'oivPhone'");
    view = finder.findRequiredView(source, R.id.oivQRCodeCard, "field 'oivQRCodeCard'");
    target.oivQRCodeCard = finder.castView(view, R.id.oivQRCodeCard, "field 'oivQRCodeCard'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
    view = finder.findRequiredView(source, R.id.tv_chat, "field 'tv_chat'");
    target.tv_chat = finder.castView(view, R.id.tv_chat, "field 'tv_chat'");
    view = finder.findRequiredView(source, R.id.tv_add_friend, "field 'tv_add_friend'");
    target.tv_add_friend = finder.castView(view, R.id.tv_add_friend, "field 'tv_add_friend'");
  }

  /**
   * Clears exactly the fields that bind set, after the parent's unbind, so the activity keeps no
   * references to the old views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.iv_tool_more = null;
    target.llHeader = null;
    target.ivHeader = null;
    target.oivOfficial = null;
    target.oivDepartment = null;
    target.oivPhone = null;
    target.oivQRCodeCard = null;
    target.tv_nickname = null;
    target.tv_chat = null;
    target.tv_add_friend = null;
  }
}
