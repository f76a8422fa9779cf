/*
 * Receives the region finally picked in the city selection popup.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.cityselector;

import com.solnorix.host.region.Region;

public interface RegionSelectCallback {

    void onSelected(Region region);
}
