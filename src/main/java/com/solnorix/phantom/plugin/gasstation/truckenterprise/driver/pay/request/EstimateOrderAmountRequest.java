/*
 * Sends the driver's input to the fleet service's estimate-order-amount path and maps the reply
 * into an ActivePayOrderAmount, which holds the fleet-paid and original fuel amounts.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay.bean.ActivePayOrderAmount;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.util.Map;

/**
 * 根据输入试算订单金额
 */
public class EstimateOrderAmountRequest extends BaseHttpTask<ActivePayOrderAmount> {

    /**
     * The params map goes to the base task unchanged, so its keys are set by the caller.
     */
    public EstimateOrderAmountRequest(Activity activity, Map<String, Object> params) {
        super(
                activity,
                ServiceKeys.enterpriseService,
                "/mobile/trade/enterprise/estimate-order-amount",
                params,
                ActivePayOrderAmount.class);
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
