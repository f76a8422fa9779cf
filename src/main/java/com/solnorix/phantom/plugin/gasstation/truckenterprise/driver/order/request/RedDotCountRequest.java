/*
 * Fetches the waiting-for-payment and paid order counts for the truck team from the enterprise
 * service into a RedDotCount.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean.RedDotCount;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.lang.reflect.Type;
import java.util.Map;

public class RedDotCountRequest extends BaseHttpTask<RedDotCount> {
    public RedDotCountRequest(Activity activity, Map<String, Object> params, Type type) {
        super(activity, ServiceKeys.enterpriseService, "/enterprise/mobile/order/truck-team-red-dot-count", params, type);
    }

    /**
     * Returns false, so fetching these counts does not show the loading indicator that the detail
     * and close requests show.
     */
    @Override
    protected boolean shouldShowLoading() {
        return false;
    }
}
