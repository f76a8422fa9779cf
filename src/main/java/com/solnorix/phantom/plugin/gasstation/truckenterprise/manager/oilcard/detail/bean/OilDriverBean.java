/*
 * Serializable holder for a card member's name, mobile, profile and two identifiers.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.bean;

import java.io.Serializable;

/**
 * 成员信息
 */

public class OilDriverBean implements Serializable {
    public String name;
    public String mobile;
    public String profile;
    public int userId;
    public int id;
}
