package com.solnorix.phantom.plugin.gasstation.truckenterprise.bean;

/**
 * Marker item for the "network error" row of a list.
 */
public class NetworkErrorBean {
}
