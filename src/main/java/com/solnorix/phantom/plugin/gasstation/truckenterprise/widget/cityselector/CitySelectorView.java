/*
 * Two-tab region picker: a province tab and a city tab sit above a RegionsGridView, whose
 * CitySelectAdapter shows the list for the current tab. The tabs do nothing until load() is
 * called; load() creates a fresh CitySelectorModel and adapter and simulates a tap on the province
 * tab. Grid taps come back through dispatchRegion. There a province drills into its cities through
 * a simulated city-tab tap, while an all entry, a municipality or a city ends the pick through
 * RegionSelectListener.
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
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.RegionLookup;
import com.solnorix.widget.toast.ToastManager;

import java.util.List;

/**
 * Region选择view
 */
public class CitySelectorView extends LinearLayout {
    private CitySelectorModel model;
    private CitySelectAdapter adapter;
    private TextView provincesText;
    private TextView citiesText;
    private RegionsGridView regionsGrid;
    private RegionSelectListener listener;

    public CitySelectorView(Context context) {
        this(context, null);
    }

    /**
     * Inflation and listener wiring happen here, but no data is loaded until load() is called.
     */
    public CitySelectorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        setClickListeners();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_city_select, this, true);
        provincesText = (TextView) this.findViewById(R.id.rb_provinces);
        citiesText = (TextView) this.findViewById(R.id.rb_citys);
        regionsGrid = (RegionsGridView) this.findViewById(R.id.gv_city_select);
    }

    private void setClickListeners() {
        provincesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is null until load() runs, so earlier taps do nothing; the adapter is
                // created together with the model.
                if (model != null) {
                    model.selectedTab = 1;
                    List<Region> regions = model.loadProvinces(true);
                    adapter.setData(regions);
                    refreshProvinceTab();
                }
            }
        });

        citiesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model != null) {
                    // Without a confirmed province the tab does not switch and only a toast is
                    // shown.
                    if (model.isProvinceSelected()) {
                        model.selectedTab = 2;
                        List<Region> regions = model.loadCities(model.selectedProvince.getId());
                        adapter.setData(regions);
                        refreshCityTab();
                    } else {
                        ToastManager.getInstance().show(getContext().getString(R.string.please_select_province));
                    }
                }
            }
        });
    }

    /**
     * Each call replaces the model and adapter, discarding the previous tab, province and selected
     * region.
     */
    public void load() {
        model = new CitySelectorModel();
        adapter = new CitySelectAdapter(getContext(), null, this, model);

        regionsGrid.setAdapter(adapter);
        provincesText.setTag(true);
        // The simulated tap runs the province tab listener, which loads the provinces and styles
        // both tabs.
        provincesText.performClick();
    }

    public void setSelectedRegion(Region region) {
        // Only the highlight changes; the current tab and list stay as they are. Before load()
        // this does nothing.
        if (model != null) {
            model.selectedRegion = region;
            adapter.notifyDataSetChanged();
        }
    }

    private void refreshProvinceTab() {
        provincesText.setTextColor(getContext().getResources().getColor(R.color.mc4));
        provincesText.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.tv_blue_solid));

        citiesText.setTextColor(getContext().getResources().getColor(R.color.mc2));
        citiesText.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_city_seletor_history));
        if (model != null) {
            // Province text shows the chosen province name or the generic label; city text always
            // shows the fixed city label.
            String provinceName = model.getProvinceName();
            String cityName = model.getCityName();
            provincesText.setText(provinceName);
            citiesText.setText(cityName);
        }

    }

    private void refreshCityTab() {
        provincesText.setTextColor(getContext().getResources().getColor(R.color.mc2));
        provincesText.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_city_seletor_history));

        citiesText.setTextColor(getContext().getResources().getColor(R.color.mc4));
        citiesText.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.tv_blue_solid));

        if (model != null) {
            String provinceName = model.getProvinceName();
            String cityName = model.getCityName();
            provincesText.setText(provinceName);
            citiesText.setText(cityName);
        }
    }

    /**
     * type is the model's selectedTab at tap time: 1 handles a province-tab cell and 2 a city-tab
     * cell. Any other value is ignored.
     */
    public void dispatchRegion(int type, Region region) {
        if (1 == type) {
            selectProvince(region);
        } else if (2 == type) {
            selectCity(region);
        }

    }

    /**
     * 点击省份后选择省份还是出城区
     */
    private void selectProvince(Region region) {
        if (region != null) {
            // These picks end the selection at province level. A region that matches none of the
            // branches is ignored without feedback.
            if (region.id == -1l || model.isMunicipality(region.id)) {// 点击了全部省
                // 或点直辖市
                model.selectedRegion = region;
                if (listener != null) {
                    listener.onRegionSelected(region);
                }
            } else if (RegionLookup.regionService.isProvince(region.getId())) { // 点击了省份
                provincesText.setText(region.getName());
                citiesText.setText(getContext().getString(R.string.city));
                // selectedProvince must be set before the simulated city-tab tap, because that tap
                // checks isProvinceSelected and would otherwise only show a toast.
                model.selectedProvince = region;
                citiesText.setTag(true);
                citiesText.performClick();
            }
        }
    }

    private void selectCity(Region city) {
        if (city != null) {
            // On the city tab the first cell is the province itself, so this path can also pick a
            // whole province.
            model.selectedRegion = city;

            if (listener != null) {
                listener.onRegionSelected(city);
            }
        }
    }

    public void setOnRegionSelectedListener(RegionSelectListener listener) {
        this.listener = listener;
    }

    interface RegionSelectListener {
        void onRegionSelected(Region region);
    }




}
