/*
 * Serializable data for one truck and the team it belongs to.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.bean;

import java.io.Serializable;

/**
 * 车辆信息
 *
 */
public class CarBean implements Serializable {
    public long truckId;
    public String plateNumber;
    public int truckColor;

    public long truckTeamId;
    public String truckTeamName;

    /**
     * Transient, so Java serialization skips it and it reads false after deserialization.
     */
    public transient boolean selected;

}
