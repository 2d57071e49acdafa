package com.garrevex.im.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.garrevex.android.ui.activity.BaseActivity;
import com.melsanor.icity.R;

/**
 * Base of the IM screens: the presenter is made before the views and attached to this screen as
 * its view; afterPresenterCreate runs once the views are set up. The toolbar of
 * include_toolbar is bound here and its back button acts as the back key.
 */
public abstract class BaseMVPActivity<V, P extends BasePresenter<V>> extends BaseActivity {

    @Bind(R.id.toolbar)
    protected Toolbar toolbar;
    @Bind(R.id.iv_back)
    protected ImageView iv_back;
    @Bind(R.id.tv_tool_title)
    protected TextView tv_tool_title;
    @Bind(R.id.tv_tool_right)
    protected TextView tv_tool_right;
    @Bind(R.id.iv_tool_more)
    protected ImageView iv_tool_more;

    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        afterPresenterCreate();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract P createPresenter();

    protected void afterPresenterCreate() {
    }

    @Override
    protected void trackingScreen() {
    }

    public void setToolbarTitle(String title) {
        tv_tool_title.setText(title);
    }

    public void setToolbarTitle(int resId) {
        tv_tool_title.setText(resId);
    }

    public void jumpToActivity(Intent intent) {
        startActivity(intent);
    }

    public void jumpToActivity(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }
}
