/*
 * HTTP task fetching pay-activity data from the jyz service at get-pay-activity, with the result
 * typed as EvaluatePoi. It takes no Activity and overrides nothing, so its loading behaviour is
 * whatever BaseHttpTask does by default.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.request;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean.EvaluatePoi;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.lang.reflect.Type;
import java.util.Map;

public class PayActivityRequest extends
        BaseHttpTask<EvaluatePoi> {
    /**
     * 构造函数
     */
    public PayActivityRequest(Map<String, Object> paramMap,
                              Type clazz) {
        super(ServiceKeys.jyzService, "/mobile/activity/get-pay-activity", paramMap,
                clazz);
    }
}
