/*
 * Serializable name and mobile number of one driver.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.bean;

import java.io.Serializable;

/**
 * 司机信息
 *
 */
public class DriverBean implements Serializable {
    public String name;  //司机姓名
    public String mobile;
}
