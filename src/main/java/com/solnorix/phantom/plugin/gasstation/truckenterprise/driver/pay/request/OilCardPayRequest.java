/*
 * Sends an oil card payment to the fleet service's oil-card-pay path. The result type is Void, so
 * callers learn only whether the call succeeded or failed.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.util.Map;

/**
 * 油卡支付
 */
public class OilCardPayRequest extends BaseHttpTask<Void> {
    public OilCardPayRequest(Activity activity, Map<String, Object> params) {
        super(
                activity,
                ServiceKeys.enterpriseService,
                "/mobile/trade/enterprise/oil-card-pay",
                params,
                Void.class);
    }

    /**
     * The loading flag is fixed to true for this request.
     */
    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
