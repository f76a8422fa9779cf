// Stand-in for the location SDK's coordinate point (latitude, longitude in degrees).
package com.beltetia.wllocation;

public class WLLatLonPoint {
    private final double latitude;
    private final double longitude;

    public WLLatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
