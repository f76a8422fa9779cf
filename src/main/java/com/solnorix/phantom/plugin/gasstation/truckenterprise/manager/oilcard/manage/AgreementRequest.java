/*
 * Sends the user's consent to the oil-card agreement to the agreement path of the enterprise
 * service with the caller's params. It expects no response body (Void) and turns on the base
 * task's loading hook.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.util.Map;

/**
 * 同意已阅读协议
 */
public class AgreementRequest extends BaseHttpTask<Void> {
    public AgreementRequest(Activity activity, Map<String, Object> params) {
        super(activity, ServiceKeys.enterpriseService, "/mobile/org-truck/agreement", params,
                new TypeToken<Void>() {
                }.getType());
    }

    @Override protected boolean shouldShowLoading() {
        return true;
    }
}
