/*
 * Base for binders that create and fill RecyclerView view holders for one item type T. Subclasses
 * must supply createViewHolder and bind, while the other hooks do nothing or return defaults.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

abstract public class ItemBinder<T, VH extends RecyclerView.ViewHolder> {
    @NonNull
    protected abstract VH createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    protected abstract void bind(@NonNull VH holder, @NonNull T item);

    /**
     * Payloads are ignored by default and the full bind runs instead.
     */
    @SuppressWarnings("unchecked")
    protected void bindWithPayloads(@NonNull VH holder, @NonNull T item, @NonNull List<Object> payloads) {
        bind(holder, item);
    }

    protected void onViewAttached(@NonNull VH holder) {
    }

    protected void onViewDetached(@NonNull VH holder) {
    }

    protected void onViewRecycled(@NonNull VH holder) {
    }

    protected boolean onFailedToRecycleView(@NonNull VH holder) {
        return false;
    }

    protected long getItemId(@NonNull T item) {
        return RecyclerView.NO_ID;
    }

    MultiTypeAdapter registry;

}
