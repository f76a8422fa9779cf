/*
 * HTTP task that sends the given params to the enterprise service's add-truck-oil-card path and
 * parses the reply into a single OilCardBean. shouldShowLoading returns true, which asks the base
 * task to show a loading indicator while the request runs.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.OilCardBean;

import java.util.Map;

/**
 * Description: 添加车卡.
 *
 */
public class AddTruckOilCardRequest extends BaseHttpTask<OilCardBean> {

    public AddTruckOilCardRequest(Activity activity, Map<String, Object> params) {
        super(activity, ServiceKeys.enterpriseService,
                "/mobile/org-truck-oil-card/add-truck-oil-card",
                params,
                OilCardBean.class);
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
