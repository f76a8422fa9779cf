/*
 * Sends the caller's parameters to the enterprise service's add-truck-oil-card-user path and
 * parses no response body, since the base task is given Void.class.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.util.Map;

public class AddTruckOilCardUserRequest extends BaseHttpTask<Void> {

    public AddTruckOilCardUserRequest(Activity activity, Map<String, Object> params) {
        super(activity, ServiceKeys.enterpriseService,
            "/mobile/org-truck-oil-card/add-truck-oil-card-user", params, Void.class);
    }

    /**
     * Defers to BaseHttpTask's default, so this request shows loading only if the base does.
     */
    @Override
    protected boolean shouldShowLoading() {
        return super.shouldShowLoading();
    }
}
