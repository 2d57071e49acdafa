/*
 * Fills the important-news fragment's recycler and root layout fields from the inflated view, and
 * clears both on unbind. Each required view is found by id and cast to its declared field type.
 */
package com.garrevex.android.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.R;

public class CityNewsImportantFragment$$ViewBinder<T extends CityNewsImportantFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_home_recycler, "field 'rv_home_recycler'");
    // The explicit type argument makes castView return the field's type.
    target.rv_home_recycler = finder.<LQRRecyclerView>castView(view, R.id.rv_home_recycler, "field 'rv_home_recycler'");
    view = finder.findRequiredView(source, R.id.lv_recycler_root, "field 'lv_recycler_root'");
    target.lv_recycler_root = finder.<LinearLayout>castView(view, R.id.lv_recycler_root, "field 'lv_recycler_root'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields releases the views after the fragment's view is destroyed.
    target.rv_home_recycler = null;
    target.lv_recycler_root = null;
  }
}
