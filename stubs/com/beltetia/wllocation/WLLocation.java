// Stand-in for the location SDK's location fix: coordinates and the address text.
package com.beltetia.wllocation;

public class WLLocation {
    private final double latitude;
    private final double longitude;
    private final String address;

    WLLocation(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
