/*
 * Renders an OilCard into a RecyclerView row. Vehicle cards show a licence plate, and other cards
 * show name and phone, followed by balance, organisation and card number. The binder's fixed
 * isChoice and clickable flags decide each holder's click behaviour. In choice mode a click
 * returns the card as JSON and finishes the activity; otherwise a click opens
 * DriverOilCardDetailActivity. The holder keeps the most recently bound card in a field that the
 * click listener reads when the tap happens.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnorix.json.JsonHelper;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.bean.OilCard;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.MoneyUtils;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.LicensePlateTextView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.ItemBinder;
import com.solnorix.utils.text.StringUtils;

/**
 * 油卡的Binder类
 */
public class OilCardBinder extends ItemBinder<OilCard, OilCardBinder.CardViewHolder> {
    private final Activity activity;
    private final int layoutRes;
    private final boolean clickable;
    private final boolean isChoice;

    /**
     * Argument order is activity, isChoice, layout, clickable. The detail screen passes true, its
     * header layout and false. The list screen passes its IsChoice extra, its row layout and true.
     */
    public OilCardBinder(Activity activity, boolean isChoice, int layoutRes, boolean
            clickable) {
        this.activity = activity;
        this.isChoice = isChoice;
        this.layoutRes = layoutRes;
        this.clickable = clickable;
    }

    @NonNull
    @Override
    protected CardViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The same binder inflates either the list row or the detail header. The holder looks up
        // the same view ids in whichever layout is given.
        View itemView = inflater.inflate(layoutRes, parent, false);
        return new CardViewHolder(itemView, activity, isChoice, clickable);
    }

    @Override
    protected void bind(@NonNull CardViewHolder viewHolder, @NonNull OilCard card) {
        // Holders are recycled, so each bind sets both visibilities. This stops a plate from a
        // previous vehicle card staying visible on a person card.
        if (card.isCarOilCard()) {
            viewHolder.plateView.setVisibility(View.VISIBLE);
            viewHolder.nameAndPhoneText.setVisibility(View.GONE);
            viewHolder.plateView.setLicensePlate(card.truckColor, card.plateNo);
        } else {
            viewHolder.plateView.setVisibility(View.GONE);
            viewHolder.nameAndPhoneText.setVisibility(View.VISIBLE);
            // Name and mobile are joined with no separator, so name "A" and mobile "123" show
            // "A123". An empty part is skipped, and if both are empty the text is blank.
            StringBuffer nameAndPhone = new StringBuffer();
            if (StringUtils.isNotEmpty(card.userName)) {
                nameAndPhone.append(card.userName);
            }
            if (StringUtils.isNotEmpty(card.userMobile)) {
                nameAndPhone.append(card.userMobile);
            }
            viewHolder.nameAndPhoneText.setText(String.format("%s", nameAndPhone.toString()));
        }
        viewHolder.balanceText.setText(MoneyUtils.formatFen(card.remainMoney));
        viewHolder.companyText.setText(StringUtils.isEmpty(card.orgName) ? "" : card.orgName);
        // The driver_card_number format string receives the card number, or an empty string when
        // the number is empty.
        viewHolder.cardNumberText.setText(String.format(activity.getString(R.string.driver_card_number), StringUtils
                .isEmpty(card.cardNo) ? "" : card.cardNo));
        // The click listeners are created once per holder, so they must read this field to act on
        // whichever card is bound when the tap happens.
        viewHolder.card = card;
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        private final TextView balanceText;
        private final LicensePlateTextView plateView;
        private final TextView nameAndPhoneText;
        private final TextView companyText;
        private final TextView cardNumberText;
        private final TextView detailText;
        /**
         * Null until the first bind.
         */
        private OilCard card;

        public CardViewHolder(View itemView, final Activity activity, boolean isChoice, boolean clickable) {
            super(itemView);
            balanceText = (TextView) itemView.findViewById(R.id.tv_car_balance);
            plateView = (LicensePlateTextView) itemView.findViewById(R.id.lptv_plateno);
            nameAndPhoneText = (TextView) itemView.findViewById(R.id.tv_name_phone);
            companyText = (TextView) itemView.findViewById(R.id.tv_company);
            cardNumberText = (TextView) itemView.findViewById(R.id.tv_card_number);
            detailText = (TextView) itemView.findViewById(R.id.tv_detail);

            // The detail link's visibility and the click action are fixed when the holder is
            // created, not on each bind.
            if (isChoice) {
                detailText.setVisibility(View.GONE);
                if (clickable) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            // The selected card is returned to the activity that started this
                            // screen as JSON under "result", with RESULT_OK.
                            intent.putExtra("result", JsonHelper.getInstance().toJson(card));
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        }
                    });
                }
            } else {
                detailText.setVisibility(View.VISIBLE);
                if (clickable) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DriverOilCardDetailActivity.start(activity, card.id);
                        }
                    });
                }
            }
        }
    }
}
