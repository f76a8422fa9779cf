/*
 * Maps each list item to a binder by the item's class and forwards RecyclerView's create, bind,
 * item id and attach, detach and recycle callbacks to that binder. register stores the binder with
 * a SingleTypeResolver in a DefaultTypePool. getItemViewType turns an item into a pool index, and
 * every later callback looks the binder up again from that number. A class must be registered
 * before any item of it is laid out, because an unregistered class makes getItemViewType throw.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * A RecyclerView adapter whose rows come from the binder registered for each item's class. The
 * view type of a row is the registration index plus what that class's resolver returns.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts as an immutable empty list, so getItemCount returns 0 until setItems is called.
     */
    @NonNull
    private List<?> items;
    /**
     * The pool's indexes double as view types: onCreateViewHolder and binderOf pass a view type
     * straight to getItemBinder.
     */
    @NonNull
    private final TypePool typePool;

    public MultiTypeAdapter() {
        items = Collections.emptyList();
        typePool = new DefaultTypePool();
    }

    /**
     * One binder per class; an item whose class is not registered uses the binder of the first
     * registered supertype.
     */
    public <T> void register(@NonNull Class<? extends T> clazz, @NonNull ItemBinder<T, ?> binder) {
        // Every class registered here gets its own SingleTypeResolver, and the binder gets a back
        // reference to this adapter through its registry field.
        typePool.register(clazz, binder, new SingleTypeResolver<T>());
        binder.registry = this;
    }

    /**
     * The list is kept, not copied, so later changes to it only need a notify call.
     */
    public void setItems(@NonNull List<?> items) {
        this.items = items;
    }

    @NonNull
    public List<?> getItems() {
        return items;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getItemViewType(int position) {
        Object item = items.get(position);
        int index = typePool.indexOf(item.getClass());
        // An unknown class fails here, and getItemId fails the same way because it calls this
        // method.
        if (index == -1) {
            throw new IllegalStateException("No binder registered for " + item.getClass().getName());
        }
        TypeResolver<Object> resolver = (TypeResolver<Object>) typePool.getItemResolver(index);
        // The view type is the class's pool index plus the resolver's answer; for example, index 2
        // with an answer of 0 gives view type 2. The sum must itself be a valid pool index, since
        // it is later used to fetch the binder.
        return index + resolver.resolveType(position, item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemBinder<?, ?> binder = typePool.getItemBinder(viewType);
        return binder.createViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The plain bind goes through the payload overload with an empty list, so binders have a
        // single bind entry point.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        Object item = items.get(position);
        binderOf(holder).bindWithPayloads(holder, item, payloads);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public long getItemId(int position) {
        Object item = items.get(position);
        ItemBinder<Object, ?> binder = (ItemBinder<Object, ?>) typePool.getItemBinder(getItemViewType(position));
        return binder.getItemId(item);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        binderOf(holder).onViewAttached(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        binderOf(holder).onViewDetached(holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        binderOf(holder).onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        return binderOf(holder).onFailedToRecycleView(holder);
    }

    @SuppressWarnings("unchecked")
    private ItemBinder<Object, RecyclerView.ViewHolder> binderOf(RecyclerView.ViewHolder holder) {
        // Uses the type the holder was created with rather than the item now at its position, so
        // lifecycle callbacks reach the binder that built the holder.
        return (ItemBinder<Object, RecyclerView.ViewHolder>) typePool.getItemBinder(holder.getItemViewType());
    }
}
