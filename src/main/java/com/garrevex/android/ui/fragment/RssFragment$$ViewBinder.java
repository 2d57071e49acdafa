/*
 * Connects RssFragment's seven view fields and its subscribe click to the inflated layout. bind
 * finds each required view by id in source, casts it to the field's type and assigns it, and a
 * missing id makes findRequiredView fail with the quoted description. unbind clears the fields.
 */
package com.garrevex.android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrevex.android.R;

public class RssFragment$$ViewBinder<T extends RssFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.ptr_gather, "field 'ptr_gather'");
		target.ptr_gather = finder.castView(view, R.id.ptr_gather, "field 'ptr_gather'");
		view = finder.findRequiredView(source, R.id.lqr_gather, "field 'lqr_gather'");
		target.lqr_gather = finder.castView(view, R.id.lqr_gather, "field 'lqr_gather'");
		view = finder.findRequiredView(source, R.id.lv_gather_root, "field 'lv_gather_root'");
		target.lv_gather_root = finder.castView(view, R.id.lv_gather_root, "field 'lv_gather_root'");
		view = finder.findRequiredView(source, R.id.tab_rss_gather, "field 'tab_rss_gather'");
		target.tab_rss_gather = finder.castView(view, R.id.tab_rss_gather, "field 'tab_rss_gather'");
		view = finder.findRequiredView(source, R.id.vp_rss_gather, "field 'vp_rss_gather'");
		target.vp_rss_gather = finder.castView(view, R.id.vp_rss_gather, "field 'vp_rss_gather'");
		view = finder.findRequiredView(source, R.id.gather_appbar, "field 'gather_appbar'");
		target.gather_appbar = finder.castView(view, R.id.gather_appbar, "field 'gather_appbar'");
		view = finder.findRequiredView(source, R.id.v_status_placeholder, "field 'v_status_placeholder'");
		// No cast is needed here because the field is declared as plain View.
		target.v_status_placeholder = view;
		view = finder.findRequiredView(source, R.id.iv_rss_subscribe, "method 'onClick'");
		// The icon view is not kept in a field. DebouncingOnClickListener drops clicks that come
		// in quick succession and forwards the rest to RssFragment.onClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// The click listener stays on its view; only the fields are cleared.
		target.ptr_gather = null;
		target.lqr_gather = null;
		target.lv_gather_root = null;
		target.tab_rss_gather = null;
		target.vp_rss_gather = null;
		target.gather_appbar = null;
		target.v_status_placeholder = null;
	}
}
