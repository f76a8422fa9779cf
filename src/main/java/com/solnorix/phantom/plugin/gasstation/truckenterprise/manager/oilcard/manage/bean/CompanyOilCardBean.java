/*
 * Serializable summary of a company's oil cards: how many cards there are, a long amount, and
 * activity text.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean;

import java.io.Serializable;

public class CompanyOilCardBean implements Serializable {
    public int oilCardCount;
    public long amount;
    public String activityText;
}
