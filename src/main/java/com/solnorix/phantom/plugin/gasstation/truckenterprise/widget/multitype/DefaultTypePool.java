/*
 * Holds three parallel lists where one index links a registered item class to its binder and
 * resolver. register appends to all three and unregister removes from all three, so the lists stay
 * the same length. indexOf maps an item's class to the index then passed to getItemBinder and
 * getItemResolver.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class DefaultTypePool implements TypePool {
    @NonNull
    private final List<Class<?>> classes;
    @NonNull
    private final List<ItemBinder<?, ?>> itemBinders;
    @NonNull
    private final List<TypeResolver<?>> itemResolvers;

    public DefaultTypePool() {
        classes = new ArrayList<>();
        itemBinders = new ArrayList<>();
        itemResolvers = new ArrayList<>();
    }

    @Override
    public <T> void register(@NonNull Class<? extends T> clazz, @NonNull ItemBinder<T, ?> binder, @NonNull TypeResolver<T> resolver) {
        classes.add(clazz);
        itemBinders.add(binder);
        itemResolvers.add(resolver);
    }


    /**
     * Loops until indexOf finds no exact match, so every registration of that class is removed;
     * returns true if at least one was.
     */
    @Override
    public boolean unregister(@NonNull Class<?> clazz) {
        boolean unregistered = false;
        while (true) {

            int index = classes.indexOf(clazz);
            if (index == -1) {
                break;
            } else {
                classes.remove(index);
                itemBinders.remove(index);
                itemResolvers.remove(index);
                unregistered = true;
            }
        }

        return unregistered;
    }

    /**
     * An exact class match wins; otherwise the first registered class that is a supertype or
     * interface of clazz is used, and -1 means none. Example: with only Object registered, a
     * String resolves to Object's index.
     */
    @Override
    public int indexOf(@NonNull Class<?> clazz) {
        int index = classes.indexOf(clazz);
        if (index == -1) {
            for (int i = 0; i < classes.size(); i++) {
                if (classes.get(i).isAssignableFrom(clazz)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Override
    @NonNull
    public ItemBinder<?, ?> getItemBinder(int index) {
        return itemBinders.get(index);
    }

    @Override
    @NonNull
    public TypeResolver<?> getItemResolver(int index) {
        return itemResolvers.get(index);
    }
}
