package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.bean;

import java.io.Serializable;

/**
 * Description:加油站热线信息
 */
public class HotLineItem implements Serializable {
    /**
     * 描述信息
     */
    public String key;
    /**
     * 热线电话
     */
    public String value;
}
