/*
 * Checks an oil card number against the enterprise service and parses the reply into an
 * OilCardBean. The number and any other fields come from the caller's params map, and the base
 * task's loading hook is turned on.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.OilCardBean;

import java.util.Map;

/**
 * 验证油卡号
 */
public class CheckOilCardRequest extends BaseHttpTask<OilCardBean> {

    public CheckOilCardRequest(Activity activity, Map<String, Object> params) {
        super(activity, ServiceKeys.enterpriseService,
                "/mobile/org-truck-oil-card/check-truck-oil-card",
                params, OilCardBean.class);
    }

    @Override protected boolean shouldShowLoading() {
        return true;
    }
}
