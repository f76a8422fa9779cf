/*
 * Serializable holder pairing the evaluteActivityUrl string with a nested Poi in payPoiResource.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean;

import java.io.Serializable;

public class EvaluatePoi implements Serializable {
    public String evaluteActivityUrl;
    public Poi payPoiResource;
}
