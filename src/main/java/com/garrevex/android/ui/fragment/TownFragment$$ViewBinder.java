/*
 * Looks up the fragment's two views by resource id, casts each to its field's type and stores it
 * on the fragment; findRequiredView fails with an error naming the field if the layout lacks
 * either id, and unbind clears both fields again.
 */
package com.garrevex.android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.R;
import com.garrevex.android.ui.widget.ptr.PtrCustomFrameLayout;

public class TownFragment$$ViewBinder<T extends TownFragment> implements ButterKnife.ViewBinder<T> {
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.rv_coolRefreshView = finder.castView((View) finder.findRequiredView(source, R.id.rv_coolRefreshView, "field 'rv_coolRefreshView'"), R.id.rv_coolRefreshView, "field 'rv_coolRefreshView'");
    target.rv_tab_town = finder.castView((View) finder.findRequiredView(source, R.id.rv_tab_town, "field 'rv_tab_town'"), R.id.rv_tab_town, "field 'rv_tab_town'");
  }

  public void unbind(T target) {
    target.rv_coolRefreshView = null;
    target.rv_tab_town = null;
  }
}
