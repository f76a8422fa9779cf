/*
 * Serializable account detail for one year and month: total, income and spend amounts, a DataList
 * of monthly trade records, and totals of unassigned and assigned amounts.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.DataList;

import java.io.Serializable;

public class CompanyOilCardDetail implements Serializable {

    public int year;
    public int month;
    public long totalAmount;
    public long incomeAmount;
    public long spendAmount;
    public DataList<CompanyOilCardMonthRecord> itemList;

    public long totalUnassignAmount;
    public long totalAssignedAmount;

}
