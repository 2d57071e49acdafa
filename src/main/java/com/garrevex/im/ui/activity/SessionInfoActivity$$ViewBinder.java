/*
 * Fills the six view fields that SessionInfoActivity uses from its inflated layout: the member
 * grid, the group members, group name and alias items, the pin switch, and the quit button. The
 * superclass binds its own views first. Every lookup goes through findRequiredView, so a layout
 * that lacks one of these ids makes binding throw, and the message names the field. The activity
 * decides which of these views are visible; the binder binds all of them for both chat types.
 */
package com.garrevex.im.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.garrevex.im.ui.base.BaseMVPActivity$$ViewBinder;
import com.melsanor.icity.R;

public class SessionInfoActivity$$ViewBinder<T extends com.garrevex.im.ui.activity.SessionInfoActivity> extends BaseMVPActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.rvMember, "field 'mRvMember'");
    target.mRvMember = finder.castView(view, R.id.rvMember, "field 'mRvMember'");
    view = finder.findRequiredView(source, R.id.oivGroupMembers, "field 'mOivGroupMembers'");
    target.mOivGroupMembers = finder.castView(view, R.id.oivGroupMembers, "field 'mOivGroupMembers'");
    view = finder.findRequiredView(source, R.id.oivGroupName, "field 'mOivGroupName'");
    target.mOivGroupName = finder.castView(view, R.id.oivGroupName, "field 'mOivGroupName'");
    view = finder.findRequiredView(source, R.id.oivNickNameInGroup, "field 'mOivNickNameInGroup'");
    target.mOivNickNameInGroup = finder.castView(view, R.id.oivNickNameInGroup, "field 'mOivNickNameInGroup'");
    view = finder.findRequiredView(source, R.id.sbToTop, "field 'mSbToTop'");
    target.mSbToTop = finder.castView(view, R.id.sbToTop, "field 'mSbToTop'");
    view = finder.findRequiredView(source, R.id.btnQuit, "field 'mBtnQuit'");
    target.mBtnQuit = finder.castView(view, R.id.btnQuit, "field 'mBtnQuit'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    // Unbinding nulls all six fields after the superclass clears its own.
    target.mRvMember = null;
    target.mOivGroupMembers = null;
    target.mOivGroupName = null;
    target.mOivNickNameInGroup = null;
    target.mSbToTop = null;
    target.mBtnQuit = null;
  }
}
