/*
 * Describes an entry with name, download URL, pk and ShowStatus, but orders, compares and hashes
 * by priority alone.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean;

import android.support.annotation.NonNull;

import com.solnorix.utils.check.param.ParamChecker;

import java.io.Serializable;

public class MapBean implements Serializable, Comparable<MapBean> {
    public Integer priority;
    public String name;
    public String downloadUrl;
    public String pk;
    public ShowStatus show;

    /**
     * Sorting puts smaller priority values first; priority must be non-null on both sides or
     * Integer.compareTo throws.
     */
    @Override
    public int compareTo(@NonNull MapBean other) {
        ParamChecker.checkNotNull(other);
        return this.priority.compareTo(other.priority);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MapBean) {
            MapBean other = (MapBean) obj;
            return priority.equals(other.priority);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return priority.hashCode();
    }

}
