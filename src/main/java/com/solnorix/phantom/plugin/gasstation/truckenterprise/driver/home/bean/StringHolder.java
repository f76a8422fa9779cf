/*
 * Mutable holder for a single String whose value starts out null.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.bean;

/**
 * 字符串容器
 */
public class StringHolder {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
