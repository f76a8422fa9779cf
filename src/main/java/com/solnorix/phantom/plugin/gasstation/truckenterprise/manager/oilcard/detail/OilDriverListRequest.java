/*
 * Fetches the users attached to a truck oil card from the enterprise service. The anonymous
 * TypeToken keeps the generic DataList<OilDriverBean> type, which a class literal would lose, so
 * the response parses into that list. Loading follows the base default.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.DataList;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.bean.OilDriverBean;

import java.util.Map;

public class OilDriverListRequest extends BaseHttpTask<DataList<OilDriverBean>> {

    public OilDriverListRequest(Activity activity, Map<String, Object> params) {
        super(activity, ServiceKeys.enterpriseService,
            "/mobile/org-truck-oil-card/truck-oil-card-user-list", params,
            new TypeToken<DataList<OilDriverBean>>() {
            }.getType());
    }
}
