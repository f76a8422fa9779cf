// Stand-in for the location SDK's coordinate conversions between the gcj02 and bd09 systems.
package com.beltetia.wllocation;

public final class PositionUtil {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private PositionUtil() {
    }

    public static WLLatLonPoint bd09_To_Gcj02(double bdLat, double bdLon) {
        double x = bdLon - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new WLLatLonPoint(z * Math.sin(theta), z * Math.cos(theta));
    }

    static WLLatLonPoint gcj02ToBd09(double lat, double lon) {
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        return new WLLatLonPoint(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
