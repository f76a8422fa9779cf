/*
 * Serializable tree node for a vehicle group: an id, a display name, and child groups that start
 * as an empty list.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarGroupShortInfoBean implements Serializable {
    public long id;
    public String name;
    // 车组无限极分层
    public List<CarGroupShortInfoBean> children = new ArrayList<>();
}
