/*
 * Fetches one card's spending records from the enterprise service's record path into an
 * OilCardRecordBean. It uses the base constructor without an Activity and keeps the base loading
 * behaviour.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.detail.bean.OilCardRecordBean;

import java.util.Map;

public class GetOilCardRecordRequest extends BaseHttpTask<OilCardRecordBean> {

    public GetOilCardRecordRequest(Map<String, Object> params) {
        super(ServiceKeys.enterpriseService,
            "/mobile/org-truck-oil-card-record/get-oil-card-record", params,
            new TypeToken<OilCardRecordBean>() {
            }.getType());
    }
}
