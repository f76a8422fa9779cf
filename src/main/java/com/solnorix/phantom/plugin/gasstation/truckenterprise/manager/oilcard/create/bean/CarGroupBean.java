/*
 * Tree node for truck groups, holding trucks and nested child groups, plus the fields inherited
 * from CarBean.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.bean;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * 车辆分组
 *
 */
public class CarGroupBean extends CarBean implements Serializable {
    public long id;
    public String name;
    /**
     * Both lists start as the shared immutable empty list, so they are not null by default but
     * cannot be added to until replaced.
     */
    public List<CarBean> truckList = Collections.EMPTY_LIST;
    public List<CarGroupBean> children = Collections.EMPTY_LIST;
}
