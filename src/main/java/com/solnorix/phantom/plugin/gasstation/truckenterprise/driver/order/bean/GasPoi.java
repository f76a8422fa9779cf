/*
 * Groups one pop-up activity, an image URL with a jump URL, together with a list of PoiActivity
 * entries.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.bean.PoiActivity;

import java.io.Serializable;
import java.util.List;

public class GasPoi implements Serializable {
    public PoiPopActivity detailPop;
    public List<PoiActivity> activityList;
}
