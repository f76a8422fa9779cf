/*
 * Holds the selection state shared by CitySelectorView and CitySelectAdapter: the active tab, the
 * chosen region and the chosen province. It wraps RegionLookup.regionService for the province and
 * city lists. The view writes the fields as the user taps and the adapter reads them when binding,
 * so both must use the same instance.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.cityselector;

import com.solnorix.host.region.Region;
import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.RegionLookup;
import com.solnorix.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class CitySelectorModel {
    /**
     * 当前标签页 1.province 2.city
     */
    public int selectedTab = 1;
    /**
     * 当前选中的region
     */
    public Region selectedRegion;
    /**
     * 当前选中的province
     */
    public Region selectedProvince;

    /**
     * showAllProvince goes straight to the region service; CitySelectorView always passes true.
     */
    public List<Region> loadProvinces(boolean showAllProvince) {
        return RegionLookup.regionService.getValidProvinces(showAllProvince);
    }

    /**
     * 直辖市 只显示一级省份
     */
    public boolean isMunicipality(long regionId) {
        // Ids of 15 or less are used as they are. Ids of up to four digits lose two digits, and
        // larger ones lose four. For example, 1201 becomes 12 and 120100 becomes 12.
        if (regionId > 15) {
            if (regionId <= 9999) {
                regionId = regionId / 100;
            } else {
                regionId = regionId / 10000;
            }
        }

        // Only reduced ids of 11, 12, 13 or 15 count. For example, 1301 becomes 13 and is true,
        // 4401 becomes 44 and is false, and ids from 16 to 99 divide down to 0 and are always
        // false.
        return regionId == 11 || regionId == 12 || regionId == 13 || regionId == 15;
    }

    public String getProvinceName() {
        // 省
        String provinceName;
        // Falls back to the generic province label when no province is chosen or its id is zero or
        // negative.
        if (selectedProvince != null && selectedProvince.getId() > 0) {
            provinceName = selectedProvince.getName();
        } else {
            provinceName = AppContextHolder.getContext().getString(R.string.provence);
        }
        return provinceName;
    }

    public String getCityName() {
        //市
        return AppContextHolder.getContext().getString(R.string.city);
    }

    /**
     * @param provinceRegionId 省份的regionId
     * @return 市级别对应的region list
     */
    public List<Region> loadCities(long provinceRegionId) {
        List<Region> cities = RegionLookup.regionService.getValidCitiesByProvinceId(
                provinceRegionId);

        if (cities == null) {
            cities = new ArrayList<>();
        }

        // The province itself goes to index 0 of the city list, so picking that first cell selects
        // the whole province.
        if (RegionLookup.regionService.getRegion(provinceRegionId) != null) {
            cities.add(0, RegionLookup.regionService.getRegion(provinceRegionId));
        }

        return cities;
    }

    public boolean isProvinceSelected() {
        return selectedProvince != null && RegionLookup.regionService.isProvince(
                selectedProvince.getId());
    }
}
