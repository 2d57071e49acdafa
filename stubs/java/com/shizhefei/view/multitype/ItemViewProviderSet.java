// Stand-in for the MultiTypeView library's ItemViewProviderSet: several providers for one item class, chosen per item.
package com.shizhefei.view.multitype;

public abstract class ItemViewProviderSet<T> {
    final ItemViewProvider<T>[] mProviders;

    @SafeVarargs
    public ItemViewProviderSet(ItemViewProvider<T>... providers) {
        mProviders = providers;
    }

    /** Index into the providers given to the constructor. */
    protected abstract int selectIndex(T t);
}
