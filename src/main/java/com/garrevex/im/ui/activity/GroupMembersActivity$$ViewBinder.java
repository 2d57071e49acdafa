/*
 * ButterKnife binder for the group member screen. After the base binder runs, it finds the contact
 * RecyclerView, the QuickIndexBar and the letter overlay TextView by id, casts each to its field
 * type and stores it on the activity. unbind calls the base unbind and then nulls the same three
 * fields.
 */
package com.garrevex.im.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melsanor.icity.R;

public class GroupMembersActivity$$ViewBinder<T extends com.garrevex.im.ui.activity.GroupMembersActivity> extends com.garrevex.im.ui.base.BaseMVPActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.rvContacts, "field 'mRvContacts'");
        target.mRvContacts = finder.castView(view, R.id.rvContacts, "field 'mRvContacts'");
        view = finder.findRequiredView(source, R.id.qib, "field 'mQib'");
        target.mQib = finder.castView(view, R.id.qib, "field 'mQib'");
        view = finder.findRequiredView(source, R.id.tvLetter, "field 'mTvLetter'");
        target.mTvLetter = finder.castView(view, R.id.tvLetter, "field 'mTvLetter'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mRvContacts = null;
        target.mQib = null;
        target.mTvLetter = null;
    }
}
