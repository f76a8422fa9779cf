/*
 * Serializable holder of a company's organization status as an int code, with constants 0 to 6
 * naming each step and isOperate checking for code 5.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean;

import java.io.Serializable;

public class CompanyStatusBean implements Serializable {
    public static final int NOT_CONSENT_AGREEMENT = 0;
    public static final int NOT_AUTHENTICATION = 1;
    public static final int FAILED_AUDIT = 2;
    public static final int NON_RECHARGE = 3;
    public static final int UNCONFIRMED_RECHARGE = 4;
    public static final int OPERATE = 5;
    public static final int DISABLE = 6;

    /**
     * -1 matches none of the constants, so isOperate stays false until a real status is set.
     */
    public int orgStatus = -1;

    //认证状态
    public boolean isOperate() {
        return orgStatus == OPERATE;
    }

}
