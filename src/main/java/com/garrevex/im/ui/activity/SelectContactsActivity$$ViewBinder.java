/*
 * Fills the contact list, quick index bar and overlay letter fields of SelectContactsActivity from
 * its inflated layout, and nulls them on unbind. In both cases the superclass handles its own
 * views first. Every lookup goes through findRequiredView, so a layout that lacks one of these ids
 * makes binding throw, and the message names the field.
 */
package com.garrevex.im.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.garrevex.im.ui.base.BaseMVPActivity$$ViewBinder;
import com.melsanor.icity.R;

/**
 * Binds the contact list, the letter index and its letter after the base binder's toolbar views.
 */
public class SelectContactsActivity$$ViewBinder<T extends SelectContactsActivity> extends BaseMVPActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.rvContacts, "field 'mRvContacts'");
    target.mRvContacts = finder.castView(view, R.id.rvContacts, "field 'mRvContacts'");
    view = finder.findRequiredView(source, R.id.qib, "field 'mQib'");
    target.mQib = finder.castView(view, R.id.qib, "field 'mQib'");
    view = finder.findRequiredView(source, R.id.tvLetter, "field 'mTvLetter'");
    target.mTvLetter = finder.castView(view, R.id.tvLetter, "field 'mTvLetter'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    // Clearing the fields lets the views go with the activity.
    target.mRvContacts = null;
    target.mQib = null;
    target.mTvLetter = null;
  }
}
