/*
 * Serializable generic wrapper: items of type T in datas plus three int fields.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.bean;

import java.io.Serializable;
import java.util.List;

public class DataList<T> implements Serializable {
    public int tc;
    public int pn;
    public int ps;

    public List<T> datas;
}
