/*
 * Fetches the company-level oil card from the enterprise service and parses it as a
 * CompanyOilCardBean, the type that CompanyAmountView.showCard displays. The params come from the
 * caller, and the base task's loading hook is turned on.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.CompanyOilCardBean;

import java.util.Map;

/**
 * 企业级的油卡
 */
public class CompanyOilCardRequest extends BaseHttpTask<CompanyOilCardBean> {
    public CompanyOilCardRequest(
            Activity activity, Map<String, Object> params) {
        super(activity, ServiceKeys.enterpriseService,
                "/mobile/org-truck/get-company-oil-card",
                params,
                CompanyOilCardBean.class);
    }

    @Override protected boolean shouldShowLoading() {
        return true;
    }
}
