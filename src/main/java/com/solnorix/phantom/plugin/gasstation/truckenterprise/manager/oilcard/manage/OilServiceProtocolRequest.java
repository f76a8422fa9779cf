/*
 * Fetches the agreement document for the oil card service and parses it into an
 * OilServiceProtocol. It passes null as params and needs only the Activity, and the base task's
 * loading hook is turned on.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.OilServiceProtocol;

/**
 * 获取油卡业务协议
 */
public class OilServiceProtocolRequest extends BaseHttpTask<OilServiceProtocol> {
    public OilServiceProtocolRequest(Activity activity) {
        super(activity, ServiceKeys.enterpriseService, "/mobile/org-truck/get-agreement-document",
                null, OilServiceProtocol.class);
    }

    @Override protected boolean shouldShowLoading() {
        return true;
    }
}
