/*
 * A single string key paired with a long value.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean;

import java.io.Serializable;

public class SaveDetail implements Serializable {
    public String key;
    public long value;
}
