/*
 * Resolves every item, at any position, to type index 0.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype;

import android.support.annotation.NonNull;

/*package*/ final class SingleTypeResolver<T> implements TypeResolver<T> {
    @Override
    public int resolveType(int position, @NonNull T item) {
        return 0;
    }
}
