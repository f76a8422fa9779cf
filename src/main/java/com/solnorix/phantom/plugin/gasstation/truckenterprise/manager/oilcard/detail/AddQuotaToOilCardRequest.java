/*
 * Posts the caller's parameters to the enterprise service's add-quota-to-oil-card path. Void.class
 * is handed to the base task as the response type, and the loading display is switched on for
 * every call.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.bean.OilCardInfoBean;

import java.util.Map;

public class AddQuotaToOilCardRequest extends BaseHttpTask<OilCardInfoBean> {

    public AddQuotaToOilCardRequest(Activity activity, Map<String, Object> params) {
        super(activity, ServiceKeys.enterpriseService,
            "/mobile/org-truck-oil-card/add-quota-to-oil-card", params, Void.class);
    }

    /**
     * Returning true turns on the base task's loading display while this request runs.
     */
    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
