/*
 * Binds the header row of the driver home list: four shortcut buttons that open the QR scanner,
 * the payment code screen, the gas order list and the oil card list, plus an optional order
 * message. The shortcut handlers are wired once in the view holder because they need no item data,
 * while bind only updates the message text from the StringHolder each time the row is shown.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.binder;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.code.CodeActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.bean.StringHolder;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.OilCardListActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.GasOrderListActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.scan.QrScanHelper;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.ItemBinder;
import com.solnorix.utils.text.StringUtils;

public class DriverHomeHeaderBinder extends ItemBinder<StringHolder, DriverHomeHeaderBinder.ViewHolder> {

    /**
     * Used to start screens from the shortcuts; three handlers cast it to Activity, so it must be
     * an Activity.
     */
    private final Context context;

    public DriverHomeHeaderBinder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_driver_home_operation, parent, false);
        return new ViewHolder(view, context);
    }

    @Override
    protected void bind(@NonNull ViewHolder holder, @NonNull StringHolder item) {
        // Both branches set visibility because holders are reused: a row that once showed a
        // message must hide it again when the next value is empty, and GONE rather than INVISIBLE
        // lets the row give up that space.
        if (StringUtils.isNotEmpty(item.getValue())) {
            holder.orderMsgText.setVisibility(View.VISIBLE);
            holder.orderMsgText.setText(item.getValue());
        } else {
            holder.orderMsgText.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the five text views and attaches the click handlers at creation, so rebinding never
     * adds listeners twice.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView scanText;
        private final TextView payText;
        private final TextView orderText;
        private final TextView orderMsgText;
        private final TextView oilCardText;

        public ViewHolder(View itemView, final Context context) {
            super(itemView);
            scanText = (TextView) itemView.findViewById(R.id.tv_scan);
            payText = (TextView) itemView.findViewById(R.id.tv_pay);
            orderText = (TextView) itemView.findViewById(R.id.tv_order);
            orderMsgText = (TextView) itemView.findViewById(R.id.tv_order_msg);
            oilCardText = (TextView) itemView.findViewById(R.id.tv_oil_card);

            scanText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starting the scanner needs an Activity, hence the cast; a context that is
                    // not an Activity throws ClassCastException here.
                    QrScanHelper.startScanner((Activity) context);
                }
            });

            payText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The payment code screen is the only shortcut that takes a plain Context
                    // without a cast.
                    CodeActivity.startCodeActivity(context);
                }
            });

            orderText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GasOrderListActivity.start((Activity) context);
                }
            });

            oilCardText.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("Duplicates")
                @Override
                public void onClick(View v) {
                    OilCardListActivity.start((Activity) context);
                }
            });
        }
    }

}
