/*
 * Requests a list of oil cards from the enterprise service. The declared result is
 * DataList<OilCardBean>, but parsing uses the Type the caller passes, so that Type must describe
 * the list. No Activity is given, and the loading hook keeps its default.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.DataList;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.OilCardBean;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 油卡列表
 */
public class OilCardListRequest extends BaseHttpTask<DataList<OilCardBean>> {
    public OilCardListRequest(Map<String, Object> params, Type type) {
        super(ServiceKeys.enterpriseService, "/mobile/org-truck-oil-card/get-oil-card-list",
                params, type);
    }
}
