/*
 * Base class for the app's fragments that ties shared services to the fragment lifecycle. The
 * fragment registers on the event bus when its view is created and unregisters when that view is
 * destroyed. Annotated view fields are bound when the content view is bound and unbound after the
 * view is destroyed. A single Realm is opened lazily on request and closed in onDestroy, after
 * which the fragment is passed to the leak watcher.
 */
package com.garrevex.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.garrevex.android.AppContext;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.event.BusProvider;

import io.ganguo.library.ui.extend.IBaseFragment;
import io.ganguo.library.util.log.Logger;
import io.ganguo.library.util.log.LoggerFactory;
import io.realm.Realm;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends IBaseFragment{

    private final Logger logger = LoggerFactory.getLogger(BaseFragment.class);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroyView, so it follows the view's
        // lifetime rather than the fragment's.
        BusProvider.getInstance().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void bindView(View contentView) {
        ButterKnife.bind(this, contentView);
    }


    @Override
    public void onDestroyView() {
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
        // Unbinding runs after super.onDestroyView, so subclasses can still reach their bound
        // views in their own onDestroyView before calling super.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.d("onDestroy");
        closeRealm();
        AppContext.getRefWatcher(getActivity()).watch(this);
    }

    @Subscribe
    public void onBusEvent(BusEvent event) {
    }


    private Realm realmInstance;


    /**
     * Opens the default Realm on the first call and returns that same instance afterwards, until
     * closeRealm runs in onDestroy.
     */
    protected Realm getRealm() {
        if (realmInstance == null) {
            realmInstance = Realm.getDefaultInstance();
        }
        return realmInstance;
    }

    /**
     * 关闭Realm
     */
    private void closeRealm() {
        if (realmInstance != null) {
            realmInstance.close();
        }
    }

}
