/*
 * Deserialized order data; the status field is compared against two codes, 1 for an unpaid
 * active-payment order and 2 for a POS-paid order waiting for a review, and any other value
 * matches neither check.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.code;

import java.io.Serializable;

/**
 * 描述: NewOrderInfo 新订单信息
 */
public class NewOrderInfo implements Serializable {

    //	 订单编号
    public String orderNo;
    //	 主动支付未支付
    private static final int STATUS_UNPAY = 1;
    //	 订单状态
    public int status;
    //	加油站id
    public long gasStationId;
    //加油站名称
    public String gasStationName;


    /**
     * 主动支付未支付
     */
    public boolean isUnPayOrder() {
        return status == STATUS_UNPAY;
    }

    private static final int STATUS_POS_PAYED = 2;

    /**
     * Pos扫码支付用户未评价订单
     */
    public boolean isPosPayedOrder() {
        return status == STATUS_POS_PAYED;
    }
}
