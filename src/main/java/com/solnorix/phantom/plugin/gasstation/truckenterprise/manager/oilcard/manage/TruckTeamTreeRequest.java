/*
 * Requests the truck team tree from the enterprise service, declared as a CarGroupShortInfoBean
 * result. The caller supplies the params and the Type used for parsing, and the base task's
 * default loading behaviour is kept.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.CarGroupShortInfoBean;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 车队的树
 */
public class TruckTeamTreeRequest extends BaseHttpTask<CarGroupShortInfoBean> {
    public TruckTeamTreeRequest(Activity activity, Map<String, Object> params, Type type) {
        super(activity, ServiceKeys.enterpriseService,
                "/mobile/org-truck/get-truck-team-tree",
                params, type);
    }
}
