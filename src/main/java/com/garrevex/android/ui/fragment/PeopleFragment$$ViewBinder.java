/*
 * Assigns PeopleFragment's refresh layout and list fields from the inflated views by id, casting
 * each to its field type, and clears both in unbind. A missing id makes findRequiredView fail with
 * the quoted field name.
 */
package com.garrevex.android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.garrevex.android.R;

public class PeopleFragment$$ViewBinder<T extends PeopleFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.rv_coolRefreshView, "field 'rv_coolRefreshView'");
		target.rv_coolRefreshView = finder.castView(view, R.id.rv_coolRefreshView, "field 'rv_coolRefreshView'");
		view = finder.findRequiredView(source, R.id.rv_tab_people, "field 'rv_tab_people'");
		target.rv_tab_people = finder.castView(view, R.id.rv_tab_people, "field 'rv_tab_people'");
	}

	@Override
	public void unbind(T target) {
		target.rv_coolRefreshView = null;
		target.rv_tab_people = null;
	}
}
