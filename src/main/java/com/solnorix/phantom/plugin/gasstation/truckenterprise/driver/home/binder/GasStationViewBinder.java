/*
 * Binds one gas station row: a rounded thumbnail, the station name, a line that joins distance,
 * star level and monthly order count, the enterprise price and a litre unit chosen by fuel type. A
 * tap on the row opens the station detail screen for the station last bound to that holder, marked
 * as coming from the gas list.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.binder;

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
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.activity.GasDetailActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.bean.SourceType;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.bean.GasStationListItem;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.DistanceFormatter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.MoneyUtils;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.multitype.ItemBinder;
import com.solnorix.utils.text.StringUtils;

public class GasStationViewBinder extends ItemBinder<GasStationListItem, GasStationViewBinder.ViewHolder> {

    private final Context context;
    /**
     * Built once per binder and shared by every row; the default gas icon covers loading, empty
     * URIs and failures, images are cached in memory and on disk, and corners are rounded by 4
     * pixels.
     */
    private final DisplayImageOptions imageOptions;

    public GasStationViewBinder(Context context) {
        this.context = context;
        this.imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_gas_default)
                .showImageForEmptyUri(R.drawable.icon_gas_default)
                .showImageOnFail(R.drawable.icon_gas_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(4))
                .build();
    }

    @NonNull
    @Override
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_gas_list, parent, false);
        return new ViewHolder(view, context);
    }

    @Override
    protected void bind(@NonNull ViewHolder holder, @NonNull GasStationListItem item) {
        // A null URL becomes an empty string so the loader takes its empty-URI path and shows the
        // default icon set in imageOptions.
        ImageLoader.getInstance().displayImage(
                item.imgUrl != null ? item.imgUrl : "",
                holder.picImage,
                imageOptions
        );

        holder.nameText.setText(item.gasStationName);

        // Distance always leads and each optional part adds a separator first, so with starLevel
        // 4.5 and a monthly count the line reads distance, separator, star label, separator,
        // count, while starLevel 0 with an empty count leaves only the distance.
        StringBuilder sb = new StringBuilder();
        sb.append(DistanceFormatter.formatDistance(item.distance));
        if (item.starLevel > 0.f) {
            sb.append(context.getString(R.string.label_blank_separator))
                    .append(context.getString(R.string.label_starLevel, item.starLevel));
        }
        if (StringUtils.isNotEmpty(item.monthlyOrderCount)) {
            sb.append(context.getString(R.string.label_blank_separator)).append(item.monthlyOrderCount);
        }
        holder.baseInfoText.setText(sb.toString());

        holder.priceText.setText(MoneyUtils.formatFen(item.enterprisePrice));
        // LNG stations use the LNG litre unit string, all other stations the oil one.
        holder.unitText.setText(
                item.isLngType() ? R.string.gas_lng_unit_litre : R.string.gas_oil_unit_litre);

        // The click handler reads this field at tap time, so it must be updated on every bind; a
        // reused holder would otherwise open the previously bound station.
        holder.item = item;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView picImage;
        private final TextView nameText;
        private final TextView baseInfoText;
        private final TextView priceText;
        private final TextView unitText;
        private GasStationListItem item;

        public ViewHolder(View itemView, final Context context) {
            super(itemView);
            picImage = (ImageView) itemView.findViewById(R.id.iv_gs_pic);
            nameText = (TextView) itemView.findViewById(R.id.tv_gs_name);
            baseInfoText = (TextView) itemView.findViewById(R.id.tv_base_info);
            priceText = (TextView) itemView.findViewById(R.id.tv_enterprise_price);
            unitText = (TextView) itemView.findViewById(R.id.tv_unit);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GasDetailActivity.start(context, item.gasStationId, SourceType.FROM_GAS_LIST.getValue());
                }
            });
        }
    }
}
