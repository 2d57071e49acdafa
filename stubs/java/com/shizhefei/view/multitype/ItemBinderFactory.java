// Stand-in for the MultiTypeView library's ItemBinderFactory: maps item classes to providers and providers to view types.
package com.shizhefei.view.multitype;

import android.support.v4.app.FragmentManager;

import com.shizhefei.view.multitype.provider.FragmentData;
import com.shizhefei.view.multitype.provider.FragmentDataProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ItemBinderFactory {
    /** The view type of a provider is its index here. */
    private final List<ItemViewProvider> mProviders = new ArrayList<>();
    private final Map<Class<?>, Integer> mFirstType = new LinkedHashMap<>();
    private final Map<Class<?>, ItemViewProviderSet> mSets = new LinkedHashMap<>();

    public ItemBinderFactory() {
    }

    /** FragmentData items are shown as fragments added to this manager. */
    public ItemBinderFactory(FragmentManager fragmentManager) {
        registerProvider(FragmentData.class, new FragmentDataProvider(fragmentManager));
    }

    public <T> void registerProvider(Class<T> itemClass, ItemViewProvider<T> provider) {
        mFirstType.put(itemClass, mProviders.size());
        mSets.remove(itemClass);
        mProviders.add(provider);
    }

    public <T> void registerProvider(Class<T> itemClass, ItemViewProviderSet<T> providerSet) {
        mFirstType.put(itemClass, mProviders.size());
        mSets.put(itemClass, providerSet);
        for (ItemViewProvider<T> provider : providerSet.mProviders) {
            mProviders.add(provider);
        }
    }

    @SuppressWarnings("unchecked")
    int getItemViewType(Object item) {
        Class<?> itemClass = item.getClass();
        if (!mFirstType.containsKey(itemClass)) {
            for (Class<?> registered : mFirstType.keySet()) {
                if (registered.isInstance(item)) {
                    itemClass = registered;
                    break;
                }
            }
        }
        Integer first = mFirstType.get(itemClass);
        if (first == null) {
            throw new IllegalStateException("No provider registered for " + item.getClass().getName());
        }
        ItemViewProviderSet set = mSets.get(itemClass);
        return set == null ? first : first + set.selectIndex(item);
    }

    ItemViewProvider getProvider(int viewType) {
        return mProviders.get(viewType);
    }
}
