/*
 * Binds oil card items into selectable list rows showing the org name and either a plate or the
 * card user's name and mobile. One minimum balance, given at construction, drives both display and
 * selection. Cards below it show the insufficient-balance label and the alternate text colour, and
 * taps on them are ignored. The ViewHolder keeps the bound card so its click handler can pass that
 * card to OnCardSelectListener.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.password;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.bean.OilCard;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.LicensePlateTextView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.ItemBinder;

public class PayOilCardBinder extends ItemBinder<OilCard, PayOilCardBinder.ViewHolder> {
    private final long minBalance;
    private final Context context;

    private final OnCardSelectListener listener;


    public interface OnCardSelectListener {
        void onCardSelected(OilCard oilCard);
    }

    /**
     * minBalance is in the same units as OilCard.remainMoney, since the two are compared directly.
     */
    public PayOilCardBinder(Context context, long minBalance, OnCardSelectListener listener) {
        this.minBalance = minBalance;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_pay_oilcard, parent, false);
        return new ViewHolder(itemView, listener, minBalance);
    }

    @Override
    protected void bind(@NonNull ViewHolder holder, @NonNull OilCard item) {
        holder.orgNameView.setText(item.orgName);
        // Example: with minBalance 100, a card with remainMoney 99 is flagged and cannot be
        // selected, while a card with 100 shows normally and is selectable.
        if (item.remainMoney < minBalance) {
            holder.balanceView.setVisibility(View.VISIBLE);
            holder.orgNameView.setTextColor(ContextCompat.getColor(context, R.color.ac7));
            holder.plateView.setTextColor(ContextCompat.getColor(context, R.color.ac7));
        } else {
            // INVISIBLE rather than GONE keeps the label's space in the layout.
            holder.balanceView.setVisibility(View.INVISIBLE);
            holder.orgNameView.setTextColor(ContextCompat.getColor(context, R.color.mc2));
            holder.plateView.setTextColor(ContextCompat.getColor(context, R.color.mc2));
        }
        // truckColor and plateNo go to LicensePlateTextView for vehicle cards; other cards show
        // the formatted user name and mobile in the same view.
        if (item.isCarOilCard()) {
            holder.plateView.setLicensePlate(item.truckColor, item.plateNo);
        } else {
            holder.plateView.setText(context.getString(R.string.detail_string_driver_info, item.userName, item.userMobile));
        }
        // The click listener reads card at tap time, so it acts on the item this holder was last
        // bound to.
        holder.card = item;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final OnCardSelectListener listener;
        private final long threshold;

        private final LicensePlateTextView plateView;
        private final TextView orgNameView;
        private final ImageView checkView;
        private final TextView balanceView;
        private OilCard card;


        /**
         * threshold receives the binder's minBalance, so the click check matches the colouring
         * rule in bind.
         */
        public ViewHolder(View itemView, final OnCardSelectListener listener, long threshold) {
            super(itemView);

            this.listener = listener;
            this.threshold = threshold;

            plateView = (LicensePlateTextView) itemView.findViewById(R.id.lptv_plateno);
            orgNameView = (TextView) itemView.findViewById(R.id.tv_orgname);
            checkView = (ImageView) itemView.findViewById(R.id.iv_chose);
            balanceView = (TextView) itemView.findViewById(R.id.tv_insufficient_balance);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses >=, the opposite of bind's < test, so only cards shown without the
                    // warning can be selected.
                    if (ViewHolder.this.listener != null && ViewHolder.this.card.remainMoney >= threshold) {
                        ViewHolder.this.listener.onCardSelected(ViewHolder.this.card);
                    }
                }
            });
        }
    }
}
