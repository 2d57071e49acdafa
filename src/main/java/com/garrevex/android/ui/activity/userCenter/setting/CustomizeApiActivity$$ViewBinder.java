/*
 * Binds CustomizeApiActivity's toolbar, title, update button, URL field and version label by id
 * from the source into the target's fields. Each lookup is required, so a missing view throws.
 * unbind nulls the same five fields. No listeners are attached here; the activity registers itself
 * on tv_update in initListener.
 */
package com.garrevex.android.ui.activity.userCenter.setting;

import butterknife.ButterKnife;

import com.garrevex.android.R;

public class CustomizeApiActivity$$ViewBinder<T extends CustomizeApiActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.tv_tool_title = finder.castView(finder.findRequiredView(source, R.id.tv_tool_title, "field 'tv_tool_title'"), R.id.tv_tool_title, "field 'tv_tool_title'");
    target.tv_update = finder.castView(finder.findRequiredView(source, R.id.tv_update, "field 'tv_update'"), R.id.tv_update, "field 'tv_update'");
    target.et_customize_api = finder.castView(finder.findRequiredView(source, R.id.et_customize_api, "field 'et_customize_api'"), R.id.et_customize_api, "field 'et_customize_api'");
    target.tv_app_version_info = finder.castView(finder.findRequiredView(source, R.id.tv_app_version_info, "field 'tv_app_version_info'"), R.id.tv_app_version_info, "field 'tv_app_version_info'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tv_tool_title = null;
    target.tv_update = null;
    target.et_customize_api = null;
    target.tv_app_version_info = null;
  }
}
