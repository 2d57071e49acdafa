/*
 * Binds the activity's toolbar, the tab labels tv_news_paper and tv_table_content, and the
 * iv_tool_more icon by id from the inflated layout. Each uses findRequiredView, so a missing view
 * fails binding instead of leaving a null field. unbind nulls all four fields so the activity no
 * longer holds its views.
 */
package com.garrevex.android.ui.activity.newsPaper;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrevex.android.R;

public class ScanNewsPaperActivity$$ViewBinder<T extends ScanNewsPaperActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.<Toolbar>castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_news_paper, "field 'tv_news_paper'");
    target.tv_news_paper = finder.<TextView>castView(view, R.id.tv_news_paper, "field 'tv_news_paper'");
    view = finder.findRequiredView(source, R.id.tv_table_content, "field 'tv_table_content'");
    target.tv_table_content = finder.<TextView>castView(view, R.id.tv_table_content, "field 'tv_table_content'");
    view = finder.findRequiredView(source, R.id.iv_tool_more, "field 'iv_tool_more'");
    target.iv_tool_more = finder.<ImageView>castView(view, R.id.iv_tool_more, "field 'iv_tool_more'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tv_news_paper = null;
    target.tv_table_content = null;
    target.iv_tool_more = null;
  }
}
