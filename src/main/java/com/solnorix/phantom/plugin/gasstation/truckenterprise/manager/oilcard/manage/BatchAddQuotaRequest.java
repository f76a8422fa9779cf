/*
 * Adds quota to several oil cards in one call to the enterprise service. The caller passes both
 * the request params and the Type used to parse the reply, so the caller decides how the body is
 * read.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 批量充值
 */
public class BatchAddQuotaRequest extends BaseHttpTask<Void>{

    public BatchAddQuotaRequest(Activity activity, Map<String, Object> params,Type type) {
        super(activity, ServiceKeys.enterpriseService,
                "/mobile/org-truck-oil-card/batch-add-quota-to-oil-cards",
                params, type);
    }

    /**
     * Returning true turns on the base task's loading hook for this request.
     */
    @Override protected boolean shouldShowLoading() {
        return true;
    }
}
