/*
 * Binds one transaction row of a company oil card statement from a CompanyOilCardMonthRecord:
 * type, trade time, amount, a description-and-reference line, and optionally the gas station and
 * licence plate. The station and plate views collapse with GONE when their data is empty, and the
 * plate shows only when the binder was built with showPlate true. bind and createViewHolder cast
 * and delegate, so this binder must only be given those records and its own holders.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.CompanyOilCardMonthRecord;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.LicensePlateTextView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.ItemBinder;
import com.solnorix.utils.text.StringUtils;
import com.solnorix.utils.date.DateFormatter;

/**
 * 企业油卡交易记录的条目绑定
 */
public class TransactionBinder extends ItemBinder {
    private final Context context;
    /**
     * Fixed at construction and applied to every row; when false the plate stays hidden even if
     * the record has one.
     */
    private final boolean showPlate;

    @Override
    protected void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindRecord((TransactionViewHolder) holder, (CompanyOilCardMonthRecord) item);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }

    public TransactionBinder(Context context, boolean showPlate) {
        this.context = context;
        this.showPlate = showPlate;
    }

    @NonNull
    protected TransactionViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_company_oilcard_transacations, parent, false);
        return new TransactionViewHolder(v);
    }

    protected void bindRecord(@NonNull TransactionViewHolder holder, @NonNull CompanyOilCardMonthRecord record) {
        holder.nameView.setText(record.type);
        // Formats tradeTime down to the second with the yyyy-MM-dd HH:mm:ss pattern.
        holder.dateView.setText(DateFormatter.format(record.tradeTime, "yyyy-MM-dd HH:mm:ss"));
        // amount is shown as given, with no MoneyUtils formatting, unlike the other binders.
        holder.amountView.setText(record.amount);
        // colon_splite is filled with tradeDesc as its first argument and relationNo as its
        // second.
        holder.numberView.setText(String.format(context.getString(R.string.colon_splite), record.tradeDesc, record.relationNo));

        // Visibility is set in both branches because holders are recycled; without the GONE
        // branch, a row without a station would keep the previous row's station.
        if (StringUtils.isNotEmpty(record.gasStationName)) {
            holder.stationView.setVisibility(View.VISIBLE);
            holder.stationView.setText(record.gasStationName);
        } else {
            holder.stationView.setVisibility(View.GONE);
        }

        // Both the per-binder flag and a non-empty plate number are needed; otherwise the view is
        // collapsed so a recycled row drops an old plate.
        if (showPlate && StringUtils.isNotEmpty(record.plateNo)) {
            holder.plateView.setVisibility(View.VISIBLE);
            holder.plateView.setLicensePlate(record.truckColor, record.plateNo);
        } else {
            holder.plateView.setVisibility(View.GONE);
        }

    }

    static class TransactionViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView dateView;
        private final TextView stationView;
        private final TextView numberView;
        private final TextView amountView;
        private final LicensePlateTextView plateView;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.oilcard_transacations_name);
            dateView = (TextView) itemView.findViewById(R.id.oilcard_transacations_date);
            stationView = (TextView) itemView.findViewById(R.id.oilcard_transacations_station_name);
            numberView = (TextView) itemView.findViewById(R.id.oilcard_transacations_no);
            amountView = (TextView) itemView.findViewById(R.id.oilcard_transacations_amount);
            plateView = (LicensePlateTextView) itemView.findViewById(R.id.lptv_plateno);
        }
    }

}
