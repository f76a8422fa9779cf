/*
 * Serializable holder for one image's two address strings, fileUrl and url.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean;

import java.io.Serializable;

public class EvalualeImage implements Serializable {
    public String fileUrl;
    public String url;
}
