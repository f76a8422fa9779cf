/*
 * Asks the gas station service's charge-methods path for the charge mode, passing the caller's
 * params through and reading the reply as an Integer.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.pay.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.util.Map;

/**
 * 获取充值模式
 */
public class ChargeMethodsRequest extends BaseHttpTask<Integer> {

    public ChargeMethodsRequest(Activity activity, Map<String, Object> params) {
        super(
                activity,
                ServiceKeys.jyzService,
                "/gsm/mobile/truck-team-gs/charge-methods",
                params,
                Integer.class);
    }

    /**
     * The flag is fixed to true, so every call of this request takes the base task's loading path.
     */
    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
