/*
 * Defines an HTTP task that fetches a list of OilType entries from the truck team oil-list path of
 * the jyzService endpoint; the caller's parameters and result type go unchanged to the base task.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.binder;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.home.bean.OilType;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class OilListRequest extends BaseHttpTask<List<OilType>> {

    public OilListRequest(Map<String, Object> params, Type resultType) {
        super(
                ServiceKeys.jyzService,
                "/gsm/mobile/truck-team-gs/oil-list",
                params,
                resultType
        );
    }
}
