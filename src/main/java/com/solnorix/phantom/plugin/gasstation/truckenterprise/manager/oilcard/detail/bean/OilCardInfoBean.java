/*
 * Serializable data holder for one oil card. isCar and isDriver test type for exactly 1 or 2, so
 * any other value makes both false, and hasPwd is true only when hasPassword equals 1.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.bean;

import java.io.Serializable;

/**
 * 油卡信息
 */

public class OilCardInfoBean implements Serializable {
    public int id;
    public String cardNo;
    public String mobile;
    public int type;//1=车辆2=司机
    public String plateNo;
    public int truckColor;
    public String name;
    public long amount;
    public int userCount;
    public int hasPassword;
    public int version;

    public boolean isDriver() {
        return type == 2;
    }

    public boolean isCar() {
        return type == 1;
    }

    public boolean hasPwd(){
        return hasPassword == 1;
    }
}
