/*
 * Renders the monthly summary row of an oil card's records: the month name and the assigned and
 * spent amounts, plus a filter area whose clicks go to a listener the caller supplies. Month names
 * are read once from a string array in the constructor and indexed by the bean's 1-based month.
 * Each amount goes through MoneyUtils.formatFen, and the result is placed into the driver_yuan
 * format string.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.bean.OilCardRecordBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.MoneyUtils;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.ItemBinder;

/**
 * 加油卡筛选view的Item
 */
public class OilCardSumBinder extends ItemBinder<OilCardRecordBean, OilCardSumBinder.ViewHolder> {

    private final Context context;

    private final View.OnClickListener clickListener;

    /**
     * Index 0 holds the first month's name, which is why bind subtracts 1.
     */
    private final String[] months;

    public OilCardSumBinder(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        months = context.getResources().getStringArray(R.array.month);
    }

    @Override
    protected void bind(@NonNull ViewHolder viewHolder, @NonNull OilCardRecordBean bean) {
        viewHolder.assignedText.setText(context.getString(R.string.driver_yuan, MoneyUtils.formatFen(bean.assignedAmount)));
        viewHolder.spendText.setText(context.getString(R.string.driver_yuan, MoneyUtils.formatFen(bean.spendAmount)));
        // The month is 1-based, so month 3 reads months[2]. A month of 0 or one beyond the array
        // length throws ArrayIndexOutOfBoundsException.
        viewHolder.monthText.setText(months[bean.month-1]);
    }

    @NonNull
    @Override
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
        View view = inflater.inflate(R.layout.item_oilcard_filter_sum, root, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Set once when the holder is created, not on every bind, since every row shares the same
        // listener; that listener receives the clicked layout, not the bean.
        viewHolder.filterLayout.setOnClickListener(clickListener);
        return viewHolder;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView monthText;
        private final TextView assignedText;
        private final TextView spendText;
        private final LinearLayout filterLayout;


        public ViewHolder(View itemView) {
            super(itemView);
            monthText = (TextView) itemView.findViewById(R.id.tv_month);
            assignedText = (TextView) itemView.findViewById(R.id.tv_assigned_amount);
            spendText = (TextView) itemView.findViewById(R.id.tv_spend_amount);
            filterLayout = (LinearLayout)itemView.findViewById(R.id.ll_fifter_layout);
        }
    }
}
