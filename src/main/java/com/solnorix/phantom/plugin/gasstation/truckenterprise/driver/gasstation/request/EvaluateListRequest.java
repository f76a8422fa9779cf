/*
 * Requests a page of station evaluations from the gas-station service's evaluation list endpoint
 * and asks the base task to show a loading indicator while it runs.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.gasstation.request;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.DataList;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean.UserEvalualeItem;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 获取加油站评价列表
 */
public class EvaluateListRequest extends BaseHttpTask<DataList<UserEvalualeItem>> {

    /**
     * The caller supplies the Type used to parse the reply, and it has to describe a DataList of
     * evaluation items to match the generic.
     */
    public EvaluateListRequest(Map<String, Object> paramMap, Type type) {
        super(ServiceKeys.jyzService,
                "/evaluate/mobile/evaluate/gs-list", paramMap, type);
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
