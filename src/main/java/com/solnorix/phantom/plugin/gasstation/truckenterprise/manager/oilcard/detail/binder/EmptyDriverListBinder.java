/*
 * Renders the placeholder row shown when an oil card has no drivers, whose one button opens the
 * add-driver screen for that card. The binder receives the card id in its constructor and copies
 * it into each holder on bind. The click listener reads the id from its holder only when tapped,
 * so the screen opens with the id from that holder's latest bind.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.EmptyBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.OilCardDriverAddActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.ItemBinder;

/**
 * 没有司机的列表
 */
public class EmptyDriverListBinder extends ItemBinder<EmptyBean, EmptyDriverListBinder.ViewHolder> {

    private long oilCardId;

    public EmptyDriverListBinder(long oilCardId) {
        this.oilCardId = oilCardId;
    }

    @Override
    protected void bind(@NonNull ViewHolder viewHolder, @NonNull EmptyBean o) {
        // The static holder cannot reach the binder's field, so the id is copied onto it here each
        // time a row is bound.
        viewHolder.oilCardId = this.oilCardId;
    }

    @NonNull
    @Override
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
        View view = inflater.inflate(R.layout.item_no_driver, root, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView addButton;
        private long oilCardId;

        public ViewHolder(final View itemView) {
            super(itemView);
            addButton = (TextView) itemView.findViewById(R.id.tv_add_driver);

            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's oilCardId at tap time rather than at construction, so it
                    // reflects the latest bind.
                    OilCardDriverAddActivity.start(v.getContext(), oilCardId);
                }
            });
        }
    }
}
