/*
 * Carries the image URL and jump URL of the pop-up held in GasPoi.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean;

import java.io.Serializable;

public class PoiPopActivity implements Serializable {
    public String imgUrl;
    public String jumpUrl;
}
