package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype;

import android.support.annotation.NonNull;

/**
 * Lookup of binders and resolvers by item class; the index from indexOf feeds the two getters.
 */
public interface TypePool {
    <T> void register(@NonNull Class<? extends T> clazz, @NonNull ItemBinder<T, ?> binder, @NonNull TypeResolver<T> resolver);

    /**
     * Unregister a class of item
     * like {@link DefaultTypePool#unregister(Class)}
     * @param clazz the class which should be unregistered
     * @return true if class and its binder has been removed
     */
    boolean unregister(@NonNull Class<?> clazz);

    int indexOf(@NonNull Class<?> clazz);

    @NonNull
    ItemBinder<?, ?> getItemBinder(int index);

    @NonNull
    TypeResolver<?> getItemResolver(int index);
}
