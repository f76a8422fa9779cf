/*
 * Maps integer record type codes to enum constants that carry a display name. Any unknown code
 * falls back to ERROR.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.bean;

import java.io.Serializable;

public enum OilCardRecordType implements Serializable {
    /**
     * 错误类型
     */
    ERROR(-1, ""),

    /**
     * 消费
     */
    COST(1, "消费"),

    /**
     * 退款
     */
    REFUND(2, "退款"),

    /**
     * 分配
     */
    ALLOCATION(3, "分配"),

    /**
     * 充值
     */
    ADD(4, "充值"),
    ;

    public final int type;
    public final String name;

    private OilCardRecordType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Does a linear scan over values(). For example, fromType(3) returns ALLOCATION and
     * fromType(7) returns ERROR. Because ERROR's own code is -1, fromType(-1) also yields ERROR.
     */
    public static OilCardRecordType fromType(int type) {
        for (OilCardRecordType status : OilCardRecordType.values()) {
            if (type == status.type) {
                return status;
            }
        }

        return ERROR;
    }
}
