/*
 * Binds the summary header row of the company oil card detail list. newViewHolder inflates the
 * header layout, wires the filter area to the listener passed in and the car cards area to open
 * ManageOilCardActivity, then bindDetail fills the amount and month views from a
 * CompanyOilCardDetail. Amounts go through MoneyUtils.formatFen, and the month label comes from
 * the month array loaded once in the constructor. The ItemBinder overrides only cast and delegate,
 * so items given to this binder must be CompanyOilCardDetail and holders must come from
 * newViewHolder.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.ManageOilCardActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.CompanyOilCardDetail;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.MoneyUtils;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.ItemBinder;

public class DetailBinder extends ItemBinder {
    private final Context context;
    /**
     * Read once from R.array.month at construction; bindDetail indexes it with record.month - 1.
     */
    private final String[] monthNames;
    private final View.OnClickListener clickListener;

    @Override
    protected void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Unchecked casts: a holder or item of another type throws ClassCastException.
        bindDetail((DetailViewHolder) holder, (CompanyOilCardDetail) item);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }

    public DetailBinder(@NonNull Context context, @NonNull View.OnClickListener filterClickListener) {
        this.context = context;
        this.clickListener = filterClickListener;
        monthNames = this.context.getResources().getStringArray(R.array.month);
    }

    @NonNull
    protected DetailViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_company_oil_card_detail_top, parent, false);

        View monthPanel = v.findViewById(R.id.rl_month_panel);
        // Sets the month panel's background to white in code, replacing any background the layout
        // gives it.
        monthPanel.setBackgroundColor(context.getResources().getColor(R.color.white));


        DetailViewHolder holder = new DetailViewHolder(v);
        // Listeners are attached once per holder here rather than in bindDetail, so recycled
        // holders keep them and binding does not create new ones.
        holder.filterLayout.setOnClickListener(clickListener);
        holder.carCardsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the activity with the binder's context, not the clicked view's.
                ManageOilCardActivity.start(context);
            }
        });
        return holder;
    }

    protected void bindDetail(@NonNull DetailViewHolder holder, @NonNull CompanyOilCardDetail record) {
        holder.totalView.setText(MoneyUtils.formatFen(record.totalAmount));
        holder.unassignedView.setText(MoneyUtils.formatFen(record.totalUnassignAmount));
        // Only the assigned and spent amounts are wrapped in the driver_yuan format string; the
        // other amounts show the bare formatFen result.
        holder.assignedView.setText(String.format(context.getString(R.string.driver_yuan), MoneyUtils.formatFen(record.incomeAmount)));
        holder.spendView.setText(String.format(context.getString(R.string.driver_yuan), MoneyUtils.formatFen(record.spendAmount)));
        holder.carsView.setText(MoneyUtils.formatFen(record.totalAssignedAmount));
        // month is taken as 1-based: month 3 reads monthNames[2], and a month of 0 or past the
        // array's length throws ArrayIndexOutOfBoundsException.
        holder.monthView.setText(monthNames[record.month - 1]);

    }

    static class DetailViewHolder extends RecyclerView.ViewHolder {
        private final TextView totalView;
        private final TextView unassignedView;
        private final TextView carsView;
        private final TextView monthView;
        private final TextView assignedView;
        private final TextView spendView;
        private final View carCardsView;
        private final LinearLayout filterLayout;

        public DetailViewHolder(View v) {
            super(v);
            totalView = (TextView) v.findViewById(R.id.tv_total_amount);
            unassignedView = (TextView) v.findViewById(R.id.tv_can_allot_amount);
            carsView = (TextView) v.findViewById(R.id.tv_cars_amount);
            monthView = (TextView) v.findViewById(R.id.tv_month);
            assignedView = (TextView) v.findViewById(R.id.tv_assigned_amount);
            spendView = (TextView) v.findViewById(R.id.tv_spend_amount);
            carCardsView = v.findViewById(R.id.ll_car_cards);
            filterLayout = (LinearLayout) v.findViewById(R.id.ll_fifter_layout);

            // The labels beside the spend and consume amounts are set in code to recharge_colon
            // and consume_colon, replacing whatever text the layout holds.
            TextView tvSpend = (TextView) v.findViewById(R.id.tv_spend);
            tvSpend.setText(R.string.recharge_colon);
            TextView textConsume = (TextView) v.findViewById(R.id.tv_consume);
            textConsume.setText(R.string.consume_colon);
        }
    }

}
