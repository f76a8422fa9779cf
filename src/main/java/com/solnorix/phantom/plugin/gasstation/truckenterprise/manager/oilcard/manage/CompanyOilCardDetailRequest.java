/*
 * Fetches the company oil card record detail from the enterprise service and parses it into a
 * CompanyOilCardDetail through a Gson TypeToken. It takes no Activity and keeps the base task's
 * default loading behaviour.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.CompanyOilCardDetail;

import java.util.Map;

/**
 * 企业油卡明细
 */
public class CompanyOilCardDetailRequest extends BaseHttpTask<CompanyOilCardDetail> {

    public CompanyOilCardDetailRequest(Map<String, Object> params) {
        super(ServiceKeys.enterpriseService,
                "/mobile/org-truck-oil-card-record/get-company-oil-card-detail",
                params, new TypeToken<CompanyOilCardDetail>() {
                }.getType());
    }
}
