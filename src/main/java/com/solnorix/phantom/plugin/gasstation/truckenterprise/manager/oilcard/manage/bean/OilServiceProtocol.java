/*
 * Serializable wrapper for the text content of a service protocol.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean;

import java.io.Serializable;

public class OilServiceProtocol implements Serializable {
    public String content;
}
