/*
 * Describes the station returned for a scanned code: its name, id, icon and the fuel discounts
 * offered there.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay.bean;

import java.io.Serializable;
import java.util.List;

public class ActivePayStationInfo implements Serializable {
    public String gasStationName;
    public long gasStationId;
    public String iconUrl;

    public List<ActivePayOilDiscount> oilList;
}
