/*
 * Supplies a footer row inflated from the no-more-data layout for NoMoreDataBean items; the bean
 * carries nothing the row reads.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.NoMoreDataBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.ItemBinder;

/**
 * Keeps no state and no context, so one instance can serve any number of rows.
 */
public class NoMoreDataBinder extends ItemBinder<NoMoreDataBean, NoMoreDataBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_no_more_data, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void bind(@NonNull ViewHolder holder, @NonNull NoMoreDataBean item) {
        // The row shows fixed content only, there is no data to bind.
    }

    /**
     * Holds only the item view; there are no child views to look up because nothing changes per
     * item.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
