// Stand-in for the location SDK's distance helper: great-circle (haversine) distance in metres
// between two points given as (longitude, latitude) pairs.
package com.beltetia.wllocation.utils;

public final class WLLocationUtil {
    private static final double EARTH_RADIUS = 6371008.8;

    private WLLocationUtil() {
    }

    public static double getShortDistance(double lon1, double lat1, double lon2, double lat2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dPhi = phi2 - phi1;
        double dLambda = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
