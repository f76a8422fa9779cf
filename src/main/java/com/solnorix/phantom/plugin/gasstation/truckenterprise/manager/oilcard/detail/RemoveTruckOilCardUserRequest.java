/*
 * Sends the caller's parameters to the enterprise service's remove-truck-oil-card-user path. It
 * parses no response body and shows loading on each call.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.util.Map;

public class RemoveTruckOilCardUserRequest extends BaseHttpTask<Void> {

    public RemoveTruckOilCardUserRequest(Activity activity, Map<String, Object> params) {
        super(activity, ServiceKeys.enterpriseService,
            "/mobile/org-truck-oil-card/remove-truck-oil-card-user", params, Void.class);
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
