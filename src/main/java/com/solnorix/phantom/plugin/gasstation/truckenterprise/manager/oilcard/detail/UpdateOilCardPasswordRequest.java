/*
 * Sends the caller's parameters to the enterprise service's update-oil-card-password path and
 * expects no response body. shouldShowLoading returns true, so loading shows on each call.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.util.Map;

public class UpdateOilCardPasswordRequest extends BaseHttpTask<Void> {

    public UpdateOilCardPasswordRequest(Activity activity, Map<String, Object> params) {
        super(activity, ServiceKeys.enterpriseService,
            "/mobile/org-truck-oil-card/update-oil-card-password", params, Void.class);
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
