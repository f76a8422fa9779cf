/*
 * Has no fields or methods; an instance holds nothing.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.bean;

public class EmptyEntity {
}
