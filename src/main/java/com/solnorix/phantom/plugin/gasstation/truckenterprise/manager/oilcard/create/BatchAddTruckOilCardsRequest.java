/*
 * HTTP task that sends the given params to the enterprise service's batch-add-truck-oil-cards path
 * and parses the reply as a list of OilCardBean, using an anonymous TypeToken subclass to carry
 * the generic list type.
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
 * Description: 根据车ID或车组ID批量添加车卡
 *
 */
public class BatchAddTruckOilCardsRequest extends BaseHttpTask<ArrayList<OilCardBean>> {

    public BatchAddTruckOilCardsRequest(Activity activity, Map<String, Object> params) {
        super(activity, ServiceKeys.enterpriseService,
                "/mobile/org-truck-oil-card/batch-add-truck-oil-cards",
                params,
                new TypeToken<ArrayList<OilCardBean>>() {
                }.getType());
    }

    /**
     * Returns true, which asks the base task to show a loading indicator while the batch request
     * runs.
     */
    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
