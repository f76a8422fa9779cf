/*
 * Binds oil card rows that carry an editable top-up amount. The display half matches
 * OilCardBinder: vehicle cards show the car icon, fleet name and plate, personal cards show a
 * rounded avatar with name and phone, and every row shows card number and current balance. Typed
 * amounts are written straight back into the bound OilCardBean's appendAmount, so the data list,
 * not the views, holds what the user entered, and it survives view recycling. The storeAmountEdits
 * flag turns that write-back off while bindCard itself fills the field.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.OilCardBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.DecimalInputFilter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.MoneyUtils;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.LicensePlateTextView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.ItemBinder;
import com.solnorix.utils.AppContextHolder;
import com.solnorix.utils.text.StringUtils;

/**
 * 油卡列表的条目绑定，可填写追加金额
 */
public class RechargeCardBinder extends ItemBinder {

    /**
     * Built once in the constructor with memory and disc caching and a 14dp corner radius, and
     * reused for every avatar.
     */
    private final DisplayImageOptions imageOptions;

    @Override
    protected void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindCard((OilCardViewHolder) holder, (OilCardBean) item);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }

    public RechargeCardBinder(Context context) {
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(context.getResources().getDimensionPixelSize(R.dimen.dimen_14dp)))
                .build();
    }

    @NonNull
    protected OilCardViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_oil_card, parent, false);
        return new OilCardViewHolder(v);
    }

    protected void bindCard(@NonNull OilCardViewHolder holder, @NonNull OilCardBean card) {
        // Stops a pending avatar load from a previous card before this recycled view is filled
        // again.
        ImageLoader.getInstance().cancelDisplayTask(holder.avatarView);
        if (card.isCarOilCard()) {
            holder.avatarView.setImageResource(R.drawable.ic_car);
            holder.groupView.setText(card.truckTeamName);
            holder.namePhoneView.setVisibility(View.INVISIBLE);
            holder.plateView.setVisibility(View.VISIBLE);
            holder.plateView.setLicensePlate(card.truckColor, card.plateNo);
        } else {
            holder.avatarView.setImageResource(R.drawable.ic_person_default);
            if (StringUtils.isNotEmpty(card.profile)) {
                ImageLoader.getInstance().displayImage(card.profile, holder.avatarView, imageOptions);
            }
            // Clears fleet text left over from a vehicle card that this holder showed before.
            holder.groupView.setText("");
            holder.namePhoneView.setVisibility(View.VISIBLE);
            holder.namePhoneView.setText(String.format("%s %s", card.name, card.mobile));
            holder.plateView.setVisibility(View.INVISIBLE);
        }

        holder.cardNumberView.setText(String.format(AppContextHolder.getContext().getString(R.string.card_number), card.cardNo));
        // Balance goes through the current_balance format string, unlike OilCardBinder, which
        // shows the bare formatted amount.
        holder.balanceView.setText(String.format(AppContextHolder.getContext().getString(R.string.current_balance), MoneyUtils.formatFen(card.amount)));

        // Order matters: the new card is bound first, write-back is paused while the field is
        // loaded from card.appendAmount so the watcher fired by setText copies nothing, then
        // write-back resumes so later typing updates this card.
        holder.boundCard = card;
        holder.storeAmountEdits = false;
        holder.amountEdit.setText(card.appendAmount);
        holder.storeAmountEdits = true;
    }

    static class OilCardViewHolder extends RecyclerView.ViewHolder {
        private final TextView cardNumberView;  // 卡号
        private final TextView namePhoneView;   // 姓名电话
        private final TextView balanceView;     // 余额
        private final EditText amountEdit;
        private final TextView groupView;
        private final LicensePlateTextView plateView;
        private final ImageView avatarView;

        private OilCardBean boundCard;
        /**
         * False only while bindCard loads the field; when true, each text change is copied into
         * boundCard.appendAmount. It starts false, so nothing is stored before the first bind,
         * while boundCard is still null.
         */
        private boolean storeAmountEdits;

        public OilCardViewHolder(View itemView) {
            super(itemView);
            cardNumberView = (TextView) itemView.findViewById(R.id.tv_card_number);
            namePhoneView = (TextView) itemView.findViewById(R.id.tv_name_phone);
            balanceView = (TextView) itemView.findViewById(R.id.tv_current_amount);
            amountEdit = (EditText) itemView.findViewById(R.id.et_amount);
            groupView = (TextView) itemView.findViewById(R.id.tv_car_group);
            plateView = (LicensePlateTextView) itemView.findViewById(R.id.lptv_plateno);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_header);

            amountEdit.setFilters(new InputFilter[]{new DecimalInputFilter(9, 2)});
            amountEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (storeAmountEdits) {
                        // Stores the trimmed text, so a field showing " 12.5 " keeps "12.5" in the
                        // card, and an empty field stores an empty string.
                        boundCard.appendAmount = s.toString().trim();
                    }
                }
            });
        }
    }

}
