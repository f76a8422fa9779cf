/*
 * HTTP task that sends a new evaluation to the enterprise service path truck-team-gs-add. It
 * returns no result body, since it is typed as Void, and passes the caller's parameter map and
 * Type straight to BaseHttpTask.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseHttpTask;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.http.ServiceKeys;

import java.lang.reflect.Type;
import java.util.Map;

public class AddEvaluateRequest extends
        BaseHttpTask<Void> {
    /**
     * 构造函数
     */
    public AddEvaluateRequest(Activity activity,
                              Map<String, Object> paramMap, Type clazz) {
        // Passing the Activity first selects the BaseHttpTask constructor that takes one, which
        // LabelListRequest and PayActivityRequest do not use.
        super(activity, ServiceKeys.enterpriseService,
                "/evaluate/mobile/evaluate/truck-team-gs-add", paramMap, clazz);
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
