/*
 * Serializable result of the trade-details request: one month's totals plus a page of record rows.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.bean;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.DataList;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.CompanyOilCardMonthRecord;

import java.io.Serializable;

public class OilCardMonthRecord implements Serializable {

    public int month;

    public long payAmount;

    public long earningAmount;

    /**
     * This may be null or hold no rows. OilCardPresenter then shows only the summary, and on a
     * refresh it also shows the empty state.
     */
    public DataList<CompanyOilCardMonthRecord> itemsPage;
}
