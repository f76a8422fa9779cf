/*
 * Submits an actively paid order to the fleet service's self-submit-order path and reads the reply
 * as a plain String.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.util.Map;

/**
 * 提交主动支付
 */
public class SelfSubmitOrderRequest extends BaseHttpTask<String> {

    /**
     * The caller builds the params map; this class adds only the service tag, path and result
     * type.
     */
    public SelfSubmitOrderRequest(Activity activity, Map<String, Object> params) {
        super(
                activity,
                ServiceKeys.enterpriseService,
                "/mobile/trade/enterprise/self-submit-order",
                params,
                String.class);
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
