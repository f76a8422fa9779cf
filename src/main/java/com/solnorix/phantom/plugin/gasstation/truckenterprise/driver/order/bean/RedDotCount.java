/*
 * Counts of orders waiting for payment and paid, as returned by RedDotCountRequest.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean;

import java.io.Serializable;

public class RedDotCount implements Serializable {
    public int paymentWaitCount;
    public int paymentSuccessCount;
}
