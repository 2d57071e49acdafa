/*
 * Keeps a full-size FrameLayout layer inside a host ViewGroup and swaps state views into it. The
 * loading, retry and empty calls hide the host's other children and show the matching layout,
 * while showContent restores the children's saved visibilities and hides the layer. The host is
 * looked up again on every show, so a new Activity content view or Fragment view gets a fresh
 * layer and an empty cache. Inflated views are cached per layout id, and the retry view goes to
 * the listener once, when first inflated.
 */
package com.garrevex.android.util.retry;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garrevex.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a loading, retry or empty view in place of a content: an Activity's content view, a Fragment's view
 * (once it exists) or a View (wrapped in a FrameLayout that takes its place).
 */
public class LoadingAndRetryManager {

    private final Object target;
    private final OnLoadingAndRetryListener listener;
    private ViewGroup host;
    private FrameLayout layer;
    private final SparseArray<View> stateViews = new SparseArray<>();
    /**
     * Holds the visibility each host child had before a state view first covered it; an empty map
     * means the content is showing.
     */
    private final Map<View, Integer> hiddenViews = new HashMap<>();

    private LoadingAndRetryManager(Object target, OnLoadingAndRetryListener listener) {
        this.target = target;
        this.listener = listener;
        // A View is moved into a new FrameLayout at its old index with its old layout params, so
        // the parent lays the wrapper out as it did the view; a View without a parent gets no
        // host, and every show is ignored.
        if (target instanceof View && ((View) target).getParent() instanceof ViewGroup) {
            View content = (View) target;
            ViewGroup parent = (ViewGroup) content.getParent();
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            parent.removeViewAt(index);
            FrameLayout wrapper = new FrameLayout(content.getContext());
            wrapper.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(wrapper, index, params);
            host = wrapper;
        }
    }

    /**
     * target: an Activity, a support Fragment or a View with a parent.
     */
    public static LoadingAndRetryManager generate(Object target, OnLoadingAndRetryListener listener) {
        return new LoadingAndRetryManager(target, listener);
    }

    public void showLoading() {
        show(R.layout.layout_loading);
    }

    public void showRetry() {
        show(R.layout.layout_retry);
    }

    public void showEmpty() {
        show(R.layout.layout_empty);
    }

    public void showContent() {
        show(0);
    }

    private ViewGroup findHost() {
        if (target instanceof Activity) {
            return (ViewGroup) ((Activity) target).findViewById(android.R.id.content);
        }
        if (target instanceof Fragment) {
            View view = ((Fragment) target).getView();
            return view instanceof ViewGroup ? (ViewGroup) view : null;
        }
        return host;
    }

    private void show(int layoutRes) {
        ViewGroup current = findHost();
        if (current == null) {
            return;
        }
        // The first call, or a changed host such as a recreated Fragment view, gets a new layer
        // and drops the cached views made for the old one.
        if (current != host || layer == null) {
            host = current;
            layer = new FrameLayout(host.getContext());
            host.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            stateViews.clear();
            hiddenViews.clear();
        }
        if (layoutRes == 0) {
            for (Map.Entry<View, Integer> entry : hiddenViews.entrySet()) {
                entry.getKey().setVisibility(entry.getValue());
            }
            hiddenViews.clear();
            layer.setVisibility(View.GONE);
            return;
        }
        // Children are hidden only for the first state view after the content, so going from
        // loading to retry keeps the saved visibilities instead of recording GONE.
        if (hiddenViews.isEmpty()) {
            for (int i = 0; i < host.getChildCount(); i++) {
                View child = host.getChildAt(i);
                if (child != layer) {
                    hiddenViews.put(child, child.getVisibility());
                    child.setVisibility(View.GONE);
                }
            }
        }
        View view = stateViews.get(layoutRes);
        if (view == null) {
            view = LayoutInflater.from(host.getContext()).inflate(layoutRes, layer, false);
            stateViews.put(layoutRes, view);
            if (layoutRes == R.layout.layout_retry && listener != null) {
                listener.setRetryEvent(view);
            }
        }
        layer.removeAllViews();
        layer.addView(view);
        layer.setVisibility(View.VISIBLE);
    }
}
