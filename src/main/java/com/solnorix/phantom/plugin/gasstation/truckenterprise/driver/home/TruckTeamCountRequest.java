/*
 * Defines an HTTP task that reads a truck team count as an Integer from the enterprise service
 * path shown, with the caller's parameters and result type passed straight to the base task.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.lang.reflect.Type;
import java.util.Map;

public class TruckTeamCountRequest extends BaseHttpTask<Integer> {

    public TruckTeamCountRequest(Map<String, Object> params, Type resultType) {
        super(
                ServiceKeys.enterpriseService,
                "/enterprise/mobile/order/truck-team-count",
                params,
                resultType
        );
    }
}
