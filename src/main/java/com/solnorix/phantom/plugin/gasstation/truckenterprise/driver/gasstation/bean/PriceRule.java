/*
 * Describes one oil product's prices at a station: the enterprise payment price, the retail price
 * and the expected saving, plus an energy-source code that the helper below checks for LNG.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.bean;

import java.io.Serializable;

/**
 * Description:加油站价格规则内容
 */
public class PriceRule implements Serializable {
    /**
     * 油品id
     */
    public String oilCode;
    /**
     * 油品名称
     */
    public String oilName;
    /**
     * 企业支付订单的支付单价
     */
    public long enterprisePrice;
    /**
     * 零售价格
     */
    public double salePrice;
    /**
     * 预计节省金额
     */
    public double savePrice;
    /**
     * 能源类型，2：液化气LNG
     */
    public int energySourceType;

    /**
     * Uses the same test as the station bean: only code 2 returns true.
     */
    public boolean isLngType() {
        return energySourceType == 2;
    }
}
