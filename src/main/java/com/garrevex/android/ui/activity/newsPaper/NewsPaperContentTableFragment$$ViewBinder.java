/*
 * Looks up the required RecyclerView rv_news_paper_table and TextView tv_news_date in the
 * fragment's inflated layout and assigns them to its fields, failing when either view is missing.
 * unbind sets both fields back to null so the fragment stops holding the views.
 */
package com.garrevex.android.ui.activity.newsPaper;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.R;

public class NewsPaperContentTableFragment$$ViewBinder<T extends NewsPaperContentTableFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_news_paper_table, "field 'rv_news_paper_table'");
    target.rv_news_paper_table = finder.<LQRRecyclerView>castView(view, R.id.rv_news_paper_table, "field 'rv_news_paper_table'");
    view = finder.findRequiredView(source, R.id.tv_news_date, "field 'tv_news_date'");
    target.tv_news_date = finder.<TextView>castView(view, R.id.tv_news_date, "field 'tv_news_date'");
  }

  @Override public void unbind(T target) {
    target.rv_news_paper_table = null;
    target.tv_news_date = null;
  }
}
