/*
 * Reports whether an order status is one of the three refund statuses: REFUND_APPLIED,
 * REFUND_COMPLETE or REFUND_PART.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean.OrderListType;

public final class RefundStatusUtil {
    public static boolean isRefundStatus(int orderStatusType) {
        return orderStatusType == OrderListType.REFUND_APPLIED.typeId
                || orderStatusType == OrderListType.REFUND_COMPLETE.typeId
                || orderStatusType == OrderListType.REFUND_PART.typeId;
    }
}
