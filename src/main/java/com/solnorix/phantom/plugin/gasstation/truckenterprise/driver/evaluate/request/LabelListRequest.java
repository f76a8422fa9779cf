/*
 * HTTP task asking the jyz service for labels at list-label-by-star, with the result typed as a
 * list of EvalualeLabel. The caller supplies both the parameter map and the Type handed to
 * BaseHttpTask. Unlike StarListRequest it passes no Activity, yet it still asks for the loading
 * indicator.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.request;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean.EvalualeLabel;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class LabelListRequest extends BaseHttpTask<List<EvalualeLabel>> {
    /**
     * 构造函数
     */
    public LabelListRequest(Map<String, Object> paramMap, Type clazz) {
        super(ServiceKeys.jyzService,
                "/evaluate/mobile/start/list-label-by-star",
                paramMap, clazz);
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
