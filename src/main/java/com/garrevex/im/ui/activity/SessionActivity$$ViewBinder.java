/*
 * Fills the six view fields that SessionActivity uses from its inflated layout: the refresh
 * layout, message list, text field, picture button, talk button and send button. The superclass
 * binds its own views first. Every lookup goes through findRequiredView, so a layout that lacks
 * one of these ids makes binding throw, and the message names the field. Unbinding calls the
 * superclass first and then nulls each of the six fields, so the activity holds no views after it
 * is unbound.
 */
package com.garrevex.im.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.garrevex.im.ui.base.BaseMVPActivity$$ViewBinder;
import com.melsanor.icity.R;

public class SessionActivity$$ViewBinder<T extends com.garrevex.im.ui.activity.SessionActivity> extends BaseMVPActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rvMsg, "field 'mRvMsg'");
    target.mRvMsg = finder.castView(view, R.id.rvMsg, "field 'mRvMsg'");
    view = finder.findRequiredView(source, R.id.etContent, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.etContent, "field 'mEtContent'");
    view = finder.findRequiredView(source, R.id.ivPicture, "field 'mIvPicture'");
    target.mIvPicture = finder.castView(view, R.id.ivPicture, "field 'mIvPicture'");
    view = finder.findRequiredView(source, R.id.btnAudio, "field 'mBtnAudio'");
    target.mBtnAudio = finder.castView(view, R.id.btnAudio, "field 'mBtnAudio'");
    view = finder.findRequiredView(source, R.id.btnSend, "field 'mBtnSend'");
    target.mBtnSend = finder.castView(view, R.id.btnSend, "field 'mBtnSend'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mRefreshLayout = null;
    target.mRvMsg = null;
    target.mEtContent = null;
    target.mIvPicture = null;
    target.mBtnAudio = null;
    target.mBtnSend = null;
  }
}
