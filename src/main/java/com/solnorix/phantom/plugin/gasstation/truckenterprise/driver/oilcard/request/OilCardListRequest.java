/*
 * HTTP task that fetches the driver's oil cards from the enterprise service as a list. The caller
 * passes the element type through a Type, because the generic list type cannot be given as a
 * class.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.bean.OilCard;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class OilCardListRequest extends BaseHttpTask<List<OilCard>> {

    public OilCardListRequest(Activity activity, Map<String, Object> params, Type resultType) {
        super(activity, ServiceKeys.enterpriseService, "/mobile/org-truck-oil-card/oil-card-list", params, resultType);
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
