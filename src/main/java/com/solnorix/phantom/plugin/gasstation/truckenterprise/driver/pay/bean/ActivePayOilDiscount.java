/*
 * Holds one fuel entry from a station's discount list: the discount rate, the fleet-paid and
 * market prices, the energy type, and a code and name that alone decide equality and hashing.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class ActivePayOilDiscount implements Serializable {

    //折扣
    public double discountRate;

    //车队支付金额
    public long enterprisePrice;

    //市场价
    public long salePrice;

    //energySourceType=2为LNG
    public int energySourceType;

    public String oilCode;
    public String oilName;

    /**
     * Only type 2 counts as LNG; every other value returns false.
     */
    public boolean isLngType(){
        return energySourceType == 2;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, with null as 0, so equal entries always
        // hash equal.
        int result = oilCode == null ? 0 : oilCode.hashCode();
        result = 31 * result + (oilName == null ? 0 : oilName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof ActivePayOilDiscount)) {
            return false;
        } else {
            ActivePayOilDiscount oil = (ActivePayOilDiscount) o;
            return TextUtils.equals(oilCode, oil.oilCode) && TextUtils.equals(oilName, oil.oilName);
        }
    }
}
