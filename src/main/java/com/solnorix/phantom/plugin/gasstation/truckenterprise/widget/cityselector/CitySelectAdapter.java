/*
 * Adapter for the region grid of the city selector. It renders each Region as a text cell and
 * colors the cell that matches the shared model's selected region. A tap becomes a call to
 * CitySelectorView.dispatchRegion with the model's current tab. It reads the same
 * CitySelectorModel instance the view mutates, so tab and selection changes appear on the next
 * bind.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.cityselector;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnorix.host.region.Region;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.refreshview.adapter.BaseViewHolder;
import com.solnorix.refreshview.adapter.ViewHolderAdapter;
import com.solnorix.refreshview.adapter.annotation.BindView;

import java.util.List;

public class CitySelectAdapter extends ViewHolderAdapter<Region, CitySelectAdapter.ViewHolder> {
    private final CitySelectorModel model;
    private final CitySelectorView citySelectorView;
    private final String allLabel;

    public CitySelectAdapter(Context context, List<Region> data, CitySelectorView
            citySelectorView, CitySelectorModel model) {
        super(context, data);
        this.model = model;
        this.citySelectorView = citySelectorView;
        // Looked up once here through the base class's context and reused for every bind.
        allLabel = this.context.getString(R.string.region_all);
    }

    @Override
    protected void bindView(ViewHolder holder, final Region region,
                                     View parent, ViewGroup parentGroup) {
        String regionName = region.getName();

        // 用于显示region的名字
        String displayName;
        // On the city tab, position 0 holds the province itself, put there by
        // CitySelectorModel.loadCities, so it gets the all prefix. On the province tab the first
        // entry keeps its plain name.
        if (holder.position == 0 && model.selectedTab != 1) {
            // 所有省份的一个item名字特殊处理
            displayName = allLabel + regionName;
        } else {
            displayName = regionName;
        }

        holder.nameText.setText(displayName);

        Region currentRegion = model.selectedRegion;
        // Matching is by id, so a Region object coming from the history row still highlights its
        // grid cell. With no selection, every cell uses the normal color.
        if (currentRegion != null
                && currentRegion.getId() == region.getId()) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.text_focus));
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.text_color_selector));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_grid_region_text;
    }

    @Override
    protected Class<ViewHolder> getViewHolderClass() {
        return ViewHolder.class;
    }

    @Override
    public void initViewHolder(final ViewHolder holder) {
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at tap time because the holder is reused. If the list has
                // shrunk since binding, the grid is refreshed instead of indexing past the end.
                int position = holder.position;
                if (dataList.size() <= position) {
                    notifyDataSetChanged();
                    return;
                }

                Region region = dataList.get(position);
                citySelectorView.dispatchRegion(model.selectedTab, region);
            }
        });
    }

    /**
     * ViewHolder
     */
    public static class ViewHolder extends BaseViewHolder {
        @BindView(id = R.id.tv_region_item_name)
        private TextView nameText;
    }
}
