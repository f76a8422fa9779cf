/*
 * HTTP task that fetches one oil card's detail from the enterprise service. The caller supplies
 * the parameters (OilCardPresenter sends oilCardId) and the type the result is parsed into.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.bean.OilCard;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.lang.reflect.Type;
import java.util.Map;

public class OilCardDetailRequest extends BaseHttpTask<OilCard> {

    public OilCardDetailRequest(Activity activity, Map<String, Object> params, Type resultType) {
        super(activity, ServiceKeys.enterpriseService, "/mobile/org-truck-oil-card/oil-card-detail", params, resultType);
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
