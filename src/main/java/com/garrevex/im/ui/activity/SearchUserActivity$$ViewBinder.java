/*
 * Fills the three view fields that SearchUserActivity uses from its inflated layout, and empties
 * them again on unbind. In both cases the superclass handles its own views first. Every lookup
 * goes through findRequiredView, so a layout that lacks one of these ids makes binding throw, and
 * the message names the missing field.
 */
package com.garrevex.im.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.garrevex.im.ui.base.BaseMVPActivity$$ViewBinder;
import com.melsanor.icity.R;

/**
 * Binds the search row, the number field and the no-result tip after the base binder's toolbar views.
 */
public class SearchUserActivity$$ViewBinder<T extends SearchUserActivity> extends BaseMVPActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.llSearch, "field 'mLlSearch'");
    target.mLlSearch = finder.castView(view, R.id.llSearch, "field 'mLlSearch'");
    view = finder.findRequiredView(source, R.id.etSearchContent, "field 'mEtSearchContent'");
    target.mEtSearchContent = finder.castView(view, R.id.etSearchContent, "field 'mEtSearchContent'");
    view = finder.findRequiredView(source, R.id.rlNoResultTip, "field 'mRlNoResultTip'");
    target.mRlNoResultTip = finder.castView(view, R.id.rlNoResultTip, "field 'mRlNoResultTip'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    // Nulling the fields drops this activity's references to the views once it is unbound.
    target.mLlSearch = null;
    target.mEtSearchContent = null;
    target.mRlNoResultTip = null;
  }
}
