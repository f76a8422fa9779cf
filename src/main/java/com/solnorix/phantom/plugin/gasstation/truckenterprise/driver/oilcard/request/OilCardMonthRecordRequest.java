/*
 * HTTP task for a card's monthly trade details on the enterprise service. Unlike the detail and
 * list tasks, it takes no Activity and keeps the base loading behaviour; the presenter hides its
 * own loading state when the task ends.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.request;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.oilcard.bean.OilCardMonthRecord;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.lang.reflect.Type;
import java.util.Map;

public class OilCardMonthRecordRequest extends BaseHttpTask<OilCardMonthRecord> {

    public OilCardMonthRecordRequest(Map<String, Object> params, Type resultType) {
        super(ServiceKeys.enterpriseService, "/mobile/org-truck-oil-card/trade-details", params, resultType);
    }
}
