/*
 * HTTP task that sends the given params to the enterprise service's batch-add-driver-oil-cards
 * path and parses the reply as a list of OilCardBean. The anonymous TypeToken subclass keeps the
 * generic type ArrayList<OilCardBean>, which a plain Class object cannot carry. It does not
 * override shouldShowLoading, so the base task's default applies.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.OilCardBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * Description: 批量添加司机卡
 *
 */
public class BatchAddDriverOilCardsRequest extends BaseHttpTask<ArrayList<OilCardBean>> {

    public BatchAddDriverOilCardsRequest(Activity activity, Map<String, Object> params) {
        super(activity, ServiceKeys.enterpriseService,
                "/mobile/org-truck-oil-card/batch-add-driver-oil-cards",
                params,
                new TypeToken<ArrayList<OilCardBean>>() {
                }.getType());
    }

}
