/*
 * Binds the check-in detail screen's toolbar and seven TextViews into the activity's fields by
 * view id, then clears the same eight fields on unbind. Unlike a binder that extends a parent, it
 * implements ButterKnife.ViewBinder directly, so every field the activity needs is set here.
 */
package com.garrevex.im.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melsanor.icity.R;

public class CheckInDetailActivity$$ViewBinder<T extends CheckInDetailActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Each field is found with findRequiredView and then passed through castView; a missing id or
    // a view of the wrong type fails during bind, with the field name in the error message.
    target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.tv_tool_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tool_title, "field 'tv_tool_title'"), R.id.tv_tool_title, "field 'tv_tool_title'");
    target.tv_meeting_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_meeting_title, "field 'tv_meeting_title'"), R.id.tv_meeting_title, "field 'tv_meeting_title'");
    target.tv_meeting_time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_meeting_time, "field 'tv_meeting_time'"), R.id.tv_meeting_time, "field 'tv_meeting_time'");
    target.tv_meeting_place = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_meeting_place, "field 'tv_meeting_place'"), R.id.tv_meeting_place, "field 'tv_meeting_place'");
    target.tv_meeting_remark = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_meeting_remark, "field 'tv_meeting_remark'"), R.id.tv_meeting_remark, "field 'tv_meeting_remark'");
    target.tv_meeting_content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_meeting_content, "field 'tv_meeting_content'"), R.id.tv_meeting_content, "field 'tv_meeting_content'");
    target.tv_action_check_in = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_action_check_in, "field 'tv_action_check_in'"), R.id.tv_action_check_in, "field 'tv_action_check_in'");
  }

  @Override
  public void unbind(T target) {
    // Nulling all eight fields drops the activity's references to the views; any code that reads
    // them after unbind would get null.
    target.toolbar = null;
    target.tv_tool_title = null;
    target.tv_meeting_title = null;
    target.tv_meeting_time = null;
    target.tv_meeting_place = null;
    target.tv_meeting_remark = null;
    target.tv_meeting_content = null;
    target.tv_action_check_in = null;
  }
}
