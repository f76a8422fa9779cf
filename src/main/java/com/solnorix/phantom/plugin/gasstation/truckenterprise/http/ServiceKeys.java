/*
 * Defines the service tags whose keys, JYZ, GATHER, UC and ENTERPRISE, must match the module names
 * in the host resource strings that HostProvider parses.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.http;

public class ServiceKeys {

    //加油站
    public static final HostProvider.ServiceTag jyzService = new HostProvider.ServiceTag("JYZ");

    //归集
    public static final HostProvider.ServiceTag gatherService = new HostProvider.ServiceTag("GATHER");

    //用户中心
    public static final HostProvider.ServiceTag ucService = new HostProvider.ServiceTag("UC");

    //车队
    public static final HostProvider.ServiceTag enterpriseService = new HostProvider.ServiceTag("ENTERPRISE");

}
