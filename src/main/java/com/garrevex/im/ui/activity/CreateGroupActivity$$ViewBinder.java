/*
 * Wires CreateGroupActivity's four bound views by the ids their @Bind fields name: the header that
 * holds the picked-avatar row, that row, the key field and the contact list. After the base
 * binder's toolbar views are set, bind looks up and casts each view. unbind clears the base first
 * and then these fields, so no view is held after unbinding.
 */
package com.garrevex.im.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.garrevex.im.ui.base.BaseMVPActivity$$ViewBinder;
import com.melsanor.icity.R;

/**
 * Binds the header with the picked avatars and the key field, and the contact list, after the
 * base binder's toolbar views.
 */
public class CreateGroupActivity$$ViewBinder<T extends CreateGroupActivity> extends BaseMVPActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.llHeader, "field 'mHeaderView'");
    target.mHeaderView = finder.castView(view, R.id.llHeader, "field 'mHeaderView'");
    view = finder.findRequiredView(source, R.id.rvSelectedContacts, "field 'mRvSelectedContacts'");
    target.mRvSelectedContacts = finder.castView(view, R.id.rvSelectedContacts, "field 'mRvSelectedContacts'");
    view = finder.findRequiredView(source, R.id.etKey, "field 'mEtKey'");
    target.mEtKey = finder.castView(view, R.id.etKey, "field 'mEtKey'");
    view = finder.findRequiredView(source, R.id.rvContacts, "field 'mRvContacts'");
    target.mRvContacts = finder.castView(view, R.id.rvContacts, "field 'mRvContacts'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mHeaderView = null;
    target.mRvSelectedContacts = null;
    target.mEtKey = null;
    target.mRvContacts = null;
  }
}
