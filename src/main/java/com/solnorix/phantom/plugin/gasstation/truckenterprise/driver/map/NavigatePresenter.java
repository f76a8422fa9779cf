/*
 * Connects the map screen's action to navigation. navigate sends the station id and a page source
 * value through PositionRequest.fetch, then hands the station's name and coordinates to the
 * callback. The station item must be non-null when navigate runs, and the activity checks this
 * before calling it.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.map;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.bean.GasListItem;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.bean.SourceType;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.request.PositionRequest;

import java.util.HashMap;

public class NavigatePresenter {

    private final NavigateCallback callback;
    private final GasListItem gasItem;

    public NavigatePresenter(NavigateCallback callback, GasListItem gasItem) {
        this.callback = callback;
        this.gasItem = gasItem;
    }

    public void navigate() {
        HashMap<String, Object> requestBody = new HashMap<String, Object>();
        requestBody.put("gasStationId", gasItem.gasStationId);
        requestBody.put("source", SourceType.FROM_GAS_MAP_PAGE.getValue());
        PositionRequest.fetch(requestBody);
        // Runs right after fetch returns and uses no result from it.
        callback.navigateTo(gasItem.gasStationName, gasItem.lat, gasItem.lng);
    }

}
