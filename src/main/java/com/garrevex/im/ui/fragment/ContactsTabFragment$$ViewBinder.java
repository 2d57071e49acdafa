/*
 * Binds the five views of the contacts tab to ContactsTabFragment's fields on bind and nulls them
 * on unbind; a missing id makes the lookup fail.
 */
package com.garrevex.im.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melsanor.icity.R;

public class ContactsTabFragment$$ViewBinder<T extends com.garrevex.im.ui.fragment.ContactsTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llMe, "field 'mHeaderView'");
    // The header is kept as a plain View, so no cast is needed.
    target.mHeaderView = view;
    view = finder.findRequiredView(source, R.id.rvContacts, "field 'mRvContacts'");
    target.mRvContacts = finder.castView(view, R.id.rvContacts, "field 'mRvContacts'");
    view = finder.findRequiredView(source, R.id.qib, "field 'mQib'");
    target.mQib = finder.castView(view, R.id.qib, "field 'mQib'");
    view = finder.findRequiredView(source, R.id.tvLetter, "field 'mTvLetter'");
    target.mTvLetter = finder.castView(view, R.id.tvLetter, "field 'mTvLetter'");
    view = finder.findRequiredView(source, R.id.tvContactsCount, "field 'mFooterView'");
    // The footer field holds the count text view, tvContactsCount.
    target.mFooterView = finder.castView(view, R.id.tvContactsCount, "field 'mFooterView'");
  }

  @Override public void unbind(T target) {
    // After unbinding every field is null, so the fragment must not touch them.
    target.mHeaderView = null;
    target.mRvContacts = null;
    target.mQib = null;
    target.mTvLetter = null;
    target.mFooterView = null;
  }
}
