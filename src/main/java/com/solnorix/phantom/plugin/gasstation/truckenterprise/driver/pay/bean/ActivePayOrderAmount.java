/*
 * Carries the amounts worked out for an order: what the fleet pays and the fuel's original amount.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay.bean;

import java.io.Serializable;

public class ActivePayOrderAmount implements Serializable {
    //车队支付
    public long enterpriseAmount;
    public long oilOriginAmount;
}
