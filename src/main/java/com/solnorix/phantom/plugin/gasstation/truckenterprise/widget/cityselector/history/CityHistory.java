/*
 * Keeps a most-recent-first list of at most three regions, loaded from NearbyCityStorage on
 * construction and written back after every accepted addCity call.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.cityselector.history;

import com.solnorix.host.region.Region;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CityHistory {

    public List<Region> cities;

    public CityHistory() {
        cities = NearbyCityStorage.load();
    }

    /**
     * Ignores null regions and ids of zero or below, and starts a new list when load found nothing
     * stored; a region whose id is already listed is moved to the front rather than added twice.
     */
    public void addCity(Region city) {
        if (city == null || city.getId() <= 0) {
            return;
        }
        if (cities == null) {
            cities = new ArrayList<Region>();
        }
        if (CollectionUtils.isEmpty(cities)) {
            cities.add(city);
        } else {
            boolean shouldAddFirst = true;
            for (Region nearbyCity : cities) {
                if (nearbyCity.getId() != -1 && nearbyCity.getId() == city.getId()) {
                    shouldAddFirst = false;
                    // already known: move it to the front
                    cities.remove(nearbyCity);
                    cities.add(0, nearbyCity);
                    break;
                }
            }
            if (shouldAddFirst) {
                cities.add(0, city);
            }
        }
        // Example: four entries after an insert leaves indices 3 onward to be cut, dropping the
        // oldest.
        if (cities.size() > 3) {
            CollectionUtils.removeRange(cities, 3, cities.size());
        }

        NearbyCityStorage.save(cities);

    }


}
