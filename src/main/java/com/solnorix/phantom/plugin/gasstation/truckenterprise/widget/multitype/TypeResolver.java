/*
 * Picks a type index of zero or more for an item from its position and value.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

public interface TypeResolver<T> {
    @IntRange(from = 0)
    int resolveType(int position, @NonNull T item);
}
