/*
 * Serializable holder for a station's id, name, latitude, longitude and distance, which list item
 * classes extend.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.bean;

import java.io.Serializable;

/**
 * 油站基本信息
 */

public class GasStationBaseInfo implements Serializable {
    public long gasStationId;
    public String gasStationName;
    public double lat;
    public double lng;
    public double distance;
}
