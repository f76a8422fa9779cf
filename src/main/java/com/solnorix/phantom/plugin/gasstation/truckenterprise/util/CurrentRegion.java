/*
 * Holds the region the app currently works in as a lazily created process-wide singleton.
 * setRegion records the region, classifies its id through RegionLookup.regionService and derives
 * decimal coordinates; getRegion returns an empty Region until then.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.util;

import android.support.annotation.NonNull;

import com.solnorix.host.region.Region;

public class CurrentRegion {

    private static CurrentRegion instance;

    private Region region = new Region();

    private long countryId;
    private long provinceId;
    private long cityId;
    private double latitude;
    private double longitude;
    private long regionId;
    private String regionName;

    public static CurrentRegion getInstance() {
        // Creation happens under the class lock, so concurrent first calls share one instance.
        synchronized (CurrentRegion.class) {
            if (instance == null) {
                instance = new CurrentRegion();
            }
            return instance;
        }
    }

    public static void setRegion(Region region) {
        // A null region is ignored and the previous values stay.
        if (region != null) {
            CurrentRegion instance = getInstance();
            instance.region = region;

            final long regionId = region.id;
            final String regionName = region.name;

            final boolean isProvince = RegionLookup.regionService.isProvince(regionId);
            final boolean isCity = RegionLookup.regionService.isCity(regionId);
            final boolean isCountry = RegionLookup.regionService.isCountry(regionId);

            // All three ids are reset so only the matching level keeps a value; the checks run
            // province, city, country, and the first match wins.
            instance.provinceId = -1;
            instance.cityId = -1;
            instance.countryId = -1;

            if (isProvince) {
                 instance.provinceId = regionId;
            } else if (isCity) {
                instance.cityId = regionId;
            } else if (isCountry) {
                instance.countryId = regionId;
            }
            // Stored coordinates are divided by one million, so 39904200 becomes about 39.9042.
            instance.latitude = region.lat / 1000000.0f;
            instance.longitude = region.lng / 1000000.0f;
            instance.regionId = regionId;
            instance.regionName = regionName;
        }
    }

    public long getRegionId() {
        return regionId;
    }

    public @NonNull Region getRegion() {
        return region;
    }

}
