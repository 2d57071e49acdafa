package com.garrevex.im.ui.base;

import android.os.Bundle;
import android.view.View;

import com.garrevex.android.ui.fragment.BaseFragment;

/**
 * Base of the IM fragments: the presenter is made when the fragment is created and attached to it
 * as its view; afterPresenterCreate runs once the views are set up.
 */
public abstract class BaseMVPFragment<V, P extends BasePresenter<V>> extends BaseFragment {

    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterPresenterCreate();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract P createPresenter();

    protected void afterPresenterCreate() {
    }
}
