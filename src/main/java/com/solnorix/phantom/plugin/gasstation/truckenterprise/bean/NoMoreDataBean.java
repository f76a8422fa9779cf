package com.solnorix.phantom.plugin.gasstation.truckenterprise.bean;

/**
 * Marker item for the "no more data" row at the end of a list.
 */
public class NoMoreDataBean {
}
