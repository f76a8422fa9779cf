/*
 * Requests the bank information for recharging from the enterprise service at
 * /mobile/org-truck/get-bank-info, and has the base task parse the reply into a RechargeBankBean
 * through the Gson type token. The override below returns true from the base task's
 * shouldShowLoading hook.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.RechargeBankBean;

public class RechargeBankRequest extends BaseHttpTask<RechargeBankBean> {

    public RechargeBankRequest(Activity activity) {
        super(activity, ServiceKeys.enterpriseService, "/mobile/org-truck/get-bank-info", null,
                new TypeToken<RechargeBankBean>() {
                }.getType());
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

}
