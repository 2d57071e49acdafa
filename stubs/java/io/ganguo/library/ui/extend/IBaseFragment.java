// Stands in for io.ganguo.library's IBaseFragment: a support Fragment (rxlifecycle) that inflates its layout, runs its set-up hooks and reports when it is shown or hidden.
package io.ganguo.library.ui.extend;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class IBaseFragment extends RxFragment {

    private boolean fragmentVisible;

    protected abstract int getLayoutResourceId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResourceId(), container, false);
        bindView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
        initData();
        if (getUserVisibleHint()) {
            changeVisible(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            changeVisible(isVisibleToUser);
        }
    }

    @Override
    public void onDestroyView() {
        fragmentVisible = false;
        super.onDestroyView();
    }

    private void changeVisible(boolean visible) {
        if (fragmentVisible != visible) {
            fragmentVisible = visible;
            onFragmentVisibleChange(visible);
        }
    }

    protected void bindView(View contentView) {
    }

    protected void onFragmentVisibleChange(boolean visible) {
    }

    public Context getAppContext() {
        return getActivity().getApplicationContext();
    }
}
