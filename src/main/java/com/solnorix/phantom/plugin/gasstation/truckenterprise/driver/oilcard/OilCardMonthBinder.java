/*
 * Binds the month summary row, which shows the earned and paid amounts through the driver_yuan
 * string and a month label from the month string array. The click listener passed in is attached
 * to the filter layout of every holder. DriverOilCardDetailActivity supplies a listener that opens
 * the month picker. summary.month must be counted from 1, because the label is read from index
 * month minus one.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.bean.OilCardMonthRecord;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.MoneyUtils;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.ItemBinder;

/**
 * 月份账单的Binder
 */
public class OilCardMonthBinder extends ItemBinder<OilCardMonthRecord, OilCardMonthBinder.MonthViewHolder> {
    private final Context context;
    private final View.OnClickListener clickListener;
    /**
     * Loaded once in the constructor and shared by all binds.
     */
    private final String[] monthNames;

    public OilCardMonthBinder(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        monthNames = context.getResources().getStringArray(R.array.month);
    }


    @NonNull
    @Override
    protected MonthViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_oilcard_filter_sum, parent, false);
        MonthViewHolder viewHolder = new MonthViewHolder(itemView);
        // Attached at creation rather than in bind, so every holder shares the one listener and no
        // rebinding is needed.
        viewHolder.filterLayout.setOnClickListener(clickListener);
        return viewHolder;
    }

    @Override
    protected void bind(@NonNull MonthViewHolder viewHolder, @NonNull OilCardMonthRecord summary) {
        // formatFen's result fills the placeholder of the driver_yuan string. The same pattern is
        // used for the pay amount.
        viewHolder.assignedAmountText
                .setText(context.getString(R.string.driver_yuan, MoneyUtils.formatFen(summary.earningAmount)));
        viewHolder.spendAmountText
                .setText(context.getString(R.string.driver_yuan, MoneyUtils.formatFen(summary.payAmount)));
        // For example, month 3 reads monthNames[2]. A month of 0 would read index -1 and throw
        // ArrayIndexOutOfBoundsException.
        viewHolder.monthText.setText(monthNames[summary.month - 1]);
    }

    static class MonthViewHolder extends RecyclerView.ViewHolder {
        private final TextView assignedAmountText;
        private final TextView spendAmountText;
        private final TextView monthText;
        private final LinearLayout filterLayout;

        public MonthViewHolder(View itemView) {
            super(itemView);
            monthText = (TextView) itemView.findViewById(R.id.tv_month);
            assignedAmountText = (TextView) itemView.findViewById(R.id.tv_assigned_amount);
            spendAmountText = (TextView) itemView.findViewById(R.id.tv_spend_amount);
            filterLayout = (LinearLayout) itemView.findViewById(R.id.ll_fifter_layout);
        }
    }
}
