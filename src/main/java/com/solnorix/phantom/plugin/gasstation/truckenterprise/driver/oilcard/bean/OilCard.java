/*
 * Serializable data holder for one oil card, as parsed from the card list and card detail
 * requests.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.bean;

import java.io.Serializable;

public class OilCard implements Serializable {
    public long id;

    public long remainMoney;

    public String cardNo;

    public String plateNo;

    public String userName;

    public String userMobile;

    public int truckColor;

    public String orgName;

    public int type;

    /**
     * Only type value 1 counts as a car oil card; every other value returns false.
     */
    public boolean isCarOilCard() {
        return type == 1;
    }
}
