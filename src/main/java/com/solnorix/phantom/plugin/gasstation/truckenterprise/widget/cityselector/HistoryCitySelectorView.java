/*
 * Row of up to three recently picked regions, kept in a CityHistory model. init() replaces the
 * model and redraws, and setSelectCity records a pick and redraws. Tapping a slot reports its
 * region through HistorySelectListener and then records it again. The row hides itself when there
 * is nothing to show, or when setSelectCity is called before init().
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.cityselector;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.host.region.Region;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.cityselector.history.CityHistory;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.List;

/**
 * Region历史选择view
 */
public class HistoryCitySelectorView extends LinearLayout {
    private TextView cityOne;
    private TextView cityTwo;
    private TextView cityThree;
    private HistorySelectListener listener;

    private CityHistory model;

    public HistoryCitySelectorView(Context context) {
        this(context, null);
    }

    public HistoryCitySelectorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        setClickListeners();
    }

    public void init() {
        model = new CityHistory();
        refreshCities();
    }

    public void setSelectCity(Region region) {
        if (model == null) {
            // Without init() there is no history to add to, so the row is hidden instead.
            setVisibility(GONE);
        } else {
            // Regions with id zero or negative, such as the -1 all entry, are not recorded.
            if (region != null && region.getId() > 0) {
                model.addCity(region);
                refreshCities();
            }
        }
    }

    private void refreshCities() {
        List<Region> cities = model.cities;
        if (CollectionUtils.isEmpty(cities)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // Only the first three entries are bound; any further ones are ignored.
            int size = cities.size() > 3 ? 3 : cities.size();
            // Binding must run from index 0 upward, because each bind hides the slots after it.
            // With two cities, slots one and two end visible and slot three stays hidden.
            for (int i = 0; i < size; i++) {
                bindCity(i, cities.get(i));
            }
        }

    }

    /**
     * Slots after the bound index are hidden here and shown again only if a later index is bound.
     * The region is stored as the view tag for the click handler.
     */
    private void bindCity(int i, Region city) {
        TextView textView = null;
        if (i == 0) {
            cityOne.setVisibility(View.VISIBLE);
            cityTwo.setVisibility(View.GONE);
            cityThree.setVisibility(View.GONE);
            textView = cityOne;
        }
        if (i == 1) {
            cityTwo.setVisibility(View.VISIBLE);
            cityThree.setVisibility(View.GONE);
            textView = cityTwo;
        }
        if (i == 2) {
            cityThree.setVisibility(View.VISIBLE);
            textView = cityThree;
        }

        if (textView != null && city != null) {
            textView.setText(city.name);
            textView.setTag(city);
        }
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_history_city_select, this, true);
        cityOne = (TextView) this.findViewById(R.id.tv_city1);
        cityTwo = (TextView) this.findViewById(R.id.tv_city2);
        cityThree = (TextView) this.findViewById(R.id.tv_city3);
    }

    private void setClickListeners() {
        cityOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCityClicked(v);
            }
        });

        cityTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onCityClicked(v);
            }
        });

        cityThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onCityClicked(v);
            }
        });
    }

    private void onCityClicked(View v){
        // The tag is the Region set by bindCity; a slot never bound has a null tag and the tap is
        // ignored.
        Region city = (Region) v.getTag();
        if (city != null) {
            if (listener != null) {
                listener.onHistoryRegionSelected(city);
            }

            // The listener is notified before the pick is recorded again in the history.
            setSelectCity(city);
        }
    }

    public void setOnHistorySelectedListener(HistorySelectListener listener) {
        this.listener = listener;
    }


    interface HistorySelectListener {
        void onHistoryRegionSelected(Region region);
    }

}
