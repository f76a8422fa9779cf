/*
 * Serializable holder for a latitude and longitude, a province, a city, a code and a formatted
 * address.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.bean;

import java.io.Serializable;

public class LocationInfo implements Serializable {
    public double lat;
    public double lon;
    public String province;
    public String city;
    public String code;
    public String formattedAddress;

    @Override
    public String toString() {
        // Lists every field and wraps the strings in single quotes, so a null string prints as
        // 'null'.
        return "LocationInfo{" +
                "lat=" + lat +
                ", lon=" + lon +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", code='" + code + '\'' +
                ", formattedAddress='" + formattedAddress + '\'' +
                '}';
    }
}
