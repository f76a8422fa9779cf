/*
 * Order status codes, used as list filters and, through typeId, as the orderStatus values
 * GasOrderListItem checks.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean;

import java.io.Serializable;

public enum OrderListType implements Serializable {
    ALL(0), PAY(10), EVALUATE(20), DONE(25), REFUND_APPLIED(40), REFUND_PART(50), REFUND_COMPLETE(60);

    public final int typeId;

    OrderListType(int id) {
        this.typeId = id;
    }
}
