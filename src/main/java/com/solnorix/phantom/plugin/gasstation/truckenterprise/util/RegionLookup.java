/*
 * Exposes the host's RegionService and resolves a city from a text fragment, then fetches its full
 * Region by id.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.util;

import com.solnorix.host.region.Region;
import com.solnorix.host.region.RegionService;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.utils.text.StringUtils;

public final class RegionLookup {

    public static final RegionService regionService;

    static {
        // A missing service throws during class initialization, so the first use of this class
        // fails.
        regionService = CommunicationServiceManager.getService("RegionService", RegionService.class);
        if (regionService == null) {
            throw new NullPointerException("RegionService can't null");
        }
    }

    public static Region findRegion(String partString) {
        if (StringUtils.isEmpty(partString)) {
            return null;
        }
        // Text of five or more characters is reduced to its first two characters plus %, so
        // "Abcdef" becomes "Ab%"; shorter text is passed as is.
        String like = partString.length() >= 5 ? partString.substring(0, 2) + "%" : partString;
        Region city = regionService.extractCity(like);
        return city == null ? null : regionService.getRegion(city.id);
    }
}
