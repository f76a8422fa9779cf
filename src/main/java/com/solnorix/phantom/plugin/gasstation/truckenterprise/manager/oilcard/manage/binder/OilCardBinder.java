/*
 * Binds selectable oil card rows. Each row shows either a vehicle card (car icon, fleet name and
 * licence plate) or a personal card (avatar, name and phone), plus the card number and balance.
 * Personal avatars load through Universal Image Loader with rounded corners and the memory and
 * disc caching set up in the constructor. Each holder remembers the card last bound to it, and a
 * tap on the row reports that card's id to the OnCardSelectListener given at construction.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.OilCardBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.MoneyUtils;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.LicensePlateTextView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.ItemBinder;
import com.solnorix.utils.AppContextHolder;
import com.solnorix.utils.text.StringUtils;

/**
 * 可点击选择的油卡列表条目绑定
 */
public class OilCardBinder extends ItemBinder {
    /**
     * Shared by every avatar load; the corner radius is the 14dp dimension converted to pixels.
     */
    private final DisplayImageOptions imageOptions;
    private final OnCardSelectListener listener;

    @Override
    protected void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindCard((CardViewHolder) holder, (OilCardBean) item);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }

    public OilCardBinder(Context context, OnCardSelectListener listener) {
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(context.getResources().getDimensionPixelSize(R.dimen.dimen_14dp)))
                .build();
        this.listener = listener;
    }

    @NonNull
    protected CardViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_manage_oil_card, parent, false);

        // The listener goes to the holder because its click handler is set once there and must
        // report whichever card is bound when the tap happens.
        return new CardViewHolder(v, listener);
    }

    protected void bindCard(@NonNull CardViewHolder holder, @NonNull OilCardBean card) {
        // Cancels any avatar load still pending for this recycled view, so an image meant for a
        // previous card cannot land on this row.
        ImageLoader.getInstance().cancelDisplayTask(holder.avatarView);
        if (card.isCarOilCard()) {
            holder.avatarView.setImageResource(R.drawable.ic_car);
            holder.groupView.setText(card.truckTeamName);
            // The name and phone view is hidden with INVISIBLE rather than GONE, so it keeps its
            // space in the layout.
            holder.namePhoneView.setVisibility(View.INVISIBLE);
            holder.plateView.setVisibility(View.VISIBLE);
            holder.plateView.setLicensePlate(card.truckColor, card.plateNo);
        } else {
            // The default avatar is set first and stays when profile is empty or until the image
            // finishes loading.
            holder.avatarView.setImageResource(R.drawable.ic_person_default);
            if (StringUtils.isNotEmpty(card.profile)) {
                ImageLoader.getInstance().displayImage(card.profile, holder.avatarView, imageOptions);
            }
            // Clears fleet text that a recycled holder may still show from a vehicle card.
            holder.groupView.setText("");
            holder.namePhoneView.setVisibility(View.VISIBLE);
            // A null name or mobile shows up as the text "null", since String.format prints null
            // that way.
            holder.namePhoneView.setText(String.format("%s %s", card.name, card.mobile));
            holder.plateView.setVisibility(View.INVISIBLE);
        }

        // Uses the application context from AppContextHolder for the card_number format, since
        // this binder keeps no context of its own.
        holder.cardNumberView.setText(String.format(AppContextHolder.getContext().getString(R.string.card_number), card.cardNo));
        holder.balanceView.setText(MoneyUtils.formatFen(card.amount));

        // Saved so the row's click handler reports this card's id.
        holder.boundCard = card;
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        private final TextView cardNumberView;  // 卡号
        private final TextView namePhoneView;   // 姓名电话
        private final TextView balanceView;     // 余额
        private final TextView groupView;
        private final LicensePlateTextView plateView;
        private final ImageView avatarView;

        private final OnCardSelectListener listener;

        /**
         * Null until the first bind; the handler ignores taps before then.
         */
        private OilCardBean boundCard;

        public CardViewHolder(View itemView, OnCardSelectListener listener) {
            super(itemView);
            cardNumberView = (TextView) itemView.findViewById(R.id.tv_card_number);
            namePhoneView = (TextView) itemView.findViewById(R.id.tv_name_phone);
            balanceView = (TextView) itemView.findViewById(R.id.tv_car_balance);
            groupView = (TextView) itemView.findViewById(R.id.tv_car_group);
            plateView = (LicensePlateTextView) itemView.findViewById(R.id.lptv_plateno);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_header);

            this.listener = listener;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against a tap before any bind and against a null listener passed to
                    // the binder.
                    if (boundCard != null && CardViewHolder.this.listener != null) {
                        CardViewHolder.this.listener.onCardSelected(boundCard.id);
                    }
                }
            });
        }
    }

    /**
     * Receives the id of the tapped card.
     */
    public interface OnCardSelectListener {
        void onCardSelected(long cardId);
    }
}
