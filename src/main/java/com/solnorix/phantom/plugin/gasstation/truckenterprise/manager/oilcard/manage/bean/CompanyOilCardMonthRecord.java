/*
 * Serializable single trade within a month: its type, trade time as a long, amount kept as a
 * string, related number, description, station name, plate and truck color code.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean;

import java.io.Serializable;

public class CompanyOilCardMonthRecord implements Serializable {
    public String type;
    public long tradeTime;
    public String amount;
    public String relationNo;
    public String tradeDesc;
    public String gasStationName;
    public String plateNo;
    public int truckColor;
}
