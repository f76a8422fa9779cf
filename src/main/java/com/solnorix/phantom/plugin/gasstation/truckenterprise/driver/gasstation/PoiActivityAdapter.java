/*
 * List adapter that shows PoiActivity rows, each with an icon, a title and a description, an
 * optional label, a join count and an arrow when a jump address exists. It shows at most three
 * rows until expand is called, after which all rows show. Rows reuse their inflated views through
 * a ViewHolder kept in the view tag. Icons load through Universal Image Loader, with a gas-station
 * drawable as the fallback.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.bean.PoiActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.BaseListAdapter;
import com.solnorix.utils.text.StringUtils;

import java.util.List;

public class PoiActivityAdapter extends BaseListAdapter<PoiActivity> {
    /**
     * Once expand sets this it is never reset here, so the list stays fully open for the adapter's
     * lifetime.
     */
    private boolean expanded = false;

    /**
     * Built once per adapter and shared by every row; one drawable covers both a failed load and
     * an empty address, and images are cached in memory and on disc.
     */
    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.ic_gas_station_big)
            .showImageForEmptyUri(R.drawable.ic_gas_station_big)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();

    public PoiActivityAdapter(Context context, List<PoiActivity> list) {
        super(context, list);
    }

    /**
     * Notifying the data change makes the list ask getCount again, which now returns the full
     * size.
     */
    public void expand() {
        expanded = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, five items collapsed show 3, two items show 2, and after expand five items
        // show 5.
        return expanded || super.getCount() < 3 ? super.getCount() : 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a new row is inflated; a recycled row takes its
        // holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gas_activity, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.label = (TextView) convertView.findViewById(R.id.tv_label);
            holder.joinCount = (TextView) convertView.findViewById(R.id.tv_join_count);
            holder.arrow = convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PoiActivity activity = getItem(position);
        holder.title.setText(activity.mainTitle);
        holder.desc.setText(activity.subTitle);
        // Visibility is set on both branches so a recycled row never keeps the previous item's
        // label.
        if (StringUtils.isNotEmpty(activity.labelText)) {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(activity.labelText);
        } else {
            holder.label.setVisibility(View.GONE);
        }
        holder.joinCount.setText(activity.participateCount);

        // The arrow appears only for items with a jump address, again set both ways for recycled
        // rows.
        if (StringUtils.isNotEmpty(activity.jumpUrl)) {
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.arrow.setVisibility(View.GONE);
        }

        // Called on every bind, so a recycled ImageView is overwritten with this item's image or
        // the fallback.
        ImageLoader.getInstance().displayImage(activity.imgUrl, holder.icon, displayOptions);
        return convertView;
    }

    private static class ViewHolder {
        public ImageView icon;

        public TextView title;

        public TextView desc;

        public TextView label;

        public TextView joinCount;

        public View arrow;
    }
}
