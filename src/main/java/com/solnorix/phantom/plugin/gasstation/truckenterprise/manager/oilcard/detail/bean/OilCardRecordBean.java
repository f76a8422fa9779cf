/*
 * Serializable holder for one month's oil card totals, which pairs the assigned and spent amounts
 * with that month's list of company card records.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.bean;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.DataList;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.CompanyOilCardMonthRecord;

import java.io.Serializable;

public class OilCardRecordBean  implements Serializable {
    public int month;
    public long assignedAmount;
    public long spendAmount;
    public DataList<CompanyOilCardMonthRecord> itemList;
}
