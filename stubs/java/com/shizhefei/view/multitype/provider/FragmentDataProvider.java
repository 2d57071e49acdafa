// Stand-in for the MultiTypeView library's fragment rows: hosts each FragmentData item's fragment in its row.
package com.shizhefei.view.multitype.provider;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shizhefei.view.multitype.ItemViewProvider;

import java.util.HashMap;
import java.util.Map;

public class FragmentDataProvider extends ItemViewProvider<FragmentData> {
    private final FragmentManager mFragmentManager;
    /** The item each tag's fragment was made for: a new item with the same tag makes a new fragment. */
    private final Map<String, FragmentData> mHosted = new HashMap<>();

    public FragmentDataProvider(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setId(View.generateViewId());
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                postHost(v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return new RecyclerView.ViewHolder(container) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, FragmentData data) {
        holder.itemView.setTag(data);
        if (ViewCompat.isAttachedToWindow(holder.itemView)) {
            postHost(holder.itemView);
        }
    }

    /** The fragment manager finds the container only once it is in the window, outside of a layout pass. */
    private void postHost(final View container) {
        container.post(new Runnable() {
            @Override
            public void run() {
                if (ViewCompat.isAttachedToWindow(container) && container.getTag() instanceof FragmentData) {
                    host(container, (FragmentData) container.getTag());
                }
            }
        });
    }

    private void host(View container, FragmentData data) {
        Fragment existing = mFragmentManager.findFragmentByTag(data.mTag);
        if (existing != null && existing.getId() == container.getId() && mHosted.get(data.mTag) == data) {
            return;
        }
        if (mFragmentManager.isDestroyed()) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        Fragment inContainer = mFragmentManager.findFragmentById(container.getId());
        if (inContainer != null) {
            transaction.remove(inContainer);
        }
        if (existing != null && existing != inContainer) {
            transaction.remove(existing);
        }
        Fragment fragment = Fragment.instantiate(container.getContext(), data.mFragmentClass.getName(), new Bundle(data.mArguments));
        transaction.add(container.getId(), fragment, data.mTag).commitNowAllowingStateLoss();
        mHosted.put(data.mTag, data);
    }
}
