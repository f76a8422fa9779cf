/*
 * Fetches a card's info from the enterprise service's get-oil-card-info path. Unlike the other
 * requests here, the caller chooses the Type the response is parsed into. Loading is shown on each
 * call.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.bean.OilCardInfoBean;

import java.lang.reflect.Type;
import java.util.Map;

public class GetOilCardInfoRequest extends BaseHttpTask<OilCardInfoBean> {

    public GetOilCardInfoRequest(Activity activity, Map<String, Object> params, Type type) {
        super(activity, ServiceKeys.enterpriseService,
            "/mobile/org-truck-oil-card/get-oil-card-info", params, type);
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
