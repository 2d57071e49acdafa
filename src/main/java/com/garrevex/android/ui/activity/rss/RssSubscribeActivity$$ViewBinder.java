/*
 * Binds the RSS subscription screen's four views into the activity's fields and releases them
 * again. bind looks up each id in the source, failing with the quoted field description if that
 * view is missing, then casts it to the field's type; unbind nulls the same four fields so the
 * activity stops holding those views.
 */
package com.garrevex.android.ui.activity.rss;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.R;
import com.garrevex.android.ui.widget.ptr.PtrCustomFrameLayout;

public class RssSubscribeActivity$$ViewBinder<T extends RssSubscribeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: a required lookup that rejects an absent id, then a cast to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_tool_title, "field 'tv_tool_title'");
    target.tv_tool_title = finder.castView(view, R.id.tv_tool_title, "field 'tv_tool_title'");
    view = finder.findRequiredView(source, R.id.ptr_rss_subscribe, "field 'ptr_rss_subscribe'");
    target.ptr_rss_subscribe = finder.castView(view, R.id.ptr_rss_subscribe, "field 'ptr_rss_subscribe'");
    view = finder.findRequiredView(source, R.id.rv_rss_subscribe, "field 'rv_rss_subscribe'");
    target.rv_rss_subscribe = finder.castView(view, R.id.rv_rss_subscribe, "field 'rv_rss_subscribe'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field set in bind.
    target.toolbar = null;
    target.tv_tool_title = null;
    target.ptr_rss_subscribe = null;
    target.rv_rss_subscribe = null;
  }
}
