/*
 * Requests one order's detail from the enterprise service, typed as GasOrderDetail; the caller
 * supplies the orderNo parameter and the Type to parse into.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean.GasOrderDetail;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.lang.reflect.Type;
import java.util.Map;

public class OrderDetailRequest extends BaseHttpTask<GasOrderDetail> {
    public OrderDetailRequest(Activity activity, Map<String, Object> params, Type type) {
        super(activity, ServiceKeys.enterpriseService, "/enterprise/mobile/order/detail", params, type);
    }

    /**
     * Opts into the loading indicator, so both the first load and a refresh of the detail show it.
     */
    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
