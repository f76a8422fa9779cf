/*
 * Lists the screens a gas-station flow can be entered from, each with a fixed integer code that
 * getValue returns.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.bean;

/**
 * 入口类型
 **/
public enum SourceType {
    FROM_HOME_PAGE(1),
    FROM_GAS_LIST(2),
    FROM_GAS_DETAILS(3),
    FROM_GAS_MAP_PAGE(4);

    private int mValue;

    SourceType(int type) {
        mValue = type;
    }

    public int getValue() {
        return mValue;
    }
}
