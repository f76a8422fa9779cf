/*
 * Lets NavigatePresenter hand a station's name and coordinates back to the screen that opens
 * navigation.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.map;

public interface NavigateCallback {

    void navigateTo(String gasStationName, double lat, double lng);

}
