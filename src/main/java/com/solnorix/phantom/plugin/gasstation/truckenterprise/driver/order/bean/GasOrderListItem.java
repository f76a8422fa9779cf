/*
 * One row of the order list returned by OrderListRequest, with helpers that classify its pay
 * channel and its status and total its refunds.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean;

import java.io.Serializable;

public class GasOrderListItem implements Serializable {
    /**
     * Matched against payChannel by isPersonalPayment and isOilCardPayment; any other channel
     * value makes both return false.
     */
    public static final int PERSONAL_PAYMENT = 1;
    public static final int OIL_CARD_PAYMENT = 2;
    public String orderNo;
    public String gasStationName;
    public String gasStationAddress;
    public long gasStationId;
    public double amount;
    public double savePrice;
    public long payAmount;
    public long createTime;
    public int orderStatus;
    public String orderStatusDes;
    public long refundingAmount;
    public long refundedAmount;
    public int payChannel;

    public boolean isRefundOrder() {
        return isRefundOrder(orderStatus);
    }

    public long getRefundTotalAmount() {
        return refundedAmount + refundingAmount;
    }

    public boolean isPersonalPayment() {
        return payChannel == PERSONAL_PAYMENT;
    }

    public boolean isOilCardPayment() {
        return payChannel == OIL_CARD_PAYMENT;
    }

    /**
     * A status counts as a refund only when it equals the typeId of REFUND_APPLIED,
     * REFUND_COMPLETE or REFUND_PART, that is 40, 60 or 50; for example 50 gives true and DONE's
     * 25 gives false.
     */
    private boolean isRefundOrder(int orderStatus) {
        return orderStatus == OrderListType.REFUND_APPLIED.typeId
                || orderStatus == OrderListType.REFUND_COMPLETE.typeId
                || orderStatus == OrderListType.REFUND_PART.typeId;
    }
}
