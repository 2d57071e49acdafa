/*
 * ButterKnife binder that runs the base activity binding and then finds the ViewPager and the
 * message count TextView by id, casting each to its field type. unbind calls the base unbind and
 * clears both fields.
 */
package com.garrevex.im.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melsanor.icity.R;

public class IMLauncherActivity$$ViewBinder<T extends com.garrevex.im.ui.activity.IMLauncherActivity> extends com.garrevex.im.ui.base.BaseMVPActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.vpContent, "field 'mVpContent'");
        target.mVpContent = finder.castView(view, R.id.vpContent, "field 'mVpContent'");
        view = finder.findRequiredView(source, R.id.mTvMessageCount, "field 'mTvMessageCount'");
        target.mTvMessageCount = finder.castView(view, R.id.mTvMessageCount, "field 'mTvMessageCount'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mVpContent = null;
        target.mTvMessageCount = null;
    }
}
