/*
 * Serializable holder of one entry's name, code and id.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean;

import java.io.Serializable;

public class StarBean implements Serializable {
    public String name;
    public int code;
    public int id;
}
