/*
 * An ItemBinder that shows a fixed empty-state layout for EmptyBean items in a RecyclerView, with
 * nothing to bind per item.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.EmptyBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.ItemBinder;

public class EmptyOilCardsViewBinder extends ItemBinder {

    @Override
    protected void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts assume this binder only receives EmptyBean items and holders it created.
        // Anything else throws ClassCastException.
        bindEmptyItem((EmptyViewHolder) holder, (EmptyBean) item);
    }

    @NonNull @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createEmptyViewHolder(inflater, parent);
    }

    @NonNull
    protected EmptyViewHolder createEmptyViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false, so the RecyclerView adds the view itself, while the parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.empty_oil_cards, parent, false);
        return new EmptyViewHolder(view);
    }

    /**
     * Does nothing, because the layout shows the same content for every EmptyBean. Subclasses can
     * override it.
     */
    protected void bindEmptyItem(@NonNull EmptyViewHolder holder, @NonNull EmptyBean placeholder) {
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
