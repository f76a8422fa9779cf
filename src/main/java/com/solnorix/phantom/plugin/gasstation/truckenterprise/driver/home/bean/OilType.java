/*
 * Serializable oil product with a code, display name and energy type; isLngType is true only when
 * the energy type is 2, and a constant code and name pair is provided.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.bean;

import java.io.Serializable;

/**
 * 油类
 */

public class OilType implements Serializable {

    public static final String DEFAULT_CODE = "1";
    public static final String DEFAULT_NAME = "0#(v)";

    //油品编码
    public String code;
    //油品名字
    public String name;
    //能源类型，2 为气
    public int energySourceType;

    public boolean isLngType() {
        return energySourceType == 2;
    }

}
