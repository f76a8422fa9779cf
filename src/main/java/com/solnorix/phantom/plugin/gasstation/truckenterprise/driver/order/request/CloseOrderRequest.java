/*
 * Sends a close request for an order to the enterprise service's close path, expecting no result
 * body.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.lang.reflect.Type;
import java.util.Map;

public class CloseOrderRequest extends BaseHttpTask<Void> {
    public CloseOrderRequest(Activity activity, Map<String, Object> params, Type clazz) {
        super(activity, ServiceKeys.enterpriseService, "/enterprise/mobile/order/close", params, clazz);
    }

    /**
     * Returns true, so the task opts into the base loading indicator, which closeOrder's failure
     * handler then dismisses itself.
     */
    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
