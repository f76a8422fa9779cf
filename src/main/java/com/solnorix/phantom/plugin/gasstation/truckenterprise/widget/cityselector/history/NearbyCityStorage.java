/*
 * Persists the region history as one JSON string in a preference store, under a file name and key
 * shared by load and save.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.cityselector.history;

import com.google.gson.reflect.TypeToken;
import com.solnorix.host.region.Region;
import com.solnorix.utils.AppContextHolder;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.io.PreferenceStore;
import com.solnorix.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

final class NearbyCityStorage {

    /**
     * Returns null, not an empty list, when nothing is stored or the stored JSON holds no entries,
     * so callers must check for null. Parsed entries are copied into a new list with null elements
     * dropped.
     */
    static List<Region> load() {
        List<Region> regions = null;

        final String savedNearbyCity = PreferenceStore.get(
                AppContextHolder.getContext(),
                "history_select_file_nearby")
                .getString(
                        "history_select_city_nearby",
                        "");

        if (!StringUtils.isEmpty(savedNearbyCity)) {
            List<Region> originalRegionsList = com.solnorix.json.JsonHelper.getInstance().fromJson(
                    savedNearbyCity,
                    new TypeToken<List<Region>>() {
                    }.getType());

            if (!CollectionUtils.isEmpty(originalRegionsList)) {
                regions = new ArrayList<Region>();
                for (Region region : originalRegionsList) {
                    if (region != null) {
                        regions.add(region);
                    }
                }
            }
        }
        return regions;
    }


    /**
     * Overwrites the whole stored string each time; the order given here is the order load
     * returns.
     */
    static void save(List<Region> history) {
        String json = com.solnorix.json.JsonHelper.getInstance().toJson(history);
        PreferenceStore.get(AppContextHolder.getContext(), "history_select_file_nearby")
                .putString("history_select_city_nearby", json);
    }

}
