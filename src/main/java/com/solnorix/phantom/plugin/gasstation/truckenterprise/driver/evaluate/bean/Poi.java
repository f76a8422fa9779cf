/*
 * Serializable holder for a jump address, button text and image address.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean;

import java.io.Serializable;

public class Poi implements Serializable {
    public String jumpUrl;
    public String btText;
    public String imgUrl;
}
