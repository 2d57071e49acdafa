/*
 * ButterKnife binder for the group list screen. It first lets the base binder bind its own views,
 * then finds the group RecyclerView and the toolbar action icon by id, casts them to the field
 * types and assigns them to the activity. unbind clears the same two fields.
 */
package com.garrevex.im.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melsanor.icity.R;

public class GroupListActivity$$ViewBinder<T extends com.garrevex.im.ui.activity.GroupListActivity> extends com.garrevex.im.ui.base.BaseMVPActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView throws, naming the quoted field, when the layout lacks this id.
        view = finder.findRequiredView(source, R.id.rvGroupList, "field 'mRvGroupList'");
        target.mRvGroupList = finder.castView(view, R.id.rvGroupList, "field 'mRvGroupList'");
        view = finder.findRequiredView(source, R.id.iv_tool_more, "field 'iv_tool_more'");
        target.iv_tool_more = finder.castView(view, R.id.iv_tool_more, "field 'iv_tool_more'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mRvGroupList = null;
        target.iv_tool_more = null;
    }
}
